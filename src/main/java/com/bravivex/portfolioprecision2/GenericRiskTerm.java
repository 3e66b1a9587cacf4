/*
 * Builds a risk term in the optimization model from one of three sources: an asset set, an asset
 * group or an existing RiskTerm. Each public constructor fills in any omitted arguments and calls
 * the matching native init overload, which sets the object up, while the getters read its state
 * back from the native side.
 */
package com.bravivex.portfolioprecision2;

public class GenericRiskTerm extends Term {
    protected GenericRiskTerm() {
    }

    public GenericRiskTerm(Portfolio p, AssetSet as, RiskModel rm) {
        // Shorter constructors default to an empty new Benchmark(), factor and specific weights of
        // 1.0 and no uncertainty model, so (p, as, rm) behaves like (p, as, rm, new Benchmark(),
        // 1.0, 1.0, null).
        init(p, as, rm, new Benchmark(), 1.0, 1.0, null);
    }

    public GenericRiskTerm(Portfolio p, AssetSet as, RiskModel rm, Benchmark bench) {
        init(p, as, rm, bench, 1.0, 1.0, null);
    }

    public GenericRiskTerm(Portfolio p, AssetSet as, RiskModel rm, Benchmark bench, double factorWeight,
            double specificWeight, RiskUncertaintyModel uncertainty) {
        init(p, as, rm, bench, factorWeight, specificWeight, uncertainty);
    }

    public GenericRiskTerm(Portfolio p, AssetGroup ag, RiskModel rm) {
        init(p, ag, rm, new Benchmark(), 1.0, 1.0, null);
    }

    public GenericRiskTerm(Portfolio p, AssetGroup ag, RiskModel rm, Benchmark bench) {
        init(p, ag, rm, bench, 1.0, 1.0, null);
    }

    public GenericRiskTerm(Portfolio p, AssetGroup ag, RiskModel rm, Benchmark bench, double factorWeight,
            double specificWeight, RiskUncertaintyModel uncertainty) {
        init(p, ag, rm, bench, factorWeight, specificWeight, uncertainty);
    }

    public GenericRiskTerm(Portfolio p, RiskTerm risk) {
        // The RiskTerm forms take no asset set, group or risk model of their own and pass only the
        // benchmark, weights and uncertainty model to the native init.
        init(p, risk, new Benchmark(), 1.0, 1.0, null);
    }
    public GenericRiskTerm(Portfolio p, RiskTerm risk, Benchmark bench) {
        init(p, risk, bench, 1.0, 1.0, null);
    }
    public GenericRiskTerm(Portfolio p, RiskTerm risk, Benchmark bench, double factorWeight,
            double specificWeight, RiskUncertaintyModel uncertainty) {
        init(p, risk, bench, factorWeight, specificWeight, uncertainty);
    }


    public native RiskModel getRiskModel();

    public native AssetGroup getAssets();

    public native RiskUncertaintyModel getRiskUncertaintyModel();

    public native Benchmark getBenchmark();

    public native RiskTerm getRiskTerm();

    public native double getFactorWeight();

    public native double getSpecificWeight();

    // native initialization methods
    private native void init(Portfolio p, AssetSet as, RiskModel rm, Benchmark bench, double factorWeight,
            double specificWeight, RiskUncertaintyModel uncertainty);

    private native void init(Portfolio p, AssetGroup ag, RiskModel rm, Benchmark bench, double factorWeight,
            double specificWeight, RiskUncertaintyModel uncertainty);
    
    /**
     * This overload is chosen by every constructor that takes a RiskTerm, in place of the asset
     * and risk model arguments.
     */
    private native void init(Portfolio p, RiskTerm riskTerm, Benchmark bench, double factorWeight,
            double specificWeight, RiskUncertaintyModel uncertainty);
}
