package standin;

import com.bravivex.portfolioprecision2.FactorExposure;
import com.bravivex.portfolioprecision2.FactorExposureEntry;
import com.bravivex.portfolioprecision2.FactorRiskModel;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskTerm;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' FactorExposure: one factor of the factor risk model
 * behind a risk term.
 */
public class FactorExposureImpl {
    private RiskTermImpl riskTerm_;
    private int factor_;

    /**
     * @throws PortfolioException when the term's model is not a factor model, or has no such
     *             factor
     */
    public void init(RiskTerm riskTerm, int factor) throws Exception {
        riskTerm_ = Natives.peerOf(riskTerm);
        if (!(riskTerm_.model_ instanceof FactorRiskModelImpl))
            throw new PortfolioException("the risk term's model '" + riskTerm_.model_.name_ + "' is not a factor risk model");
        ((FactorRiskModelImpl) riskTerm_.model_).factor(factor);
        factor_ = factor;
    }

    public RiskTerm getRiskTerm() throws ReflectiveOperationException {
        return Natives.wrap(RiskTerm.class, riskTerm_);
    }

    public int getFactor() {
        return factor_;
    }

    public FactorRiskModel getFactorRiskModel() throws ReflectiveOperationException {
        return Natives.wrap(FactorRiskModel.class, riskTerm_.model_);
    }

    /**
     * Adds weight · the exposure of each entry to a form: the exposure is Σ wᵢ Xᵢₖ vᵢ over the
     * risk term's weighted assets, X the factor's exposures and v the variable of the type given.
     */
    static Form form(Form form, List<Map.Entry<FactorExposureImpl, Double>> exposures,
            VariableType type, BenchmarkImpl bench) throws PortfolioException {
        for (Map.Entry<FactorExposureImpl, Double> e : exposures) {
            RiskTermImpl term = e.getKey().riskTerm_;
            Map<AssetSymbolImpl, Double> x = ((FactorRiskModelImpl) term.model_).factor(e.getKey().factor_);
            Map<AssetImpl, Double> weights = new LinkedHashMap<>();
            term.assets_.forEach((asset, w) -> weights.put(asset, w * x.getOrDefault(asset.symbol_, 0.0)));
            form.add(weights, e.getValue(), type, bench, Side.All, false);
        }
        return form;
    }

    /** @return the entries' exposures and weights */
    static List<Map.Entry<FactorExposureImpl, Double>> read(FactorExposureEntry[] entries)
            throws ReflectiveOperationException {
        List<Map.Entry<FactorExposureImpl, Double>> exposures = new ArrayList<>();
        for (FactorExposureEntry e : entries)
            exposures.add(new SimpleEntry<>(Natives.peerOf(e.getFactorExposure()), e.getWeight()));
        return exposures;
    }

    /** @return new entries for the exposures and weights */
    static FactorExposureEntry[] write(List<Map.Entry<FactorExposureImpl, Double>> exposures)
            throws ReflectiveOperationException {
        FactorExposureEntry[] entries = new FactorExposureEntry[exposures.size()];
        for (int i = 0; i < entries.length; i++)
            entries[i] = new FactorExposureEntry(
                    Natives.wrap(FactorExposure.class, exposures.get(i).getKey()), exposures.get(i).getValue());
        return entries;
    }
}
