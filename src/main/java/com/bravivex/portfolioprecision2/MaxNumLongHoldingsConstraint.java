package com.bravivex.portfolioprecision2;

/**
 * MaxNumLongHoldingsConstraint class - cardinality constraint for limiting the number of
 * long holdings from a collection of assets.
 * 
 */
public class MaxNumLongHoldingsConstraint extends CardinalityConstraint {
    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset set
     * @param numHoldings the maximum number of long holdings
     */
    public MaxNumLongHoldingsConstraint(Portfolio p, AssetSet as, int numHoldings) {
        // Counts long positions only; short holdings are not limited here.
        super(p, as, numHoldings, VariableType.Holding, Side.Long);
    }
}
