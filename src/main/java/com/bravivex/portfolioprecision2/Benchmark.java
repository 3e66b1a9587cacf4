/*
 * Specializes AssetGroup as a portfolio benchmark with its own weight, native release and native
 * init overloads, and replaces the inherited finalize with a no-op.
 */
package com.bravivex.portfolioprecision2;

public class Benchmark extends AssetGroup {
	
	public native double getBenchmarkWeight();
		
	public void finalize() {
		// do nothing :)
	}

	public long getImpl() {
		return handle_;
	}

	public native void release();
	
	public native void setBenchmarkWeight(double weight);
	
	public Benchmark(Portfolio port) {
		// The implicit super() runs AssetGroup's no-argument constructor, and so its native init,
		// before this init(port) runs.
		init(port);
	}
	
	public Benchmark(Portfolio port, AssetSymbolGroup asg) {
		init(port, asg);
	}
	
	private native void init(Portfolio port);

	private native void init(Portfolio port, AssetSymbolGroup asg);

	protected Benchmark() {
		super(0);
		this.handle_ = 0;
	}
	
}
