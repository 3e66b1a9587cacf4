package com.bravivex.portfolioprecision2;

/**
 * Static native helpers only; the private constructor blocks instances.
 */
public class Util {
    static { LibraryLoader.loadLibraries(); }

    /** Computes the value x such that P[Y < x] = probability when Y
        is distributed according to a chi-squared distribution
        with the given degrees of freedom. */
    public static native double computeChiSqInv(double probability,
                                                int degreesOfFreedom);

    /** Computes the inverse CDF of the standard normal
        distribution, i.e. the value x such that the CDF of the
        standard normal distribution evaluated at x is probability. */
    public static native double computePhiInv(double probability);

    private Util() {
    }
}
