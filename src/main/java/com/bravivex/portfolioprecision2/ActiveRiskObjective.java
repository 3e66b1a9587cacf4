package com.bravivex.portfolioprecision2;

/**
An objective on active risk, which is the standard deviation of the ActiveReturn.
 */
public class ActiveRiskObjective extends Objective implements ComputableObjective {
    /**
     * Constructs an active risk objective in terms of the provided risk term.
     * @param portfolio the portfolio context object.
     * @param riskTerm the risk term. 
     * @param weight the coefficient of the risk term in the objective expression. 
     */
    public ActiveRiskObjective (Portfolio portfolio, RiskTerm riskTerm, double weight) {
        // Defaults: primary benchmark, factor and specific weights of 1.0, no uncertainty model;
        // weight scales this risk term within the whole objective.
        init(portfolio, riskTerm, weight, portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }

    /**
     * Constructs an active risk objective in terms of the provided risk term.
     * @param portfolio the portfolio context object.
     * @param riskTerm the risk term. 
     * @param weight the coefficient of the risk term in the objective expression. 
     */
    public ActiveRiskObjective (Portfolio portfolio, RiskTerm riskTerm, double weight, double factorWeight,
    								double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // Caller-supplied risk multipliers against the primary benchmark.
        init(portfolio, riskTerm, weight, portfolio.getPrimaryBenchmark(), factorWeight, specificWeight, riskUncertainty); 
    }

    
    /**
     * Constructs an active risk objective in terms of the provided risk term.
     * @param portfolio the portfolio context object.
     * @param riskTerm the risk term. 
     * @param bench the benchmark to use instead of the portfolio's primary benchmark
     * @param weight the coefficient of the risk term in the objective expression. 
     */
    public ActiveRiskObjective (Portfolio portfolio, RiskTerm riskTerm, Benchmark bench, double weight) {
        // Note the argument order here puts the benchmark before the weight, unlike init, which
        // takes weight first.
        init(portfolio, riskTerm, weight, bench, 1.0, 1.0, null); 
    }

    /**
     * Constructs an active risk objective in terms of the provided risk term.
     * @param portfolio the portfolio context object.
     * @param riskTerm the risk term. 
     * @param bench the benchmark to use instead of the portfolio's primary benchmark
     * @param weight the coefficient of the risk term in the objective expression. 
     */
    public ActiveRiskObjective (Portfolio portfolio, RiskTerm riskTerm, Benchmark bench, double weight, double factorWeight,
    								double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // All options explicit.
        init(portfolio, riskTerm, weight, bench, factorWeight, specificWeight, riskUncertainty);
    }

    /**
     * Coefficient defaults to 1.0, so the risk term enters the objective unscaled.
     */
    public ActiveRiskObjective (Portfolio portfolio, RiskTerm riskTerm) {
        init(portfolio, riskTerm, 1.0, portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }

    /**
     * Unit coefficient against an explicit benchmark.
     */
    public ActiveRiskObjective (Portfolio portfolio, RiskTerm riskTerm, Benchmark bench) {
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
    public ActiveRiskObjective (Portfolio portfolio, AssetSet assetSet, RiskModel riskModel, double weight) {
        // Builds a new RiskTerm per objective from the asset set and model.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		weight, portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }

    /**
     * Constructs a risk objective in terms of the provided assets and risk model, 
    	with coefficient weight.
     * @param portfolio the portfolio context object.
     * @param assetSet an asset set subset of assets in the portfolio.
     * @param riskModel the risk model used to compute the variance.
     * @param weight the coefficient of the asset group's risk. 
     */
    public ActiveRiskObjective (Portfolio portfolio, AssetSet assetSet, RiskModel riskModel, double weight,
    		double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // New RiskTerm with caller-supplied multipliers and the primary benchmark.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		weight, portfolio.getPrimaryBenchmark(), factorWeight, specificWeight, riskUncertainty); 
    }
    
    /**
     * New RiskTerm with every setting at its default.
     */
    public ActiveRiskObjective (Portfolio portfolio, AssetSet assetSet, RiskModel riskModel) {
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		1.0, portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }
    
    /**
     * Constructs a risk objective in terms of the provided assets and risk model.
     * @param portfolio the portfolio context object.
     * @param assetSet an asset set subset of assets in the portfolio.
     * @param benchmark the benchmark to use instead of the portfolio's primary benchmark
     * @param riskModel the risk model used to compute the variance.
     */
    public ActiveRiskObjective (Portfolio portfolio, AssetSet assetSet, Benchmark benchmark, RiskModel riskModel) {
        // New RiskTerm, explicit benchmark, unit coefficient.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		1.0, benchmark, 1.0, 1.0, null); 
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
    public ActiveRiskObjective (Portfolio portfolio, AssetSet assetSet, Benchmark benchmark, RiskModel riskModel, double weight)
    {
        // New RiskTerm, explicit benchmark and coefficient, default multipliers.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		weight, benchmark, 1.0, 1.0, null); 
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
    public ActiveRiskObjective (Portfolio portfolio, AssetSet assetSet, Benchmark benchmark, RiskModel riskModel, double weight,
    		double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // New RiskTerm with every option explicit.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		weight, benchmark, factorWeight, specificWeight, riskUncertainty); 
    }
    
    /**
     * Constructs a risk objective in terms of the provided assets and risk model.
     * @param portfolio the portfolio context object.
     * @param assetGroup an asset group. 
     * @param riskModel the risk model used to compute the variance.
     */
    public ActiveRiskObjective (Portfolio portfolio, AssetGroup assetGroup, RiskModel riskModel, double weight) {
        // AssetGroup variant; the group's side is carried into the RiskTerm.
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
    public ActiveRiskObjective (Portfolio portfolio, AssetGroup assetGroup, RiskModel riskModel, double weight, double factorWeight,
    		double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // AssetGroup variant with caller-supplied multipliers.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		weight, portfolio.getPrimaryBenchmark(), factorWeight, specificWeight, riskUncertainty); 
    }
    
    /**
     * AssetGroup variant with every setting at its default.
     */
    public ActiveRiskObjective (Portfolio portfolio, AssetGroup assetGroup, RiskModel riskModel) {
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
    public ActiveRiskObjective (Portfolio portfolio, AssetGroup assetGroup, Benchmark benchmark, RiskModel riskModel, double weight) {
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
    public ActiveRiskObjective (Portfolio portfolio, AssetGroup assetGroup, Benchmark benchmark, RiskModel riskModel,  double weight,
    		double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // AssetGroup variant with every option explicit.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		weight, benchmark, factorWeight, specificWeight, riskUncertainty); 
    }
    
    /**
     * AssetGroup variant with explicit benchmark and unit coefficient.
     */
    public ActiveRiskObjective (Portfolio portfolio, AssetGroup assetGroup, Benchmark benchmark, RiskModel riskModel) {
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		1.0, benchmark, 1.0, 1.0, null); 
    }
    
    /**
     * Subclass hook; no native state is created.
     */
    protected ActiveRiskObjective () {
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
     * of this active risk objective.
     * @return the uncertainty model used in the factor weight,  specific weight
     * of this active risk objective.
     */
    public native RiskUncertaintyModel getRiskUncertaintyModel();

    /**
     * Returns the residual risk multiplier used in the objective function.
     * @return the specific weight, a non-negative number.
     */
    public native double getSpecificWeight();

    /**
     * The single native entry point; weight comes before benchmark here even where the public
     * signature has them the other way round.
     */
    private native void init(Portfolio portfolio, RiskTerm riskTerm, double weight, Benchmark benchmark, double factorWeight, double specificWeight,
    		RiskUncertaintyModel riskUncertainty);
}
