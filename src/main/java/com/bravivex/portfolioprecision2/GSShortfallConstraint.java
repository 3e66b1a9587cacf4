package com.bravivex.portfolioprecision2;

/** This constraint imposes a limit on the shortfall cost of transitioning to
 * the portfolio structure.
 * <p>
 * \f$ \Sigma GSShortfall[i] * x[i] \le rhs \f$
 */
public class GSShortfallConstraint extends Constraint implements LhsConstraint, SoftConstraint
{
  /** Package private constructor used internally. Do not use. */
  protected GSShortfallConstraint()  {}

  /** Construct a GS shortfall constraint
   * @param port Porfolio this constraint is created for.
   * @param assets Assets that constraint is imposed on.
   * @param gs the <code>GSShortfallModel</code> to use in this constraint.
   * @param rhs May be specified with units.
   * @param units Units of the rhs.
   */
  public GSShortfallConstraint( Portfolio port, AssetSet assets, GSShortfallModel gs, double rhs, Units units )
  {
    // rhs is read in the given units. The soft-constraint settings are applied afterwards through
    // setSoftConstraint.
    init(port, assets, gs, rhs, units);
  }

  public native double evaluateLhs(AssetGroup solution);
  public native boolean isSoft();
  public native PenaltyType getPenaltyType();
  public native double getPenalty();
  public native boolean hasMaxViolation();
  public native double getMaxViolation();
  public native void setSoftConstraint(PenaltyType type, double penalty);
  /**
   * This overload also caps how far the soft constraint may be violated; hasMaxViolation reports
   * whether such a cap is set.
   */
  public native void setSoftConstraint(PenaltyType type, double penalty, double maxViolation);
  public native AssetSet getAssets();
  public native GSShortfallModel getGSShortfallModel();

  private native void init( Portfolio port, AssetSet assets, GSShortfallModel gs, double rhs, Units units );
}
