/*
 * Creates a transaction cost Term; its only constructor passes the portfolio and asset set to the
 * native init.
 */
package com.bravivex.portfolioprecision2;

public class TransactionCostTerm extends Term {
    public TransactionCostTerm(Portfolio port, AssetSet aset) {
        init(port, aset);
    }

    public native AssetSet getAssets();

    private native void init(Portfolio portfolio, AssetSet assets);
}
