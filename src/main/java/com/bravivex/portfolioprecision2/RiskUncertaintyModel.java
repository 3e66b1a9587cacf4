package com.bravivex.portfolioprecision2;

/**
 * Calculate the risk under uncertainty. The RiskUncertaintyModel describes
 * how the factor risk is adjusted due to model uncertainty (estimation error).
 */
public class RiskUncertaintyModel {
    /**
     * Create a model of factor risk uncertainty.
     *
     * @param extraFactorVar the factor variance 'under uncertainty'
     */
    public RiskUncertaintyModel(double extraFactorVar) {
        // Stored as given with no range check; the native side reads it through
        // getExtraFactorVariance.
        extraFactorVariance_ = extraFactorVar;
    }

    public double getExtraFactorVariance() {
        return extraFactorVariance_;
    }

    private double extraFactorVariance_;
}
