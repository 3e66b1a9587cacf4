package com.bravivex.portfolioprecision2;

/**
 * GenericMarketImpactObjective class - utility function to consider market impact costs due to large trades.
 * 
 */
public class GenericMarketImpactObjective extends Objective implements ComputableObjective {
    /**
     * The AssetSetWeightPair class consists of an asset set and a weight that specifies the relative importance of the
     * asset set.
     */
    public static class AssetSetWeightPair {
        /**
         * Public and mutable; the values are read when the objective is constructed.
         */
        public AssetSet as_;

        /**
         * Relative importance of this asset set against the other pairs passed in the same array.
         */
        public double weight_;

        /** Constructor */
        public AssetSetWeightPair(AssetSet as, double weight) {
            as_ = as;
            weight_ = weight;
        }
    }

    /**
     * Leaves the native state unset; for subclasses or native code only.
     */
    protected GenericMarketImpactObjective() {}

    /**
     * The constructor for a generic market impact objective. The quadratic cost model is used.
     * 
     * @param p the portfolio
     * @param gtradeInfo The user-specified asset set information.
     * @param lambdaBuys The multiplier on the buy term.
     * @param lambdaSells The multiplier on the sell term.
     * @param weight       The weight on the objective term.
     * @throws PortfolioException
     */
    public GenericMarketImpactObjective(Portfolio p, AssetSetWeightPair[] gtradeInfo, double lambdaBuys,
            double lambdaSells, double weight) throws PortfolioException {
        // Only the cost model is defaulted here; the weight is passed through unchanged.
        init(p, gtradeInfo, lambdaBuys, lambdaSells, weight, MarketImpactType.Quadratic);
    }

    /**
     * The constructor for a generic market impact objective. The quadratic cost model is used and the weight
     * is passed as -1.0.
     * 
     * @param p the portfolio
     * @param gtradeInfo The user-specified asset set information.
     * @param lambdaBuys The multiplier on the buy term.
     * @param lambdaSells The multiplier on the sell term.
     * @throws PortfolioException
     */
    public GenericMarketImpactObjective(Portfolio p, AssetSetWeightPair[] gtradeInfo, double lambdaBuys,
            double lambdaSells) throws PortfolioException {
        // The weight is passed as -1.0 rather than 1.0, so this objective is not the same as
        // calling the five-argument constructor with a weight of 1.0.
        init(p, gtradeInfo, lambdaBuys, lambdaSells, -1.0, MarketImpactType.Quadratic);
    }

    /**
     * The constructor for a generic market impact objective.
     * 
     * @param p the portfolio
     * @param gtradeInfo The user-specified asset set information.
     * @param lambdaBuys The multiplier on the buy term.
     * @param lambdaSells The multiplier on the sell term.
     * @param weight       The weight on the objective term.
     * @param miType The market impact type. This argument should be one of MarketImpactType.Quadratic,
     * MarketImpactType.ThreeHalvesPower or MarketImpactType.FiveThirdsPower.
     * @throws PortfolioException
     */
    public GenericMarketImpactObjective(Portfolio p, AssetSetWeightPair[] gtradeInfo, double lambdaBuys,
            double lambdaSells, double weight, MarketImpactType miType) throws PortfolioException {
        // miType is passed straight to native code; no Java-side check limits it to the three
        // listed types.
        init(p, gtradeInfo, lambdaBuys, lambdaSells, weight, miType);
    }

    /**
     * Evaluate the market impact term.
     * 
     * @param ag the holding that expresses the start weight of each asset in the portfolio
     * @return the contribution to the objective corresponding to the market impact term.
     */
    public native double evaluate(AssetGroup ag);

    /**
     * Get the market impact type (either quadratic, 3/2, or 5/3 power).
     * 
     */
    public native MarketImpactType getType();

    // the jni method for the constructor
    private native void init(Portfolio p, AssetSetWeightPair[] gtradeInfo, double lambdaBuys, double lambdaSells,
            double weight, MarketImpactType miType);
}
