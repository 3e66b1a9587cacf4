package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on a collection of {@code Assets} or {@code AssetGroups}
 * where the values of the final {@code Transaction} for these {@code Assets} are constrained.
 *
 * @see AssetGroup
 * @see Asset
 * @see Constraint
 * @see com.bravivex.portfolioprecision2.Transaction
 */
public class MinTransactionConstraint extends SimpleConstraint
{
	/**
	 * Creates a {@code MinTransactionConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param ag The {@code AssetGroup} of whose transactions will be constrained
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MinTransactionConstraint(Portfolio p,
					                AssetGroup ag,
					                double rhs,
					                Units units) {
		// RelOp.Geq with Side.All makes rhs a lower bound on the signed transaction of the group.
		super(p,ag,RelOp.Geq,rhs,units,VariableType.Transaction,Side.All,false);
	}

	/**
	 * Creates a {@code MinTransactionConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose transactions will be constrained
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MinTransactionConstraint(Portfolio p,
		     			  	        AssetSet as,
		     			  	        double rhs,
		     			  	        Units units) {
		// AssetSet form of the lower bound on transactions.
		super(p,as,RelOp.Geq,rhs,units,VariableType.Transaction,Side.All,false);
	}

	/**
	 * Creates a {@code MinTransactionConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose transaction will be constrained
	 * @param rhs The right-hand side (RHS) value of the constraint
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MinTransactionConstraint(Portfolio p,
			  					    Asset a,
		     			  	        double rhs,
		     			  	        Units units) {
		// Single-asset form. Compared with MinHoldingsConstraint, only VariableType differs.
		super(p,a,RelOp.Geq,rhs,units,VariableType.Transaction,Side.All,false);
	}
}
