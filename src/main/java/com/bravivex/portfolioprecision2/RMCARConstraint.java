package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on an asset or a collection of assets where
 * their marginal contribution of risk to the risk usage of a {@code Benchmark} is constrained.
 *
 * @see AssetGroup
 * @see Asset
 * @see Constraint
 * @see LhsConstraint
 * @see FactorRiskModel
 * @see AssetSet
 * @see Benchmark
 * @see Units
 */
public class RMCARConstraint extends Constraint implements LhsConstraint
{
	/**
	 * Left empty so that RMCRConstraint and native code can create instances without calling init.
	 */
	protected RMCARConstraint()
	{
	}

	/**
	 * Creates a {@code RMCARConstraint} object on a single {@code Asset}.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose marginal risk contribution will be constrained
	 * @param baseSet The {@code AssetSet} from which to draw the holdings to use
	 *        to determine whether a partial asset holding amount should be used to compute the constraint
	 * @param rhs The right-hand side (RHS) of the constraint
	 * @param bench The {@code Benchmark} to use for the reference level for the risk constraint.
	 *        In other words, the returned quantities represent the risk contributions relative to this {@code Benchmark}.
	 * @param rm The {@code RiskModel} to use to compute the constraint
	 */
	public RMCARConstraint(Portfolio p,
				           Asset a,
				           AssetSet baseSet,
				           double rhs,
				           Benchmark bench,
				           RiskModel rm
				           ) {
		// A single asset is wrapped in a group with weight 1.0 so that both constructors share the
		// one init.
		AssetGroup ag = new AssetGroup();
		ag.put(a,1.0);
		init(p,ag,baseSet,rhs,bench,rm);
		// The temporary group is released after init, because native objects are not freed by
		// garbage collection.
		ag.release();
	}

	/**
	 * Creates a {@code RMCARConstraint} object on a group of assets with given weights.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param weights The {@code AssetGroup} whose marginal risk contribution will be constrained.
	 * @param baseSet The {@code AssetSet} from which to draw the holdings to use
	 *        to determine whether a partial asset holding amount should be used to compute the constraint
	 * @param rhs The right-hand side (RHS) of the constraint
	 * @param bench The {@code Benchmark} to use for the reference level for the risk constraint.
	 *        In other words, the returned quantities represent the risk contributions relative to this {@code Benchmark}.
	 * @param rm The {@code RiskModel} to use to compute the constraint
	 */
	public RMCARConstraint(Portfolio p,
				           AssetGroup weights,
				           AssetSet baseSet,
				           double rhs,
				           Benchmark bench,
				           RiskModel rm
				           ) {
		// weights belongs to the caller and is not released here.
		init(p,weights,baseSet,rhs,bench,rm);
	}

	/**
	 * Returns the {@code AssetGroup} of holdings for this {@code RMCARConstraint}.
	 *
	 * @return The {@code AssetGroup} of holdings
	 */
	public native AssetGroup getWeights();

	/**
	 * Returns the base {@code AssetSet} for this {@code RMCARConstraint}
	 *
	 * @return The {@code AssetSet}
	 */
	public native AssetSet getBaseSet();

	/**
	 * Returns the {@code RiskModel} for this {@code RMCARConstraint}.
	 *
	 * @return The {@code RiskModel} for this {@code RMCARConstraint}
	 */
	public native RiskModel getRiskModel();

	/**
	 * Returns the {@code Benchmark} for this {@code RMCARConstraint}.
	 *
	 * @return The {@code Benchmark} for this {@code RMCARConstraint}
	 */
	public native Benchmark getBenchmark();

	/**
	 * Evaluates the left-hand side (LHS) of the {@code RMCARConstraint}.
	 *
	 * @param ag The {@code AssetGroup} to use to evaluate the LHS of the constraint
	 *
	 * @return The LHS value for the constraint
	 */
	public native double evaluateLhs(AssetGroup ag);

	/**
	 * Init function for a {@code RMCARConstraint}.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param weights The {@code AssetGroup} whose marginal risk contribution will be constrained.
	 * @param baseSet The {@code AssetSet} from which to draw the holdings to use
	 *        to determine whether a partial asset holding amount should be used to compute the constraint
	 * @param rhs The right-hand side (RHS) of the constraint
	 * @param bench The {@code Benchmark} to use for the reference level for the risk constraint.
	 *        In other words, the returned quantities represent the risk contributions relative to this {@code Benchmark}.
	 * @param rm The {@code RiskModel} to use to compute the constraint
	 */
	private native void init(Portfolio p,
							 AssetGroup weights,
							 AssetSet baseSet,
							 double rhs,
							 Benchmark bench,
							 RiskModel rm
							);

}
