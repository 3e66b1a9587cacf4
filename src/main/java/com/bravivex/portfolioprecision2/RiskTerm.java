package com.bravivex.portfolioprecision2;

/**
 * A term that computes the parts of risk from a subset of the portfolio and a
 * risk model.
 */
public class RiskTerm extends HandleObject {

    /**
     * Protected so that only native code or subclasses can make a term without running init.
     */
    protected RiskTerm() {
    }

    /**
     * The native init binds this handle to the portfolio; the two overloads differ only in how the
     * assets are selected.
     */
    public RiskTerm(Portfolio p, AssetSet as, RiskModel rm) {
        init(p, as, rm);
    }

    public RiskTerm(Portfolio p, AssetGroup ag, RiskModel rm) {
        init(p, ag, rm);
    }

    /**
     * Frees the native resources; the handle must not be used afterwards.
     */
    public native void release();

    public native AssetGroup getAssets();

    public native RiskModel getRiskModel();

    private native void init(Portfolio port, AssetSet as, RiskModel rm);

    private native void init(Portfolio port, AssetGroup ag, RiskModel rm);
}
