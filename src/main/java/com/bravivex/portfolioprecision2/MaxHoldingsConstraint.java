package com.bravivex.portfolioprecision2;

/**
 * MaxHoldingsConstraint class - specialized portfolio constraint to limit the holding
 * of a collection of assets.
 * 
 */
public class MaxHoldingsConstraint extends SimpleConstraint {
    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset group
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxHoldingsConstraint(Portfolio p, AssetGroup as, double rhs, Units units) {
        // Signed holdings on all sides, so shorts can offset longs; MaxAbsoluteHoldingsConstraint
        // bounds the magnitude instead.
        super(p, as, RelOp.Leq, rhs, units, VariableType.Holding, Side.All,false);
    }

    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset set
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxHoldingsConstraint(Portfolio p, AssetSet as, double rhs, Units units) {
        // Same signed holding limit over an asset set.
        super(p, as, RelOp.Leq, rhs, units, VariableType.Holding, Side.All,false);
    }

    /**
     * Constructor
     *
     * @param p the portfolio
     * @param a the asset
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxHoldingsConstraint(Portfolio p, Asset a, double rhs, Units units) {
        // Same signed holding limit for a single asset.
        super(p, a, RelOp.Leq, rhs, units, VariableType.Holding, Side.All,false);
    }
}
