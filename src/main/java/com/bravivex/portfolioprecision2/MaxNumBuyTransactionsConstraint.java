package com.bravivex.portfolioprecision2;

/**
 * MaxNumBuyTransactionsConstraint class - cardinality constraint for limiting the number of
 * buy transactions from a collection of assets.
 * 
 */
public class MaxNumBuyTransactionsConstraint extends CardinalityConstraint {
    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset set
     * @param numTrades the maximum number of buy transactions
     */
    public MaxNumBuyTransactionsConstraint(Portfolio p, AssetSet as, int numTrades) {
        // Counts assets with a buy transaction; a sell does not count toward numTrades.
        super(p, as, numTrades, VariableType.Transaction, Side.Buy);
    }
}
