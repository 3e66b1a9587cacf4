package com.bravivex.portfolioprecision2;

/**
 * Type-safe enum; DisallowWashes is the only policy defined.
 */
public class WashRulePolicy {
    private WashRulePolicy(int val) {
        val_ = val;
    }

    /** Specifies that the solver must disallow wash sales when
        generating the buy list. */
    public static final WashRulePolicy DisallowWashes = new WashRulePolicy(0);

    private final int val_;
}
