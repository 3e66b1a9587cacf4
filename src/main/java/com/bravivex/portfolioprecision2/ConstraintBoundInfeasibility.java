package com.bravivex.portfolioprecision2;

/**
 * A ConstraintBound infeasibility explanation.
 *
 * Gives the interval that a constraint violates. Gives the maximum downward and
 * upward violations that can be fixed by a change of the right-hand side
 * of the constraint.
 *
 */
public class ConstraintBoundInfeasibility extends InfeasibilityExplanation {
    /**
     * Which constraint fails; bounds_ holds how far its right-hand side can move down and up to
     * fix that.
     */
    private Constraint constraint_;
    private Interval bounds_;

    /**
     * Sends this object to the visitor's constraint-bound case.
     */
    public void accept(InfeasibilityVisitor v) {
        v.visitConstraintBound(this);
    }

    public Constraint getConstraint() {
        return constraint_;
    }

    public Interval getInterval() {
        return bounds_;
    }

    /**
     * Both values are stored as they are, with no copy and no null check.
     */
    public ConstraintBoundInfeasibility(Constraint constraint, Interval bounds) {
        constraint_ = constraint;
        bounds_ = bounds;
    }
}
