/*
 * Wraps a natively held GS shortfall model tied to an Environment and a name. The Java side only
 * selects the init arguments and declares native accessors. Asset data goes in through insert as a
 * string and checksum, and comes back out as an AssetInfo holding the same two values.
 */
package com.bravivex.portfolioprecision2;

/**
 * GS shortfall model. The numeraire-to-USD factor given at construction
 * (1 by default) relates the model's numeraire to USD.
 */
public class GSShortfallModel extends HandleObject
{
  /**
   * Returned by getEncryptedAssetInfo; its two fields mirror the enc_str and checksum arguments of
   * insert.
   */
  public static class AssetInfo
  {
    public String encryptedData;
    public long checksum;
  } // end class AssetInfo

  protected GSShortfallModel() {}

  public GSShortfallModel(Environment env, String name)
  {
    init(env, name, 1);
  }

  public GSShortfallModel(Environment env, String name, double numeraireToUSD)
  {
    init(env, name, numeraireToUSD);
  }

  public native void release();
  public native AssetSymbol[] getAssetSymbols();
  public native Environment getEnvironment();
  public native String getName();
  public native boolean containsAssetSymbol(AssetSymbol asy);
  public native double getNumeraireToUSD();
  public native AssetInfo getEncryptedAssetInfo(AssetSymbol asy) throws PortfolioException;
  /**
   * Like getEncryptedAssetInfo, declared to throw PortfolioException.
   */
  public native void insert(AssetSymbol asy, String enc_str, long checksum) throws PortfolioException;

  private native void init(Environment env, String name, double numeraireToUSD);
}
