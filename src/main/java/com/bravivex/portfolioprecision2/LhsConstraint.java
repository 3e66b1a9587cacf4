package com.bravivex.portfolioprecision2;

/** The interface class for all constraints in which the left-hand-side (LHS) can be evaluated. */
public interface LhsConstraint {

    /**
     * Evaluate the left-hand-side (LHS) of the constraint.
     *
     * @param holding the holding
     * @return the value of the LHS of the constraint for the holding.
     *
     */
    double evaluateLhs(AssetGroup holding);
}
