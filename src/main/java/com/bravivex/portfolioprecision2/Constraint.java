package com.bravivex.portfolioprecision2;

/**
 * A base class to all Portfolio Precision constraints, which
 * must honor a specified range  interval.
 */
public class Constraint extends HandleObject {
    /**
     * Only subclasses build constraints; the native object behind them is made by each subclass's
     * own init.
     */
    protected Constraint() {}

    /**
     * Get the current constraint violation.
     * @return The current constraint violation.
     */
    public native double getCurrentViolation();

    /**
     * Get the initial constraint violation.
     * @return The initial constraint violation.
     */
    public native double getInitialViolation();

    public native String getName();

    /**
     * Returns the value as stored natively, which may differ from the number passed to
     * setRhs(double, Units) when the units are not absolute.
     */
    public native double getRhs();

    /**
     * Set the contraint right-hand side in absolute units.
     * @param rhs The right-hand side value.
     */
    public void setRhs(double rhs) {
	// Only a shortcut; both forms end up in the same native setter.
	setRhs(rhs, Units.Absolute);
    }

    /**
     * Set the contraint right-hand side.
     * @param rhs The right-hand side value.
     * @param units The units of the right-hand side value.
     */
    public native void setRhs(double rhs, Units units);

    /**
     * Get the constraint activity flag.
     * @return true if the constraint is currently active.
     */
    public native boolean isActive();

    /**
     * Release Constraint resource.  Most of the time, a user will want to
     * release a Constraint through its containing {@link Portfolio}.
     * <br>
     * This call is not needed if a Constraint
     * is allocated on the stack, or if the garbage collector is trusted to
     * reclaim this object.
     * Once the resources associated with a Constraint are released, they
     * may no longer be used.
     */
    public native void release();

    /**
     * Disable or enable the constraint for an optimization problem.
     * @param active If true, the constraint is active.
     */
    public native void setActive(boolean active);

    /**
     * The name is kept on the native side and read back by getName, so nothing is stored in Java.
     */
    public native void setName(String name);
}
