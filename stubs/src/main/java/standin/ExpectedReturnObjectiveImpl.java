package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the native libraries' ExpectedReturnObjective: the expected return αᵀh over a
 * set of assets, with each asset's alpha as it is when the objective is read.
 */
public class ExpectedReturnObjectiveImpl extends LinearObjectiveImpl {
    public void init(Portfolio port, AssetSet assets, double multiplier) throws Exception {
        init(port, assets, Side.All, VariableType.Holding, multiplier);
    }

    /** @return each asset's alpha */
    @Override
    Map<AssetImpl, Double> weights() {
        Map<AssetImpl, Double> alphas = new LinkedHashMap<>();
        for (AssetImpl asset : assets_.keySet())
            alphas.put(asset, asset.getAlpha());
        return alphas;
    }
}
