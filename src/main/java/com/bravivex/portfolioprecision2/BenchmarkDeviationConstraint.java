/*
 * Constrains a set or group of assets against a benchmark with a right-hand side in given units,
 * and can be made soft with a penalty type, a penalty and an optional maximum violation. Each
 * constructor forwards to the native init matching its AssetSet or AssetGroup argument, defaulting
 * the benchmark to the portfolio's primary one.
 */
package com.bravivex.portfolioprecision2;

public class BenchmarkDeviationConstraint extends Constraint implements LhsConstraint, SoftConstraint {

	public native double evaluateLhs(AssetGroup holding);
	
	public native AssetGroup getAssets();
	
	public native Benchmark getBenchmark();
	
	public native double getMaxViolation();
	
	public native double getPenalty();
	
	public native PenaltyType getPenaltyType();
	
	public native boolean hasMaxViolation();
	
	public native boolean isSoft();

	public native void setSoftConstraint(PenaltyType penaltyType, double penalty);
	
	public native void setSoftConstraint(PenaltyType penaltyType, double penalty, double maxViolation);
	
	public BenchmarkDeviationConstraint(Portfolio p, AssetSet as, double rhs, Units units) {
		// p.getPrimaryBenchmark() is evaluated here, so p must be non-null before init ever sees
		// it.
		init(p, as, rhs, units, p.getPrimaryBenchmark());
	}
	
	public BenchmarkDeviationConstraint(Portfolio p, AssetSet as, double rhs, Units units, Benchmark bench) {
		init(p, as, rhs, units, bench);
	}
	
	public BenchmarkDeviationConstraint(Portfolio p, AssetGroup ag, double rhs, Units units) {
		init(p, ag, rhs, units, p.getPrimaryBenchmark());
	}
	
	public BenchmarkDeviationConstraint(Portfolio p, AssetGroup ag, double rhs, Units units, Benchmark bench) {
		init(p, ag, rhs, units, bench);
	}
	
	private native void init(Portfolio p, AssetGroup ag, double rhs, Units units, Benchmark bench);

	private native void init(Portfolio p, AssetSet as, double rhs, Units units, Benchmark bench);

	/**
	 * Creates an instance without running either native init.
	 */
	protected BenchmarkDeviationConstraint() {}

}
