package com.bravivex.portfolioprecision2;

/**
 * This class represents a Penalty Type when defining a soft constraint.
 */
public class PenaltyType
{
	private final int val_;
	/**
	 * The private constructor limits the values to Linear and Quadratic; since no equals is
	 * defined, compare values by reference.
	 */
	private PenaltyType(int val) { val_ = val; }

	/**
	 * The penalty term for a linear constraint violation is linear in the magnitude of the violation.
	 */
	public static final PenaltyType Linear      = new PenaltyType(0);

	/**
	 * The penalty term for a quadratic constraint violation is quadratic in the magnitude of the violation.
	 */
	public static final PenaltyType Quadratic   = new PenaltyType(1);

}
