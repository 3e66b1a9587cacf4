package com.bravivex.portfolioprecision2;

/**
 * Base of all terms; evaluate gives the term's value for a set of holdings.
 */
public class Term extends HandleObject {
    protected Term() {
    }

    public native double evaluate(AssetGroup holdings);
    /** Releases resources held by this Term. It is an error
        to use this Term after this call. */
    public native void release();
}
