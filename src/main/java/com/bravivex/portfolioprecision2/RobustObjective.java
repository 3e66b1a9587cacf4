package com.bravivex.portfolioprecision2;

/**
 * Optimize the robust return of the portfolio.
 */
public class RobustObjective extends Objective implements ComputableObjective {
    /**
     * Constructs a new instance.
     *
     * @param port the objective is added to this portfolio
     * @param as one or more securities/assets to include in the sub-portfolio
     * @param alphas a vector of security/asset specific returns
     * @param rm if not null use this risk model for computing the variance of the portfolio
     * @param kappa the multiplier applied to the risk term to compute robust returns
     */
    public RobustObjective(Portfolio port, AssetSet as, AssetGroup alphas, RiskModel rm, double kappa) {
        // The weight defaults to 1.0 with an empty benchmark; rm may be null, as the parameter
        // docs allow.
        init(port, as, alphas, 1.0, rm, kappa, new Benchmark());
    }

    /**
     * Constructs a new instance.
     *
     * @param port the objective is added to this portfolio
     * @param as one or more securities/assets to include in the sub-portfolio
     * @param alphas a vector of security/asset specific returns
     * @param rm if not null use this risk model for computing the variance of the portfolio
     * @param kappa the multiplier applied to the risk term to compute robust returns
     * @param weight scale factor applied to this objective
     */
    public RobustObjective(Portfolio port, AssetSet as, AssetGroup alphas, RiskModel rm, double kappa, double weight) {
        // Keeps the empty benchmark but uses the caller's weight.
        init(port, as, alphas, weight, rm, kappa, new Benchmark());
    }

    /**
     * Constructs a new instance.
     *
     * @param port the objective is added to this portfolio
     * @param as one or more securities/assets to include in the sub-portfolio
     * @param alphas a vector of security/asset specific returns
     * @param rm if not null use this risk model for computing the variance of the portfolio
     * @param kappa the multiplier applied to the risk term to compute robust returns
     * @param weight scale factor applied to this objective
     * @param bench use this benchmark to adjust the computed return
     */
    public RobustObjective(Portfolio port, AssetSet as,
            AssetGroup alphas, RiskModel rm, double kappa, double weight, Benchmark bench) {
        // Note that init takes weight before rm and kappa, unlike the constructor's parameter
        // order.
        init(port, as, alphas, weight, rm, kappa, bench);
    }

    /**
     * Protected so native code can wrap an existing objective.
     */
    protected RobustObjective() {
    }

    public native AssetSet getAssets();

    public native AssetGroup getAlphas();

    /**
     * Computes the objective value for the given holdings without running the optimizer.
     */
    public native double evaluate(AssetGroup holdings);

    public native Benchmark getBenchmark();

    public native RiskModel getRiskModel();

    public native double getKappa();

    private native void init(Portfolio port, AssetSet as,
            AssetGroup alphas, double weight, RiskModel rm, double kappa, Benchmark bench);
}
