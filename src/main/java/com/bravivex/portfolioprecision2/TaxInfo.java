/*
 * Native-backed tax settings and results. Initial short- and long-term gains and losses are
 * read-write, while optimized gains and losses and both tax liabilities can only be read. Wash
 * days, short-term days, the two rates, the date, the wash-rule policy and lot selection each have
 * a getter and a setter. isWashLot answers for a single TaxTransactionLot on the native side.
 */
package com.bravivex.portfolioprecision2;

import java.util.Calendar;

public class TaxInfo extends HandleObject {

  	/**
  	 * Only subclasses and this package can construct it; there is no init, so every value is read
  	 * from and written to the native side.
  	 */
  	protected TaxInfo() {}
  	
	public native double getInitialShortTermGain();

	public native double getInitialShortTermLoss();

  	public native double getInitialLongTermGain();

 	public native double getInitialLongTermLoss();

 	public native double getOptimizedShortTermGain();

  	public native double getOptimizedShortTermLoss();

  	public native double getOptimizedLongTermGain();
  	
  	public native double getOptimizedLongTermLoss();

  	public native int getWashDays();

  	public native int getShortTermDays();

 	public native double getShortTermRate();

 	public native double getLongTermRate();

  	public native Calendar getDate();

  	public native WashRulePolicy getWashRulePolicy();
  	
  	public native LotSelection getLotSelection();

 	public native void setInitialShortTermGain(double initialSTGain);

 	public native void setInitialShortTermLoss(double initialSTLoss);

  	public native void setInitialLongTermGain(double initialLTGain);

  	public native void setInitialLongTermLoss(double initialLTLoss);

  	/**
  	 * Day counts are int, while the gains, losses and rates are double.
  	 */
  	public native void setWashDays(int numDays);

  	public native void setShortTermDays(int numDays);

  	public native void setShortTermRate(double rate);

  	public native void setLongTermRate(double rate);

  	public native void setDate(Calendar date);

   	public native void setWashRulePolicy(WashRulePolicy policy);
 	
  	public native void setLotSelection(LotSelection selection);

  public native boolean isWashLot(TaxTransactionLot lot);
  
  public native double getInitialTaxLiability();
    
  public native double getOptimizedTaxLiability();
}
