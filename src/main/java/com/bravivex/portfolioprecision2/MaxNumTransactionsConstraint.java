package com.bravivex.portfolioprecision2;

/**
 * MaxNumTransactionsConstraint class - cardinality constraint for limiting the number of
 * buy/sell transactions from a collection of assets.
 * 
 */
public class MaxNumTransactionsConstraint extends CardinalityConstraint {
    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset set
     * @param numTrades the maximum number of buy/sell transactions
     */
    public MaxNumTransactionsConstraint(Portfolio p, AssetSet as, int numTrades) {
        // Counts trades on both sides, so a buy and a sell each use up the limit.
        super(p, as, numTrades, VariableType.Transaction, Side.All);
    }
}
