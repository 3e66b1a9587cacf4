/*
 * Type-safe enumeration of three variable kinds, Holding, ActiveHolding and Transaction, coded 0
 * to 2. toString maps each code to its name, and any other code to a fallback string.
 */
package com.bravivex.portfolioprecision2;

public class VariableType {
    private VariableType(int val) {
        val_= val;
    }

    public final static VariableType Holding = new VariableType(0);
    public final static VariableType ActiveHolding = new VariableType(1);
    public final static VariableType Transaction = new VariableType(2);

    public String toString() {
        if (val_ == 0)
            return "Holding";
        if (val_ == 1)
            return "ActiveHolding";
        if (val_ == 2)
            return "Transaction";
        return "Unknown VariableType";
    }

    private final int val_;
}
