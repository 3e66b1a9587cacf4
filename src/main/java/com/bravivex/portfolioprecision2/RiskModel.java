package com.bravivex.portfolioprecision2;

/**
 * A multi-factor model that is used to calculate the risk in a portfolio. The
 * risk model consists of a factor covariance matrix (one dimension for each
 * risk factor), an asset or security specific risk covariance matrix (one
 * dimension for each asset), a sensitivity matrix and an asset specific risk
 * vector (one dimension for each asset).
 */
public class RiskModel extends HandleObject {

    /**
     * Protected so instances come from native code or subclasses; a Java caller cannot build an
     * empty model.
     */
    protected RiskModel() {
    }

    /**
     * Frees the native resources behind this handle; do not use the object after calling it.
     */
    public native void release();

    public native String getName();

    public native Environment getEnvironment();
}
