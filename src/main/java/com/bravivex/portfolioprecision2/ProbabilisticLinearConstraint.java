package com.bravivex.portfolioprecision2;

/**
 * This class represents a {@code Constraint} on a collection of assets where
 * the sum of the weighted exposure {@code Assets} to a factor are constrained to some bound.
 * Predicted risk usage is a linear function of the risk model exposures weighted by the holdings.
 * Factor exposures are provided for all specific risks in the constraint.
 *
 * @see AssetSet
 * @see AssetGroup
 * @see Constraint
 * @see FactorRiskModel
 * @see RelOp
 * @see Units
 */

public class ProbabilisticLinearConstraint extends Constraint implements LhsConstraint, SoftConstraint
{
    /**
     * Left empty so that the native state is set only by init.
     */
    protected ProbabilisticLinearConstraint()
	{
	}

    /**
	 * Creates a {@code ProbabilisticLinearConstraint} constraint.
	 *
	 * @param port The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose holdings will be included in the exposure sum
	 * @param alphas {@code AssetGroup} of weight for assets (typically alphas)
	 * @param rel The {@code RelOp} to be used for each factor or summed factor constraint
	 * @param rhs The right-hand side (RHS) value of each factor or summed factor constraint
	 * @param units The units in which the right-hand side (RHS) value is given
	 * @param rm The {@code RiskModel} from which to retrieve factors from
	 * @param eta The degree of confidence for the constraint
	 */

    public ProbabilisticLinearConstraint(Portfolio port,
					                     AssetSet as,
					                     AssetGroup alphas,
					                     RelOp rel,
					                     double rhs,
					                     Units units,
					                     RiskModel rm,
					                     double eta
					                    ) {
		// The native init builds the constraint and attaches it to port. eta is the degree of
		// confidence of the probabilistic bound.
		init(port,as,alphas,rel,rhs,units,rm,eta);
	}

    /**
	 * Returns the {@code AssetSet} for this {@code ProbabilisticLinearConstraint}.
	 *
	 * @return The {@code AssetSet}
	 */
	public native AssetSet getAssets();

	/**
	 * Returns the alphas {@code AssetGroup} for this {@code ProbabilisticLinearConstraint}.
	 *
	 * @return The {@code AssetGroup} of alphas
	 */
	public native AssetGroup getAlphas();

	/**
	 * Returns the degree of confidence for this {@code ProbabilisticLinearConstraint}.
	 *
	 * @return The degree of confidence for this {@code ProbabilisticLinearConstraint}
	 */
	public native double getEta();


	/**
	 * Returns the {@code RelOp} for this {@code ProbabilisticLinearConstraint}.
	 *
	 * @return The {@code RelOp}
	 */
	public native RelOp getRelOp();

	/**
	 * Returns the {@code RiskModel} for this {@code ProbabilisticLinearConstraint}.
	 *
	 * @return The {@code RiskModel}
	 */
	public native RiskModel getRiskModel();

	/**
	 * Evaluates the left-hand side (LHS) of the {@code ProbabilisticLinearConstraint}.
	 *
	 * @param ag The {@code AssetGroup} to use to evaluate the LHS of the constraint
	 *
	 * @return The LHS value
	 */
	public native double evaluateLhs(AssetGroup ag);


	/**
	 * Returns whether this {@code ProbabilisticLinearConstraint} is considered soft.
	 * A soft {@code ProbabilisticLinearConstraint} is allowed to be violated for a price
	 *
	 * @return True if this is a soft {@code ProbabilisticLinearConstraint}, false otherwise
	 */
	public native boolean isSoft();

	/**
	 * Returns the {@code PenaltyType} for this {@code ProbabilisticLinearConstraint} if soft.
	 *
	 * @return The {@code PenaltyType}
	 */

	public native PenaltyType getPenaltyType();

	/**
	 * Returns the per unit penalty for this {@code ProbabilisticLinearConstraint} if soft.
	 *
	 * @return The per unit penalty
	 */
	public native double getPenalty();

	/**
	 * Returns whether this {@code ProbabilisticLinearConstraint} has a maximum violation if soft.
	 *
	 * @return True if the maximum violation to the model is specified, false otherwise
	 */
	public native boolean hasMaxViolation();

	/**
	 * Returns the maximum violation to the model if specified for a soft {@code ProbabilisticLinearConstraint}.
	 *
	 * @return The maximum allowed violation to the model
	 */
	public native double getMaxViolation();

	/**
	 * Make this a soft {@code ProbabilisticLinearConstraint} .
	 *
	 * @param pen_type The {@code PenaltyType}
	 * @param penalty The penalty to charge for prices below the threshold
	 */
	public native void setSoftConstraint(PenaltyType pen_type, double penalty);


	/**
	 * Make this a soft {@code ProbabilisticLinearConstraint} .
	 *
	 * @param pen_type The {@code PenaltyType}
	 * @param penalty The penalty to charge for prices below the threshold
	 * @param maxViolation The maximum allowed violation to the model
	 */
	public native void setSoftConstraint(PenaltyType pen_type, double penalty, double maxViolation);

	/**
	 * Init function for a {@code ProbabilisticLinearConstraint}.
	 *
	 * @param port The portfolio in which to add the constraint
	 * @param as The {@code AssetSet} whose holdings will be included in the exposure sum
	 * @param alphas {@code AssetGroup} of weight for assets (typically alphas)
	 * @param rel The {@code RelOp} to be used for each factor or summed factor constraint
	 * @param rhs The right-hand side (RHS) value of each factor or summed factor constraint
	 * @param units The units in which the right-hand side (RHS) value is given
	 * @param rm The {@code RiskModel} from which to retrieve factors from
	 * @param eta The degree of confidence for the constraint
	 */
	private native void init(Portfolio port,
			                 AssetSet as,
			                 AssetGroup alphas,
			                 RelOp rel,
			                 double rhs,
			                 Units units,
			                 RiskModel rm,
			                 double eta
			                 );

}
