package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RelOp;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.Map;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' LongShortRatioConstraint: the ratio long / short of a
 * group's long holdings Σ wᵢ max(hᵢ, 0) to its short ones Σ wᵢ max(−hᵢ, 0), held to its RelOp
 * against the rhs, which optimize reads as long − rhs · short against 0.
 */
public class LongShortRatioConstraintImpl extends ConstraintImpl {
    private Map<AssetImpl, Double> assets_;

    public void init(Portfolio p, AssetSet as, RelOp rel, double rhs) throws Exception {
        init(p, Natives.<PortfolioImpl>peerOf(p).weights(as), rel, rhs);
    }

    public void init(Portfolio p, AssetGroup ag, RelOp rel, double rhs) throws Exception {
        init(p, Natives.<PortfolioImpl>peerOf(p).weights(ag), rel, rhs);
    }

    private void init(Portfolio p, Map<AssetImpl, Double> assets, RelOp rel, double rhs)
            throws ReflectiveOperationException {
        assets_ = assets;
        relop_ = rel;
        join(p, rhs, Units.Absolute);
    }

    /** @return long − rhs · short */
    @Override
    Form lhs() {
        return side(Side.Long).add(assets_, -rhs_, VariableType.Holding, null, Side.Short, false);
    }

    @Override
    double[] modelBounds() {
        return bounds(relop_, 0);
    }

    /** @return long / short */
    @Override
    double lhsValue(ToDoubleFunction<AssetImpl> h) throws PortfolioException {
        return side(Side.Long).value(h) / side(Side.Short).value(h);
    }

    private Form side(Side side) {
        return new Form().add(assets_, 1, VariableType.Holding, null, side, false);
    }

    public AssetGroup getAssets() throws ReflectiveOperationException {
        return AssetGroupImpl.copy(assets_);
    }
}
