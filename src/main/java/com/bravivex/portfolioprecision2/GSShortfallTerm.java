package com.bravivex.portfolioprecision2;

/** This term indicates that the term is the GS Shortfall of an entire
 portfolio or benchmark for a given set of Assets */
public class GSShortfallTerm extends Term
{
  //------------------------------------------------------------------------------

  //------------------------------------------------------------------------------
  /**
   *	Creates a GS shortfall term over the given asset set.
   */
  public GSShortfallTerm(Portfolio port, AssetSet assets, GSShortfallModel gs)
  {
    // The term is tied to this portfolio, asset set and model; the getters return the set and
    // model.
    init(port, assets, gs);
  }

  //------------------------------------------------------------------------------

  /** Returns the asset set associated with this term. */
  public native AssetSet getAssets();

  /** Returns the GS shortfall associated with this term. */
  public native GSShortfallModel getGSShortfallModel();

  //------------------------------------------------------------------------------

  private native void init(Portfolio port, AssetSet assets, GSShortfallModel gs);
}
