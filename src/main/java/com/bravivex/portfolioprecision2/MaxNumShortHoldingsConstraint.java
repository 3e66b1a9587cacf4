package com.bravivex.portfolioprecision2;

/**
 * MaxNumShortHoldingsConstraint class - cardinality constraint for limiting the number of
 * short holdings from a collection of assets.
 * 
 */
public class MaxNumShortHoldingsConstraint extends CardinalityConstraint {
    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset set
     * @param numHoldings the maximum number of short holdings
     */
    public MaxNumShortHoldingsConstraint(Portfolio p, AssetSet as, int numHoldings) {
        // Counts short positions only; long holdings are not limited here.
        super(p, as, numHoldings, VariableType.Holding, Side.Short);
    }
}
