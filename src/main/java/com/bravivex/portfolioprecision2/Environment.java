package com.bravivex.portfolioprecision2;

/** Environment is a container loaded with data and serves memory management purposes
 * it can control globally by setting pararms inside.
 */
public class Environment extends HandleObject 
{
  static { LibraryLoader.loadLibraries(); }

  /** Parameter of boolean type */
  public static class BoolParam
  {
    /** Use of solution mementos */
    public static final int UseMemento = 0;
    /** End marker */
    public static final int BoolParamsEnd = 1;
  }

  /** Parameter of double type */
  public static class DoubleParam
  {
    /** Branch and bound total time */
    public static final int BNBTotalTime = 0;
    /** Branch and bound time to first feasible solution */
    public static final int BNBFeasTime = 1;
    /** Maximum total size */
    public static final int MaxTotalSize = 2;
    /** Absolute mip gap */
    public static final int AbsMipGap = 3;
    /** Relative mip gap */
    public static final int RelMipGap = 4;
    /** Tolearance for constraint left and right side difference */
    public static final int RhsTolerance = 5;
    /** Internal zero tolerance */
    public static final int ZeroTolerance = 6;
    /** Scale factor */
    public static final int ScaleFactor = 7;
    /** End marker */
    public static final int DoubleParamsEnd = 8;
  }

  /** Parameter of integer type */
  public static class IntParam
  {
    /** Method for solving square root optimization */
    public static final int RiskApproximation = 0;
    /** Branch selection strategy */
    public static final int CardBranchSelect = 1;
    /** End marker */
    public static final int IntParamsEnd = 2;
  }

  /** Enumeration for IntParam.RiskApproximation  */
  public static class RiskApproximationType
  {
    /** No risk approximation */
    public static final int NoRiskApprox = 0;
    /** Simple risk approximation */
    public static final int SimpleRiskApprox = 1;
    /** BTN risk approximation */
    public static final int BTNRiskApprox = 2;
  }

  /**  Enumeration for IntParam.CardBranchSelect */
  public static class CardBranchSelectType
  {
    /** Branch on the most fractional position */
    public static final int MostFractional = 0;
    /** Branch on the largest position */
    public static final int MaxPosition = 1;
  }

  /** Creates new environment using some default params.  
   * 
   * @throws PortfolioException
   */
  public Environment() throws PortfolioException {init();}

  /** Releases Environment and all objects which use it. */
  public native void release();

  /** Returns an array with all AssetSymbols in the environment.
   * @return Array of AssetSymbol objects.
   */
  public native AssetSymbol[] getAssetSymbols();

  /** Returns an AssetSymbol specified by id.
   * 
   * @param id String representation of AssetSymbol.
   * @return Returns AssetSymbol or null if not found.
   */
  public native AssetSymbol findAssetSymbol(String id);

  /** Returns all <code>BlackLittermanModel</code> objects associated with this environment.
   * @return Array of <code>BlackLittermanModel</code> objects.
   */
  public native BlackLittermanModel[] getBlackLittermanModels();

  /** Returns all <code>DenseRiskModel</code> objects associated with this environment.
   * @return Array of <code>DenseRiskModel</code> objects.
   */
  public native DenseRiskModel[] getDenseRiskModels();

  /** Returns all <code>FactorRiskModel</code> objects associated with this environment.
   * @return Array of <code>FactorRiskModel</code> objects.
   */
  public native FactorRiskModel[] getFactorRiskModels();

  /** Returns all <code>GSShortfallModel</code> objects associated with this environment.
   * @return Array of <code>GSShortfallModel</code> objects.
   */
  public native GSShortfallModel[] getGSShortfallModels();

  /** Returns all <code>Portfolio</code> objects associated with this environment.
   * @return Array of <code>Portfolio</code> objects.
   */
  public native Portfolio[] getPortfolios();

  /** Returns value of boolean parameter. 
   * @param parameter Parameter code and from BoolParam class.
   * @return Value of this parameter.
   */
  public native boolean getBooleanParameter(int parameter);

  /** Returns value of double parameter. 
   * @param parameter Parameter code and from DoubleParam class.
   * @return Value of this parameter.
   */
  public native double getDoubleParameter(int parameter);

  /** Returns value of integer parameter. 
   * @param parameter Parameter code and from IntParam class.
   * @return Value of this parameter.
   */
  public native int getIntParameter(int parameter);

  /** Sets parameter to specific value.
   * @param parameter Parameter code from BoolParam class.
   * @param value Value to set.
   * 
   */
  public native void setBooleanParameter(int parameter, boolean value);

  /** Sets parameter to specific value.
   * @param parameter Parameter code from DoubleParam class.
   * @param value Value to set.
   * 
   */
  public native void setDoubleParameter(int parameter, double value);

  /** Sets parameter to specific value.
   * @param parameter Parameter code from IntParam class.
   * @param value Value to set.
   * 
   */
  public native void setIntParameter(int parameter, int value);

  /** Resets all parameters to default librarywide values. */
  public native void resetParameters();

  /** Manually sets up library. */
  public static native void setUpAPI();

  /** Manually unloads library. */
  public static native void tearDownAPI();

  /**
   * The public constructor calls this once. It is declared to throw PortfolioException, so a
   * failed native setup surfaces as that checked exception rather than as an unusable object.
   */
  private native void init();
}
