package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Units;

import java.util.Collection;

/** Stands in for the native libraries' TransactionCostConstraint: a set's trading cost, at most the rhs. */
public class TransactionCostConstraintImpl extends ConstraintImpl {
    private Collection<AssetImpl> assets_;

    public void init(Portfolio portfolio, AssetSet assets, double rhs, Units units) throws Exception {
        assets_ = Natives.<PortfolioImpl>peerOf(portfolio).weights(assets).keySet();
        join(portfolio, rhs, units);
    }

    @Override
    Form lhs() {
        return Form.tcost(assets_);
    }

    public AssetSet getAssets() throws ReflectiveOperationException {
        return AssetSetImpl.copy(assets_);
    }
}
