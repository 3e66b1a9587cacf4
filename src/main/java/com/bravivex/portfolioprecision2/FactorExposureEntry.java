package com.bravivex.portfolioprecision2;

/**
 * An <code>FactorExposureEntry</code> stores an average factor exposure per factor.
 */
public class FactorExposureEntry
{
    // Constructor
    //------------------------------------------------------------------------------
    /** Package private constructor used internally. Do not use. */
    protected FactorExposureEntry() {}

    /**
     *
     * @param fe     : Factor exposure.
     * @param weight : Average exposure of asset set to this Factor exposure.
     */
    public FactorExposureEntry(FactorExposure fe, double weight)
    {
        // A plain value holder with no native state. The weight is stored as given, with no range
        // check.
        fe_ = fe;
        weight_ = weight;
    }
    //------------------------------------------------------------------------------

    /** Returns the factor exposure.
     * @return Factor exposure.
     */
    public FactorExposure getFactorExposure() { return fe_; }

    /** Gets weight for factor exposure
     * @return weight
     */
    public double getWeight() { return weight_; }

    /** Sets the factor exposure
     * @param fe Factor exposure to use.
     */
    public void setFactorExposure(FactorExposure fe) { fe_ = fe; }

    /** Changes weight for factor exposure.
     * @param weight New weight.
     */
    public void setWeight(double weight) { weight_ = weight; }

    //------------------------------------------------------------------------------

    private FactorExposure fe_;
    private double weight_;
} // End class FactorExposureEntry
