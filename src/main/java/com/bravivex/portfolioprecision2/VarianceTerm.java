/*
 * Builds a variance Term from one of three asset sources, an AssetSet, an AssetGroup or a
 * RiskTerm, and each source goes to its own native init overload. The shorter constructors fill in
 * defaults before calling init: a new Benchmark when none is given, factor and specific weights of
 * 1.0, and a null uncertainty model. The getters read everything back from native state, since the
 * class keeps no Java fields.
 */
package com.bravivex.portfolioprecision2;

public class VarianceTerm extends Term {
    /**
     * Calls no init, so no native state is set up.
     */
    protected VarianceTerm()
    {
    }

    public VarianceTerm(Portfolio portfolio, AssetSet active, RiskModel riskModel) {
        // Example: new VarianceTerm(p, set, rm) calls init(p, set, rm, new Benchmark(), 1.0, 1.0,
        // null).
        init(portfolio, active, riskModel, new Benchmark(), 1.0, 1.0, null);
    }

    public VarianceTerm(Portfolio portfolio, AssetSet active, RiskModel riskModel, Benchmark benchmark) {
        init(portfolio, active, riskModel, benchmark, 1.0, 1.0, null);
    }

    public VarianceTerm(Portfolio portfolio, AssetSet active, RiskModel riskModel, Benchmark benchmark, double factorWeight, double specificWeight, RiskUncertaintyModel uncertaintyModel) {
        init(portfolio, active, riskModel, benchmark, factorWeight, specificWeight, uncertaintyModel);
    }

    public VarianceTerm(Portfolio portfolio, AssetGroup active, RiskModel riskModel) {
        init(portfolio, active, riskModel, new Benchmark(), 1.0, 1.0, null);
    }

    public VarianceTerm(Portfolio portfolio, AssetGroup active, RiskModel riskModel, Benchmark benchmark) {
        init(portfolio, active, riskModel, benchmark, 1.0, 1.0, null);
    }

    public VarianceTerm(Portfolio portfolio, AssetGroup active, RiskModel riskModel, Benchmark benchmark, double factorWeight, double specificWeight, RiskUncertaintyModel uncertaintyModel) {
        init(portfolio, active, riskModel, benchmark, factorWeight, specificWeight, uncertaintyModel);
    }

    /**
     * The RiskTerm forms take no RiskModel and use the third init overload, which receives the
     * RiskTerm instead of assets and a model.
     */
    public VarianceTerm(Portfolio portfolio, RiskTerm risk) {
        init(portfolio, risk, new Benchmark(), 1.0, 1.0, null);
    }

    public VarianceTerm(Portfolio portfolio, RiskTerm risk, Benchmark benchmark) {
        init(portfolio, risk, benchmark, 1.0, 1.0, null);
    }

    public VarianceTerm(Portfolio portfolio, RiskTerm risk, Benchmark benchmark, double factorWeight, double specificWeight, RiskUncertaintyModel uncertaintyModel) {
        init(portfolio, risk, benchmark, factorWeight, specificWeight, uncertaintyModel);
    }

    /**
     * Returns an AssetGroup even when the term was built from an AssetSet.
     */
    public native AssetGroup getAssets();
    public native Benchmark getBenchmark();

    public native RiskModel getRiskModel();
    public native RiskTerm getRiskTerm();

    public native double getFactorWeight();
    public native double getSpecificWeight();

    public native RiskUncertaintyModel getRiskUncertaintyModel();

    private native void init(Portfolio portfolio, AssetSet activeAssets, RiskModel riskModel, Benchmark benchmark, double factorWeight, double specificWeight, RiskUncertaintyModel uncertaintyModel);
    private native void init(Portfolio portfolio, AssetGroup activeAssets, RiskModel riskModel, Benchmark benchmark, double factorWeight, double specificWeight, RiskUncertaintyModel uncertaintyModel);
    private native void init(Portfolio portfolio, RiskTerm risk, Benchmark benchmark, double factorWeight, double specificWeight, RiskUncertaintyModel uncertaintyModel);
}
