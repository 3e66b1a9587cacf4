package standin;

import com.bravivex.portfolioprecision2.PortfolioException;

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
}
