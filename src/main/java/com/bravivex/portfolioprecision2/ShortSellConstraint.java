package com.bravivex.portfolioprecision2;

/**
 * Constrains the portfolio-total amount of short sell. Optimization will constrain this quantity to
 * be &le; rhs, interpreted according to the given units.
 */
public class ShortSellConstraint extends Constraint implements LhsConstraint, SoftConstraint {

    /**
     * Protected so native code can wrap an existing constraint without running init.
     */
    protected ShortSellConstraint() {
    }

    /**
     * Constructs a new instance.
     *
     * @param p the constraint is added to this portfolio
     * @param ag one or more securities/assets to include in the short side
     * @param rhs the right-hand side value of the constraint
     * @param units used to interpret the right-hand side, Absolute or
     * Proportion
     */
    public ShortSellConstraint(Portfolio p, AssetGroup ag, double rhs, Units units) {
        // The short total is always kept at or below rhs, so no RelOp is taken.
        init(p, ag, rhs, units);
    }

    public native AssetGroup getAssets();

    /**
     * Evaluates the portfolio's total short amount for the given holdings.
     */
    public native double evaluateLhs(AssetGroup holdings);

    /**
     * Makes the limit soft with no cap on the violation.
     */
    public native void setSoftConstraint(PenaltyType penaltyType, double penalty);

    /**
     * Adds a cap on the violation that hasMaxViolation reports.
     */
    public native void setSoftConstraint(PenaltyType penaltyType, double penalty, double maxViolation);

    public native boolean hasMaxViolation();

    public native double getMaxViolation();

    public native PenaltyType getPenaltyType();

    public native double getPenalty();

    public native boolean isSoft();

    private native void init(Portfolio p, AssetGroup ag, double rhs, Units units);
}
