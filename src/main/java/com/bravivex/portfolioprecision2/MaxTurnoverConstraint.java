package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on a collection of {@code Assets} or {@code AssetGroups}
 * where the turnover from the initial portfolio of all the {@code Transactions}
 * for these {@code Assets} is constrained by an upper bound amount.
 * The {@code Transaction} turnover is defined by the sum over the {@code AssetSet}
 * of the absolute values of the {@code Transactions} in the {@code AssetSet}.
 *
 * @see AssetGroup
 * @see Asset
 * @see Constraint
 * @see com.bravivex.portfolioprecision2.Transaction
 * @see com.bravivex.portfolioprecision2.Side
 */
public class MaxTurnoverConstraint extends SimpleConstraint
{
	/**
	 * Creates a {@code MaxTurnoverConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param ag The {@code AssetGroup} of whose {@code Transactions} will be constrained by the turnover
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MaxTurnoverConstraint(Portfolio p,
			   					 AssetGroup ag,
			   					 double rhs,
			   					 Units units) {
		// Unlike MaxTransactionConstraint, absoluteValue is true: the absolute transactions are
		// summed over the set.
		super(p,ag,RelOp.Leq,rhs,units,VariableType.Transaction,Side.All,true);
	}

	/**
	 * Creates a {@code MaxTurnoverConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose {@code Transactions} will be constrained by the turnover
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MaxTurnoverConstraint(Portfolio p,
			   					 AssetSet as,
			   					 double rhs,
			   					 Units units) {
		// AssetSet form of the summed absolute-transaction bound.
		super(p,as,RelOp.Leq,rhs,units,VariableType.Transaction,Side.All,true);
	}

	/**
	 * Creates a {@code MaxTurnoverConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose {@code Transactions} will be constrained by the turnover
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MaxTurnoverConstraint(Portfolio p,
			   					 Asset a,
			   					 double rhs,
			   					 Units units) {
		// Single-asset form. With one asset, the sum has only one term.
		super(p,a,RelOp.Leq,rhs,units,VariableType.Transaction,Side.All,true);
	}

}
