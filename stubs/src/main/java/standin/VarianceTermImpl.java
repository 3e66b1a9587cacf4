package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskModel;
import com.bravivex.portfolioprecision2.RiskTerm;
import com.bravivex.portfolioprecision2.RiskUncertaintyModel;

/**
 * Stands in for the native libraries' VarianceTerm: the variance of the active holdings over
 * the portfolio's reference size, xᵀΣx / R, as ActiveVarianceObjective measures it.
 */
public class VarianceTermImpl extends TermImpl implements Risk.Part {
    Risk risk_;

    public void init(Portfolio portfolio, AssetSet activeAssets, RiskModel riskModel,
            Benchmark benchmark, double factorWeight, double specificWeight,
            RiskUncertaintyModel uncertaintyModel) throws Exception {
        risk_ = new Risk(portfolio, activeAssets, riskModel, benchmark, factorWeight, specificWeight, uncertaintyModel);
        join(Natives.peerOf(portfolio));
    }

    public void init(Portfolio portfolio, AssetGroup activeAssets, RiskModel riskModel,
            Benchmark benchmark, double factorWeight, double specificWeight,
            RiskUncertaintyModel uncertaintyModel) throws Exception {
        risk_ = new Risk(portfolio, activeAssets, riskModel, benchmark, factorWeight, specificWeight, uncertaintyModel);
        join(Natives.peerOf(portfolio));
    }

    public void init(Portfolio portfolio, RiskTerm risk, Benchmark benchmark, double factorWeight,
            double specificWeight, RiskUncertaintyModel uncertaintyModel)
            throws ReflectiveOperationException {
        risk_ = new Risk(risk, benchmark, factorWeight, specificWeight, uncertaintyModel);
        join(Natives.peerOf(portfolio));
    }

    @Override
    public Risk risk() {
        return risk_;
    }

    @Override
    Form form() throws PortfolioException {
        return risk_.form(false, 1 / portfolio_.referenceSize_);
    }
}
