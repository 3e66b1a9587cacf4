/*
 * Sets up a constraint over a portfolio's asset group, asset set or single asset, compared with
 * rhs through a RelOp, and reads it back through native accessors and the SoftConstraint penalty
 * settings. Each public constructor leads to one of two native init overloads and fills in any
 * omitted argument: VariableType.Holding, the portfolio's primary benchmark, Side.All, a false
 * absolute-value flag and an empty factor-exposure array. Constructors that take an explicit
 * Benchmark accept only ActiveHolding and throw before init otherwise. Single-asset constructors
 * wrap the asset in a temporary group with weight 1.0 and release that group after init returns.
 */
package com.bravivex.portfolioprecision2;

public class SimpleConstraint extends Constraint implements LhsConstraint, SoftConstraint {

  /**
   * Native setup for group-based constraints; the AssetGroup constructors end here, and so do the
   * single-Asset ones through their temporary group.
   */
  private native void init(Portfolio portfolio, AssetGroup assetGroup, FactorExposureEntry[] factorExposures, RelOp relOp, double rhs, Units units, VariableType type, Benchmark benchmark, Side side, boolean absolute_value);  
  /**
   * The same setup for an AssetSet; the static type of the second argument decides which init
   * overload the compiler picks.
   */
  private native void init(Portfolio portfolio, AssetSet assetSet, FactorExposureEntry[] factorExposures, RelOp relOp, double rhs, Units units, VariableType type, Benchmark benchmark, Side side, boolean absolute_value);
  /**
   * Calls no init, so nothing is passed to the native side; only subclasses and this package can
   * call it.
   */
  protected SimpleConstraint() {}
  
  /**
   * Shared zero-length array that every constructor without an feg parameter passes as the factor
   * exposures, so those constructors never hand null to init for that argument.
   */
  private static FactorExposureEntry[] emptyfeg = {};  
  
  /**
   * Factor-exposure form: feg is passed as given, and the benchmark comes from
   * p.getPrimaryBenchmark(), so p must not be null.
   */
  public SimpleConstraint(Portfolio p, AssetGroup ag, FactorExposureEntry[] feg, RelOp rel, 
	double rhs, Units units, VariableType type) {
      init(p, ag, feg, rel, rhs, units, type, p.getPrimaryBenchmark(), Side.All, false);
  }

  /**
   * Dropping type gives Holding: (p, ag, feg, rel, rhs, units) calls init(p, ag, feg, rel, rhs,
   * units, Holding, primary benchmark, All, false).
   */
  public SimpleConstraint(Portfolio p, AssetGroup ag, FactorExposureEntry[] feg, RelOp rel, 
    double rhs, Units units) {
      init(p, ag,  feg, rel, rhs, units, VariableType.Holding, p.getPrimaryBenchmark(), Side.All, false);
  }  
    
 /**
  * Explicit-benchmark form. The type check runs before init, so passing Holding together with a
  * benchmark throws IllegalArgumentException and nothing reaches the native side; otherwise bench
  * replaces the primary benchmark.
  */
 public SimpleConstraint(Portfolio p, AssetGroup ag, FactorExposureEntry[] feg, 
    RelOp rel, double rhs, Units units, VariableType type, Benchmark bench) {
	if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleConstraint with explicit benchmark");
    init(p, ag, feg, rel, rhs, units, type, bench, Side.All, false);
}

  /**
   * AssetSet versions of the three factor-exposure forms above, with the same defaults and the
   * same ActiveHolding check when a benchmark is given.
   */
  public SimpleConstraint(Portfolio p, AssetSet as, FactorExposureEntry[] feg, RelOp rel, 
  double rhs, Units units, VariableType type) {
    init(p, as, feg, rel, rhs, units, type, p.getPrimaryBenchmark(), Side.All, false);
  }

  public SimpleConstraint(Portfolio p, AssetSet as, FactorExposureEntry[] feg, RelOp rel,
  double rhs, Units units) {
    init(p, as, feg, rel, rhs, units, VariableType.Holding, p.getPrimaryBenchmark(), Side.All, false);
  }

  public SimpleConstraint(Portfolio p, AssetSet as, FactorExposureEntry[] feg,
  RelOp rel, double rhs, Units units, VariableType type, Benchmark bench) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleConstraint with explicit benchmark");
      init(p, as, feg, rel, rhs, units, type, bench, Side.All, false);
}
  
  /**
   * This constructor and the full benchmark form below are the only AssetGroup constructors that
   * can pass a true absolute-value flag; every other AssetGroup constructor passes false.
   */
  public SimpleConstraint(Portfolio p, AssetGroup ag, RelOp rel, 
	double rhs, Units units, VariableType type, Side side, boolean absoluteValue) {
      init(p, ag, emptyfeg, rel, rhs, units, type, p.getPrimaryBenchmark(), side, absoluteValue);
  }

  public SimpleConstraint(Portfolio p, AssetGroup ag, RelOp rel, 
    double rhs, Units units, VariableType type, Side side) {
      init(p, ag,  emptyfeg, rel, rhs, units, type, p.getPrimaryBenchmark(), side, false);
  }
  
  public SimpleConstraint(Portfolio p, AssetGroup ag, RelOp rel, 
	double rhs, Units units, VariableType type) {
      init(p, ag, emptyfeg, rel, rhs, units, type, p.getPrimaryBenchmark(), Side.All, false);
  }

  public SimpleConstraint(Portfolio p, AssetGroup ag, RelOp rel, 
    double rhs, Units units) {
      init(p, ag,  emptyfeg, rel, rhs, units, VariableType.Holding, p.getPrimaryBenchmark(), Side.All, false);
  }
  
  /**
   * Fullest group form without factor exposures: benchmark, side and absolute-value flag are all
   * explicit, and type must still be ActiveHolding.
   */
  public SimpleConstraint(Portfolio p, AssetGroup ag, 
    RelOp rel, double rhs, Units units, VariableType type, Benchmark bench, Side side, boolean absoluteValue) {
 if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleConstraint with explicit benchmark");
     init(p, ag, emptyfeg, rel, rhs, units, type, bench, side, absoluteValue);
}

  public SimpleConstraint(Portfolio p, AssetGroup ag, 
    RelOp rel, double rhs, Units units, VariableType type, Benchmark bench, Side side) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleConstraint with explicit benchmark");
     init(p, ag, emptyfeg, rel, rhs, units, type, bench, side, false);
}

  public SimpleConstraint(Portfolio p, AssetGroup ag, 
    RelOp rel, double rhs, Units units, VariableType type, Benchmark bench) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleConstraint with explicit benchmark");
     init(p, ag, emptyfeg, rel, rhs, units, type, bench, Side.All, false);
}

  /**
   * AssetSet versions of the group forms without factor exposures, with the same defaults and
   * benchmark check.
   */
  public SimpleConstraint(Portfolio p, AssetSet as, RelOp rel, 
	double rhs, Units units, VariableType type, Side side, boolean absoluteValue) {
      init(p, as, emptyfeg, rel, rhs, units, type, p.getPrimaryBenchmark(), side, absoluteValue);
  }

  public SimpleConstraint(Portfolio p, AssetSet as, RelOp rel, 
    double rhs, Units units, VariableType type, Side side) {
      init(p, as,  emptyfeg, rel, rhs, units, type, p.getPrimaryBenchmark(), side, false);
  }
  
  public SimpleConstraint(Portfolio p, AssetSet as, RelOp rel, 
	double rhs, Units units, VariableType type) {
      init(p, as, emptyfeg, rel, rhs, units, type, p.getPrimaryBenchmark(), Side.All, false);
  }

  public SimpleConstraint(Portfolio p, AssetSet as, RelOp rel, 
    double rhs, Units units) {
      init(p, as,  emptyfeg, rel, rhs, units, VariableType.Holding, p.getPrimaryBenchmark(), Side.All, false);
  }
  
  public SimpleConstraint(Portfolio p, AssetSet as, 
  RelOp rel, double rhs, Units units, VariableType type, Benchmark bench, Side side, boolean absoluteValue) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleConstraint with explicit benchmark");
   init(p, as, emptyfeg, rel, rhs, units, type, bench, side, absoluteValue);
}

public SimpleConstraint(Portfolio p, AssetSet as, 
  RelOp rel, double rhs, Units units, VariableType type, Benchmark bench, Side side) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleConstraint with explicit benchmark");
   init(p, as, emptyfeg, rel, rhs, units, type, bench, side, false);
}

public SimpleConstraint(Portfolio p, AssetSet as, 
  RelOp rel, double rhs, Units units, VariableType type, Benchmark bench) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleConstraint with explicit benchmark");
   init(p, as, emptyfeg, rel, rhs, units, type, bench, Side.All, false);
}
  
  /**
   * Single-asset form: a new AssetGroup holding only a, with weight 1.0, stands in for the group,
   * so init sees a one-member group.
   */
  public SimpleConstraint(Portfolio p, Asset a, RelOp rel, 
	double rhs, Units units, VariableType type, Side side, boolean absoluteValue) {
      AssetGroup ag = new AssetGroup();
      ag.put(a, 1.0);
      init(p, ag, emptyfeg, rel, rhs, units, type, p.getPrimaryBenchmark(), side, absoluteValue);
      // The release comes after init returns, so the group is still live while init reads it; this
      // object keeps no Java reference to it.
      ag.release();
  }

  public SimpleConstraint(Portfolio p, Asset a, RelOp rel, 
    double rhs, Units units, VariableType type, Side side) {
      AssetGroup ag = new AssetGroup();
      ag.put(a, 1.0);
      init(p, ag,  emptyfeg, rel, rhs, units, type, p.getPrimaryBenchmark(), side, false);
      ag.release();
  }
  
  public SimpleConstraint(Portfolio p, Asset a, RelOp rel, 
	double rhs, Units units, VariableType type) {
      AssetGroup ag = new AssetGroup();
      ag.put(a, 1.0);
      init(p, ag, emptyfeg, rel, rhs, units, type, p.getPrimaryBenchmark(), Side.All, false);
      ag.release();
  }

  public SimpleConstraint(Portfolio p, Asset a, RelOp rel, 
    double rhs, Units units) {
      AssetGroup ag = new AssetGroup();
      ag.put(a, 1.0);
      init(p, ag,  emptyfeg, rel, rhs, units, VariableType.Holding, p.getPrimaryBenchmark(), Side.All, false);
      ag.release();
  }
  
  /**
   * The ActiveHolding check runs before the group is built, so a wrong type throws without
   * creating a temporary group that would then need releasing.
   */
  public SimpleConstraint(Portfolio p, Asset a, 
    RelOp rel, double rhs, Units units, VariableType type, Benchmark bench, Side side, boolean absoluteValue) {
 if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleConstraint with explicit benchmark");
      AssetGroup ag = new AssetGroup();
      ag.put(a, 1.0);
      init(p, ag, emptyfeg, rel, rhs, units, type, bench, side, absoluteValue);
      ag.release();
}

  public SimpleConstraint(Portfolio p, Asset a, 
    RelOp rel, double rhs, Units units, VariableType type, Benchmark bench, Side side) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleConstraint with explicit benchmark");
      AssetGroup ag = new AssetGroup();
      ag.put(a, 1.0);
      init(p, ag, emptyfeg, rel, rhs, units, type, bench, side, false);
      ag.release();
}

  public SimpleConstraint(Portfolio p, Asset a, 
    RelOp rel, double rhs, Units units, VariableType type, Benchmark bench) {
if (type != VariableType.ActiveHolding) throw new java.lang.IllegalArgumentException("VariableType must be ActiveHolding for SimpleConstraint with explicit benchmark");
      AssetGroup ag = new AssetGroup();
      ag.put(a, 1.0);
      init(p, ag, emptyfeg, rel, rhs, units, type, bench, Side.All, false);
      ag.release();
}

  /**
   * Computed on the native side for the assets passed in.
   */
  public native double evaluateLhs(AssetGroup assets);

  /**
   * Constructors without an feg parameter passed the shared empty array to init.
   */
  public native FactorExposureEntry[] getFactorExposures();
  
  public native boolean isSoft();

  /**
   * The overload with maxViolation additionally passes a violation bound.
   */
  public native void setSoftConstraint(PenaltyType penaltyType, double penalty);

  public native void setSoftConstraint(PenaltyType penaltyType, double penalty, double maxViolation);

  public native boolean hasMaxViolation();

  public native double getPenalty();

  public native PenaltyType getPenaltyType();

  public native double getMaxViolation();

  /**
   * Only two group constructors, two set constructors and two asset constructors could have passed
   * true for this flag.
   */
  public native boolean getAbsoluteValueFlag();
  
  public native AssetGroup getAssets();

  public native RelOp getRelOp();

  public native Side getSide();
  
  public native VariableType getType();
  
  /**
   * The constructor called p.getPrimaryBenchmark() once; its result, or the explicit benchmark, is
   * what init received.
   */
  public native Benchmark getBenchmark();
  
}
