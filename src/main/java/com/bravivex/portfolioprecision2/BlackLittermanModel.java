/*
 * Wraps a native Black-Litterman model built from an environment, a name, a factor or dense risk
 * model and a market symbol group. Construction goes through one of two private native initialize
 * overloads, chosen by the risk model type. Later calls compute market implied returns and model
 * alphas, read views, and get or set tau and aversion. Others swap the market and the risk model,
 * all done natively.
 */
package com.bravivex.portfolioprecision2;

public class BlackLittermanModel extends HandleObject {

// public constructors
	
	public BlackLittermanModel(Environment env, String name,
		FactorRiskModel frm, AssetSymbolGroup market) throws BlackLittermanException {
		// Any Exception from initialize, checked or unchecked, is rethrown as a new
		// BlackLittermanException holding only the message; the original is not attached as a
		// cause, and Errors pass through untouched.
		try {
			initialize(env, name, frm, market);
		} catch (Exception ex) {
			throw new BlackLittermanException(ex.getMessage());
		}
	}
		
	public BlackLittermanModel(Environment env, String name,
		DenseRiskModel  drm, AssetSymbolGroup market) throws BlackLittermanException {
		try {
			// Same wrapping as the factor-model constructor, applied to the dense-model initialize
			// overload.
			initialize(env, name, drm, market);
		} catch (Exception ex) {
			throw new BlackLittermanException(ex.getMessage());
		}	
	}
	
// public methods
	
	public native AssetSymbolGroup
		computeModelAlphas(
			double marketHolding,
			double percentOfMarketCap)
			throws BlackLittermanException;

	public native AssetSymbolGroup
		computeMarketImpliedReturns(double percentOfMarketCap)
			throws BlackLittermanException;
					
	public native BlackLittermanView findView(String viewName)
		throws BlackLittermanException;
	
	public native double getAversion();
			
	public native String getName() throws BlackLittermanException;
			
	public native AssetSymbolGroup getMarket() throws BlackLittermanException;
	
	public native AssetSymbolGroup getMarketImpliedReturns()
		throws BlackLittermanException;
	
	public native AssetSymbolGroup getModelAlphas() throws BlackLittermanException;
			
	public native double getTau();

	public native double getTauEstimate() throws BlackLittermanException;
			
	public native boolean usingFactorRiskModel();
	
	public native int getViewCount() throws BlackLittermanException;
					
	public native BlackLittermanView[] getViews() throws BlackLittermanException;
	
	public native void release();

	private native void initialize(
		Environment env, String name,
		DenseRiskModel drm, AssetSymbolGroup market)
			throws BlackLittermanException;
			
	private native void initialize(
		Environment env, String name,
		FactorRiskModel frm, AssetSymbolGroup market)
			throws BlackLittermanException;
			
	public native void setAversion(double aversion)
		throws BlackLittermanException;
			
	public native void setMarket(AssetSymbolGroup market)
		throws BlackLittermanException;
			
	public native void setRiskModel(DenseRiskModel drm)
		throws BlackLittermanException;
			
	public native void setRiskModel(FactorRiskModel frm)
		throws BlackLittermanException;

	public native void setTau(double tau)
		throws BlackLittermanException;

// protected constructors
	
	protected BlackLittermanModel() {}
	
}
