/*
 * Creates a transaction cost objective over an asset set. Both public constructors call the native
 * init, the two-argument form supplying a weight of 1.0. Evaluation and the asset query run
 * natively.
 */
package com.bravivex.portfolioprecision2;

public class TransactionCostObjective extends Objective implements ComputableObjective {
    public TransactionCostObjective(Portfolio portfolio,
                                    AssetSet assets,
                                    double weight) {
        init(portfolio, assets, weight);
    }

    public TransactionCostObjective(Portfolio portfolio, AssetSet assets) {
        init(portfolio, assets, 1.0);
    }

    /**
     * Does not call init, unlike the public constructors.
     */
    protected TransactionCostObjective() {
    }

    public native double evaluate(AssetGroup holdings);

    public native AssetSet getAssets();

    private native void init(Portfolio portfolio,
                             AssetSet assets,
                             double weight);
}
