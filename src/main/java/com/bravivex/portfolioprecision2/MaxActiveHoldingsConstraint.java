package com.bravivex.portfolioprecision2;

/**
 * MaxActiveHoldingConstraint class - specialized portfolio constraint to limit the active holding
 * of a collection of assets.
 * 
 */
public class MaxActiveHoldingsConstraint extends SimpleConstraint {
    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset group
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxActiveHoldingsConstraint(Portfolio p, AssetGroup as, double rhs, Units units) {
        // Limits holdings relative to the benchmark (ActiveHolding); the flag is false, so the
        // active value is signed.
        super(p, as, RelOp.Leq, rhs, units, VariableType.ActiveHolding, Side.All,false);
    }

    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset set
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxActiveHoldingsConstraint(Portfolio p, AssetSet as, double rhs, Units units) {
        // Same active holding limit over an asset set.
        super(p, as, RelOp.Leq, rhs, units, VariableType.ActiveHolding, Side.All,false);
    }

    /**
     * Constructor
     *
     * @param p the portfolio
     * @param a the asset
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxActiveHoldingsConstraint(Portfolio p, Asset a, double rhs, Units units) {
        // Same active holding limit for a single asset.
        super(p, a, RelOp.Leq, rhs, units, VariableType.ActiveHolding, Side.All,false);
    }
}
