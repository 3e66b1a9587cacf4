package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetGroup2;
import com.bravivex.portfolioprecision2.MarketImpactType;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' MarketImpactObjective: Σ buy·max(t, 0)^p + sell·max(−t, 0)^p
 * over the trades t, p 2, 3/2 or 5/3 by the type; an AssetGroup's weight is both.
 */
public class MarketImpactObjectiveImpl extends ObjectiveImpl {
    private final Map<AssetImpl, double[]> coefficients_ = new LinkedHashMap<>();
    private MarketImpactType type_;
    private double power_;

    public void init(Portfolio p, AssetGroup ag, double weight, MarketImpactType miType) throws Exception {
        type_ = miType;
        power_ = power(miType);
        join(p, weight);
        portfolio_.weights(ag).forEach((asset, c) -> coefficients_.put(asset, new double[] { c, c }));
    }

    public void init(Portfolio p, AssetGroup2 ag2, double weight, MarketImpactType miType) throws Exception {
        type_ = miType;
        power_ = power(miType);
        join(p, weight);
        for (Map.Entry<AssetImpl, double[]> e : Natives.<AssetGroup2Impl>peerOf(ag2).weights_.entrySet())
            coefficients_.put(portfolio_.ours(e.getKey()), e.getValue().clone());
    }

    /** @throws PortfolioException for a null type */
    static double power(MarketImpactType type) throws PortfolioException {
        if (type == null)
            throw new PortfolioException("a market impact type is needed");
        return type == MarketImpactType.Quadratic ? 2 : type == MarketImpactType.ThreeHalvesPower ? 1.5 : 5.0 / 3;
    }

    @Override
    Form form() {
        Form f = new Form();
        coefficients_.forEach((asset, c) -> f.impact(List.of(asset), VariableType.Transaction, c[0], c[1], power_));
        return f;
    }

    public AssetGroup2 getAssets() throws ReflectiveOperationException {
        AssetGroup2Impl copy = new AssetGroup2Impl();
        coefficients_.forEach((asset, c) -> copy.weights_.put(asset, c.clone()));
        return Natives.own(AssetGroup2.class, copy);
    }

    public MarketImpactType getType() {
        return type_;
    }
}
