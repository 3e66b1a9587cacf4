package com.bravivex.portfolioprecision2;

/**
 * Budget infeasibility explanation.
 *
 * Gives the interval that all portfolio holdings must fit within.
 */
public class BudgetInfeasibility extends InfeasibilityExplanation {
    /**
     * Set once in the constructor and handed out as is by getInterval.
     */
    private Interval bounds_;

    /**
     * Double dispatch: the visitor learns the concrete kind of explanation without a type check.
     */
    public void accept(InfeasibilityVisitor v) {
        v.visitBudget(this);
    }

    public Interval getInterval() {
        return bounds_;
    }

    /**
     * The interval is stored as given, with no copy and no null check.
     */
    public BudgetInfeasibility(Interval bounds) {
        bounds_ = bounds;
    }
}
