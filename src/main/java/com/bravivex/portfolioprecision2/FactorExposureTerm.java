package com.bravivex.portfolioprecision2;

/**
 *	The <code>FactorExposureTerm</code> class is an expression type for specifying
 *	a matrix of factor exposures that can be constrained.
 */
public class FactorExposureTerm extends Term
{
	//------------------------------------------------------------------------------

	/** Package private constructor used internally. Do not use. */
	protected FactorExposureTerm()  {}
	//------------------------------------------------------------------------------
	/**
	 *	Creates a factor exposure expression that is used to set factor exposure to input asset set in portfolio.
	 */
	public FactorExposureTerm(Portfolio port, FactorExposureEntry[] fc)
	{
		// Defaults to VariableType.Holding and the portfolio's primary benchmark, which is read
		// when the term is built.
		init(port, fc, VariableType.Holding, port.getPrimaryBenchmark());
	}

	/**
	 *	Creates a factor exposure expression of the given variable type, using the primary benchmark.
	 */
	public FactorExposureTerm(Portfolio port, FactorExposureEntry[] fc, VariableType type)
	{
		// The benchmark is taken from the portfolio now; changing the primary benchmark later does
		// not touch this term.
		init(port, fc, type, port.getPrimaryBenchmark());
	}

	/**
	 *	Creates a factor exposure expression of the given variable type relative to the given benchmark.
	 */
	public FactorExposureTerm(Portfolio port, FactorExposureEntry[] fc, VariableType type, Benchmark bmark)
	{
		init(port, fc, type, bmark);
	}

	//------------------------------------------------------------------------------

	/** Returns the average exposure entry per factor. */
	public native FactorExposureEntry[] getFactorExposures();

	/** Returns the type of the portfolio for which term is computed. */
	public native VariableType getType();

	/** Returns the benchmark associated with this term. */
	public native Benchmark getBenchmark();

	//------------------------------------------------------------------------------

	private native void init(Portfolio port, FactorExposureEntry[] fc, VariableType type, Benchmark bmark);
}
