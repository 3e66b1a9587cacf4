/*
 * Native-backed handle for one lot of an asset, holding a price, date, initial and optimized share
 * counts and an ID. Price, date and initial shares can be set; optimized shares and the ID are
 * read-only.
 */
package com.bravivex.portfolioprecision2;

import java.util.Calendar;

public class TaxHoldingLot extends HandleObject {

	public native void release();
	
  	/**
  	 * Only subclasses and this package can construct it.
  	 */
  	protected TaxHoldingLot() {}
  	
	public native Asset getAsset();

	public native double getOptimizedShares();

  	public native double getPrice();

 	public native Calendar getDate();
 	
  	public native double getInitialShares();

  	public native String getID();
  	
  	public native void setPrice(double price);

 	public native void setDate(Calendar date);
 	
  	public native void setInitialShares(double initialShares);
 	
}
