package com.bravivex.portfolioprecision2;

/**
 * MaxLongHoldingConstraint class - specialized portfolio constraint to limit the long holding
 * of a collection of assets.
 * 
 */
public class MaxLongHoldingsConstraint extends SimpleConstraint {
    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset group
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxLongHoldingsConstraint(Portfolio p, AssetGroup as, double rhs, Units units) {
        // Only long holdings count toward rhs; short positions are ignored.
        super(p, as, RelOp.Leq, rhs, units, VariableType.Holding, Side.Long,false);
    }

    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset set
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxLongHoldingsConstraint(Portfolio p, AssetSet as, double rhs, Units units) {
        // Same long holding limit over an asset set.
        super(p, as, RelOp.Leq, rhs, units, VariableType.Holding, Side.Long,false);
    }

    /**
     * Constructor
     *
     * @param p the portfolio
     * @param a the asset
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxLongHoldingsConstraint(Portfolio p, Asset a, double rhs, Units units) {
        // Same long holding limit for a single asset.
        super(p, a, RelOp.Leq, rhs, units, VariableType.Holding, Side.Long,false);
    }
}
