/*
 * Sets up a two-sided constraint over a portfolio's asset group, asset set or single asset,
 * bounded by minRhs and maxRhs, and reads it back through native accessors, the SoftConstraint
 * penalty settings and bound setters. Every public constructor leads to one of two native init
 * overloads and fills in omitted arguments: VariableType.Holding, the portfolio's primary
 * benchmark, Side.All and an empty factor-exposure array. Constructors that take an explicit
 * Benchmark accept only ActiveHolding and throw before init otherwise. Single-asset constructors
 * wrap the asset in a temporary group with weight 1.0 and release it after init.
 */
package com.bravivex.portfolioprecision2;

public class SimpleRangeConstraint extends Constraint implements LhsConstraint, SoftConstraint {

  /**
   * Native setup for group-based ranges; the AssetGroup and single-Asset constructors end here.
   * Java does not check that minRhs is at most maxRhs.
   */
  private native void init(Portfolio portfolio, AssetGroup assetGroup, FactorExposureEntry[] factorExposures, 
    double minRhs, double maxRhs, Units units, VariableType type, Benchmark benchmark, Side side);
  /**
   * The same setup for an AssetSet, chosen by the static type of the second argument.
   */
  private native void init(Portfolio portfolio, AssetSet assetSet, FactorExposureEntry[] factorExposures, 
        double minRhs, double maxRhs, Units units, VariableType type, Benchmark benchmark, Side side);
  
  /**
   * Calls no init, so nothing is passed to the native side; only subclasses and this package can
   * call it.
   */
  protected SimpleRangeConstraint() {}
  
  /**
   * Zero-length array that constructors without an feg parameter pass as the factor exposures, so
   * they never pass null for it.
   */
  private static FactorExposureEntry[] emptyfeg = {};  
  
  /**
   * The benchmark is looked up from p here, so p must not be null.
   */
  public SimpleRangeConstraint(Portfolio p, AssetGroup ag, double minRhs, double maxRhs, 
  Units units, VariableType type) {
      init(p, ag, emptyfeg, minRhs, maxRhs, units, type, p.getPrimaryBenchmark(), Side.All);
  }

  public SimpleRangeConstraint(Portfolio p, AssetGroup ag, double minRhs, double maxRhs, 
  Units units, VariableType type, Side side) {
      init(p, ag, emptyfeg, minRhs, maxRhs, units, type, p.getPrimaryBenchmark(), side);
  }

  /**
   * Example: (p, ag, 0.01, 0.10, units) calls init(p, ag, empty array, 0.01, 0.10, units, Holding,
   * primary benchmark, All).
   */
  public SimpleRangeConstraint(Portfolio p, AssetGroup ag, 
    double minRhs, double maxRhs, Units units) {
      init(p, ag, emptyfeg, minRhs, maxRhs, units, VariableType.Holding, p.getPrimaryBenchmark(), Side.All);
  }

  public SimpleRangeConstraint(Portfolio p, AssetGroup ag, FactorExposureEntry[] feg, double minRhs, double maxRhs,
    Units units, VariableType type) {
      init(p, ag, feg, minRhs, maxRhs, units, type, p.getPrimaryBenchmark(), Side.All);
  }

  public SimpleRangeConstraint(Portfolio p, AssetGroup ag, FactorExposureEntry[] feg, 
    double minRhs, double maxRhs, Units units) {
      init(p, ag, feg,  minRhs, maxRhs, units, VariableType.Holding, p.getPrimaryBenchmark(), Side.All);
  }
    
 /**
  * The type check runs before init, so a non-ActiveHolding type with an explicit benchmark throws
  * IllegalArgumentException and nothing reaches the native side.
  */
 public SimpleRangeConstraint(Portfolio p, AssetGroup ag, double minRhs, double maxRhs,
    Units units, VariableType type, Benchmark bench) {
	if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleRangeConstraint with explicit benchmark");
    init(p, ag, emptyfeg, minRhs, maxRhs, units, type, bench, Side.All);
}

 public SimpleRangeConstraint(Portfolio p, AssetGroup ag, double minRhs, double maxRhs,
    Units units, VariableType type, Benchmark bench, Side side) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleRangeConstraint with explicit benchmark");
    init(p, ag, emptyfeg, minRhs, maxRhs, units, type, bench, side);
}

 public SimpleRangeConstraint(Portfolio p, AssetGroup ag, FactorExposureEntry[] feg, double minRhs, double maxRhs,
    Units units, VariableType type, Benchmark bench) {
	if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleRangeConstraint with explicit benchmark");
    init(p, ag, feg, minRhs, maxRhs, units, type, bench, Side.All);
}

/**
 * AssetSet versions of the group forms above, with the same defaults and the same benchmark check.
 */
public SimpleRangeConstraint(Portfolio p, AssetSet as, double minRhs, double maxRhs,
  Units units, VariableType type) {
    init(p, as, emptyfeg, minRhs, maxRhs, units, type, p.getPrimaryBenchmark(), Side.All);
}

public SimpleRangeConstraint(Portfolio p, AssetSet as, double minRhs, double maxRhs, Units units, VariableType type, Side side) {
    init(p, as, emptyfeg, minRhs, maxRhs, units, type, p.getPrimaryBenchmark(), side);
}

public SimpleRangeConstraint(Portfolio p, AssetSet as, 
  double minRhs, double maxRhs, Units units) {
    init(p, as, emptyfeg, minRhs, maxRhs, units, VariableType.Holding, p.getPrimaryBenchmark(), Side.All);
}

public SimpleRangeConstraint(Portfolio p, AssetSet as, FactorExposureEntry[] feg, double minRhs, double maxRhs,
  Units units, VariableType type) {
    init(p, as, feg, minRhs, maxRhs, units, type, p.getPrimaryBenchmark(), Side.All);
}

public SimpleRangeConstraint(Portfolio p, AssetSet as, FactorExposureEntry[] feg, 
  double minRhs, double maxRhs, Units units) {
    init(p, as, feg,  minRhs, maxRhs, units, VariableType.Holding, p.getPrimaryBenchmark(), Side.All);
}
  
public SimpleRangeConstraint(Portfolio p, AssetSet as, double minRhs, double maxRhs,
  Units units, VariableType type, Benchmark bench) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleRangeConstraint with explicit benchmark");
  init(p, as, emptyfeg, minRhs, maxRhs, units, type, bench, Side.All);
}

public SimpleRangeConstraint(Portfolio p, AssetSet as, double minRhs, double maxRhs,
  Units units, VariableType type, Benchmark bench, Side side) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleRangeConstraint with explicit benchmark");
  init(p, as, emptyfeg, minRhs, maxRhs, units, type, bench, side);
}

public SimpleRangeConstraint(Portfolio p, AssetSet as, FactorExposureEntry[] feg, double minRhs, double maxRhs,
  Units units, VariableType type, Benchmark bench) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleRangeConstraint with explicit benchmark");
  init(p, as, feg, minRhs, maxRhs, units, type, bench, Side.All);
}
  
/**
 * Single-asset form: a one-member AssetGroup with weight 1.0 replaces the group, and it is
 * released only after init returns so it is still live while init reads it.
 */
public SimpleRangeConstraint(Portfolio p, Asset a, double minRhs, double maxRhs,
  Units units, VariableType type) {
  AssetGroup ag = new AssetGroup();
  ag.put(a, 1.0);
  init(p, ag, emptyfeg, minRhs, maxRhs, units, type, p.getPrimaryBenchmark(), Side.All);
  ag.release();
}

public SimpleRangeConstraint(Portfolio p, Asset a, 
  double minRhs, double maxRhs, Units units) {
  AssetGroup ag = new AssetGroup();
  ag.put(a, 1.0);
  init(p, ag, emptyfeg, minRhs, maxRhs, units, VariableType.Holding, p.getPrimaryBenchmark(), Side.All);
  ag.release();
}

/**
 * The ActiveHolding check runs before the temporary group is built, so a wrong type throws without
 * creating a group to release.
 */
public SimpleRangeConstraint(Portfolio p, Asset a, 
  double minRhs, double maxRhs, Units units, VariableType type, Benchmark bench) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleRangeConstraint with explicit benchmark");
  AssetGroup ag = new AssetGroup();
  ag.put(a, 1.0);
  init(p, ag, emptyfeg, minRhs, maxRhs, units, type, bench, Side.All);
  ag.release();
}

/**
 * Computed on the native side for the assets passed in.
 */
public native double evaluateLhs(AssetGroup assets);

public native FactorExposureEntry[] getFactorExposures();
  
public native boolean isSoft();

public native void setSoftConstraint(PenaltyType penaltyType, double penalty);

public native void setSoftConstraint(PenaltyType penaltyType, double penalty, double maxViolation);

public native boolean hasMaxViolation();

public native double getPenalty();

public native PenaltyType getPenaltyType();

public native double getMaxViolation();
  
public native AssetGroup getAssets();

public native double getMinRhs();

public native double getMaxRhs();

public native Side getSide();
  
public native VariableType getType();
  
public native Benchmark getBenchmark();

/**
 * These two setters change the bounds after construction without rebuilding the object; nothing in
 * Java keeps the two bounds in order.
 */
public native void setMinRhs(double minRhs);

public native void setMaxRhs(double maxRhs);

}
