package com.bravivex.portfolioprecision2;

/**
 * MaxBuyConstraint class - specialized portfolio constraint to limit buying of a collection of assets.
 * 
 */
public class MaxBuyConstraint extends SimpleConstraint {
    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset group
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxBuyConstraint(Portfolio p, AssetGroup as, double rhs, Units units) {
        // Only the buy side of transactions is counted, so sells do not use up this limit.
        super(p, as, RelOp.Leq, rhs, units, VariableType.Transaction, Side.Buy,false);
    }

    /**
     * Constructor
     *
     * @param p the portfolio
     * @param as the asset set
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxBuyConstraint(Portfolio p, AssetSet as, double rhs, Units units) {
        // Same buy limit over an asset set.
        super(p, as, RelOp.Leq, rhs, units, VariableType.Transaction, Side.Buy,false);
    }

    /**
     * Constructor
     *
     * @param p the portfolio
     * @param a the asset
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public MaxBuyConstraint(Portfolio p, Asset a, double rhs, Units units) {
        // Same buy limit for a single asset.
        super(p, a, RelOp.Leq, rhs, units, VariableType.Transaction, Side.Buy,false);
    }
}
