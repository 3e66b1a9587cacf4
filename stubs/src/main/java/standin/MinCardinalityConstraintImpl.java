package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.RelOp;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

/**
 * Stands in for the native libraries' MinCardinalityConstraint: at least rhs of a set's assets
 * have a part, as CountingConstraintImpl takes it, nonzero and at least the threshold.
 */
public class MinCardinalityConstraintImpl extends CountingConstraintImpl {
    private double threshold_;

    public void init(Portfolio p, AssetSet as, int rhs, double threshold, Units units, VariableType type, Side side)
            throws Exception {
        relop_ = RelOp.Geq;
        count(p, Natives.<PortfolioImpl>peerOf(p).weights(as).keySet(), rhs, Units.Absolute, type, side);
        threshold_ = money(threshold, units);
    }

    @Override
    Form lhs() {
        return new Form().count(assets_, type_, side_, threshold_, false);
    }

    public double getThreshold() {
        return threshold_;
    }
}
