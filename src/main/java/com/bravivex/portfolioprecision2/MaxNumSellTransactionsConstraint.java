package com.bravivex.portfolioprecision2;

/**
 * MaxNumSellTransactionsConstraint class - cardinality constraint for limiting the number of
 * sell transactions from a collection of assets.
 * 
 */
public class MaxNumSellTransactionsConstraint extends CardinalityConstraint {
    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset set
     * @param numTrades the maximum number of sell transactions
     */
    public MaxNumSellTransactionsConstraint(Portfolio p, AssetSet as, int numTrades) {
        // Counts assets with a sell transaction; a buy does not count toward numTrades.
        super(p, as, numTrades, VariableType.Transaction, Side.Sell);
    }
}
