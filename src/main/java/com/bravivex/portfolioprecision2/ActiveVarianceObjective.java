package com.bravivex.portfolioprecision2;

/**
An objective on active variance, the variance of the ActiveReturn.
 */
public class ActiveVarianceObjective extends Objective implements ComputableObjective {
    /**
     * Constructs an active variance objective in terms of the provided risk term.
     * @param portfolio the portfolio context object.
     * @param riskTerm the risk term. 
     * @param weight the coefficient of the risk term in the objective expression. 
     */
    public ActiveVarianceObjective (Portfolio portfolio, RiskTerm riskTerm, double weight) {
        // Defaults: primary benchmark, unit factor and specific weights, no uncertainty model; the
        // reference size comes from the portfolio through the Java init overload.
        init(portfolio, riskTerm, weight, portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }

    /**
     * Constructs an active variance objective in terms of the provided risk term.
     * @param portfolio the portfolio context object.
     * @param riskTerm the risk term. 
     * @param weight the coefficient of the risk term in the objective expression. 
     */
    public ActiveVarianceObjective (Portfolio portfolio, RiskTerm riskTerm, double weight, double factorWeight,
    		double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // Caller-supplied multipliers against the primary benchmark.
        init(portfolio, riskTerm, weight, portfolio.getPrimaryBenchmark(), factorWeight, specificWeight, riskUncertainty); 
    }

    /**
     * Unit coefficient and all other defaults.
     */
    public ActiveVarianceObjective (Portfolio portfolio, RiskTerm riskTerm) {
        init(portfolio, riskTerm, 1.0, portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }
    
    /**
     * Constructs an active variance objective in terms of the provided risk term.
     * @param portfolio the portfolio context object.
     * @param riskTerm the risk term. 
     * @param bench the benchmark to use instead of the portfolio's primary benchmark
     * @param weight the coefficient of the risk term in the objective expression. 
     */
    public ActiveVarianceObjective (Portfolio portfolio, RiskTerm riskTerm, Benchmark bench, double weight) {
        // The benchmark argument comes before weight in this signature but after it in init.
        init(portfolio, riskTerm, weight, bench, 1.0, 1.0, null); 
    }
    
    /**
     * Constructs an active variance objective in terms of the provided risk term.
     * @param portfolio the portfolio context object.
     * @param riskTerm the risk term. 
     * @param bench the benchmark to use instead of the portfolio's primary benchmark
     * @param weight the coefficient of the risk term in the objective expression. 
     */
    public ActiveVarianceObjective (Portfolio portfolio, RiskTerm riskTerm, Benchmark bench, double weight, double factorWeight,
    		double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // All options explicit except reference size, which still comes from the portfolio.
        init(portfolio, riskTerm, weight, bench, factorWeight, specificWeight, riskUncertainty); 
    }

    public ActiveVarianceObjective (Portfolio portfolio, RiskTerm riskTerm, Benchmark bench) {
        // Unit coefficient against an explicit benchmark.
        init(portfolio, riskTerm, 1.0, bench, 1.0, 1.0, null); 
    }
    
    /**
     * Constructs a risk objective in terms of the provided assets and risk model, 
    	with coefficient weight.
     * @param portfolio the portfolio context object.
     * @param assetSet an asset set subset of assets in the portfolio.
     * @param riskModel the risk model used to compute the variance.
     * @param weight the coefficient of the asset group's risk. 
     */
    public ActiveVarianceObjective (Portfolio portfolio, AssetSet assetSet, RiskModel riskModel, double weight) {
        // Builds a fresh RiskTerm for this objective from the asset set and model.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		weight,  portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }

    /**
     * Constructs a risk objective in terms of the provided assets and risk model, 
    	with coefficient weight.
     * @param portfolio the portfolio context object.
     * @param assetSet an asset set subset of assets in the portfolio.
     * @param riskModel the risk model used to compute the variance.
     * @param weight the coefficient of the asset group's risk. 
     */
    public ActiveVarianceObjective (Portfolio portfolio, AssetSet assetSet, RiskModel riskModel, double weight,
    									double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // New RiskTerm with caller-supplied multipliers.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		weight,  portfolio.getPrimaryBenchmark(), factorWeight, specificWeight, riskUncertainty); 
    }
    
    public ActiveVarianceObjective (Portfolio portfolio, AssetSet assetSet, RiskModel riskModel) {
        // New RiskTerm with every setting at its default.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		1.0,  portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }
    
    /**
     * Constructs a risk objective in terms of the provided assets and risk model.
     * @param portfolio the portfolio context object.
     * @param assetSet an asset set subset of assets in the portfolio.
     * @param benchmark the benchmark to use instead of the portfolio's primary benchmark
     * @param riskModel the risk model used to compute the variance.
     */
    public ActiveVarianceObjective (Portfolio portfolio, AssetSet assetSet, Benchmark benchmark, RiskModel riskModel) {
        // New RiskTerm, explicit benchmark, unit coefficient.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		1.0, 
        		benchmark, 1.0, 1.0, null); 
    }

    /**
     * Constructs a risk objective in terms of the provided assets and risk model, 
    	with coefficient weight.
     * @param portfolio the portfolio context object.
     * @param assetSet an asset set subset of assets in the portfolio.
     * @param benchmark the benchmark to use instead of the portfolio's primary benchmark
     * @param riskModel the risk model used to compute the variance.
     * @param weight the coefficient of the asset group's risk. 
     */
    public ActiveVarianceObjective (Portfolio portfolio, AssetSet assetSet, Benchmark benchmark, RiskModel riskModel, double weight) {
        // New RiskTerm, explicit benchmark and coefficient.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		weight, 
        		benchmark, 1.0, 1.0, null); 
    }

    /**
     * Constructs a risk objective in terms of the provided assets and risk model, 
    	with coefficient weight.
     * @param portfolio the portfolio context object.
     * @param assetSet an asset set subset of assets in the portfolio.
     * @param benchmark the benchmark to use instead of the portfolio's primary benchmark
     * @param riskModel the risk model used to compute the variance.
     * @param weight the coefficient of the asset group's risk. 
     */
    public ActiveVarianceObjective (Portfolio portfolio, AssetSet assetSet, Benchmark benchmark, RiskModel riskModel, double weight,
    		double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // New RiskTerm with every option but reference size explicit.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		weight, 
        		benchmark, factorWeight, specificWeight, riskUncertainty); 
    }
    
    /**
     * Constructs a risk objective in terms of the provided assets and risk model.
     * @param portfolio the portfolio context object.
     * @param assetGroup an asset group. 
     * @param riskModel the risk model used to compute the variance.
     */
    public ActiveVarianceObjective (Portfolio portfolio, AssetGroup assetGroup, RiskModel riskModel, double weight) {
        // AssetGroup variant; the group's side is kept in the RiskTerm.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		weight, portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }

    /**
     * Constructs a risk objective in terms of the provided assets and risk model, 
    	with coefficient weight.
     * @param portfolio the portfolio context object.
     * @param assetGroup an asset group. 
     * @param riskModel the risk model used to compute the variance.
     * @param weight the coefficient of the asset group's risk. 
     */
    public ActiveVarianceObjective (Portfolio portfolio, AssetGroup assetGroup, RiskModel riskModel, double weight,
    									double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // AssetGroup variant with caller-supplied multipliers.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		weight, portfolio.getPrimaryBenchmark(), factorWeight, specificWeight, riskUncertainty); 
    }
    
    public ActiveVarianceObjective (Portfolio portfolio, AssetGroup assetGroup, RiskModel riskModel) {
        // AssetGroup variant with every setting at its default.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		1.0, portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }

    /**
     * Constructs a risk objective in terms of the provided assets and risk model, 
    	with coefficient weight.
     * @param portfolio the portfolio context object.
     * @param assetGroup an asset group. 
     * @param benchmark the benchmark to use instead of the portfolio's primary benchmark
     * @param riskModel the risk model used to compute the variance.
     * @param weight the coefficient of the asset group's risk. 
     */
    public ActiveVarianceObjective (Portfolio portfolio, AssetGroup assetGroup, Benchmark benchmark, RiskModel riskModel, double weight) {
        // AssetGroup variant with explicit benchmark and coefficient.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		weight, benchmark, 1.0, 1.0, null); 
    }

    /**
     * Constructs a risk objective in terms of the provided assets and risk model, 
    	with coefficient weight.
     * @param portfolio the portfolio context object.
     * @param assetGroup an asset group. 
     * @param benchmark the benchmark to use instead of the portfolio's primary benchmark
     * @param riskModel the risk model used to compute the variance.
     * @param weight the coefficient of the asset group's risk. 
     */
    public ActiveVarianceObjective (Portfolio portfolio, AssetGroup assetGroup, Benchmark benchmark, RiskModel riskModel, double weight,
    		double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // AssetGroup variant with every option but reference size explicit.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		weight, benchmark, factorWeight, specificWeight, riskUncertainty); 
    }
    
    public ActiveVarianceObjective (Portfolio portfolio, AssetGroup assetGroup, Benchmark benchmark, RiskModel riskModel) {
        // AssetGroup variant with explicit benchmark and unit coefficient.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		1.0, benchmark, 1.0, 1.0, null); 
    }
    
    /**
     * Constructs a risk objective with an explicit reference size instead of the portfolio's.
     * @param refSize the reference size passed to the objective.
     */
    public ActiveVarianceObjective (Portfolio portfolio, AssetGroup assetGroup, Benchmark benchmark, RiskModel riskModel, double weight,
    		double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty, double refSize) {
        // The only constructor that bypasses the portfolio's reference size; it calls the
        // eight-argument native init directly.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		weight, benchmark, factorWeight, specificWeight, riskUncertainty, refSize); 
    }

    /**
     * Subclass hook; no native state is created.
     */
    protected ActiveVarianceObjective () {
        super ();
    }

    /**
     * Evaluates this objective.
     * @param assets an asset group. 
     * @return the objective value.
     */
    public native double evaluate(AssetGroup assets);
    
    /**
     * Returns the asset group assets in the left-hand-side expression of this objective.
     * @return the assets, the active weights and their side.
     */
    public native AssetGroup getAssets ();
    
    /**
     * Returns the benchmark relative to which the active weights are computed in the objective.
     * @return the benchmark. The default benchmark is returned if a portfolio benchmark was
     * not originally specified.
     */
    public native Benchmark getBenchmark ();

    /**
     * Returns the weight or scaling factor used in the objective function, multiplying with 
     * the estimated risk due to exposures in the factors.
     * @return the factor weight, a non-negative number.
     */
    public native double getFactorWeight();
    
    /**
     * Returns the risk model used in the objective in terms of the active weights.
     * @return the risk model.
     */
    public native RiskModel getRiskModel ();
    
    /**
     * Returns the object encapsulating the assets and risk model of the objective.
     * @return the object.
     */    
    public native RiskTerm getRiskTerm ();
    
    /**
     * Returns the uncertainty model being used in the factor weight,  specific weight
     * of this active variance objective.
     * @return the uncertainty model used in the factor weight,  specific weight
     * of this active variance objective.
     */
    public native RiskUncertaintyModel getRiskUncertaintyModel();

    /**
     * Returns the residual risk multiplier used in the objective function.
     * @return the specific weight, a non-negative number.
     */
    public native double getSpecificWeight();

    /**
     * Native entry point; refSize is always supplied, either by the caller or from the portfolio.
     */
    private native void init(Portfolio portfolio, RiskTerm riskTerm, double weight, Benchmark benchmark, double factorWeight,
    		double specificWeight, RiskUncertaintyModel riskUncertainty, double refSize);

    /**
     * Seven-argument overload used by every constructor except the refSize one, so they all get
     * the portfolio's reference size.
     */
    private void init(Portfolio portfolio, RiskTerm riskTerm, double weight, Benchmark benchmark, double factorWeight,
    		double specificWeight, RiskUncertaintyModel riskUncertainty) {
    	// The reference size is read once at construction; later changes to the portfolio's
    	// reference size do not reach this objective through this call.
    	init(portfolio, riskTerm, weight, benchmark, factorWeight, specificWeight, riskUncertainty, portfolio.getReferenceSize()); 
    }
}
