package com.bravivex.portfolioprecision2;

/** 
 *	The <code>DenseRiskModel</code> class is <code>RiskModel</code>
 *	implementation which uses full variance/covariance matrix in its internal
 *	representation.
 *
 *	@see RiskModel
 */
public class DenseRiskModel extends RiskModel
{
	// Constructor
	//------------------------------------------------------------------------------
	/** Package private constructor used internally. Do not use. */
	protected DenseRiskModel()  {}

	/** Creates a new Dense Risk Model.
	 *
	 * @param env Environment to use for memory management and other purposes.
	 * @param name The name of the risk model.
	 */

	public DenseRiskModel(Environment env, String name) 
	{ 
		// All state lives in the native object; the constructor only delegates, so a model made
		// this way must be created against a live Environment.
		init(env, name);
	}

	//------------------------------------------------------------------------------

	public native double       getCovariance(String id1, String id2);
	/**
	 * Each getter and setter comes in overloads taking a string id or an AssetSymbol for either
	 * side, so both forms must address the same asset.
	 */
	public native double       getCovariance(AssetSymbol sym1, String id2);
	public native double       getCovariance(AssetSymbol sym1, AssetSymbol sym2);
	public native void         setCovariance(String id1, String id2, double value);
	public native void         setCovariance(AssetSymbol sym1, String id2, double value);
	public native void         setCovariance(AssetSymbol sym1, AssetSymbol sym2, double value);

	/**
	 * Alpha and beta are per-asset attributes kept alongside the covariance matrix.
	 */
	public native double       getAlpha(String id);
	public native double       getAlpha(AssetSymbol sym);
	public native void         setAlpha(String id, double value);
	public native void         setAlpha(AssetSymbol sym, double value);

	public native double       getBeta(String id);
	public native double       getBeta(AssetSymbol sym);
	public native void         setBeta(String id, double value);
	public native void         setBeta(AssetSymbol sym, double value);

	/**
	 * Lookup by string id and lookup by position both go through the native store of asset
	 * symbols.
	 */
	public native boolean containsAssetSymbol(AssetSymbol sym);
	public native int  getNumAssetSymbols();
	public native AssetSymbol getAssetSymbol(String id);
	public native AssetSymbol getAssetSymbol(int index);
	public native AssetSymbol[] getAssetSymbols();

	// Attribute convenience functions
	public native AssetSymbol addAsset(String id, double alpha, double beta);
	public native AssetSymbol addAsset(AssetSymbol sym, double alpha, double beta);

	/**
	 * These overloads default any missing alpha or beta to 0.0 and forward to the native
	 * three-argument form.
	 */
	public AssetSymbol addAsset(String id, double alpha) { return addAsset(id, alpha, 0.0);}
	public AssetSymbol addAsset(String id) { return addAsset(id, 0.0, 0.0);}
	public AssetSymbol addAsset(AssetSymbol sym, double alpha) { return addAsset(sym, alpha, 0.0);}
	public AssetSymbol addAsset(AssetSymbol sym) { return addAsset(sym, 0.0, 0.0);}

	//------------------------------------------------------------------------------

	private native void init(Environment env, String name);
}
