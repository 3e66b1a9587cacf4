package com.bravivex.portfolioprecision2;

/**
 * User Black-Litterman controls
 */
public class BlackLittermanView extends HandleObject {
    // Handle of the parent model, maintained by native code
    private long modelHandle_;

    /**
     * Used only by code that fills the object in itself; a view built this way has no native view
     * behind it until something else sets that up.
     */
    protected BlackLittermanView() {
    }

    /**
     * Constructor creates a Black-Litterman View.
     *
     * <p>A Black-Litterman model consists of views defined by a Black-Litterman
     * asset group and a right-hand side value with some confidence.
     *
     * <p>The views will later be translated by the BlackLittermanModel into type
     * convex constraints and used to calculate the model alpha and covariance
     * matrices.
     *
     * <p>Note that a value for rhs_return <= 1 will be interpreted as return rate
     * and values > 1 will be interpreted as return percentage terms.
     *
     * @param model parent Black-Litterman model
     * @param name name of the View
     * @param composition Defines the Black-Litterman asset group
     * @param rhs Right-hand side value of the view
     * @param confidence Defined in the units of standard deviation
     * @param oneHundredMinusSum Hold residual (100 minus sum) in the last element
     *            of the Black-Litterman asset group
     * @exception BlackLittermanException Thrown when 
     * <ul>
     * <li> name is empty or nonunique
     * <li> rhs_return <= 0
     * <li> confidence <= 0
     * <li> asset composition contains no assets
     * <li> asset composition incompatible with the universe
     * </ul>
     */
    public BlackLittermanView(BlackLittermanModel model, String name,
                              AssetSymbolGroup composition, double rhs,
                              double confidence,
                              boolean oneHundredMinusSum) throws BlackLittermanException {
        // All setup happens in native code, so validation of name, rhs, confidence and composition
        // is done there rather than in Java.
        try {
            // The model is passed along so the view is attached to its parent; every accessor
            // below reports an error once that association is gone.
            initialize(model, name, composition, rhs, confidence,
                       oneHundredMinusSum);
        } catch (Exception e) {
            // Any failure, checked or unchecked, comes out as a BlackLittermanException carrying
            // only the message, so callers need to catch just one type. The original exception
            // type and stack trace are dropped.
            throw new BlackLittermanException(e.getMessage());
        }
    }

    /** Get Black-Litterman asset group
     * @return Black-Litterman asset group.
     * @exception BlackLittermanException Thrown
     *  if View is no longer associated with a Black-Litterman model
     *  or Black-Litterman asset group is undefined.
     */
    public native AssetSymbolGroup getComposition() throws BlackLittermanException;

    /**
     * Get View confidence.
     * @return Confidence number.
     * @exception BlackLittermanException Thrown
     *  if View is no longer associated with a Black-Litterman model.
     */
    public native double getConfidence() throws BlackLittermanException;

    /**
     * Get View name.
     * @return View name.
     * @exception BlackLittermanException Thrown
     *  if View is no longer associated with a Black-Litterman model.
     */
    public native String getName() throws BlackLittermanException;

    /**
     * Get View right-hand side.
     * @return View right-hand side.
     * @exception BlackLittermanException Thrown
     *  if View is no longer associated with a Black-Litterman model.
     */
    public native double getRhs() throws BlackLittermanException;

    /**
     * Release BlackLittermanView resources. In most cases you
     * should release BlackLittermanView through its parent model.
     * <br>
     * This call is not needed if this object or model are
     * allocated on the stack, or if the garbage collector
     * is trusted to collect it. An object that has been released
     * is considered to be in error state and can't be reused.
     */
    public native void release();

    /**
     * Set Black-Litterman asset group.
     * @param composition Defines the Black-Litterman asset group.
     * @exception BlackLittermanException Thrown
     *  if View is no longer associated with a Black-Litterman model.
     */
    public native void setComposition(AssetSymbolGroup composition) throws BlackLittermanException;

    /**
     * Set View confidence.
     * The confidence is defined in the units of standard deviation.
     *
     * @param confidence Confidence number.
     * @exception BlackLittermanException Thrown
     *  <ul>
     *  <li>if View is no longer associated with a Black-Litterman model.
     *  <li>if confidence &le; 0
     * </ul>
     */
    public native void setConfidence(double confidence) throws BlackLittermanException;

    /**
     * Set View right-hand side.
     *
     * <p>This is the views rate of return.
     *
     * @param rhs View right-hand side.
     * @exception BlackLittermanException Thrown
     *  <ul>
     *  <li>if View is no longer associated with a Black-Litterman model.
     *  <li>if rhs &le; 0
     * </ul>
     */
	public native void setRhs(double rhs) throws BlackLittermanException;

    /**
     * Set View to represent constraints via augmentation or via input return
     * and covariance matrices.
     *
     * @param oneHundredMinusSum Hold residual (100 minus sum) in the last element
     *        of the Black-Litterman asset group.
     * @exception BlackLittermanException Thrown if View is no longer
     *            associated with a Black-Litterman model.
     */
	public native void useMarketWeights(boolean oneHundredMinusSum) throws BlackLittermanException;

    /**
     *  Determine if Black-Litterman View is constructed by using_market_weights
     *  or via input return and covariance matrices
     * @return true if parent model is currently using rate of return type alphas.
     * @exception BlackLittermanException Thrown if View is no longer
     *            associated with a Black-Litterman model
     */
	public native boolean usingMarketWeights() throws BlackLittermanException;

    /** 
     * Get View calibrating factor.
     * @return View calibrating factor.
     * @exception BlackLittermanException Thrown if View is no longer
     *            associated with a Black-Litterman model or calibration factor is undefined.
     */
	public native double getCalibratingFactor() throws BlackLittermanException;

    /**
     * Does the real construction for the public constructor. Its exceptions are rewrapped there,
     * so this may throw whatever the native side raises.
     */
    private native void initialize(BlackLittermanModel model, String name,
                                   AssetSymbolGroup composition, double rhs,
                                   double confidence,
                                   boolean oneHundredMinusSum) throws BlackLittermanException;
}
