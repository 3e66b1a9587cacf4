/*
 * Closed set of side values: the private constructor allows only the three instances made here,
 * with codes 0, 1 and 2. Every alias is the same object as Positive or Negative, so == comparison
 * works.
 */
package com.bravivex.portfolioprecision2;

/**
 * Determines what constraints or objective functions apply in the subportfolio.
 */
public class Side {

    private Side(int val) {
        val_ = val;
    }
    private final int val_;   
    public static final Side All      = new Side(0);

    public static final Side Positive = new Side(1);
    public static final Side Long     = Side.Positive;
    public static final Side Over     = Side.Positive;
    public static final Side Buy      = Side.Positive;

    public static final Side Negative = new Side(2);
    public static final Side Short    = Side.Negative;
    public static final Side Under    = Side.Negative;
    public static final Side Sell     = Side.Negative;

    @Override
    public String toString() {
        if (val_ == 0) {
            return "All";
        } else if (val_ == 1) {
            // One instance serves all four aliases, so its text names them all.
            return "Long/Over/Buy/Positive";
        } else if (val_ == 2) {
            return "Short/Under/Sell/Negative";
        } else {
            return "Unknown Constraint Side";
        }
    }
}
