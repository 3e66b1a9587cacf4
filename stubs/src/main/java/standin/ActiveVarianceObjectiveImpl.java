package standin;

import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskTerm;
import com.bravivex.portfolioprecision2.RiskUncertaintyModel;

/**
 * Stands in for the native libraries' ActiveVarianceObjective, and so VarianceObjective's, which
 * measures against an empty benchmark: the variance of the active holdings over the reference
 * size given, xᵀΣx / refSize, which keeps it in money as the other terms are.
 */
public class ActiveVarianceObjectiveImpl extends ObjectiveImpl implements Risk.Part {
    private Risk risk_;
    private double refSize_;

    public void init(Portfolio portfolio, RiskTerm riskTerm, double weight, Benchmark benchmark,
            double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty,
            double refSize) throws ReflectiveOperationException {
        risk_ = new Risk(riskTerm, benchmark, factorWeight, specificWeight, riskUncertainty);
        refSize_ = refSize;
        join(portfolio, weight);
    }

    @Override
    public Risk risk() {
        return risk_;
    }

    @Override
    Form form() throws PortfolioException {
        return risk_.form(false, 1 / refSize_);
    }
}
