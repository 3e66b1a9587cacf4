/*
 * Sets up a constraint from five tax coefficients for liability, long-term gain, long-term loss,
 * short-term gain and short-term loss, compared with rhs through a RelOp. The values go straight
 * to native init, and the SoftConstraint penalty settings and coefficient getters work on the
 * native side.
 */
package com.bravivex.portfolioprecision2;

public class TaxConstraint extends Constraint implements SoftConstraint {
 
  private native void init(Portfolio portfolio, double liabilityCoeff, double ltgCoeff, double ltlCoeff, double stgCoeff, double stlCoeff, 
      RelOp relOp, double rhs, Units units);


  /**
   * The constants number the five coefficients 0 to 4, in the same order as the constructor's
   * coefficient arguments.
   */
  public static final int LiabilityCoeff = 0;
  public static final int LTGCoeff = 1;
  public static final int LTLCoeff = 2;
  public static final int STGCoeff = 3;
  public static final int STLCoeff = 4;
  
  /**
   * Calls no init; only subclasses and this package can call it.
   */
  protected TaxConstraint() {}
  

 public TaxConstraint(Portfolio p, double liabilityCoeff, double ltgCoeff, double ltlCoeff, double stgCoeff, double stlCoeff,
    RelOp relOp, double rhs, Units units) {
        init(p, liabilityCoeff, ltgCoeff, ltlCoeff, stgCoeff, stlCoeff, relOp, rhs, units);
  }

  public native double[] getCoefficients();

  public native boolean isSoft();

  public native void setSoftConstraint(PenaltyType penaltyType, double penalty);

  public native void setSoftConstraint(PenaltyType penaltyType, double penalty, double maxViolation);

  public native boolean hasMaxViolation();

  public native double getPenalty();

  public native PenaltyType getPenaltyType();

  public native double getMaxViolation();
  
  public native RelOp getRelOp();
}
