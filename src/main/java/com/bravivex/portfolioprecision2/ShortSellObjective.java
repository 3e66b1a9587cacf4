package com.bravivex.portfolioprecision2;

/**
 * Optimize the portfolio-total amount of short sell.
 */
public class ShortSellObjective extends Objective implements ComputableObjective {
    /**
     * Constructs a new instance.
     *
     * @param p the objective is added to this portfolio
     * @param as one or more securities/assets to include in the short side
     * @see ShortSellObjective#ShortSellObjective(Portfolio, AssetGroup)
     * @param weight scale factor applied to this objective
     */
    public ShortSellObjective(Portfolio p, AssetSet as, double weight) {
        // This calls the AssetSet init overload.
        init(p, as, weight);
    }

    /**
     * Constructs a new instance.
     *
     * @param p the objective is added to this portfolio
     * @param as one or more securities/assets to include in the short side
     * @see ShortSellObjective#ShortSellObjective(Portfolio, AssetGroup, double)
     */
    public ShortSellObjective(Portfolio p, AssetSet as) {
        // The weight defaults to 1.0.
        init(p, as, 1.0);
    }

    /**
     * Constructs a new instance.
     *
     * @param p the objective is added to this portfolio
     * @param ag one or more securities/assets to include in the short side
     * @param weight scale factor applied to this objective
     */
    public ShortSellObjective(Portfolio p, AssetGroup ag, double weight) {
        // Selects the assets by group instead of set; both routes use the same weight semantics.
        init(p, ag, weight);
    }

    /**
     * Constructs a new instance.
     *
     * @param p the objective is added to this portfolio
     * @param ag one or more securities/assets to include in the short side
     * @see ShortSellObjective#ShortSellObjective(Portfolio, AssetGroup, double)
     */
    public ShortSellObjective(Portfolio p, AssetGroup ag) {
        // The weight defaults to 1.0.
        init(p, ag, 1.0);
    }

    /**
     * Protected so native code can wrap an existing objective.
     */
    protected ShortSellObjective() {
    }

    public native AssetGroup getAssets();

    /**
     * Evaluates the short total for the given holdings without running the optimizer.
     */
    public native double evaluate(AssetGroup holdings);

    private native void init(Portfolio p, AssetGroup ag, double weight);

    private native void init(Portfolio p, AssetSet as, double weight);
}
