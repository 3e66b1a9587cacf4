package com.bravivex.portfolioprecision2;

/** 
 *	The <code>FactorExposureBoundInfeasibility</code> class represents an infeasibility
 *	explanation that indicates that the bound on an exposure term has forced the
 *	portfolio to be infeasible.
 */
public class FactorExposureBoundInfeasibility extends InfeasibilityExplanation
{
	//------------------------------------------------------------------------------

	private FactorExposure fe_;
	/**
	 * Both fields are stored as passed, with no copy and no null check.
	 */
	private Interval bounds_;
	//------------------------------------------------------------------------------
	/**
	 * Creates a new exposure bound infeasibility explanation.
	 */
	public FactorExposureBoundInfeasibility(FactorExposure fe, Interval bounds)
	{
		fe_ = fe;
		bounds_ = bounds;
	}

	//------------------------------------------------------------------------------

	public void accept(InfeasibilityVisitor visitor)
	{
		// Double dispatch: each explanation class calls its own visit method, so a new explanation
		// type needs a matching visitor method.
		visitor.visitFactorExposureBound(this);
	}

	public FactorExposure getFactorExposure() { return fe_; }
	public Interval getInterval() { return bounds_; }
}
