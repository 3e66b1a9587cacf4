package com.bravivex.portfolioprecision2;

/**
 * AbsoluteAssetTerms allow the Absolute weight of a set of assets to be used in Constraints.
 */
public class AbsoluteAssetTerm extends Term {
    /**
     * Empty constructor for subclasses; the term has no state until init runs.
     */
    protected AbsoluteAssetTerm() {}

    /**
     * Constructs an instance of this class.
     * @param port the portfolio object in context.
     * @param ag the assets subset of interest.
     */
    public AbsoluteAssetTerm(Portfolio port, AssetGroup ag) {
        // Uses the Holding variable type against the portfolio's primary benchmark and covers both
        // long and short sides, so this is the plain absolute holding weight of the group.
        init(port, ag, VariableType.Holding, port.getPrimaryBenchmark(), Side.All);
    }

    /**
     * Constructs an instance of this class.
     * @param port the portfolio object in context.
     * @param ag the assets subset of interest.
     * @param side the side of the assets subset of interest one of the following: Short, Long, All.
     */
    public AbsoluteAssetTerm(Portfolio port, AssetGroup ag, Side side) {
        // Same defaults as the two-argument form, except that the side is restricted to the one
        // given.
        init(port, ag, VariableType.Holding, port.getPrimaryBenchmark(), side);
    }

    /**
     * Constructs an instance of this class.
     * @param port the portfolio object in context.
     * @param ag the assets subset of interest.
     * @param side the side of the assets subset of interest one of the following: Short, Long, All.
     * @param type the variable type referenced by this term, one of Holding, Active, ActiveRelative.
     */
    public AbsoluteAssetTerm(Portfolio port, AssetGroup ag, Side side, VariableType type) {
        // The primary benchmark is read from the portfolio when the term is built, so a later
        // change of primary benchmark does not reach this term through this call.
        init(port, ag, type, port.getPrimaryBenchmark(), side);
    }

    /**
     * Constructs an instance of this class.
     * @param port the portfolio object in context.
     * @param ag the assets subset of interest.
     * @param type the variable type referenced by this term, one of Holding, Active, ActiveRelative.
     * @param bench the benchmark referenced by variables in this term.
     * @param side the side of the assets subset of interest one of the following: Short, Long, All.
     */
    public AbsoluteAssetTerm(Portfolio port, AssetGroup ag, VariableType type, Benchmark bench, Side side) {
        // Every constructor ends here; the shorter ones only fill in Holding, the primary
        // benchmark or Side.All.
        init(port, ag, type, bench, side);
    }

    /**
     * Returns the subset of assets referenced by this term.
     * @return the subset of assets referenced by this term.
     */
    public native AssetGroup getAssets();
    
    /**
     * Returns the side of the assets referenced by this term.
     * @return the side.
     */
    public native Side getSide();

    /**
     * Returns the type of variable referenced by this term.
     * @return the type.
     */
    public native VariableType getType();
    
    /**
     * Takes the same parameters, in the same order, as the public five-argument constructor.
     */
    private native void init(Portfolio port, AssetGroup ag, VariableType type, Benchmark bench, Side side) ;
}
