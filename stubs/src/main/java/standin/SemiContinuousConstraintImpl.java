package standin;

import com.bravivex.portfolioprecision2.Asset;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.RelOp;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.List;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' SemiContinuousConstraint (and MinThreshold…): an asset's
 * part, as CountingConstraintImpl takes it, is 0 or at least the rhs, by the rows of its
 * count (Form.Count), which is the left-hand side: 1 when the part is nonzero.
 */
public class SemiContinuousConstraintImpl extends CountingConstraintImpl {
    public void init(Portfolio p, Asset asset, double rhs, Units units, VariableType type, Side side)
            throws Exception {
        count(p, List.of(Natives.<PortfolioImpl>peerOf(p).ours(Natives.peerOf(asset))), rhs, units, type, side);
    }

    @Override
    Form lhs() {
        return new Form().count(assets_, type_, side_, rhs_, true);
    }

    @Override
    double[] modelBounds() {
        return bounds(RelOp.Leq, Double.POSITIVE_INFINITY);
    }

    /** @return the distance from the part to the nearer of 0 and the rhs, when it lies between */
    @Override
    double violation(ToDoubleFunction<AssetImpl> h) {
        double x = ((Form.Count) lhs().extras_.get(0).extra()).size(h);
        return x < rhs_ ? Math.min(x, rhs_ - x) : 0;
    }

    public Asset getAsset() throws ReflectiveOperationException {
        return Natives.wrap(Asset.class, assets_.iterator().next());
    }
}
