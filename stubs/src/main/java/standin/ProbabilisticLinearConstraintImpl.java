package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.RelOp;
import com.bravivex.portfolioprecision2.RiskModel;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

/**
 * Stands in for the native libraries' ProbabilisticLinearConstraint: for returns r ~ N(α, Σ),
 * P(rᵀh on the RelOp's side of rhs) ≥ eta, so αᵀh + Φ⁻¹(p) √(hᵀΣh) against the rhs, p = eta
 * (1 − eta for Geq): a robust ellipsoid with κ = −Φ⁻¹(p).
 */
public class ProbabilisticLinearConstraintImpl extends RobustConstraintImpl {
    private double eta_;

    public void init(Portfolio port, AssetSet as, AssetGroup alphas, RelOp rel, double rhs, Units units,
            RiskModel rm, double eta) throws Exception {
        init(port, as, alphas, rel, rhs, units, rm, -UtilImpl.computePhiInv(rel == RelOp.Geq ? 1 - eta : eta), null,
                VariableType.Holding);
        eta_ = eta;
    }

    public double getEta() {
        return eta_;
    }
}
