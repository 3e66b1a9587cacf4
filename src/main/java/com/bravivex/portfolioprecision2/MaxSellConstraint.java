package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on a collection of {@code Assets} or {@code AssetGroups}
 * where the values of the sell {@code Transactions} for these {@code Assets} are constrained.
 * A sell {@code Transaction} is a negative {@code Transaction} and is only
 * allowed if the {@code Asset} already existed in the portfolio.
 * <p>
 * For example, consider a {@code Portfolio} with an initial holding of two units of
 * {@code Asset} "ABC" and none of {@code Asset} "DEF".
 * In this case, a negative {@code Transaction} of size -1 in "ABC" is a sell {@code Transaction},
 * but a negative {@code Transaction} of size -1 in "DEF" would be a short {@code Transaction}.
 * Negative {@code Transactions} in "ABC" whose values are below -2 are part of both sell and short.
 *
 * @see AssetGroup
 * @see Asset
 * @see Constraint
 * @see com.bravivex.portfolioprecision2.Transaction
 * @see com.bravivex.portfolioprecision2.Side
 */
public class MaxSellConstraint extends SimpleConstraint
{
	/**
	 * Creates a {@code MaxSellConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param ag The {@code AssetGroup} of whose sell {@code Transactions} will be constrained
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MaxSellConstraint(Portfolio p,
			   				 AssetGroup ag,
			   				 double rhs,
			   				 Units units) {
		// Every overload passes RelOp.Leq, so rhs is an upper bound on sell transactions,
		// restricted to the sell side by Side.Sell.
		super(p,ag,RelOp.Leq,rhs,units,VariableType.Transaction,Side.Sell,false);
	}

	/**
	 * Creates a {@code MaxSellConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose sell {@code Transactions} will be constrained
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MaxSellConstraint(Portfolio p,
			   				 AssetSet as,
			   				 double rhs,
			   				 Units units) {
		// Same bound as the AssetGroup overload, applied to the assets of an AssetSet; rhs is read
		// in the given units.
		super(p,as,RelOp.Leq,rhs,units,VariableType.Transaction,Side.Sell,false);
	}

	/**
	 * Creates a {@code MaxSellConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose sell {@code Transactions} will be constrained
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MaxSellConstraint(Portfolio p,
			   				 Asset a,
			   				 double rhs,
			   				 Units units) {
		// Single-asset form. The three overloads differ only in the collection type passed to
		// SimpleConstraint.
		super(p,a,RelOp.Leq,rhs,units,VariableType.Transaction,Side.Sell,false);
	}
}
