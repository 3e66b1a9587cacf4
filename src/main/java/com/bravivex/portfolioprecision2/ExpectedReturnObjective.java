package com.bravivex.portfolioprecision2;

/** 
 This objective with an expected return over the specified asset set.
*/
public class ExpectedReturnObjective extends LinearObjective
{
	// Constructor
	//------------------------------------------------------------------------------
	/**
	 * Creates a new objective with the expected return over the portfolio.
	 * @param port The portfolio associated with this objective
	 */
	public ExpectedReturnObjective(Portfolio port, AssetSet assets, double multiplier)
	{
		// The multiplier scales this objective's contribution. Frontier reads and rewrites it
		// through getMultiplier and setMultiplier.
		init(port, assets, multiplier);
	}

	/**
	 * This overload fixes the multiplier at 1.0, leaving the objective unscaled.
	 */
	public ExpectedReturnObjective(Portfolio port, AssetSet assets)
	{
		init(port, assets, 1.0);
	}

	//------------------------------------------------------------------------------

	private native void init(Portfolio port, AssetSet assets, double multiplier);
}
