package com.bravivex.portfolioprecision2;

/** Provides information about an infeasibility caused by flat wash rule bounds for a particular Asset. */
public class WashRuleBoundInfeasibility extends InfeasibilityExplanation {
    /**
     * Reports one asset whose flat wash rule bounds make the problem infeasible.
     */
    public WashRuleBoundInfeasibility(Asset asset) {
        asset_ = asset;
    }

    /**
     * Visitor dispatch: sends this to visitWashRuleBound, so visitors need no type checks.
     */
    public void accept(InfeasibilityVisitor visitor) {
        visitor.visitWashRuleBound(this);
    }

    public Asset getAsset() {
        return asset_;
    }

    private Asset asset_;
}
