package com.bravivex.portfolioprecision2;

/**
 * Optimize the robust return of the portfolio.
 */
public class RobustLinearObjective extends Objective implements ComputableObjective {
    /**
     * Constructs a new instance.
     *
     * @param port the objective is added to this portfolio
     * @param as one or more securities/assets to include in the sub-portfolio
     * @param alphas a vector of security/asset specific returns
     * @param rm the risk model used to compute robust returns
     * @param eta the multiplier applied to the risk term to compute robust returns
     */
    public RobustLinearObjective(Portfolio port, AssetSet as, AssetGroup alphas, RiskModel rm, double eta) {
        // The weight defaults to 1.0 and the benchmark is empty, so the robust return is absolute.
        init(port, as, alphas, 1.0, rm, eta, new Benchmark());
    }

    /**
     * Constructs a new instance.
     *
     * @param port the objective is added to this portfolio
     * @param as one or more securities/assets to include in the sub-portfolio
     * @param alphas a vector of security/asset specific returns
     * @param rm the risk model used to compute robust returns
     * @param eta the multiplier applied to the risk term to compute robust returns
     * @param weight scale factor applied to this objective
     */
    public RobustLinearObjective(Portfolio port, AssetSet as, AssetGroup alphas, RiskModel rm, double eta, double weight) {
        // Same as the default constructor but with a caller-chosen weight; the benchmark is still
        // empty.
        init(port, as, alphas, weight, rm, eta, new Benchmark());
    }

    /**
     * Constructs a new instance.
     *
     * @param port the objective is added to this portfolio
     * @param as one or more securities/assets to include in the sub-portfolio
     * @param alphas a vector of security/asset specific returns
     * @param rm the risk model used to compute robust returns
     * @param eta the multiplier applied to the risk term to compute robust returns
     * @param weight scale factor applied to this objective
     * @param bench use this benchmark to adjust the computed return
     */
    public RobustLinearObjective(Portfolio port, AssetSet as,
            AssetGroup alphas, RiskModel rm, double eta, double weight, Benchmark bench) {
        // Note that init takes weight before rm and eta, unlike the constructor; keep that order
        // when editing.
        init(port, as, alphas, weight, rm, eta, bench);
    }

    /**
     * Protected so native code can wrap an existing objective.
     */
    protected RobustLinearObjective() {
    }

    public native AssetSet getAssets();

    public native AssetGroup getAlphas();

    /**
     * Computes the objective value for the given holdings without running the optimizer.
     */
    public native double evaluate(AssetGroup holdings);

    public native Benchmark getBenchmark();

    public native RiskModel getRiskModel();

    public native double getEta();

    private native void init(Portfolio port, AssetSet as,
            AssetGroup alphas, double weight, RiskModel rm, double eta, Benchmark bench);
}
