package com.bravivex.portfolioprecision2;

/**
 * MarketImpactObjective class - utility function to consider market impact costs due to large trades. The default
 * setting for this objective is the quadratic cost model. Another option, as an argument in the initializing
 * constructor, is the 3/2 and 5/3 power cost models.
 * 
 */
public class MarketImpactObjective extends Objective implements ComputableObjective {
    protected MarketImpactObjective() {
    }

    /**
     * The constructor for a market impact objective over a group of asset sets.
     *
     * @param p the portfolio
     * @param ag2 The asset group.
     * @param weight the weight on this objective term
     * @param miType The market impact type. This argument should be one of MarketImpactType.Quadratic,
     * MarketImpactType.ThreeHalvesPower, or MarketImpactType.FiveThirdsPower.
     *
     */
    public MarketImpactObjective(Portfolio p, AssetGroup2 ag2, double weight, MarketImpactType miType) {
        // miType should be Quadratic, ThreeHalvesPower or FiveThirdsPower.
        init(p, ag2, weight, miType);
    }

    /**
     * The constructor for a market impact objective over a group of asset sets. The quadratic cost model is used
     * by default.
     *
     * @param p the portfolio
     * @param ag2 The asset group.
     * @param weight the weight on this objective term
     *
     */
    public MarketImpactObjective(Portfolio p, AssetGroup2 ag2, double weight) {
        // Defaults to the quadratic cost model.
        init(p, ag2, weight, MarketImpactType.Quadratic);
    }

    /**
     * The constructor for a market impact objective over a group of asset sets. The quadratic cost model is used
     * by default. The weight on the objective is set to 1 by default.
     *
     * @param p the portfolio
     * @param ag2 The asset group.
     *
     */
    public MarketImpactObjective(Portfolio p, AssetGroup2 ag2) {
        // Defaults: weight 1.0 and the quadratic cost model.
        init(p, ag2, 1.0, MarketImpactType.Quadratic);
    }

    /**
     * The constructor for a market impact objective over an asset group.
     *
     * @param p the portfolio
     * @param ag The asset group.
     * @param weight the weight on this objective term
     * @param miType The market impact type. This argument should be one of MarketImpactType.Quadratic,
     * MarketImpactType.ThreeHalvesPower, or MarketImpactType.FiveThirdsPower.
     *
     */
    public MarketImpactObjective(Portfolio p, AssetGroup ag, double weight, MarketImpactType miType) {
        // Single-weight form; the AssetGroup2 forms take two weights per asset.
        init(p, ag, weight, miType);
    }

    /**
     * The constructor for a market impact objective over an asset group. The quadratic cost model is used
     * by default.
     *
     * @param p the portfolio
     * @param ag The asset group.
     * @param weight the weight on this objective term
     */
    public MarketImpactObjective(Portfolio p, AssetGroup ag, double weight) {
        init(p, ag, weight, MarketImpactType.Quadratic);
    }

    /**
     * The constructor for a market impact objective over an asset group. The quadratic cost model is used by
     * default. The weight on the objective is set to 1 by default.
     *
     * @param p the portfolio
     * @param ag The asset group.
     */
    public MarketImpactObjective(Portfolio p, AssetGroup ag) {
        // Defaults: weight 1.0 and the quadratic cost model.
        init(p, ag, 1.0, MarketImpactType.Quadratic);
    }

    /**
     * Evaluate the MarketImpactObjective objective term.
     *
     * @param holding the holdings that may be used in evaluation of the objective term.
     *
     */
    public native double evaluate(AssetGroup holding);

    /**
     * Get the asset group set used in the MarketImpactObjective.
     */
    public native AssetGroup2 getAssets();

    /**
     * Get the market impact type (either quadratic, 3/2, or 5/3 power).
     */
    public native MarketImpactType getType();
    
    /**
     * One overload per asset shape; both are resolved statically by argument type.
     */
    private native void init(Portfolio p, AssetGroup ag, double weight, MarketImpactType miType);
    private native void init(Portfolio p, AssetGroup2 ag2, double weight, MarketImpactType miType);
}
