package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on a collection of {@code Assets} or {@code AssetGroups}
 * where the user wants to specify that the allocation of assets can be zero or above a threshold.
 * <p>
 * For example, the user can specify a minimum dollar transaction of 10000 for each asset
 * -- then the dollar transaction for each is automatically either zero, or above 10000.
 *
 * @see AssetGroup
 * @see Asset
 * @see Constraint
 * @see com.bravivex.portfolioprecision2.Transaction
 * @see com.bravivex.portfolioprecision2.Side
 */
public class MinThresholdTransactionConstraint extends SemiContinuousConstraint
{
	/**
	 * Creates a {@code MinThresholdTransactionConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose transaction will be constrained
	 * @param rhs The minimum transaction amount of the {@code Asset} when selecting this {@code Asset}
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MinThresholdTransactionConstraint(Portfolio p,
			   			   				 	 Asset a,
			   			   				 	 double rhs,
			   			   				 	 Units units
			   			   				 	) {
		// Uses the same semi-continuous rule as the holdings form, but on transactions: each
		// transaction is either zero or at least rhs.
		super(p,a,rhs,units,VariableType.Transaction,Side.All);
	}

	/**
	 * Creates a {@code MinThresholdTransactionConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose transaction will be constrained
	 * @param rhs The minimum transaction amount of the {@code Asset} when selecting this {@code Asset}
	 * @param units The units in which to measure the expression and the RHS value
	 * @param side For a {@code VariableType.Transaction}, this parameter denotes if the
	 * 		minimum threshold amount applies to {@code Selling} transactions,
	 * 		{@code Buying} transactions, or {@code All} transactions.
     *		For a {@code VariableType.Holding}, this parameter denotes if the
	 * 		minimum threshold amount applies to {@code Short} holdings, {@code Long} holdings, or
	 * 		{@code All} holdings
	 */
	public MinThresholdTransactionConstraint(Portfolio p,
			   			   				 	 Asset a,
			   			   				 	 double rhs,
			   			   				 	 Units units,
			   			   				 	 Side side
			   			   				 	) {
		// side chooses whether the threshold applies to buys, to sells or to both.
		super(p,a,rhs,units,VariableType.Transaction,side);
	}
}
