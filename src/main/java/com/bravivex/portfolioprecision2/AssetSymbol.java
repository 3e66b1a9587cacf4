/*
 * Represents a symbol in an Environment, either plain or composite, whose state lives natively and
 * is reached through native accessors. The public constructor chosen decides the native setup: the
 * two-argument form goes to init, while passing an AssetSymbolGroup goes to initComposite.
 */
package com.bravivex.portfolioprecision2;

public class AssetSymbol extends HandleObject {
	
	public native double getAlpha();

	public native double getBeta();
	
	public native AssetSymbolGroup getComposition();
	
	public native DenseRiskModel[] getDenseRiskModels();

	public native Environment getEnvironment();

	public native FactorRiskModel[] getFactorRiskModels();
		
	public native String getID();
	
	public native boolean isComposite();

	public native void setAlpha(double alpha);

	public native void setBeta(double beta);

	public native void setComposition(AssetSymbolGroup composition);
	
	public native void release();
	
	/**
	 * Creates an instance without running either native setup.
	 */
	protected AssetSymbol() {}
	
	public AssetSymbol(Environment env, String ID) {
		init(env, ID);
	}
	
	public AssetSymbol(Environment env, String ID, AssetSymbolGroup composition) {
		initComposite(env, ID, composition);
	}
	
	private native void init(Environment env, String ID);

	private native void initComposite(Environment env, String ID, AssetSymbolGroup composition);

}
// AssetSymbol.java -EOF-
