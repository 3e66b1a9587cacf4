package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on a collection of {@code Assets} or {@code AssetGroups}
 * where the amount of the active holdings for these {@code Assets} are constrained.
 * An active holding is a non-zero change to an current holding.
 *
 * @see AssetGroup
 * @see Asset
 * @see Constraint
 * @see com.bravivex.portfolioprecision2.Holding
 * @see com.bravivex.portfolioprecision2.Side
 */
public class MinActiveHoldingsConstraint extends SimpleConstraint
{
	/**
	 * Creates a {@code MinActiveHoldingsConstraint} Constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param ag The {@code AssetGroup} whose active holdings will be constrained
	 * @param rhs The right-hand side (RHS) of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MinActiveHoldingsConstraint(Portfolio p,
			   			   			   AssetGroup ag,
			   			   			   double rhs,
			   			   			   Units units) {
		// RelOp.Geq makes rhs a lower bound, and VariableType.ActiveHolding selects the change
		// from the current holding.
		super(p,ag,RelOp.Geq,rhs,units,VariableType.ActiveHolding,Side.All,false);
	}

	/**
	 * Creates a {@code MinActiveHoldingsConstraint} Constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose active holdings will be constrained
	 * @param rhs The right-hand side (RHS) of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MinActiveHoldingsConstraint(Portfolio p,
			   			   			  AssetSet as,
			   			   			  double rhs,
			   			   			  Units units) {
		// AssetSet form of the lower bound on active holdings.
		super(p,as,RelOp.Geq,rhs,units,VariableType.ActiveHolding,Side.All,false);
	}

	/**
	 * Creates a {@code MinActiveHoldingsConstraint} Constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose active holdings will be constrained
	 * @param rhs The right-hand side (RHS) of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MinActiveHoldingsConstraint(Portfolio p,
			   			   			   Asset a,
			   			   			   double rhs,
			   			   			   Units units) {
		// Single-asset form, with the same RelOp, type and side as the other overloads.
		super(p,a,RelOp.Geq,rhs,units,VariableType.ActiveHolding,Side.All,false);
	}
}
