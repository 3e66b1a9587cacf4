/*
 * Exposes the constraint constructors of ActiveRiskConstraint with the benchmark argument filled
 * by a new Benchmark() on every call, so callers never pass one. The risk comes either from a
 * prebuilt RiskTerm or from an AssetGroup or AssetSet plus a RiskModel. Each form has a variant
 * that also forwards factorWeight, specificWeight and a RiskUncertaintyModel.
 */
package com.bravivex.portfolioprecision2;

/**
 * A constraint on the total risk of the portfolio, expressed as an active risk constraint
 * against an empty benchmark.
 */
public class RiskConstraint extends ActiveRiskConstraint {
    public RiskConstraint(Portfolio p, RiskTerm risk, double rhs, Units units) {
        super(p, risk, rhs, units, new Benchmark());
    }

    /**
     * The extra weights and the uncertainty model are passed through untouched; only the benchmark
     * is supplied here.
     */
    public RiskConstraint(Portfolio p, RiskTerm risk, double rhs, Units units, double factorWeight, double specificWeight, RiskUncertaintyModel uncertainty) {
        super(p, risk, rhs, units, new Benchmark(), factorWeight, specificWeight, uncertainty);
    }


    public RiskConstraint(Portfolio p, AssetGroup ag, double rhs, Units units, RiskModel rm) {
        super(p, ag, rhs, units, new Benchmark(), rm);
    }

    public RiskConstraint(Portfolio p, AssetGroup ag, double rhs, Units units, RiskModel rm, double factorWeight, double specificWeight, RiskUncertaintyModel uncertainty) {
        super(p, ag, rhs, units, new Benchmark(), rm, factorWeight, specificWeight, uncertainty);
    }

    public RiskConstraint(Portfolio p, AssetSet as, double rhs, Units units, RiskModel rm) {
        super(p, as, rhs, units, new Benchmark(), rm);
    }

    public RiskConstraint(Portfolio p, AssetSet as, double rhs, Units units, RiskModel rm, double factorWeight, double specificWeight, RiskUncertaintyModel uncertainty) {
        super(p, as, rhs, units, new Benchmark(), rm, factorWeight, specificWeight, uncertainty);
    }
}
