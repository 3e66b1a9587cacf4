package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.Map;

/**
 * Stands in for the native libraries' ShortSellConstraint: the amount sold short,
 * Σ wᵢ max(−hᵢ, 0) over a group, at most the rhs.
 */
public class ShortSellConstraintImpl extends ConstraintImpl {
    private Map<AssetImpl, Double> assets_;

    public void init(Portfolio p, AssetGroup ag, double rhs, Units units) throws Exception {
        assets_ = Natives.<PortfolioImpl>peerOf(p).weights(ag);
        join(p, rhs, units);
    }

    @Override
    Form lhs() {
        return new Form().add(assets_, 1, VariableType.Holding, null, Side.Short, false);
    }

    public AssetGroup getAssets() throws ReflectiveOperationException {
        return AssetGroupImpl.copy(assets_);
    }
}
