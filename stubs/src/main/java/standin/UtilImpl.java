package standin;

import com.bravivex.portfolioprecision2.PortfolioException;

import org.apache.commons.statistics.distribution.ChiSquaredDistribution;
import org.apache.commons.statistics.distribution.NormalDistribution;

/**
 * Stands in for the native libraries' statistics utilities: the inverse CDFs of the
 * chi-squared and standard normal distributions, from Commons Statistics.
 */
public class UtilImpl {
    private static final NormalDistribution NORMAL = NormalDistribution.of(0, 1);

    /**
     * The x with P[Y &lt; x] = probability for Y chi-squared with k degrees of freedom.
     *
     * @throws PortfolioException for a probability outside (0, 1) or fewer than 1 degree of freedom
     */
    public static double computeChiSqInv(double probability, int degreesOfFreedom)
            throws PortfolioException {
        check(probability);
        if (degreesOfFreedom < 1)
            throw new PortfolioException("degrees of freedom " + degreesOfFreedom + " is below 1");
        return ChiSquaredDistribution.of(degreesOfFreedom).inverseCumulativeProbability(probability);
    }

    /**
     * The inverse standard-normal CDF.
     *
     * @throws PortfolioException for a probability outside (0, 1)
     */
    public static double computePhiInv(double probability) throws PortfolioException {
        check(probability);
        return NORMAL.inverseCumulativeProbability(probability);
    }

    private static void check(double probability) throws PortfolioException {
        if (!(probability > 0 && probability < 1))
            throw new PortfolioException("probability " + probability + " is outside (0, 1)");
    }
}
