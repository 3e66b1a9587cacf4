package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.Map;

/**
 * Stands in for the native libraries' ShortSellObjective: the amount sold short, Σ wᵢ max(−hᵢ, 0)
 * over a group.
 */
public class ShortSellObjectiveImpl extends ObjectiveImpl {
    private Map<AssetImpl, Double> assets_;

    public void init(Portfolio p, AssetGroup ag, double weight) throws Exception {
        join(p, weight);
        assets_ = portfolio_.weights(ag);
    }

    public void init(Portfolio p, AssetSet as, double weight) throws Exception {
        join(p, weight);
        assets_ = portfolio_.weights(as);
    }

    @Override
    Form form() {
        return new Form().add(assets_, 1, VariableType.Holding, null, Side.Short, false);
    }

    public AssetGroup getAssets() throws ReflectiveOperationException {
        return AssetGroupImpl.copy(assets_);
    }
}
