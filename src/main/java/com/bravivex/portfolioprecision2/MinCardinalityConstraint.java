package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on a collection of {@code Assets} or {@code AssetGroups}
 * where the user wants to specify a minimum number of {@code Asset} with holdings above a threshold.
 * This is an illustration when the user supplies a threshold of zero and the
 * {@code AssetSet} is examined for existing positions. If the {@code Asset} does not exist
 * prior to the optimization and is not selected to become part of the portfolio, then it does
 * not count towards the minimum set size.
 *
 * @see AssetGroup
 * @see Asset
 * @see Constraint
 * @see LhsConstraint
 *
 * @see com.bravivex.portfolioprecision2.Holding
 * @see com.bravivex.portfolioprecision2.Transaction
 * @see com.bravivex.portfolioprecision2.Side
 */
public class MinCardinalityConstraint extends Constraint implements LhsConstraint
{
	/**
	 * Left empty so that the native state is set only by init; an instance made this way has no
	 * constraint data.
	 */
	protected MinCardinalityConstraint()
	{
	}

	/**
	 * Creates a {@code MinCardinalityConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose assets are to be included in the cardinality count
	 * @param rhs The minimum number of assets in this {@code AssetSet} that must be included
	 * 	    in the final portfolio
	 * @param threshold Only assets with a {@code Holding} or {@code Transaction} amount above this
	 * 		threshold will be counting towards the minimum number of assets
	 * @param units The units in which to measure the expression and the RHS value
	 * @param type The {@code VariableType} to be considered for this threshold; it is either
	 * 		on the {@code Holding} or on the {@code Transaction} amount
	 * @param side For a {@code VariableType.Transaction}, this parameter denotes if the
	 * 		threshold applies to {@code Selling} transactions,
	 * 		{@code Buying} transactions, or {@code All} transactions.
     *		For a {@code VariableType.Holding}, this parameter denotes if the
	 * 		threshold applies to {@code Short} holdings, {@code Long} holdings, or
	 * 		{@code All} holdings
	 */
	public MinCardinalityConstraint(Portfolio p,
			   						AssetSet as,
			   						int rhs,
			   						double threshold,
			   						Units units,
			   						VariableType type,
			   						Side side) {
		// Every public constructor delegates to the native init, so the constraint is built and
		// attached to p there.
		init(p,as,rhs,threshold,units,type,side);
	}

	/**
	 * Creates a {@code MinCardinalityConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose assets are to be included in the cardinality count
	 * @param rhs The minimum number of assets in this {@code AssetSet} that must be included
	 * 	    in the final portfolio
	 * @param threshold Only assets with a {@code Holding} or {@code Transaction} amount above this
	 * 		threshold will be counting towards the minimum number of assets
	 * @param units The units in which to measure the expression and the RHS value
	 * @param type The {@code VariableType} to be considered for this threshold; it is either
	 * 		for {@code Holding} or for {@code Transaction} amount
	 */
	public MinCardinalityConstraint(Portfolio p,
			   						AssetSet as,
			   						int rhs,
			   						double threshold,
			   						Units units,
			   						VariableType type) {
		// Defaults side to Side.All, so both directions of the chosen VariableType count.
		init(p,as,rhs,threshold,units,type,Side.All);
	}

	/**
	 * Creates a {@code MinCardinalityConstraint} constraint.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose assets are to be included in the cardinality count
	 * @param rhs The minimum number of assets in this {@code AssetSet} that must be included
	 * 	    in the final portfolio
	 * @param threshold Only assets with a {@code Holding} or {@code Transaction} amount above this
	 * 		threshold will be counting towards the minimum number of assets
	 * @param units The units in which to measure the expression and the RHS value
	 */
	public MinCardinalityConstraint(Portfolio p,
			   						AssetSet as,
			   						int rhs,
			   						double threshold,
			   						Units units) {
		// Defaults to VariableType.Holding with Side.All, so the count is of assets whose final
		// holding is above threshold.
		init(p,as,rhs,threshold,units,VariableType.Holding,Side.All);
	}

	/**
	 * Returns the {@code AssetSet} for this {@code MinCardinalityConstraint}.
	 *
	 * @return The {@code AssetSet}
	 */
	public native AssetSet getAssets();

	/**
	 * Returns the threshold for this {@code MinCardinalityConstraint}.
	 *
	 * @return The threshold amount
	 */
	public native double getThreshold();

	/**
	 * Returns the {@code VariableType} for this {@code MinCardinalityConstraint}.
	 *
	 * @return The {@code VariableType}
	 */
	public native VariableType getType();

	/**
	 * Returns the side for this {@code MinCardinalityConstraint}.
	 *
	 * @return The {@code Side}
	 */
	public native Side getSide();

	/**
	 * Evaluates the left-hand side (LHS) of the {@code MinCardinalityConstraint}.
	 *
	 * @param ag The {@code AssetGroup} to use to evaluate the LHS of the constraint
	 *
	 * @return The LHS value
	 */
	public native double evaluateLhs(AssetGroup ag);

	/**
	 * Init function for a {@code MinCardinalityConstraint}.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose assets are to be included in the cardinality count
	 * @param rhs The minimum number of assets in this {@code AssetSet} that must be included
	 * 	    in the final portfolio
	 * @param threshold Only assets with a {@code Holding} or {@code Transaction} amount above this
	 * 		threshold will be counting towards the minimum number of assets
	 * @param units The units in which to measure the expression and the RHS value
	 * @param type The {@code VariableType} to be considered for this threshold; it is either
	 * 		for {@code Holding} or for {@code Transaction} amount
	 * @param side For a {@code VariableType.Transaction}, this parameter denotes if the
	 * 		threshold applies to {@code Selling} transactions,
	 * 		{@code Buying} transactions, or {@code All} transactions.
     *		For a {@code VariableType.Holding}, this parameter denotes if the
	 * 		threshold applies to {@code Short} holdings, {@code Long} holdings, or
	 * 		{@code All} holdings
	 */
	private native void init(Portfolio p,
			   				 AssetSet as,
			   				 int rhs,
			   				 double threshold,
			   				 Units units,
			   				 VariableType type,
			   				 Side side
			   				 );

}
