package com.bravivex.portfolioprecision2;

/** 
 * GenericConstraint class - class for the special case of a linear generic constraint.  
 * A generic constraint is one in which the LHS of the constraint is a linear 
 * combination of portfolio characteristics.
 * 
 */
public class GenericConstraint extends Constraint implements LhsConstraint, SoftConstraint {
    /**
     * Used only by subclasses or native code that fill in the native state themselves; no init
     * call is made here.
     */
    protected GenericConstraint() {
    }

    /** The constructor for a hard constraint. */
    public GenericConstraint(Portfolio port, TermEntry[] tg, RelOp rel, double rhs, Units units) {
        // All state lives on the native side; init binds this object to the portfolio, so the
        // constraint starts hard until setSoftConstraint is called.
        init(port, tg, rel, rhs, units);
    }

	/** get the terms of the constraint */
	public native TermEntry[] getTerms();

    /** get the relation of the constraint */
    public native RelOp getRelOp();
    
    /** determine whether the generic constraint is hard or soft  */
    public native boolean isSoft();

    /** determine whether the generic constraint has been limited on the LHS, only valid for soft constraints  */
    public native boolean hasMaxViolation();

    /** 
     * get penalty type for a soft constraint. valid only for soft constraints. 
     */
    public native PenaltyType getPenaltyType();

    /**
     * 
     * get penalty for a soft constraints, valid only for soft constraints.
     * 
     */
    public native double getPenalty();

    /** 
     * get maximum violation for a soft constraint on the LHS of the constraint. 
     * valid only for soft constraints
     */
    public native double getMaxViolation();

    /**
     * 
     * Make the GenericConstraint a soft constraint 
     *
     */
    public native void setSoftConstraint(PenaltyType pType, double penalty);

    /**
     * 
     * Make the GenericConstraint a soft constraint 
     *
     */
    public native void setSoftConstraint(PenaltyType pType, double penalty, double maxViolation);

    /**
     * evaluate the left hand side of the constraint
     * 
     */
    public native double evaluateLhs(AssetGroup ag);

    // the jni method for the constructor
    private native void init(Portfolio port, TermEntry[] tg, RelOp rel, double rhs, Units units);
}
