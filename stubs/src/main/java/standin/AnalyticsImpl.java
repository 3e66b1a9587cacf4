package standin;

import com.bravivex.portfolioprecision2.AssetSymbolGroup;
import com.bravivex.portfolioprecision2.DenseRiskModel;
import com.bravivex.portfolioprecision2.FactorRiskModel;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskModel;

/**
 * Stands in for the native libraries' analytics routines.
 */
public class AnalyticsImpl {
    /** The inverse standard-normal CDF, as Util computes it. */
    public static double computePhiInv(double p) throws PortfolioException {
        return UtilImpl.computePhiInv(p);
    }

    /** The square root of the inverse chi-squared CDF, as Util computes it. */
    public static double computeSqrtChiSquareInv(double p, int degreeOfFreedom)
            throws PortfolioException {
        return Math.sqrt(UtilImpl.computeChiSqInv(p, degreeOfFreedom));
    }

    /** The covariance g1ᵀ Σ g2 of the two groups under the model's asset covariance Σ. */
    public static double computeCovariance(FactorRiskModel riskModel, AssetSymbolGroup symbolGroup1,
            AssetSymbolGroup symbolGroup2) throws Exception {
        return covariance(riskModel, symbolGroup1, symbolGroup2);
    }

    /** The covariance g1ᵀ Σ g2 of the two groups under the model's asset covariance Σ. */
    public static double computeCovariance(DenseRiskModel riskModel, AssetSymbolGroup symbolGroup1,
            AssetSymbolGroup symbolGroup2) throws Exception {
        return covariance(riskModel, symbolGroup1, symbolGroup2);
    }

    private static double covariance(RiskModel riskModel, AssetSymbolGroup g1, AssetSymbolGroup g2)
            throws Exception {
        return Natives.<RiskModelImpl>peerOf(riskModel).covariance(
                Natives.<AssetSymbolGroupImpl>peerOf(g1).weights_,
                Natives.<AssetSymbolGroupImpl>peerOf(g2).weights_);
    }
}
