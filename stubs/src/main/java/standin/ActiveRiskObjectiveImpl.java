package standin;

import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskTerm;
import com.bravivex.portfolioprecision2.RiskUncertaintyModel;

/**
 * Stands in for the native libraries' ActiveRiskObjective, and so RiskObjective's, which
 * measures against an empty benchmark: the standard deviation √(xᵀΣx) of the active holdings.
 */
public class ActiveRiskObjectiveImpl extends ObjectiveImpl implements Risk.Part {
    private Risk risk_;

    public void init(Portfolio portfolio, RiskTerm riskTerm, double weight, Benchmark benchmark,
            double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty)
            throws ReflectiveOperationException {
        risk_ = new Risk(riskTerm, benchmark, factorWeight, specificWeight, riskUncertainty);
        join(portfolio, weight);
    }

    @Override
    public Risk risk() {
        return risk_;
    }

    @Override
    Form form() throws PortfolioException {
        return risk_.form(true, 1);
    }
}
