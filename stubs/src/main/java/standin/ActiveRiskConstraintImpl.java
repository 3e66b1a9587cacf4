package standin;

import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskTerm;
import com.bravivex.portfolioprecision2.RiskUncertaintyModel;
import com.bravivex.portfolioprecision2.Units;

/**
 * Stands in for the native libraries' ActiveRiskConstraint, and so RiskConstraint's, which
 * measures against an empty benchmark: the standard deviation √(xᵀΣx) of the active holdings,
 * at most the rhs.
 */
public class ActiveRiskConstraintImpl extends ConstraintImpl implements Risk.Part {
    private Risk risk_;

    public void init(Portfolio portfolio, RiskTerm riskTerm, double rhs, Units units,
            Benchmark benchmark, double factorWeight, double specificWeight,
            RiskUncertaintyModel riskUncertainty) throws ReflectiveOperationException {
        risk_ = new Risk(riskTerm, benchmark, factorWeight, specificWeight, riskUncertainty);
        join(portfolio, rhs, units);
    }

    @Override
    public Risk risk() {
        return risk_;
    }

    @Override
    Form lhs() throws PortfolioException {
        return risk_.form(true, 1);
    }
}
