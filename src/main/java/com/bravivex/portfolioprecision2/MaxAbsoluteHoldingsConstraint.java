package com.bravivex.portfolioprecision2;

/**
 * MaxAbsoluteHoldingConstraint class - specialized portfolio constraint to limit the absolute
 * value of a holding in a collection of assets.
 * 
 */
public class MaxAbsoluteHoldingsConstraint extends SimpleConstraint {
    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset group
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxAbsoluteHoldingsConstraint(Portfolio p, AssetGroup as, double rhs, Units units) {
        // The final true marks the absolute-value form, which bounds |holding| on all sides, not
        // just the signed sum.
        super(p, as, RelOp.Leq, rhs, units, VariableType.Holding, Side.All,true);
    }

    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset set
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxAbsoluteHoldingsConstraint(Portfolio p, AssetSet as, double rhs, Units units) {
        // Same absolute holding bound over an asset set.
        super(p, as, RelOp.Leq, rhs, units, VariableType.Holding, Side.All,true);
    }

    /**
     * Constructor
     *
     * @param p the portfolio
     * @param a the asset
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxAbsoluteHoldingsConstraint(Portfolio p, Asset a, double rhs, Units units) {
        // Same absolute holding bound for a single asset.
        super(p, a, RelOp.Leq, rhs, units, VariableType.Holding, Side.All,true);
    }
}
