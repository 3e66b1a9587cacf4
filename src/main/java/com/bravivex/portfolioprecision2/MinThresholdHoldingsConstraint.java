package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on a collection of {@code Assets} or {@code AssetGroups}
 * where the user wants to specify that the allocation of assets can be zero or
 * above a threshold.
 * <p>
 * For example, the user can specify a minimum dollar value of 10000 for each asset
 * -- then the dollar holding for each is automatically either zero, or above 10000.
 *
 * @see AssetSet
 * @see AssetGroup
 * @see Asset
 * @see Constraint
 * @see com.bravivex.portfolioprecision2.Holding
 * @see com.bravivex.portfolioprecision2.Side
 */
public class MinThresholdHoldingsConstraint extends SemiContinuousConstraint
{
	/**
	 * Creates a {@code MinThresholdHoldingsConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose holding will be constrained
	 * @param rhs The minimum holding amount of the {@code Asset} in this {@code AssetSet}
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MinThresholdHoldingsConstraint(Portfolio p,
			   			   				  Asset a,
			   			   				  double rhs,
			   			   				  Units units
			   			   				 ) {
		// SemiContinuousConstraint lets the holding be zero or at least rhs. With rhs 10000
		// dollars, a holding of 5000 is not allowed but 0 is.
		super(p,a,rhs,units,VariableType.Holding,Side.All);
	}

	/**
	 * Creates a {@code MinThresholdHoldingsConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose holding will be constrained
	 * @param rhs The minimum holding amount of the {@code Asset} in this {@code AssetSet}
	 * @param units The units in which to measure the expression and the RHS value
	 * @param side For a {@code VariableType.Transaction}, this parameter denotes if the
	 * 		minimum threshold amount applies to {@code Selling} transactions,
	 * 		{@code Buying} transactions, or {@code All} transactions.
     *		For a {@code VariableType.Holding}, this parameter denotes if the
	 * 		minimum threshold amount applies to {@code Short} holdings, {@code Long} holdings, or
	 * 		{@code All} holdings
	 */
	public MinThresholdHoldingsConstraint(Portfolio p,
			   			   				  Asset a,
			   			   				  double rhs,
			   			   				  Units units,
			   			   				  Side side
			   			   				 ) {
		// Here side limits the threshold to Short or Long holdings. A holding on the other side is
		// not affected by this constraint.
		super(p,a,rhs,units,VariableType.Holding,side);
	}
}
