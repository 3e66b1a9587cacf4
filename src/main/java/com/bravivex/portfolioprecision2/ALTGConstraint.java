package com.bravivex.portfolioprecision2;

/**
 * The LTG is to control the number of days required to unwind portfolio changes, a.k.a. positions or
 * holdings. It is expressed in terms of
 * a threshold for a specified trading cost.
 */
public class ALTGConstraint extends Constraint implements SoftConstraint  {
    /**
     * Left for subclasses and native code that build the object without a portfolio, so no state
     * is set up here.
     */
    protected ALTGConstraint() { super(); }

    /**
     * Constructs a LTG constraint.
     * @param portfolio the portfolio object context.
     * @param assets a subset of the assets in the portfolio
     * @param numDays the number of days to unwind the changes in position for the given assets. 
     */
    public ALTGConstraint (Portfolio portfolio, AssetSet assets, int numDays) {
        // The Java object holds no fields; all state, including the asset subset and day count,
        // lives behind the native init and the native getters.
        init(portfolio, assets, numDays);
    }
    
    /**
     * Returns the assets included in this LTG constraint.
     * @return the assets included in this LTG constraint.
     */
    public native AssetSet getAssets ();
    /**
     * Returns the number of days used in this LTG constraint.
     * @return the number of days used in this LTG constraint.
     */
    public native int getNumDays();

    /**
     * Makes this constraint a soft constraint with the provide penalty parameters.  The
     * default is a hard constraint (no penalty).  
     * 
     * @param penaltyType LINEAR or QUADRATIC.
     * @param penalty the penalty value.
     * @param maxViolation an upper limit to rhs violation when evaluating whether the
     * constraint is satisfied.
     */    
    public native void setSoftConstraint (PenaltyType penaltyType, double penalty, double maxViolation);
    /**
     * Makes this constraint a soft constraint with the provide penalty parameters.  The
     * default is a hard constraint (no penalty).  The constraint is always satisfied 
     * regardless of the amount of rhs violation.
     * 
     * @param penaltyType LINEAR or QUADRATIC.
     * @param penalty the penalty value.
     */
    public native void setSoftConstraint (PenaltyType penaltyType, double penalty);
    
    /**
     * Checks whether the constraint is hard (false) or soft (true).
     * @return true if the constraint is a soft constraint.
     */
    public native boolean isSoft();

    /** 
     * Checks the maximum rhs violation threshold.
     * @return true if the constraint has a maximum rhs violation threshold.
     */
    public native boolean hasMaxViolation();
    
    /**
     * Returns the mode by which an extra penalty is incurred on the objective when the 
     * constraint violates a rhs. The value returned is 
     * either Linear or Quadratic if the constraint is soft, and None for a hard constraint. 
     * @return the mode by which an extra penalty is incurred on the objective when the 
     * constraint violates a rhs.
     */
    public native PenaltyType getPenaltyType();

    /**
     * Returns the weight of the penalty on the objective when the constraint violates a 
     * rhs.
     * @return the weight of the penalty on the objective when the constraint violates a 
     * rhs.
     */
    public native double getPenalty();

    /**
     * Returns the extent of rhs violation that can be overlooked when determining whether
     * the constraint is satisfied.
     * @return the extent of rhs violation that can be overlooked when determining whether
     * the constraint is satisfied.
     */
    public native double getMaxViolation();
    
    /**
     * Must run once from the public constructor before any getter or setSoftConstraint call, since
     * those read only native state.
     */
    private native void init(Portfolio portfolio, AssetSet assets, int numDays);
}
