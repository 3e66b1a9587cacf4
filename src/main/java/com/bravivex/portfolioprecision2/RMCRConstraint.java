package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on an asset or a collection of assets where
 * their contribution of risk to the risk usage is constrained.
 *
 * @see AssetGroup
 * @see Asset
 * @see Constraint
 * @see FactorRiskModel
 * @see LhsConstraint
 * @see RelOp
 * @see AssetSet
 * @see Units
 */
public class RMCRConstraint extends RMCARConstraint
{

	/**
	 * Creates a {@code RMCRConstraint} object on a single {@code Asset}.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param a The {@code Asset} whose marginal risk contribution will be constrained
	 * @param baseSet The {@code AssetSet} from which to draw the holdings to use
	 *        to determine whether a partial asset holding amount should be used to compute the constraint
	 * @param rhs The right-hand side (RHS) of the constraint
	 * @param rm The {@code RiskModel} to use to compute the constraint
	 */
	public RMCRConstraint(Portfolio p,
				          Asset a,
				          AssetSet baseSet,
				          double rhs,
				          RiskModel rm
				          ) {
		// Passes a new empty Benchmark, so the risk contribution is not measured against any
		// benchmark.
		super(p,a,baseSet,rhs,new Benchmark(),rm);
	}

	/**
	 * Creates a {@code RMCRConstraint} object on a group of assets with given weights.
	 *
	 * @param p The portfolio in which to add the constraint
	 * @param weights The {@code AssetGroup} whose marginal risk contribution will be constrained.
	 * @param baseSet The {@code AssetSet} from which to draw the holdings to use
	 *        to determine whether a partial asset holding amount should be used to compute the constraint
	 * @param rhs The right-hand side (RHS) of the constraint
	 * @param rm The {@code RiskModel} to use to compute the constraint
	 */
	public RMCRConstraint(Portfolio p,
				          AssetGroup weights,
				          AssetSet baseSet,
				          double rhs,
				          RiskModel rm
				          ) {
		// Group form with the same empty benchmark. The Benchmark object is not released here.
		super(p,weights,baseSet,rhs,new Benchmark(),rm);
	}
}
