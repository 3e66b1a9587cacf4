package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;

import java.util.Collection;

/** Stands in for the native libraries' TransactionCostObjective: a set's trading cost, as Form.tcost. */
public class TransactionCostObjectiveImpl extends ObjectiveImpl {
    private Collection<AssetImpl> assets_;

    public void init(Portfolio portfolio, AssetSet assets, double weight) throws Exception {
        join(portfolio, weight);
        assets_ = portfolio_.weights(assets).keySet();
    }

    @Override
    Form form() {
        return Form.tcost(assets_);
    }

    public AssetSet getAssets() throws ReflectiveOperationException {
        return AssetSetImpl.copy(assets_);
    }
}
