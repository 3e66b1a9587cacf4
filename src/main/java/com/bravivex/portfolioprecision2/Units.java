/*
 * Type-safe enumeration with two instances, Absolute coded 0 and Relative coded 1. The private
 * constructor keeps other instances from being made outside the class.
 */
package com.bravivex.portfolioprecision2;

public class Units {
    private Units(int val) {
        val_= val;
    }

    public final static Units Absolute = new Units(0);
    public final static Units Relative = new Units(1);

    public String toString() {
        if (val_ == 0)
            return "Absolute";
        if (val_ == 1)
            return "Relative";
        return "Unknown Units";
    }

    private final int val_;
}
