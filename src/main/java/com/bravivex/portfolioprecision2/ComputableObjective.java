package com.bravivex.portfolioprecision2;

/**
 * The contract is a single method returning the objective value for one trial holding, so a lambda
 * can stand in for it.
 */
public interface ComputableObjective {
    /**
     * Evaluate the objective function for a trial holding.
     */
    double evaluate(AssetGroup trialHolding);
}
