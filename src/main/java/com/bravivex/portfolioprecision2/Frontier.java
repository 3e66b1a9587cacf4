package com.bravivex.portfolioprecision2;

import java.util.ArrayList;
import java.util.Arrays;

/**
  <code>Frontier</code> computes one ore more optimizations along a frontier
  defined by an objective or constraint range.  A Frontier defines one or more
  <b>r</b>anges, each of which is comprised of an <b>m</b>ultiple of the
  objective or an rhs of a constraint.  All ranges defined in a Frontier must
  have the same number of <b>i</b>ncrements.  So the first region to be
  traversed would be the 0'th increment, then, all regionsi along the 1'st
  increment, etc.  The end result is a list of <b>i</b> portfolios filled out
  with their corresponding <b>e</b>valuated points.
  <p>
  The memento system can be used to "jump around" the frontier
  and not force the user to traverse it in-order.
  <p>
  It is not legal to define an objective range and a constraint range in the
  same frontier.  The range, be it on an objective or constraint, is defined by
  an integer <b>c</b>ontainer class and two <b>d</b>ouble values, corresponding
  to the start and stop of the range.  The <b>f</b>irst value of the range,
  inclusive, corresponds to the 0'th increment and the <b>l</b>ast value of the
  range, inclusive corresponds to the last increment.
  <p>
  To perform the computation:
  <p>
  <pre><code>
  Frontier computer = new Frontier( port, constraint, first, last, units );
  Result[] results = computer.compute( );
  for ( c = 0; c < results.length; c++ )
  {
      Result result = results[ c ];
      if ( !result.feasible )
      {
          // handle the infeasible case
      }
      System.out.println( c + " " + result.objectiveValue + " " +
      result.evaluationPoints[ 0 ] );
  }
  </code></pre>
 */

public class Frontier
{
  /**
   * Used when no increment count is given. Seven steps over a range of 0 to 0.06 gives the points
   * 0, 0.01, ..., 0.06.
   */
  private static final int DEFAULT_NUM_INC = 7;

// Constructors
//------------------------------------------------------------------------------
  public boolean overConstraints() { return constraints_.size() > 0; }
  /**
   * Constructors fill only one of the two lists, so compute treats a non-empty constraint list as
   * a constraint frontier and everything else as an objective frontier.
   */
  public boolean overObjectives() { return objectives_.size() > 0; }

  /** Creates a frontier computer over a constraint range. */
  public Frontier( Portfolio folio, Constraint con, double firstValue, double lastValue, Units units )
  {
    folio_ = folio;
    constraints_.add( new ConstraintRange( con, firstValue, lastValue, units ) );
  }
  /** Creates a frontier computer over a constraint range. */
  public Frontier( Portfolio folio, Constraint con, double firstValue, double lastValue, Units units, int numIncrements )
  {
    folio_ = folio;
    constraints_.add( new ConstraintRange( con, firstValue, lastValue, units ) );
    numInc_ = numIncrements;
  }
  /** Creates a frontier computer over an objective range. */
  public Frontier( Portfolio folio, Objective obj, double firstValue, double lastValue )
  {
    folio_ = folio;
    objectives_.add( new ObjectiveRange( obj, firstValue, lastValue ) );
  }
  /** Creates a frontier computer over an objective range. */
  public Frontier( Portfolio folio, Objective obj, double firstValue, double lastValue, int numIncrements )
  {
    folio_ = folio;
    objectives_.add( new ObjectiveRange( obj, firstValue, lastValue ) );
    numInc_ = numIncrements;
  }

  /** Creates a frontier computer over a constraint range. */
  public Frontier( Portfolio folio, ConstraintRange range )
  {
    folio_ = folio;
    constraints_.add( range );
  }
  /** Creates a frontier computer over a constraint range. */
  public Frontier( Portfolio folio, ConstraintRange range, int numIncrements )
  {
    folio_ = folio;
    constraints_.add( range );
    numInc_ = numIncrements;
  }
  /** Creates a frontier computer over an objective range. */
  public Frontier( Portfolio folio, ObjectiveRange range )
  {
    folio_ = folio;
    objectives_.add( range );
  }
  /** Creates a frontier computer over an objective range. */
  public Frontier( Portfolio folio, ObjectiveRange range, int numIncrements )
  {
    folio_ = folio;
    objectives_.add( range );
    numInc_ = numIncrements;
  }

  /** Creates a frontier computer over a set constraint ranges. */
  public Frontier( Portfolio folio, ConstraintRange[] ranges )
  {
    folio_ = folio;
    constraints_.addAll( Arrays.asList( ranges ) );
  }
  /** Creates a frontier computer over a set of constraint ranges. */
  public Frontier( Portfolio folio, ConstraintRange[] ranges, int numIncrements )
  {
    folio_ = folio;
    constraints_.addAll( Arrays.asList( ranges ) );
    numInc_ = numIncrements;
  }
  /** Creates a frontier computer over a set of objective ranges. */
  public Frontier( Portfolio folio, ObjectiveRange[] ranges )
  {
    folio_ = folio;
    objectives_.addAll( Arrays.asList( ranges ) );
  }
  /** Creates a frontier computer over a set of objective ranges. */
  public Frontier( Portfolio folio, ObjectiveRange[] ranges, int numIncrements )
  {
    folio_ = folio;
    objectives_.addAll( Arrays.asList( ranges ) );
    numInc_ = numIncrements;
  }
// Operators
//------------------------------------------------------------------------------
  /** Computes the frontier. */
  public Result[] compute() throws PortfolioException
  {
    // The result array has exactly numInc_ slots, one per increment. A count of zero returns an
    // empty array and changes nothing.
    Result[] frontier = new Result[ numInc_ ];
    SolutionMemento memento = null;
    int j;

    if ( overConstraints() )
    {
      // Saves the original right-hand sides so they can be put back after the sweep.
      double[] rhsVals = new double[ constraints_.size() ];
      j = 0;
      for ( ConstraintRange c : constraints_ )
        rhsVals[ j++ ] = c.constraint.getRhs();

      for ( int i = 0; i < numInc_; ++i )
      {
        double[] points = new double[ constraints_.size() ];
        j = 0;
        for ( ConstraintRange c : constraints_ )
        {
          // compute a value for each range
          double inc = numInc_ > 1 ?
          ( c.lastValue - c.firstValue ) / ( numInc_ - 1 ) : 0.0;
          // The increment is (last - first) / (n - 1), so both endpoints are hit exactly: first
          // 0.1, last 0.3 and n = 3 give 0.1, 0.2, 0.3. With n = 1 only firstValue is used.
          double val = c.firstValue + i * inc;

          // set the value back for the next evaluation
          points[ j++ ] = val;
          // points keeps the value in the range's own units, while rhs is what the constraint
          // receives; Relative values are scaled by the portfolio's reference size.
          double rhs = val;
          if ( c.units == Units.Relative )
            rhs *= folio_.getReferenceSize();
          c.constraint.setRhs( rhs );
        }

        // continue the optimization
        Portfolio.OptStatus ostatus = folio_.optimize( memento );
        // On success, the new memento seeds the next increment's optimize call, so neighbouring
        // points start from the previous solution.
        if ( ostatus.status == Portfolio.Status.SolutionFound )
        {
          // if we were successful, store the portfolio; otherwise, leave it as is
          memento = folio_.createSolutionMemento();
          frontier[ i ] = new Result( folio_.getOptimizedHoldings(), points,
          ostatus.optValue, true, memento );
        }
        else
        {
          // if we fail, use default portfolio
          memento = null;
          // After a failure the memento is cleared, so the next increment starts from scratch, and
          // this slot holds the initial holdings with feasible = false.
          frontier[ i ] = new Result( folio_.getInitialHoldings(), points,
          ostatus.optValue, false, memento );
        }
      }

      // restore the original right-hand sides
      j = 0;
      // Restores the saved right-hand sides in the same list order they were saved, so the
      // portfolio's constraints end as they began. This step is skipped if optimize throws.
      for ( ConstraintRange c : constraints_ )
        c.constraint.setRhs( rhsVals[ j++ ] );
    }
    else
    {
      // Saves the objective multipliers for the same reason the constraint branch saves right-hand
      // sides.
      double[] multVals = new double[ objectives_.size() ];
      j = 0;
      for ( ObjectiveRange o : objectives_ )
        multVals[ j++ ] = o.objective.getMultiplier();

      for ( int i = 0; i < numInc_; ++i )
      {
        double[] points = new double[ objectives_.size() ];
        j = 0;
        for ( ObjectiveRange o : objectives_ )
        {
          // compute a value for each range
          double inc = numInc_ > 1 ?
          ( o.lastValue - o.firstValue ) / ( numInc_ - 1 ) : 0.0;
          double val = o.firstValue + i * inc;

          // set the value back for the next evaluation
          points[ j++ ] = val;
          // Here the swept value is the objective multiplier itself, with no unit scaling.
          o.objective.setMultiplier( val );
        }

        // continue the optimization
        Portfolio.OptStatus ostatus = folio_.optimize( memento );
        if ( ostatus.status == Portfolio.Status.SolutionFound )
        {
          // if we were successful, store the portfolio; otherwise, leave it as is
          memento = folio_.createSolutionMemento();
          frontier[ i ] = new Result( folio_.getOptimizedHoldings(), points,
          ostatus.optValue, true, memento );
        }
        else
        {
          // if we fail, use default portfolio
          memento = null;
          frontier[ i ] = new Result( folio_.getInitialHoldings(), points,
          ostatus.optValue, false, memento );
        }
      }

      // restore the default multipliers
      j = 0;
      // Puts the original multipliers back once every increment has run.
      for ( ObjectiveRange o : objectives_ )
        o.objective.setMultiplier( multVals[ j++ ] );
    }
    return frontier;
  }
  // Private members
  //------------------------------------------------------------------------------
  private int						numInc_ = DEFAULT_NUM_INC;
  private ArrayList<ConstraintRange> 	constraints_ = new ArrayList<ConstraintRange>();
  private ArrayList<ObjectiveRange>	objectives_ = new ArrayList<ObjectiveRange>();
  private Portfolio					folio_ = null;
  // Public Nested Classes
  //------------------------------------------------------------------------------

  /**
   This class represents the result of a single frontier increment.  It
   includes the holdings and a solution memento, allowing
   that portfolio solution to be restored.
   */
  public static class Result
  {
    // Constructor
    //------------------------------------------------------------------------------
    public Result( AssetGroup ag,
    double[] ep, double ov, boolean feas,
    SolutionMemento memento )
    {
      // The fields are stored as given, without copies. A failed increment carries a null memento.
      solution = ag;
      evaluationPoints = ep;
      objectiveValue = ov;
      feasible = feas;
      memento_ = memento;
    }

    /**
     * Passes the stored memento to setSolution; for an infeasible increment that memento is null.
     */
    public void restoreSolution( Portfolio folio )
    {
      folio.setSolution( memento_ );
    }

    public double[] evaluationPoints;
    public double objectiveValue;
    public boolean feasible;
    public AssetGroup solution;

    // Private Members
    //------------------------------------------------------------------------------
    private SolutionMemento memento_;
  }


  /**
   This class represents the range of a constraint over which the
   frontier will be computed.  A frontier can be evaluated over
   one or more constraint ranges.
   */
  public static class ConstraintRange
  {
    // Constuctor
    //------------------------------------------------------------------------------
    public ConstraintRange( Constraint con, double fv, double lv, Units uni )
    {
      // firstValue maps to increment 0 and lastValue to the last increment. units decides whether
      // the values are scaled by reference size.
      constraint = con;
      firstValue = fv;
      lastValue = lv;
      units = uni;
    }

    public Constraint constraint;
    public double firstValue;
    public double lastValue;
    public Units units;
  }

  /**
   This class represents the range of an objective over which the
   frontier will be computed.  A frontier can be evaluated over
   one or more objective ranges.
   */
  public static class ObjectiveRange
  {
    // Constuctor
    //------------------------------------------------------------------------------
    public ObjectiveRange( Objective obj, double fv, double lv )
    {
      // Values here are multipliers applied directly to the objective.
      objective = obj;
      firstValue = fv;
      lastValue = lv;
    }

    public Objective objective;
    public double firstValue;
    public double lastValue;
  }
}
