package standin;

import com.bravivex.portfolioprecision2.GenericMarketImpactObjective.AssetSetWeightPair;
import com.bravivex.portfolioprecision2.MarketImpactType;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' GenericMarketImpactObjective: Σ weight·(λbuy·max(x, 0)^p +
 * λsell·max(−x, 0)^p) over the pairs, x the set's net trade, p by the type.
 */
public class GenericMarketImpactObjectiveImpl extends ObjectiveImpl {
    private final List<Map.Entry<List<AssetImpl>, double[]>> sets_ = new ArrayList<>();
    private MarketImpactType type_;
    private double power_;

    public void init(Portfolio p, AssetSetWeightPair[] gtradeInfo, double lambdaBuys, double lambdaSells,
            double weight, MarketImpactType miType) throws Exception {
        type_ = miType;
        power_ = MarketImpactObjectiveImpl.power(miType);
        join(p, weight);
        for (AssetSetWeightPair pair : gtradeInfo)
            sets_.add(Map.entry(List.copyOf(portfolio_.weights(pair.as_).keySet()),
                    new double[] { pair.weight_ * lambdaBuys, pair.weight_ * lambdaSells }));
    }

    @Override
    Form form() {
        Form f = new Form();
        sets_.forEach(set -> f.impact(set.getKey(), VariableType.Transaction, set.getValue()[0], set.getValue()[1], power_));
        return f;
    }

    public MarketImpactType getType() {
        return type_;
    }
}
