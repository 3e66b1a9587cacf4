/*
 * Builds total-risk objectives by calling ActiveRiskObjective constructors with a new Benchmark()
 * in the benchmark slot. Risk is named by a RiskTerm, or by an AssetSet or AssetGroup with a
 * RiskModel. For each of these, one overload takes a weight, one adds factorWeight, specificWeight
 * and an uncertainty model, and one omits the weight.
 */
package com.bravivex.portfolioprecision2;

/** Minimize the total risk of the portfolio (active risk against an empty benchmark). */
public class RiskObjective extends ActiveRiskObjective {
    public RiskObjective(Portfolio p, RiskTerm risk, double weight) {
        super(p, risk, new Benchmark(), weight);
    }

    public RiskObjective(Portfolio p, RiskTerm risk, double weight, double factorWeight, double specificWeight, RiskUncertaintyModel uncertainty) {
        super(p, risk, new Benchmark(), weight, factorWeight, specificWeight, uncertainty);
    }

    /**
     * No weight is passed here, so the weight used is whatever the matching superclass constructor
     * sets.
     */
    public RiskObjective(Portfolio p, RiskTerm risk) {
        super(p, risk, new Benchmark());
    }

    /**
     * AssetSet and AssetGroup select separate superclass overloads; the other arguments are
     * forwarded in the same order.
     */
    public RiskObjective(Portfolio p, AssetSet as, RiskModel rm, double weight) {
        super(p, as, new Benchmark(), rm, weight);
    }

    public RiskObjective(Portfolio p, AssetSet as, RiskModel rm, double weight, double factorWeight, double specificWeight, RiskUncertaintyModel uncertainty) {
        super(p, as, new Benchmark(), rm, weight, factorWeight, specificWeight, uncertainty);
    }

    public RiskObjective(Portfolio p, AssetSet as, RiskModel rm) {
        super(p, as, new Benchmark(), rm);
    }

    public RiskObjective(Portfolio p, AssetGroup ag, RiskModel rm, double weight) {
        super(p, ag, new Benchmark(), rm, weight);
    }

    public RiskObjective(Portfolio p, AssetGroup ag, RiskModel rm, double weight, double factorWeight, double specificWeight, RiskUncertaintyModel uncertainty) {
        super(p, ag, new Benchmark(), rm, weight, factorWeight, specificWeight, uncertainty);
    }

    public RiskObjective(Portfolio p, AssetGroup ag, RiskModel rm) {
        super(p, ag, new Benchmark(), rm);
    }
}
