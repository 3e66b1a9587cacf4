package com.bravivex.portfolioprecision2;

/** Represents an exposure to a factor of a RiskTerm in the portfolio.
 */
public class FactorExposure extends HandleObject
{
  /** Package private constructor used internally. Do not use. */
  protected FactorExposure() {}

  /**
   * @param riskTerm Risk term portfolio is exposed to.
   * @param factor Index of the factor for which the
   * exposure is taken.
   */
  public FactorExposure(RiskTerm riskTerm, int factor)
  {
    // The factor is an index into the factor risk model behind the risk term; getFactorRiskModel
    // reports that model.
    init(riskTerm, factor);
  }

  /** Returns RiskTerm this exposure references.
   * 
   * @return Pointer to RiskTerm this FactorExposure represents.
   */
  public native RiskTerm getRiskTerm();

  /** Returns the factor this exposure represents.
   * 
   * @return Index of the factor which exposure comes from.
   */
  public native int getFactor();

  /** Returns RiskModel this object was made from.
   * @return Pointer to risk model used by this object.
   */
  public native FactorRiskModel getFactorRiskModel();

  private native void init(RiskTerm riskTerm, int factor);
}
