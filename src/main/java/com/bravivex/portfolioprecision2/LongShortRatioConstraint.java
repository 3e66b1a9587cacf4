package com.bravivex.portfolioprecision2;

/**
 * LongShortRatioConstraint class - constraint on the ratio of long and short holdings of a set of assets.
 * 
 */
public class LongShortRatioConstraint extends Constraint implements LhsConstraint {

    /** Default constructor */
    protected LongShortRatioConstraint() {
    }

    /**
     * Constructor
     *
     * @param port the portfolio
     * @param as the asset set
     * @param rel the type of relation for the constraint, i.e., less than or equal, or greater than or equal
     * @param rhs the right hand side of the constraint
     */
    public LongShortRatioConstraint(Portfolio port, AssetSet as, RelOp rel, double rhs) {
        // rhs bounds the ratio of long to short holdings; the relation is checked in native code.
        init(port, as, rel, rhs);
    }

    /**
     * Constructor
     *
     * @param port the portfolio
     * @param ag the asset group
     * @param rel the type of relation for the constraint, i.e., less than or equal, or greater than or equal
     * @param rhs the right hand side of the constraint
     */
    public LongShortRatioConstraint(Portfolio port, AssetGroup ag, RelOp rel, double rhs) {
        // Same as the asset set form, with the terms taken from a group.
        init(port, ag, rel, rhs);
    }

    /**
     * Evaluate the left-hand-side of the constraint.
     * @param holding the holding
     */
    public native double evaluateLhs(AssetGroup holding);

    /**
     * Get the asset group used in this constraint
     */
    public native AssetGroup getAssets();

    /**
     * Get the relation of this constraint.
     *
     * @return the type of relation
     */
    public native RelOp getRelOp();

    // native initialization methods
    protected native void init(Portfolio p, AssetSet as, RelOp rel, double rhs);

    // native initialization methods
    protected native void init(Portfolio p, AssetGroup ag, RelOp rel, double rhs);
}
