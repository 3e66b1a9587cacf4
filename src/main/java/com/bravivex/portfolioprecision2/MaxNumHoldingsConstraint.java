package com.bravivex.portfolioprecision2;

/**
 * MaxNumHoldingsConstraint class - cardinality constraint for limiting the number of
 * holdings from a collection of assets.
 * 
 */
public class MaxNumHoldingsConstraint extends CardinalityConstraint {
    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset set
     * @param numHoldings the maximum number of holdings
     */
    public MaxNumHoldingsConstraint(Portfolio p, AssetSet as, int numHoldings) {
        // Counts every nonzero holding, long or short.
        super(p, as, numHoldings, VariableType.Holding, Side.All);
    }
}
