package com.bravivex.portfolioprecision2;

/**
 * This is an enum describing the rule concerning the selection of lots.
 * 
 */
public class LotSelection {
    /**
     * A type-safe enum: only the four constants below exist, and val_ is the code used on the
     * native side.
     */
    private LotSelection(int val) {
        val_ = val;
    }
    
    private final int val_;
    /**
     * Values 0 to 3 must stay in step with the native enum.
     */
    public static final LotSelection OptimalLot = new LotSelection(0);
    public static final LotSelection LIFOLot = new LotSelection(1);
    public static final LotSelection HIFOLot = new LotSelection(2);
    public static final LotSelection FIFOLot = new LotSelection(3);
};
