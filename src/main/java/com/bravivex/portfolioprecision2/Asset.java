/*
 * Wraps a natively held portfolio position. Every public constructor funnels into the one native
 * init with a portfolio, a symbol, initial holdings, benchmark weight, alpha, beta and the
 * short-held flag, and all later state is read and written through native accessors. Constructors
 * differ only in where alpha and beta come from (passed in, the AssetSymbol, a FactorRiskModel or
 * a DenseRiskModel). They also differ in which of initial holdings, benchmark weight and the flag
 * they default to 0, 0 and false. Tax lots are added through overloads that forward a null id to
 * the native lot methods.
 */
package com.bravivex.portfolioprecision2;

import java.util.Calendar;

public class Asset extends HandleObject {
	
// public constructors
	
	public Asset(Portfolio p, AssetSymbol asy,
		double initial, double benchweight, double alpha, double beta) {
		// Explicit alpha and beta go straight to init, and the short-held flag defaults to false.
		init(p, asy, initial, benchweight, alpha, beta, false);
	}
	
	public Asset(Portfolio p, AssetSymbol asy,
		double initial, double benchweight, double alpha, double beta,
		boolean isHeldShortAndTaxedAsLong) {
		init(p, asy, initial, benchweight, alpha, beta, isHeldShortAndTaxedAsLong);
	}
	
	public Asset(Portfolio p, AssetSymbol asy, double initial, double benchweight) {
		// Alpha and beta are read from asy when this constructor runs, so asy must be non-null or
		// getAlpha throws NullPointerException before init is reached.
		init(p, asy, initial, benchweight, asy.getAlpha(), asy.getBeta(), false);
	}
	
	public Asset(Portfolio p, AssetSymbol asy, double initial, double benchweight,
		boolean isHeldShortAndTaxedAsLong) {
		init(p, asy,
			initial, benchweight, asy.getAlpha(), asy.getBeta(), isHeldShortAndTaxedAsLong);
	}
	
	public Asset(Portfolio p, AssetSymbol asy, double initial) {
		// Benchmark weight defaults to 0; for example Asset(p, asy, 100) calls init(p, asy, 100,
		// 0, asy.getAlpha(), asy.getBeta(), false).
		init(p, asy, initial, 0, asy.getAlpha(), asy.getBeta(), false);
	}
	
	public Asset(Portfolio p, AssetSymbol asy, double initial, boolean isHeldShortAndTaxedAsLong) {
		init(p, asy,
			initial, 0, asy.getAlpha(), asy.getBeta(), isHeldShortAndTaxedAsLong);
	}
	
	public Asset(Portfolio p, AssetSymbol asy) {
		// Both initial holdings and benchmark weight default to 0 here, leaving alpha and beta as
		// the only values taken from the symbol.
		init(p, asy, 0, 0, asy.getAlpha(), asy.getBeta(), false);
	}
	
	public Asset(Portfolio p, AssetSymbol asy, boolean isHeldShortAndTaxedAsLong) {
		init(p, asy,
			0, 0, asy.getAlpha(), asy.getBeta(), isHeldShortAndTaxedAsLong);
	}
	
	public Asset(Portfolio p, AssetSymbol asy, FactorRiskModel frm,
		double initial, double benchweight) {
		// Alpha and beta come from the factor risk model's per-symbol lookup instead of the symbol
		// itself, so frm must be non-null.
		init(p, asy,
			initial, benchweight, frm.getAlpha(asy), frm.getBeta(asy), false);
	}

	public Asset(Portfolio p, AssetSymbol asy, FactorRiskModel frm,
		double initial, double benchweight, boolean isHeldShortAndTaxedAsLong) {
		init(p, asy,
			initial, benchweight, frm.getAlpha(asy), frm.getBeta(asy),
			isHeldShortAndTaxedAsLong);
	}
	
	public Asset(Portfolio p, AssetSymbol asy, FactorRiskModel frm, double initial) {
		init(p, asy, initial, 0, frm.getAlpha(asy), frm.getBeta(asy), false);
	}

	public Asset(Portfolio p, AssetSymbol asy, FactorRiskModel frm, double initial,
		boolean isHeldShortAndTaxedAsLong) {
		init(p, asy,
			initial, 0, frm.getAlpha(asy), frm.getBeta(asy),
			isHeldShortAndTaxedAsLong);
	}
	
	public Asset(Portfolio p, AssetSymbol asy, FactorRiskModel frm) {
		init(p, asy, 0, 0, frm.getAlpha(asy), frm.getBeta(asy), false);
	}

	public Asset(Portfolio p, AssetSymbol asy, FactorRiskModel frm,
		boolean isHeldShortAndTaxedAsLong) {
		init(p, asy,
			0, 0, frm.getAlpha(asy), frm.getBeta(asy),
			isHeldShortAndTaxedAsLong);
	}
	
	public Asset(Portfolio p, AssetSymbol asy, DenseRiskModel drm,
		double initial, double benchweight) {
		// Same pattern as the FactorRiskModel overloads, with alpha and beta looked up in the
		// dense risk model for this symbol.
		init(p, asy,
			initial, benchweight, drm.getAlpha(asy), drm.getBeta(asy), false);
	}

	public Asset(Portfolio p, AssetSymbol asy, DenseRiskModel drm,
		double initial, double benchweight, boolean isHeldShortAndTaxedAsLong) {
		init(p, asy,
			initial, benchweight, drm.getAlpha(asy), drm.getBeta(asy),
			isHeldShortAndTaxedAsLong);
	}
	
	public Asset(Portfolio p, AssetSymbol asy, DenseRiskModel drm, double initial) {
		init(p, asy, initial, 0, drm.getAlpha(asy), drm.getBeta(asy), false);
	}

	public Asset(Portfolio p, AssetSymbol asy, DenseRiskModel drm, double initial,
		boolean isHeldShortAndTaxedAsLong) {
		init(p, asy,
			initial, 0, drm.getAlpha(asy), drm.getBeta(asy),
			isHeldShortAndTaxedAsLong);
	}
	
	public Asset(Portfolio p, AssetSymbol asy, DenseRiskModel drm) {
		init(p, asy, 0, 0, drm.getAlpha(asy), drm.getBeta(asy), false);
	}

	public Asset(Portfolio p, AssetSymbol asy, DenseRiskModel drm,
		boolean isHeldShortAndTaxedAsLong) {
		init(p, asy,
			0, 0, drm.getAlpha(asy), drm.getBeta(asy),
			isHeldShortAndTaxedAsLong);
	}
	
// public instance methods
	
	public TaxHoldingLot addHoldingLot(double shares, Calendar date, double price) {
		// Delegates to the native overload with a null lot id.
		return addHoldingLot(null, shares, date, price);
	}
	
	public native TaxHoldingLot addHoldingLot(String id, double shares, Calendar date, double price);

	public TaxTransactionLot addTransactionLot(double shares, Calendar date, double price,
			Calendar transactionDate, double transactionPrice) {
		// Delegates to the native overload with a null id, keeping every other argument in the
		// same order.
		return addTransactionLot(null, shares, date, price,
				transactionDate, transactionPrice);
	}
	
	public native TaxTransactionLot addTransactionLot(String id, double shares, Calendar date, double price,
		Calendar transactionDate, double transactionPrice);

	public int compareTo(HandleObject o) {
		// Orders assets by the string order of their IDs; the cast means comparing against a
		// HandleObject that is not an Asset throws ClassCastException.
		return getID().compareTo(((Asset)o).getID());
	}

	public native double getAlpha();

	public native AssetSymbol getAssetSymbol();
	
	public native double getBeta();

	public native double getBenchmarkWeight();

	public native double[] getBuyBrkpoints();

	public native double[] getBuySlopes();

	public native TaxHoldingLot[] getHoldingLots();
	
	public native String getID();

	public native double getInitialHoldings();
	
	public native double getInitialShares();
	
	public native int getLotSize();

	public native double getOptimizedHoldings();
	
	public native double getOptimizedShares();
	
	public native double getPrice();

	public native double[] getSellBrkpoints();

	public native double[] getSellSlopes();
	
	public native TaxTransactionLot[] getTransactionLots();

	public native boolean isHeldShortAndTaxedAsLong();
						
	public native void setAlpha(double alpha);

	public native void setBeta(double beta);

	public native void setBenchmarkWeight(double weight);

	/**
	 * Sets the dependent assets of this asset.
	 */
	public native void setAssetDependencies(AssetSet dependencies);

	public void setIsHeldShortAndTaxedAsLong() {
		// Shorthand for passing true; clearing the flag needs the boolean overload.
		setIsHeldShortAndTaxedAsLong(true);
	}
	
	public native void setIsHeldShortAndTaxedAsLong(boolean isHeldShortAndTaxedAsLong);

	public native void setInitialHoldings(double holdings);
	
	public native void setInitialShares(double shares);
	
	public native void setLotSize(int lotSize);

	public native void setPrice(double price);

	public native void setTCost(double cost);

	public native void setTCost(double buyCost, double sellCost);

	public native void setTCost(double breakpoints[], double[] slopes);

	public native void setTCost(
		double[] buyBrkpoints, double[] buySlopes,
		double[] sellBrkpoints, double[] sellSlopes);
	
	public native void release();

// private instance methods
	
	private native void init(Portfolio p, AssetSymbol asy,
		double initial, double benchweight, double alpha, double beta,
		boolean isHeldShortAndTaxedAsLong);
		
// protected constructors 		
	
	protected Asset() {}
	
}
