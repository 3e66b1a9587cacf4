/*
 * Builds a term over an AssetGroup for a portfolio, with every constructor forwarding to one
 * native init and filling gaps with defaults: Holding as variable type, the portfolio's primary
 * benchmark, Side.All and no absolute value. Getters read those settings back from native state.
 */
package com.bravivex.portfolioprecision2;

public class AssetTerm extends Term {

	public AssetTerm(Portfolio port, AssetGroup ag) {
		// The primary benchmark is fetched when the term is built, so port must be non-null; e.g.
		// AssetTerm(port, ag) calls init(port, ag, VariableType.Holding,
		// port.getPrimaryBenchmark(), Side.All, false).
		init(port, ag, VariableType.Holding, port.getPrimaryBenchmark(), Side.All, false);
	}
	
	public AssetTerm(Portfolio port, AssetGroup ag, VariableType type) {
		init(port, ag, type, port.getPrimaryBenchmark(), Side.All, false);
	}
	
	public AssetTerm(Portfolio port, AssetGroup ag, VariableType type, Side side) {
		init(port, ag, type, port.getPrimaryBenchmark(), side, false);
	}
	
	public AssetTerm(Portfolio port, AssetGroup ag, VariableType type, Side side, boolean absoluteValue) {
		init(port, ag, type, port.getPrimaryBenchmark(), side, absoluteValue);
	}
	
	public AssetTerm(Portfolio port, AssetGroup ag, VariableType type, Benchmark bench) {
		// An explicit benchmark replaces only the primary-benchmark default; side and absolute
		// value still default to Side.All and false.
		init(port, ag, type, bench, Side.All, false);
	}
	
	public AssetTerm(Portfolio port, AssetGroup ag, VariableType type, Benchmark bench, Side side) {
		init(port, ag, type, bench, side, false);
	}
	
	public AssetTerm(Portfolio port, AssetGroup ag, VariableType type, Benchmark bench, Side side, boolean absoluteValue) {
		init(port, ag, type, bench, side, absoluteValue);
	}
	
	public native boolean getAbsoluteValueFlag();

	public native AssetGroup getAssets();
	
	public native Benchmark getBenchmark();
	
	public native Side getSide();
		
	public native VariableType getType();
	
	private native void init(Portfolio port, AssetGroup ag, VariableType type, Benchmark bench, Side side, boolean absoluteValue);

	protected AssetTerm() {}

}
// AssetTerm.java -EOF-
