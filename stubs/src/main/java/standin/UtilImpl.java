package standin;

import com.bravivex.portfolioprecision2.PortfolioException;

import org.ojalgo.function.special.GammaFunction;

/**
 * Stands in for the native libraries' statistics utilities: the inverse CDFs of the
 * chi-squared and standard normal distributions.
 */
public class UtilImpl {
    /**
     * The x with P[Y &lt; x] = probability for Y chi-squared with k degrees of freedom: the CDF,
     * the regularized lower incomplete gamma P(k/2, x/2), inverted by bisection to the last bit.
     *
     * @throws PortfolioException for a probability outside (0, 1) or fewer than 1 degree of freedom
     */
    public static double computeChiSqInv(double probability, int degreesOfFreedom)
            throws PortfolioException {
        if (!(probability > 0 && probability < 1))
            throw new PortfolioException("probability " + probability + " is outside (0, 1)");
        if (degreesOfFreedom < 1)
            throw new PortfolioException("degrees of freedom " + degreesOfFreedom + " is below 1");
        double half = degreesOfFreedom / 2.0, lo = 0, hi = degreesOfFreedom;
        while (GammaFunction.Regularized.lower(half, hi / 2) < probability)
            hi *= 2;
        for (double mid = (lo + hi) / 2; mid > lo && mid < hi; mid = (lo + hi) / 2) {
            if (GammaFunction.Regularized.lower(half, mid / 2) < probability)
                lo = mid;
            else
                hi = mid;
        }
        return (lo + hi) / 2;
    }

    /**
     * The inverse standard-normal CDF: Z squared is chi-squared with 1 degree of freedom, so
     * P[|Z| &lt; z] = |2p - 1| gives |z|, and the sign is that of p - 1/2.
     *
     * @throws PortfolioException for a probability outside (0, 1)
     */
    public static double computePhiInv(double probability) throws PortfolioException {
        if (!(probability > 0 && probability < 1))
            throw new PortfolioException("probability " + probability + " is outside (0, 1)");
        if (probability == 0.5)
            return 0;
        double z = Math.sqrt(computeChiSqInv(Math.abs(2 * probability - 1), 1));
        return probability < 0.5 ? -z : z;
    }
}
