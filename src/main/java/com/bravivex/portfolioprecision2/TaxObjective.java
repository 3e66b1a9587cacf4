/*
 * Sets up an objective term from five tax coefficients and a weight, all passed to native init.
 * The shorter constructors fill in defaults: weight 1.0, and for the forms without coefficients,
 * liability 1.0 with every gain and loss coefficient 0.0.
 */
package com.bravivex.portfolioprecision2;

public class TaxObjective extends Objective {

  private native void init(Portfolio portfolio, double liabilityCoeff, double ltgCoeff, double ltlCoeff, double stgCoeff, double stlCoeff, double weight);

  /**
   * These number the coefficients 0 to 4, in the same order as the constructor arguments.
   */
  public static final int LiabilityCoeff = 0;
  public static final int LTGCoeff = 1;
  public static final int LTLCoeff = 2;
  public static final int STGCoeff = 3;
  public static final int STLCoeff = 4;

  public TaxObjective(Portfolio p, double liabilityCoeff, double ltgCoeff, double ltlCoeff, double stgCoeff, double stlCoeff,
    double weight) {
        init(p, liabilityCoeff, ltgCoeff, ltlCoeff, stgCoeff, stlCoeff, weight);
  }

  public TaxObjective(Portfolio p, double liabilityCoeff, double ltgCoeff, double ltlCoeff, double stgCoeff, double stlCoeff) {
        init(p, liabilityCoeff, ltgCoeff, ltlCoeff, stgCoeff, stlCoeff, 1.0);
  }


  /**
   * Example: TaxObjective(p, 2.0) calls init(p, 1.0, 0.0, 0.0, 0.0, 0.0, 2.0), so only the
   * liability coefficient is nonzero.
   */
  public TaxObjective(Portfolio p, double weight) {
        init(p, 1.0, 0.0, 0.0, 0.0, 0.0, weight);
  }

  public TaxObjective(Portfolio p) {
        init(p, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0);
  }
  

  protected TaxObjective() {}
  
  public native double[] getCoefficients();
 
}
