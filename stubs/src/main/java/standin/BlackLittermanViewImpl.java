package standin;

import com.bravivex.portfolioprecision2.AssetSymbolGroup;
import com.bravivex.portfolioprecision2.BlackLittermanException;
import com.bravivex.portfolioprecision2.BlackLittermanModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' BlackLittermanView: a view that the composition's return
 * is the rhs, held with a confidence c &gt; 0 in units of the view portfolio's prior standard
 * deviation. It is a row p of P, the rhs an entry of Q (above 1 it is a percentage, as the
 * Javadoc says), and the view's standard deviation √(pτΣpᵀ) / c, so Ω's entry is pτΣpᵀ / c²:
 * c = 1 weighs the view as much as the prior, a larger c more. The calibrating factor is 1/c².
 */
public class BlackLittermanViewImpl {
    private BlackLittermanModelImpl model_;
    String name_;
    private Map<AssetSymbolImpl, Double> composition_;
    private double rhs_;
    private double confidence_;
    private boolean marketWeights_;

    /**
     * @throws BlackLittermanException for an empty or taken name, an rhs ≤ 0, a confidence
     *             ≤ 0, or a composition with no assets or one that the model's risk
     *             model lacks
     */
    public void initialize(BlackLittermanModel model, String name, AssetSymbolGroup composition,
            double rhs, double confidence, boolean oneHundredMinusSum) throws Exception {
        model_ = Natives.peerOf(model);
        if (name == null || name.isEmpty())
            throw new BlackLittermanException("a view needs a name");
        for (BlackLittermanViewImpl view : model_.views_)
            if (view.name_.equals(name))
                throw new BlackLittermanException("'" + model_.getName() + "' already has a view named '" + name + "'");
        name_ = name;
        setComposition(composition);
        setRhs(rhs);
        setConfidence(confidence);
        marketWeights_ = oneHundredMinusSum;
        model_.views_.add(this);
    }

    /** Takes the view out of its model. */
    public void release() {
        model_.views_.remove(this);
    }

    /** @throws BlackLittermanException when the view has no assets, or the risk model lacks one */
    public void setComposition(AssetSymbolGroup composition) throws Exception {
        Map<AssetSymbolImpl, Double> weights = Natives.<AssetSymbolGroupImpl>peerOf(composition).weights_;
        if (weights.isEmpty())
            throw new BlackLittermanException("view '" + name_ + "' has no assets");
        model_.known(weights);
        composition_ = new LinkedHashMap<>(weights);
    }

    public AssetSymbolGroup getComposition() throws ReflectiveOperationException {
        return AssetSymbolGroupImpl.copy(composition_);
    }

    /** @throws BlackLittermanException for an rhs ≤ 0 */
    public void setRhs(double rhs) throws BlackLittermanException {
        if (rhs <= 0)
            throw new BlackLittermanException("view '" + name_ + "' needs an rhs above 0, not " + rhs);
        rhs_ = rhs;
    }

    public double getRhs() {
        return rhs_;
    }

    /** @throws BlackLittermanException for a confidence ≤ 0 */
    public void setConfidence(double confidence) throws BlackLittermanException {
        if (confidence <= 0)
            throw new BlackLittermanException("view '" + name_ + "' needs a confidence above 0, not " + confidence);
        confidence_ = confidence;
    }

    public double getConfidence() {
        return confidence_;
    }

    public void useMarketWeights(boolean oneHundredMinusSum) {
        marketWeights_ = oneHundredMinusSum;
    }

    public boolean usingMarketWeights() {
        return marketWeights_;
    }

    public String getName() {
        return name_;
    }

    /** @return 1/c², the ratio of Ω's entry to pτΣpᵀ */
    public double getCalibratingFactor() {
        return 1 / (confidence_ * confidence_);
    }

    /** @return the rhs as a rate: above 1 it is a percentage */
    double rhs() {
        return rhs_ > 1 ? rhs_ / 100 : rhs_;
    }

    /**
     * The view's row of P over the symbols: its composition, or with market weights each leg
     * (the positive and the negative weights) spread over its assets by their market weights,
     * keeping the leg's total.
     */
    double[] row(List<AssetSymbolImpl> symbols) {
        double[] p = new double[symbols.size()];
        for (int i = 0; i < p.length; i++)
            p[i] = composition_.getOrDefault(symbols.get(i), 0.0);
        if (!marketWeights_)
            return p;
        double[] total = new double[2];
        double[] weighted = new double[2];
        for (int i = 0; i < p.length; i++) {
            int leg = p[i] < 0 ? 1 : 0;
            total[leg] += Math.abs(p[i]);
            weighted[leg] += Math.abs(p[i]) * model_.market_.getOrDefault(symbols.get(i), 0.0);
        }
        for (int i = 0; i < p.length; i++) {
            int leg = p[i] < 0 ? 1 : 0;
            p[i] *= model_.market_.getOrDefault(symbols.get(i), 0.0) * total[leg] / weighted[leg];
        }
        return p;
    }
}
