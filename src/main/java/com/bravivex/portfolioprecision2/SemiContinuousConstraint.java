package com.bravivex.portfolioprecision2;

/**
 * The semi-continuous constraint value of an arbitrary asset. The evaluated
 * value of the asset is 1.0 for a non-zero value of the asset and 0.0
 * otherwise.
 *
 * This constraint is useful to model simple discrete optimization problems.
 */
public class SemiContinuousConstraint extends Constraint implements LhsConstraint {

    /**
     * Protected so native code can wrap an existing constraint without running init.
     */
    protected SemiContinuousConstraint() {
    }

    /**
     * Constructs a new instance.
     *
     * @param p the constraint is added to this portfolio
     * @param a the security/asset to constrain
     * @param rhs the right-hand side value of the constraint
     * @param units used to interpret the right-hand side, Absolute or
     * Proportion
     * @param type the type of variable used in the sub-portfolio
     * @param side whether or not to constrain negative asset values
     */
    public SemiContinuousConstraint(Portfolio p, Asset a, double rhs, Units units,
            VariableType type, Side side) {
        // The side decides which sign of the asset's value is constrained.
        init(p, a, rhs, units, type, side);
    }

    /**
     * Constructs a new instance.
     *
     * @param p the constraint is added to this portfolio
     * @param a the security/asset to constrain
     * @param rhs the right-hand side value of the constraint
     * @param units used to interpret the right-hand side, Absolute or
     * Proportion
     * @param type the type of variable used in the sub-portfolio
     */
    public SemiContinuousConstraint(Portfolio p, Asset a, double rhs, Units units,
            VariableType type) {
        // Leaves the side at Side.All, so values of both signs count.
        init(p, a, rhs, units, type, Side.All);
    }

    /**
     * Constructs a new instance.
     *
     * @param p the constraint is added to this portfolio
     * @param a the security/asset to constrain
     * @param rhs the right-hand side value of the constraint
     * @param units used to interpret the right-hand side, Absolute or
     * Proportion
     */
    public SemiContinuousConstraint(Portfolio p, Asset a, double rhs, Units units) {
        // Defaults to a holding variable on both sides.
        init(p, a, rhs, units, VariableType.Holding, Side.All);
    }

    public native Asset getAsset();

    /**
     * Evaluates to 1.0 when the asset's value is non-zero and to 0.0 otherwise, per the class
     * description.
     */
    public native double evaluateLhs(AssetGroup holdings);

    public native VariableType getType();

    public native Side getSide();

    private native void init(Portfolio p, Asset asset, double rhs, Units units,
            VariableType type, Side side);
}
