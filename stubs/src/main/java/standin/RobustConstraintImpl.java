package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RelOp;
import com.bravivex.portfolioprecision2.RiskModel;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

/** Stands in for the native libraries' RobustConstraint (see Robust). */
public class RobustConstraintImpl extends ConstraintImpl implements Robust.Part {
    Robust robust_;

    public void init(Portfolio port, AssetSet as, AssetGroup alphas, RelOp rel, double rhs, Units units,
            RiskModel rm, double kappa, Benchmark bench, VariableType type) throws Exception {
        robust_ = new Robust(port, as, alphas, rm, kappa, bench, type, this instanceof RobustLinearConstraintImpl);
        relop_ = rel;
        join(port, rhs, units);
    }

    @Override
    public Robust robust() {
        return robust_;
    }

    public VariableType getType() {
        return robust_.type_;
    }

    @Override
    Form lhs() throws PortfolioException {
        return robust_.form();
    }
}
