package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on a collection of {@code Assets} or {@code AssetGroups}
 * where the values of the short holdings for these {@code Assets} are constrained.
 * Note, a short holding is a negative holding.
 *
 * @see AssetGroup
 * @see Asset
 * @see Constraint
 * @see com.bravivex.portfolioprecision2.Holding
 * @see com.bravivex.portfolioprecision2.Side
 */
public class MaxShortHoldingsConstraint extends SimpleConstraint
{
	/**
	 * Creates a {@code MaxShortHoldingsConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param ag The {@code AssetGroup} of whose short selling holdings will be constrained
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MaxShortHoldingsConstraint(Portfolio p,
			   					      AssetGroup ag,
			   					      double rhs,
			   					      Units units) {
		// Holding with Side.Short limits only the negative part of holdings, so long positions
		// never count against rhs.
		super(p,ag,RelOp.Leq,rhs,units,VariableType.Holding,Side.Short,false);
	}

	/**
	 * Creates a {@code MaxShortHoldingsConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose short selling holdings will be constrained
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MaxShortHoldingsConstraint(Portfolio p,
			   						  AssetSet as,
			   						  double rhs,
			   						  Units units) {
		// Same short-holding bound as the AssetGroup overload, applied over the assets of an
		// AssetSet.
		super(p,as,RelOp.Leq,rhs,units,VariableType.Holding,Side.Short,false);
	}

	/**
	 * Creates a {@code MaxShortHoldingsConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose short holdings will be constrained
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MaxShortHoldingsConstraint(Portfolio p,
			   						  Asset a,
			   						  double rhs,
			   						  Units units) {
		// Single-asset form, with the same VariableType, Side and RelOp as the other overloads.
		super(p,a,RelOp.Leq,rhs,units,VariableType.Holding,Side.Short,false);
	}

}
