/*
 * Declares a factor risk model whose data lives behind native methods. Each accessor forwards
 * straight to a native call, so the Java side only chooses which native initializer runs and fills
 * in defaults for the shorter overloads. A model is either built fresh from an Environment, a name
 * and a factor count, or derived from an existing FactorRiskModel through init2 to init5. Two
 * nested value holders carry specific covariance pairs and named factor groups across the native
 * boundary.
 */
package com.bravivex.portfolioprecision2;

/** 
 *	Represents a factor risk model.
 */
public class FactorRiskModel extends RiskModel
{
  /**
   * Pairs two asset symbols with the specific covariance between them, and is the element type
   * returned by getSpecificCovariances; its fields are public and mutable.
   */
  public static class SpecificCovariance
  {
    /**
     * Stores the arguments exactly as given, with no check for null symbols or for the order of
     * the two assets.
     */
    public SpecificCovariance(AssetSymbol asset1, AssetSymbol asset2, double covariance)
    {
      asset1_ = asset1;
      asset2_ = asset2;
      covariance_ = covariance;
    }

    public AssetSymbol asset1_;
    public AssetSymbol asset2_;
    public double covariance_;
  }

  /**
   * Pairs a factor name with the asset symbol group that defines it; arrays of these are passed as
   * userAttributes to the derived-model constructors.
   */
  public static class NamedFactor
  {
    public NamedFactor(String name, AssetSymbolGroup factor)
    {
      name_ = name;
      factor_ = factor;
    }
    public String name_;
    public AssetSymbolGroup factor_;
  }

  // Constructor
  //------------------------------------------------------------------------------
  /** Package private constructor used internally. Do not use. */
  protected FactorRiskModel()  {}
  //------------------------------------------------------------------------------

  public FactorRiskModel(Environment env, String name, int numFactors)
  {
    // Only this constructor takes an Environment; every other public constructor starts from an
    // existing model instead.
    init(env, name, numFactors);
  }

  public FactorRiskModel(String name, FactorRiskModel riskModel, NamedFactor[] userAttributes, int[] mxuAttributesFromOther)
  {
    init2(name, riskModel, userAttributes, mxuAttributesFromOther);
  }

  /**
   * Behaves like the four-argument form but passes an empty int array, so no attributes are taken
   * from the other model.
   */
  public FactorRiskModel(String name, FactorRiskModel riskModel, NamedFactor[] userAttributes)
  {
    init2(name, riskModel, userAttributes, new int[0]);
  }

  /**
   * Routes to init3, which takes a single int for the first model and an int array for the second.
   */
  public FactorRiskModel(String name, FactorRiskModel riskModel, int mxumAttribIndex, int[] mxumAttributesFromOther)
  {
    init3(name, riskModel, mxumAttribIndex, mxumAttributesFromOther);
  }

  /**
   * Derives a model from riskModel given only a new name; init4 receives no factor or attribute
   * selection.
   */
  public FactorRiskModel(String name, FactorRiskModel riskModel)
  {
    init4(name, riskModel);
  }

  /**
   * attribsToCopy and copySpecific reach init5 unchanged.
   */
  public FactorRiskModel(String name, FactorRiskModel riskModel, int[] attribsToCopy, boolean copySpecific)
  {
    init5(name, riskModel, attribsToCopy, copySpecific);
  }

//------------------------------------------------------------------------------

  public native double getCovariance(int factor1, int factor2);
  /**
   * Either factor can be given by index or by name; in the mixed overloads the index always comes
   * first.
   */
  public native double getCovariance(int factor1, String factor2);
  public native double getCovariance(String factor1, String factor2);
  public native void setCovariance(int factor1, int factor2, double cov);
  public native void setCovariance(int factor1, String factor2, double cov);
  public native void setCovariance(String factor1, String factor2, double cov);

  public native double makePositiveSemidefinite(double factor);
  public native void makeFactorRiskless(int factor, int[] asset);

  public native double getAlpha(String assetId);
  public native double getAlpha(AssetSymbol asy);
  public native void setAlpha(String assetId, double alpha);
  public native void setAlpha(AssetSymbol asy, double alpha);

  public native double getBeta(String assetId);
  public native double getBeta(AssetSymbol asy);
  public native void setBeta(String assetId, double beta);
  public native void setBeta(AssetSymbol asy, double beta);

  public native double getSpecificRisk(AssetSymbol asy);
  public native double getSpecificRisk(String assetId);
  public native void setSpecificRisk(AssetSymbol asy, double specificRisk);
  public native void setSpecificRisk(String assetId, double specificRisk);
  /**
   * Bulk form takes parallel arrays of long ids and risk values, unlike the single-asset forms,
   * which take a symbol or a string id.
   */
  public native void setSpecificRisk(long[] assetIds, double[] specificRisks);

  public native SpecificCovariance[] getSpecificCovariances();
  public native double getSpecificCovariance(AssetSymbol asset1, AssetSymbol asset2);
  public native void setSpecificCovariance(AssetSymbol asset1, AssetSymbol asset2, double cov);

  public native boolean containsAssetSymbol(AssetSymbol asy);
  public native int  getNumAssetSymbols();
  public native AssetSymbol getAssetSymbol(String assetName);
  public native AssetSymbol getAssetSymbol(int index);
  public native AssetSymbol[] getAssetSymbols();

  public native int getNumFactors();
  public native String getFactorName(int factor);
  public native void setFactorName(int attribute, String name);
  public native int findFactor(String name);
  public native AssetSymbolGroup getFactor(int attribute);
  public native AssetSymbolGroup getFactor(String name);
  public native int addFactor(String name); // returns the index of the added factor

  public native void setExposure(int factor, String assetName, double exposure);
  public native void setExposure(int factor, AssetSymbol asy, double exposure);
  /**
   * Bulk form takes parallel long id and exposure arrays together with exposuresOffset, all passed
   * to native code as is.
   */
  public native void setExposure(int factor, long[] assetIds, double[] exposures, int exposuresOffset);
  public native void setExposure(String factorName, String assetName, double exposure);

  // Attribute convenience functions
  public native AssetSymbol addAsset(String id, double alpha, double specificRisk, double beta);
  /**
   * All shorter addAsset overloads funnel into these two native four-value forms.
   */
  public native AssetSymbol addAsset(AssetSymbol asy, double alpha, double specificRisk, double beta);

  /**
   * Omitted values are filled with 0.0; for example addAsset("X", 0.02) calls addAsset("X", 0.02,
   * 0.0, 0.0), so specific risk and beta both default to zero.
   */
  public AssetSymbol addAsset(String id, double alpha, double specificRisk) { return addAsset(id, alpha, specificRisk, 0.0);}
  public AssetSymbol addAsset(String id, double alpha) { return addAsset(id, alpha, 0.0, 0.0);}
  public AssetSymbol addAsset(String id) { return addAsset(id, 0.0, 0.0, 0.0);}
  public AssetSymbol addAsset(AssetSymbol asy, double alpha, double specificRisk) { return addAsset(asy, alpha, specificRisk, 0.0);}
  public AssetSymbol addAsset(AssetSymbol asy, double alpha) { return addAsset(asy, alpha, 0.0, 0.0);}
  public AssetSymbol addAsset(AssetSymbol asy) { return addAsset(asy, 0.0, 0.0, 0.0);}

//------------------------------------------------------------------------------

  private native void init(Environment env, String name, int numFactors);
  /**
   * init2 to init5 each back exactly one derived-model constructor.
   */
  private native void init2(String name, FactorRiskModel rm, NamedFactor[] userAttributes, int[] attribsFromOther);
  private native void init3(String name, FactorRiskModel rm, int attribsFromFirst, int[] attribsFromSecond);
  private native void init4(String name, FactorRiskModel rm);
  private native void init5(String name, FactorRiskModel rm, int[] attribsToCopy, boolean copySpecific);
}
