package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on a collection of {@code Assets} or {@code AssetGroups}
 * where the values of the absolute {@code Transaction} for these {@code Assets} are constrained.
 * The value of a {@code Transaction} can be negative and this constraint sets an upper limit on the
 * absolute value of the transaction.
 *
 * @see AssetGroup
 * @see Asset
 * @see Constraint
 * @see com.bravivex.portfolioprecision2.Transaction
 * @see com.bravivex.portfolioprecision2.Side
 */
public class MaxTransactionConstraint extends SimpleConstraint
{
	/**
	 * Creates a {@code MaxTransactionConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param ag The {@code AssetGroup} of whose absolute transactions will be constrained
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MaxTransactionConstraint(Portfolio p,
			   						AssetGroup ag,
			   						double rhs,
			   						Units units) {
		// Side.All with Transaction bounds transactions in both directions. The final false
		// separates it from MaxTurnoverConstraint, which passes true with otherwise identical
		// arguments.
		super(p,ag,RelOp.Leq,rhs,units,VariableType.Transaction,Side.All,false);
	}

	/**
	 * Creates a {@code MaxTransactionConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose absolute transactions will be constrained
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MaxTransactionConstraint(Portfolio p,
			   						AssetSet as,
			   						double rhs,
			   						Units units) {
		// AssetSet form. A buy and a sell of the same size are both limited by rhs.
		super(p,as,RelOp.Leq,rhs,units,VariableType.Transaction,Side.All,false);
	}

	/**
	 * Creates a {@code MaxTransactionConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose absolute transactions will be constrained
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MaxTransactionConstraint(Portfolio p,
			   						Asset a,
			   						double rhs,
			   						Units units) {
		// Single-asset form. Keep the arguments in step with the other two overloads.
		super(p,a,RelOp.Leq,rhs,units,VariableType.Transaction,Side.All,false);
	}

}
