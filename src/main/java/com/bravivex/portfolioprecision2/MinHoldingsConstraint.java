package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on a collection of {@code Assets} or {@code AssetGroups}
 * where the values of the final holdings for these {@code Assets} are constrained.
 * <p>
 * For example, if the {@code AssetGroup} that specifies the collection of assets has the form
 * (ABC: 1.0, XYZ: -1.0) and we say that the constraint is {@code RelOp Eq}, {@code rhs} 0, and the
 * units are set to dollars.
 * The result is that the dollar value of {@code ABC} needs to be equal to the dollar value of
 * {@code XYZ}.
 *
 * @see AssetGroup
 * @see Asset
 * @see Constraint
 * @see com.bravivex.portfolioprecision2.Holding
 * @see com.bravivex.portfolioprecision2.Side
 */
public class MinHoldingsConstraint extends SimpleConstraint
{
	/**
	 * Creates a {@code MinHoldingsConstraint} Constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param ag The {@code AssetGroup} whose final holdings for the constraint will be calculated from
	 * @param rhs The right-hand side (RHS) of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MinHoldingsConstraint(Portfolio p,
					          	 AssetGroup ag,
					          	 double rhs,
					          	 Units units) {
		// RelOp.Geq makes rhs a lower bound on final holdings over all sides.
		super(p,ag,RelOp.Geq,rhs,units,VariableType.Holding,Side.All,false);
	}

	/**
	 * Creates a {@code MinHoldingsConstraint} Constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose final holdings for the constraint will be calculated from
	 * @param rhs The right-hand side (RHS) of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MinHoldingsConstraint(Portfolio p,
		     			  	     AssetSet as,
		     			  	     double rhs,
		     			  	     Units units) {
		// AssetSet form of the lower bound on final holdings.
		super(p,as,RelOp.Geq,rhs,units,VariableType.Holding,Side.All,false);
}

	/**
	 * Creates a {@code MinHoldingsConstraint} Constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose final holdings for the constraint will be calculated from
	 * @param rhs The right-hand side (RHS) of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MinHoldingsConstraint(Portfolio p,
			  					 Asset a,
		     			  		 double rhs,
		     			  		 Units units) {
		// Single-asset form, so rhs becomes that asset's minimum final holding.
		super(p,a,RelOp.Geq,rhs,units,VariableType.Holding,Side.All,false);
	}
}
