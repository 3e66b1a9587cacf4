package com.bravivex.portfolioprecision2;

/**
Constrains active risk, which is the standard deviation of the ActiveReturn, to be less than the specified Rhs.
 */
public class ActiveRiskConstraint extends Constraint implements LhsConstraint, SoftConstraint {
    /**
     * Subclass hook; leaves the native constraint uninitialised.
     */
    protected ActiveRiskConstraint () { super(); }    
    
    /**
     * Constructs a risk constraint in terms of the provided risk term.
     * @param portfolio the portfolio context object.
     * @param riskTerm the risk term. 
     * @param rhs the right-hand-side value of the constraint in the Units provided. 
     * @param units unit of measurement for the left-hand-side and right-hand-side values.
     */
    public ActiveRiskConstraint (Portfolio portfolio, RiskTerm riskTerm, double rhs, Units units) {
        // Defaults are factor and specific weights of 1.0 and a null uncertainty model, meaning
        // risk is taken without rescaling and without uncertainty adjustment.
        init(portfolio, riskTerm, rhs, units, portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }

    /**
     * Constructs a risk constraint in terms of the provided risk term.
     * @param portfolio the portfolio context object.
     * @param riskTerm the risk term. 
     * @param rhs the right-hand-side value of the constraint in the Units provided. 
     * @param units unit of measurement for the left-hand-side and right-hand-side values.
     */
    public ActiveRiskConstraint (Portfolio portfolio, RiskTerm riskTerm, double rhs, Units units, double factorWeight, 
    		                 double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // Same as the four-argument form but with caller-supplied risk multipliers; the benchmark
        // is still the portfolio's primary one.
        init(portfolio, riskTerm, rhs, units, portfolio.getPrimaryBenchmark(),  factorWeight, specificWeight, riskUncertainty); 
    }

    /**
     * Constructs a risk constraint in terms of the provided risk term.
     * @param portfolio the portfolio context object.
     * @param riskTerm the risk term. 
     * @param rhs the right-hand-side value of the constraint in the Units provided. 
     * @param units unit of measurement for the left-hand-side and right-hand-side values.
     * @param benchmark the benchmark to be used to compute active holdings of the portfolio.
     */
    public ActiveRiskConstraint (Portfolio portfolio, RiskTerm riskTerm, double rhs, Units units, Benchmark benchmark) {
        // An explicit benchmark replaces the primary one; weights stay at 1.0 and no uncertainty
        // model is attached.
        init(portfolio, riskTerm, rhs, units, benchmark,  1.0, 1.0, null); 
    }

    /**
     * Constructs a risk constraint in terms of the provided risk term.
     * @param portfolio the portfolio context object.
     * @param riskTerm the risk term. 
     * @param rhs the right-hand-side value of the constraint in the Units provided. 
     * @param units unit of measurement for the left-hand-side and right-hand-side values.
     * @param benchmark the benchmark to be used to compute active holdings of the portfolio.
     */
    public ActiveRiskConstraint (Portfolio portfolio, RiskTerm riskTerm, double rhs, Units units, Benchmark benchmark, 
    		double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // All options given explicitly; every other constructor funnels into this same init call
        // with some defaults filled in.
        init(portfolio, riskTerm, rhs, units, benchmark, factorWeight, specificWeight, riskUncertainty); 
    }

    /**
     * Constructs a risk constraint in terms of the provided assets and risk model.
     * @param portfolio the portfolio context object.
     * @param assetSet an asset set subset of assets in the portfolio.
     * @param rhs the right-hand-side value of the constraint in the Units provided. 
     * @param units unit of measurement for the left-hand-side and right-hand-side values.
     * @param riskModel the risk model used to compute the variance.
     */
    public ActiveRiskConstraint (Portfolio portfolio, AssetSet assetSet, double rhs, Units units, RiskModel riskModel) {
        // A fresh RiskTerm is built from the asset set and risk model, so each constraint gets its
        // own term rather than sharing one with other constraints.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		rhs, units, portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }

    /**
     * Constructs a risk constraint in terms of the provided assets and risk model.
     * @param portfolio the portfolio context object.
     * @param assetSet an asset set subset of assets in the portfolio.
     * @param rhs the right-hand-side value of the constraint in the Units provided. 
     * @param units unit of measurement for the left-hand-side and right-hand-side values.
     * @param riskModel the risk model used to compute the variance.
     */
    public ActiveRiskConstraint (Portfolio portfolio, AssetSet assetSet, double rhs, Units units, RiskModel riskModel, 
    		double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // As above, with a new RiskTerm and caller-supplied factor and specific weights against
        // the primary benchmark.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		rhs, units, portfolio.getPrimaryBenchmark(),  factorWeight, specificWeight, riskUncertainty); 
    }
    
    /**
     * Constructs a risk constraint in terms of the provided assets and risk model.
     * @param portfolio the portfolio context object.
     * @param assetSet an asset set subset of assets in the portfolio.
     * @param rhs the right-hand-side value of the constraint in the Units provided. 
     * @param units unit of measurement for the left-hand-side and right-hand-side values.
     * @param benchmark the benchmark to be used to compute active holdings of the portfolio.
     * @param riskModel the risk model used to compute the variance.
     */
    public ActiveRiskConstraint (Portfolio portfolio, AssetSet assetSet, double rhs, Units units, Benchmark benchmark, RiskModel riskModel) {
        // New RiskTerm, explicit benchmark, unit weights and no uncertainty model.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		rhs, units, benchmark,   1.0, 1.0, null); 
    }

    /**
     * Constructs a risk constraint in terms of the provided assets and risk model.
     * @param portfolio the portfolio context object.
     * @param assetSet an asset set subset of assets in the portfolio.
     * @param rhs the right-hand-side value of the constraint in the Units provided. 
     * @param units unit of measurement for the left-hand-side and right-hand-side values.
     * @param benchmark the benchmark to be used to compute active holdings of the portfolio.
     * @param riskModel the risk model used to compute the variance.
     */
    public ActiveRiskConstraint (Portfolio portfolio, AssetSet assetSet, double rhs, Units units, Benchmark benchmark, RiskModel riskModel, 
    		double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // New RiskTerm with every option explicit.
        init(portfolio, 
        		new RiskTerm(portfolio, assetSet, riskModel), 
        		rhs, units, benchmark,   factorWeight, specificWeight, riskUncertainty); 
    }
    
    /**
     * Constructs a risk constraint in terms of the provided assets and risk model.
     * @param portfolio the portfolio context object.
     * @param assetGroup an asset group. 
     * @param rhs the right-hand-side value of the constraint in the Units provided. 
     * @param units unit of measurement for the left-hand-side and right-hand-side values.
     * @param riskModel the risk model used to compute the variance.
     */
    public ActiveRiskConstraint (Portfolio portfolio, AssetGroup assetGroup, double rhs, Units units, RiskModel riskModel) {
        // AssetGroup variant with the primary benchmark and default weights.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		rhs, units, portfolio.getPrimaryBenchmark(), 1.0, 1.0, null); 
    }

    /**
     * Constructs a risk constraint in terms of the provided assets and risk model.
     * @param portfolio the portfolio context object.
     * @param assetGroup an asset group. 
     * @param rhs the right-hand-side value of the constraint in the Units provided. 
     * @param units unit of measurement for the left-hand-side and right-hand-side values.
     * @param riskModel the risk model used to compute the variance.
     */
    public ActiveRiskConstraint (Portfolio portfolio, AssetGroup assetGroup, double rhs, Units units, RiskModel riskModel, 
    		double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // AssetGroup variant with caller-supplied weights and the primary benchmark.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		rhs, units, portfolio.getPrimaryBenchmark(), factorWeight, specificWeight, riskUncertainty); 
    }
    
    /**
     * Constructs a risk constraint in terms of the provided assets and risk model.
     * @param portfolio the portfolio context object.
     * @param assetGroup an asset group. 
     * @param rhs the right-hand-side value of the constraint in the Units provided. 
     * @param units unit of measurement for the left-hand-side and right-hand-side values.
     * @param benchmark the benchmark to be used to compute active holdings of the portfolio.
     * @param riskModel the risk model used to compute the variance.
     */
    public ActiveRiskConstraint (Portfolio portfolio, AssetGroup assetGroup, double rhs, Units units, Benchmark benchmark, RiskModel riskModel) {
        // AssetGroup variant with an explicit benchmark and default weights.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		rhs, units, benchmark,  1.0, 1.0, null); 
    }

    /**
     * Constructs a risk constraint in terms of the provided assets and risk model.
     * @param portfolio the portfolio context object.
     * @param assetGroup an asset group. 
     * @param rhs the right-hand-side value of the constraint in the Units provided. 
     * @param units unit of measurement for the left-hand-side and right-hand-side values.
     * @param benchmark the benchmark to be used to compute active holdings of the portfolio.
     * @param riskModel the risk model used to compute the variance.
     */
    public ActiveRiskConstraint (Portfolio portfolio, AssetGroup assetGroup, double rhs, Units units, Benchmark benchmark, RiskModel riskModel, 
    		double factorWeight, double specificWeight, RiskUncertaintyModel riskUncertainty) {
        // AssetGroup variant with every option explicit.
        init(portfolio, 
        		new RiskTerm(portfolio, assetGroup, riskModel), 
        		rhs, units, benchmark,  factorWeight, specificWeight, riskUncertainty); 
    }

    /**
     * Evaluates the left-hand-side of this constraint.
     * @param assets an asset group. 
     * @return the left-hand-side value of this constraint.
     */
    public native double evaluateLhs(AssetGroup assets);

    /**
     * Returns the asset set comprising the active weights in the left-hand-side of this 
     * constraint.
     * @return the asset set comprising the active weights in the left-hand-side of this 
     * constraint. The side of the {@link AssetGroup} denotes whether the weight is longed
     * or shorted.
     */
    public native AssetGroup getAssets ();
    
    /**
     * Returns the benchmark relative to which the active weights are computed in the 
     * left-hand-side of this constraint.
     * @return the benchmark. The default benchmark is returned if a portfolio benchmark was
     * not originally specified.
     */
    public native Benchmark getBenchmark ();

    /**
     * Returns the weight or scaling factor used in the left-hand-side objective function, 
     * multiplying with the estimated risk due to exposures in the factors.
     * @return the factor weight, a non-negative number.
     */
    public native double getFactorWeight();

    /**
     * Returns the extent of rhs violation that can be overlooked when determining whether
     * the constraint is satisfied.
     * @return the extent of rhs violation that can be overlooked when determining whether
     * the constraint is satisfied.
     */
    public native double getMaxViolation();
    
    /**
     * Returns the weight of the penalty on the objective when the constraint violates a 
     * rhs.
     * @return the weight of the penalty on the objective when the constraint violates a 
     * rhs.
     */
    public native double getPenalty();

    /**
     * Returns the mode by which an extra penalty is incurred on the objective when the 
     * constraint violates a rhs. The value returned is 
     * either Linear or Quadratic if the constraint is soft, and None for a hard constraint. 
     * @return the mode by which an extra penalty is incurred on the objective when the 
     * constraint violates a rhs.
     */
    public native PenaltyType getPenaltyType();

    /**
     * Returns the risk model used to compute the active risk of the assets in the 
     * left-hand-side of this constraint.
     * @return the risk model used to compute the active risk of the assets in the 
     * left-hand-side of this constraint.
     */
    public native RiskModel getRiskModel ();
    
    /**
     * Returns the uncertainty model being used in the factor weight, specific weight 
     * of this active risk constraint.
     * @return the uncertainty model used in the factor weight, specific weight of this 
     * active risk constraint.
     */ 
    
    public native RiskUncertaintyModel getRiskUncertaintyModel();
    
    /**
     * Returns the risk term containing the asset set and risk model in the left-hand-side 
     * of this constraint.
     * @return the risk term containing the asset set and risk model in the left-hand-side 
     * of this constraint.
     */
    public native RiskTerm getRiskTerm ();

    /**
     * Returns the residual risk multiplier used in the left-hand-side objective function.
     * @return the specific weight, a non-negative number.
     */
    public native double getSpecificWeight();

    /** 
     * Checks the maximum rhs violation threshold.
     * @return true if the constraint has a maximum rhs violation threshold.
     */
    public native boolean hasMaxViolation();
    
    /**
     * Checks whether the constraint is hard (false) or soft (true).
     * @return true if the constraint is a soft constraint.
     */
    public native boolean isSoft();
    
    
    /**
     * Makes this constraint a soft constraint with the provide penalty parameters.  The
     * default is a hard constraint (no penalty).  The constraint is always satisfied 
     * regardless of the amount of rhs violation.
     * 
     * @param penaltyType LINEAR or QUADRATIC.
     * @param penalty the penalty value.
     */
    public native void setSoftConstraint (PenaltyType penaltyType, double penalty);
    
    /**
     * Makes this constraint a soft constraint with the provide penalty parameters.  The
     * default is a hard constraint (no penalty).  
     * 
     * @param penaltyType LINEAR or QUADRATIC.
     * @param penalty the penalty value.
     * @param maxViolation an upper limit to rhs violation when evaluating whether the
     * constraint is satisfied.
     */    
    public native void setSoftConstraint (PenaltyType penaltyType, double penalty, double maxViolation);
    
    /**
     * The single native entry point for all constructors; rhs is read in the given units, and a
     * null riskUncertainty means no uncertainty model.
     */
    private native void init (Portfolio portfolio, RiskTerm riskTerm, double rhs, Units units, Benchmark benchmark, double factorWeight,
    		double specificWeight, RiskUncertaintyModel riskUncertainty);
}
