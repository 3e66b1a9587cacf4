/*
 * Builds a transaction cost constraint whose state lives in native code. The public constructor
 * forwards portfolio, assets, right-hand side and units to the private native init. Left-hand-side
 * evaluation, soft-constraint settings and the asset query are all native.
 */
package com.bravivex.portfolioprecision2;

public class TransactionCostConstraint extends Constraint implements LhsConstraint, SoftConstraint {
    /**
     * Does not call init, so no native state is set up by this constructor.
     */
    protected TransactionCostConstraint() {
    }

    public TransactionCostConstraint(Portfolio port, AssetSet assets, double rhs, Units units) {
        init(port, assets, rhs, units);
    }

    public native double evaluateLhs(AssetGroup holdings);

    public native PenaltyType getPenaltyType();
    public native double getPenalty();
    public native boolean hasMaxViolation();
    public native double getMaxViolation();
    public native boolean isSoft();

    public native void setSoftConstraint(PenaltyType penaltyType, double penalty);
    /**
     * Same as the two-argument form, plus a maximum violation value.
     */
    public native void setSoftConstraint(PenaltyType penaltyType, double penalty, double maxViolation);

    public native AssetSet getAssets();

    private native void init(Portfolio portfolio,
                              AssetSet assets,
                              double rhs, Units units);
}
