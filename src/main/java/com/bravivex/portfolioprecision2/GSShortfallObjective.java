package com.bravivex.portfolioprecision2;

/** This objective optimizes the shortfall cost of rebalancing the current portfolio
 * to the target.
 */
public class GSShortfallObjective extends Objective implements ComputableObjective
{
  public GSShortfallObjective(Portfolio port, AssetSet baseSet, GSShortfallModel gs, double multiplier)
  {
    // baseSet is the set of assets whose shortfall cost is evaluated; the multiplier scales the
    // objective.
    init(port, baseSet, gs, multiplier);
  }

  /** Package private constructor used internally. Do not use. */
  protected GSShortfallObjective()  {}

  private native void init(Portfolio port, AssetSet baseSet, GSShortfallModel gs, double multiplier);

  public native AssetSet getAssets();
  public native GSShortfallModel getGSShortfallModel();

  /**
   * Evaluates the shortfall cost for the given holdings.
   */
  public native double evaluate(AssetGroup ag);
}
