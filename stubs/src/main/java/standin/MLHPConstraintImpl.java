package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Units;

import java.util.Set;

/**
 * Stands in for the native libraries' MLHPConstraint, a minimum lot holding period: sell
 * nothing from a lot of the set's assets held fewer than numDays days at the tax date. The
 * left-hand side is the money sold from such lots, at most 0 (the rhs). ConstraintHierarchy
 * keeps that rhs and relaxes the rule by a maximum violation, so the violation is that money.
 */
public class MLHPConstraintImpl extends ConstraintImpl {
    private Set<AssetImpl> assets_;
    int numDays_;

    public void init(Portfolio port, AssetSet assets, int numDays) throws Exception {
        assets_ = Natives.<PortfolioImpl>peerOf(port).weights(assets).keySet();
        numDays_ = numDays;
        join(port, 0, Units.Absolute);
    }

    /** @return whether the rule forbids selling from the lot */
    boolean forbids(TaxHoldingLotImpl lot) {
        return portfolio_.tax_.held(lot) < numDays_;
    }

    @Override
    Form lhs() {
        return portfolio_.tax_.form(0, lot -> assets_.contains(lot.asset_) && forbids(lot) ? 1 : 0);
    }

    public AssetSet getAssets() throws ReflectiveOperationException {
        return AssetSetImpl.copy(assets_);
    }

    public int getNumDays() {
        return numDays_;
    }
}
