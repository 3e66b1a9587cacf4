package com.bravivex.portfolioprecision2;

/**
 * This class represents a relationship operator, which are valid in a {@code Constraint}.
 *
 * @see Constraint
 */
public class RelOp
{
	private final int val_;
	private RelOp(int val) { val_ = val; }

	/**
	 * A less-than or equal constraint.
	 */
	public static final RelOp Leq               = new RelOp(0);

	/**
	 * An equality constraint.
	 */
	public static final RelOp Eq                = new RelOp(1);

	/**
	 * A greater-than or equal constraint.
	 */
	public static final RelOp Geq               = new RelOp(2);

	/**
	 * Only the values 0, 1 and 2 exist, because the constructor is private.
	 */
	public String toString()
	{
		if( val_ == 0 )
			return "<=";
		else if( val_ == 1 )
			return "==";
		else if( val_ == 2 )
			return ">=";
		// Reached only if a value other than the three constants is present.
		return "Unknown Operator";
	}
}
