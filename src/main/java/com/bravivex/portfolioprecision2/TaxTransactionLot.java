/*
 * Exposes a tax lot whose state is held natively: every getter and setter, and release, is a
 * native method, and the class keeps no Java fields. Its protected constructor means instances
 * cannot be built with new from outside the package or a subclass.
 */
package com.bravivex.portfolioprecision2;

import java.util.Calendar;

public class TaxTransactionLot extends HandleObject {

    protected TaxTransactionLot()
    {
    }

    public native Asset getAsset();
    public native String getID();
    public native double getInitialShares();
    public native double getOptimizedShares();
    public native double getPrice();
    public native Calendar getDate();
    public native double getTransactionPrice();
    public native Calendar getTransactionDate();

    public native void setDate(Calendar date);
    public native void setInitialShares(double initialShares);
    public native void setPrice(double price);
    public native void setTransactionPrice(double transactionPrice);
    public native void setTransactionDate(Calendar transactionDate);

    /**
     * Native like the accessors; no Java-side state is cleared here.
     */
    public native void release();

}
