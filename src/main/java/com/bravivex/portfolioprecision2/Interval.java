/*
 * Holds a pair of bounds, built only through the static factories, where an infinite bound means
 * that side is open.
 */
package com.bravivex.portfolioprecision2;

public class Interval {
    public static Interval createInterval() {
        return new Interval(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    }
    
    public static Interval createInterval(double lower, double upper) {
        return new Interval(lower, upper);
    }
    
    public static Interval createLowerBoundedInterval(double lower) {
        return new Interval(lower, Double.POSITIVE_INFINITY);
    }
    
    public static Interval createUpperBoundedInterval(double upper) {
        return new Interval(Double.NEGATIVE_INFINITY, upper);
    }

    public double getLower() {
        return lower_;
    }

    public double getUpper() {
        return upper_;
    }

    /**
     * For example, createUpperBoundedInterval(5) yields hasLower false and hasUpper true, while
     * createInterval() reports neither bound.
     */
    public boolean hasLower() {
        return lower_ != Double.NEGATIVE_INFINITY;
    }
    
    public boolean hasUpper() {
        return upper_ != Double.POSITIVE_INFINITY;
    }
    
    private Interval(double lower, double upper) {
        lower_ = lower;
        upper_ = upper;
    }

    private double lower_;
    private double upper_;
}
