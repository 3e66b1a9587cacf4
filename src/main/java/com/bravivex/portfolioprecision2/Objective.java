package com.bravivex.portfolioprecision2;

/**
 * This class represents the objective of the {@code Portfolio} optimization.  An
 * objective is a list of {@code Term} whose sum gives the objective.
 * <p>
 * For a maximization {@code Portfolio} problem, the {@code Objective}
 * is maximized over the allowed region, and for a minimization problem
 * the {@code Objective} is minimized.  {@code Objective} terms can
 * be both linear and penalty function based.
 *
 * @see Portfolio
 * @see Term
 */

public class Objective extends HandleObject
{
	/**
	 * Left empty so that Objective instances are supplied by the native side, for example through
	 * Portfolio.getObjectives.
	 */
	protected Objective()
	{
	}

	/**
	 * Updates the multiplier for the {@code Objective}.
	 *
	 * @param multiplier The new multiplier for the entire {@code Objective}
	 */
	public native void setMultiplier(double multiplier);

	/**
	 * Returns the multiplier for the {@code Objective}.
	 */
	public native double getMultiplier();

	/**
	 * Updates the name of an {@code Objective}.
	 *
	 * @param name The new name for the {@code Objective}
	 */
	public native void setName(String name);

	/**
	 * Returns the name of the {@code Objective}.
	 */
	public native String getName();

	/**
	 * Returns the initial value of the {@code Objective} before optimization.
	 */
	public native double getInitialValue();

	/**
	 * Returns the optimized value of the {@code Objective}.
	 */
	public native double getOptimizedValue();

	/**
	 * Releases the underlying object of this {@code Objective}.  This will render
	 * it unusable, so this interface should be used with care.
	 */
	public native void release();
}
