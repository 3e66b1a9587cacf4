package com.bravivex.portfolioprecision2;

/**
 * Implements the MLHP Constraint class
 */
public class MLHPConstraint extends Constraint implements SoftConstraint {
    /**
     * Leaves the native state unset; for subclasses or native code only.
     */
    protected MLHPConstraint() {
    }

    /**
     * Constructor
     *
     * @param port the portfolio
     * @param assets the set of assets to which the constraint applies
     * @param numDays the number of days
     */
    public MLHPConstraint(Portfolio port, AssetSet assets, int numDays) {
        // numDays is passed as given; no Java-side range check is made.
        init(port, assets, numDays);
    }

    /**
     * Get the set of assets corresponding to the constraint.
     */
    public native AssetSet getAssets();

    /**
     * Get the number of days
     */
    public native int getNumDays();

    /**
     * Make the MLHP constraint a soft constraint.
     * @param pType the penalty type
     * @param penalty the penalty
     * @param maxViolation the maximum violation
     *
     */
    public native void setSoftConstraint(PenaltyType pType, double penalty, double maxViolation);

    /**
     * No maximum violation is set by this form.
     */
    public native void setSoftConstraint(PenaltyType pType, double penalty);

    public native boolean isSoft();

    public native boolean hasMaxViolation();

    public native PenaltyType getPenaltyType();

    public native double getPenalty();

    public native double getMaxViolation();

    //native initialization method
    private native void init(Portfolio port, AssetSet assets, int numDays);
}
