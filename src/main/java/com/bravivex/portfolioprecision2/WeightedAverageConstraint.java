/*
 * Builds a constraint from a base asset set, an AssetGroup of weights, a relational operator and a
 * right-hand side; the longer constructor also takes a benchmark and units. Both constructors
 * forward to protected native init overloads, which subclasses can also call. evaluateLhs and
 * every getter run natively.
 */
package com.bravivex.portfolioprecision2;

public class WeightedAverageConstraint extends Constraint implements LhsConstraint {
    /**
     * Calls no init, so no native state is set up.
     */
    protected WeightedAverageConstraint() {
    }

    public WeightedAverageConstraint(Portfolio portfolio, AssetSet baseAssets, AssetGroup weight, RelOp relOp, double rhs) {
        init(portfolio, baseAssets, weight, relOp, rhs);
    }

    public WeightedAverageConstraint(Portfolio portfolio, AssetSet baseAssets, AssetGroup weight, RelOp relOp, double rhs, Benchmark benchmark, Units units) {
        init(portfolio, baseAssets, weight, relOp, rhs, benchmark, units);
    }

    public native double evaluateLhs(AssetGroup holding);

    public native AssetSet getBaseSet();
    public native AssetGroup getWeights();
    public native RelOp getRelOp();
    public native Benchmark getBenchmark();
    public native Units getUnits();

    protected native void init(Portfolio portfolio, AssetSet baseAssets, AssetGroup w, RelOp relop, double rhs);
    protected native void init(Portfolio portfolio, AssetSet baseAssets, AssetGroup w, RelOp relop, double rhs, Benchmark benchmark, Units units);
}
