/*
 * Turns ActiveVarianceObjective into a plain variance objective: every constructor passes a
 * freshly created Benchmark to the parent and forwards the other arguments unchanged. The
 * constructors fall into three families, according to how the assets are given: a RiskTerm, an
 * AssetSet with a RiskModel, or an AssetGroup with a RiskModel. Within each family, the overloads
 * go from no weight, to a weight, to a weight with factor weight, specific weight and an
 * uncertainty model.
 */
package com.bravivex.portfolioprecision2;

/** Defines a quadratic objective that minimizes variance
    relative to an internal null benchmark. */
public class VarianceObjective extends ActiveVarianceObjective {
    public VarianceObjective(Portfolio portfolio,
                             RiskTerm risk,
                             double weight)
    {
        // Each call builds its own Benchmark, so no two objectives share a benchmark instance.
        super(portfolio, risk, new Benchmark(), weight);
    }

    public VarianceObjective(Portfolio portfolio,
                             RiskTerm risk,
                             double weight,
                             double factorWeight,
                             double specificWeight,
                             RiskUncertaintyModel uncertainty)
    {
        super(portfolio, risk, new Benchmark(), weight, factorWeight, specificWeight, uncertainty);
    }

    public VarianceObjective(Portfolio portfolio,
                             RiskTerm risk) {
        // Passes weight 1.0 explicitly, whereas the AssetSet and AssetGroup forms without a weight
        // pass none and leave the default to the parent.
        super(portfolio, risk, new Benchmark(), 1.0);
    }

    public VarianceObjective(Portfolio portfolio,
                             AssetSet activeAssets,
                             RiskModel riskModel,
                             double weight) {
        super(portfolio, activeAssets, new Benchmark(), riskModel, weight);
    }

    public VarianceObjective(Portfolio portfolio,
                             AssetSet activeAssets,
                             RiskModel riskModel,
                             double weight,
                             double factorWeight,
                             double specificWeight,
                             RiskUncertaintyModel uncertainty) {
        super(portfolio, activeAssets, new Benchmark(), riskModel, weight, factorWeight, specificWeight, uncertainty);
    }

    public VarianceObjective(Portfolio portfolio,
                             AssetSet activeAssets,
                             RiskModel riskModel) {
        // No weight argument is forwarded here, so the parent's four-argument constructor decides
        // the weight.
        super(portfolio, activeAssets, new Benchmark(), riskModel);
    }

    public VarianceObjective(Portfolio portfolio, AssetGroup activeAssets, RiskModel riskModel, double weight) {
        super(portfolio, activeAssets, new Benchmark(), riskModel, weight);
    }

    public VarianceObjective(Portfolio portfolio, AssetGroup activeAssets, RiskModel riskModel, double weight, double factorWeight, double specificWeight, RiskUncertaintyModel uncertainty) {
        super(portfolio, activeAssets, new Benchmark(), riskModel, weight, factorWeight, specificWeight, uncertainty);
    }

    /**
     * Only the AssetGroup family accepts refSize, which is passed to the parent as the last
     * argument.
     */
    public VarianceObjective(Portfolio portfolio, AssetGroup activeAssets, RiskModel riskModel, double weight, double factorWeight, double specificWeight, RiskUncertaintyModel uncertainty, double refSize) {
        super(portfolio, activeAssets, new Benchmark(), riskModel, weight, factorWeight, specificWeight, uncertainty, refSize);
    }

    public VarianceObjective(Portfolio portfolio, AssetGroup activeAssets, RiskModel riskModel) {
        super(portfolio, activeAssets, new Benchmark(), riskModel);
    }
}
