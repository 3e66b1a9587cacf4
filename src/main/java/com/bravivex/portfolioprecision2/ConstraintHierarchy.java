package com.bravivex.portfolioprecision2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The ConstraintHierarchy Class allows the addition of different
 * priorities or levels of constraints that will be
 * hierachically obeyed.
 */
public class ConstraintHierarchy {
  private final static boolean PRINT_XML_HIERARCHY  = false;
  private final static boolean PRINT_HIERARCHY_STATUS = false;

    private Portfolio folio_ = null;
    private boolean useMemento_;
    private TreeMap<Integer,List<ConstraintState>> levels_ = new TreeMap<Integer,List<ConstraintState>>();
    private boolean origLotSizesEnforced_;

    /**
     * The Constraint states class is used to keep track of constraints 
     * that will be associated with different levels in the hierarchy. 
     */
    public static class ConstraintState {
	private Constraint constraint;
	private double rhs;
	private double minRhs;
	private double maxRhs;
	private boolean active;
	private boolean soft;
	private double penalty;
	private PenaltyType penaltyType;
	private boolean hasMaxViol;
	private double maxViol;

    /**
     * This snapshots the constraint's current right-hand side, active flag and soft settings.
     * minRhs and maxRhs are only read for SimpleRangeConstraint and are left at 0 otherwise.
     */
    public ConstraintState(Constraint con) {
	this.constraint = con;
	this.rhs = con.getRhs();
	this.active = con.isActive();
	this.soft = false;
	this.penalty = 0;
	this.penaltyType = PenaltyType.Linear;
	this.hasMaxViol = false;
	this.maxViol = 0;

	if (con instanceof SoftConstraint) {
	    SoftConstraint c = (SoftConstraint) con;
	    this.soft = c.isSoft();
	    if (this.soft) {
		this.penalty = c.getPenalty();
		this.penaltyType = c.getPenaltyType();
		this.hasMaxViol = c.hasMaxViolation();
		if (this.hasMaxViol) this.maxViol = c.getMaxViolation();
	    }
	}
	if (con instanceof SimpleRangeConstraint) {
	    SimpleRangeConstraint src = (SimpleRangeConstraint)con;
		this.minRhs = src.getMinRhs();
		this.maxRhs = src.getMaxRhs();
	    }
    }
    /**
     * This writes the snapshot back onto the constraint. A constraint that was not soft has its
     * softening reset to linear penalty 1 with a maximum violation of 0.
     */
    public void apply() {
		if (this.constraint instanceof SimpleRangeConstraint) {
		    SimpleRangeConstraint src = (SimpleRangeConstraint)this.constraint;
			src.setMaxRhs(this.maxRhs);
			src.setMinRhs(this.minRhs);
	    } else {
			this.constraint.setRhs(this.rhs);
	    }
	this.constraint.setActive(this.active);
	if (this.constraint instanceof SoftConstraint) {
	    SoftConstraint c = (SoftConstraint) this.constraint;
	    if (this.soft) {
		if (this.hasMaxViol) {
		    c.setSoftConstraint( this.penaltyType, this.penalty, this.maxViol );
		} else {
		    c.setSoftConstraint( this.penaltyType, this.penalty );
		}
	    } else {
		c.setSoftConstraint( PenaltyType.Linear, 1.0, 0.0 );
	    }
	}
    }
	public Constraint getConstraint () {
	return this.constraint;
    }

    }

  /**
   *  The Result class is used to keep track of:
   *  the <it>level</it> in the {@link ConstraintHierarchy} found, 
   *  the best objective bound reported by the optimizer (<it>bestObjBound</it>), 
   *  the objective value of the best solution, and
   *  the best solution itself.
   */
    public static class Result {

	// what level does the results represent?
	public int level;
	
	public double bestObjBound;
	public double objectiveValue;
	public double rawObjectiveValue; // objectiveValue before rounding lots
	public AssetGroup solution;
	public AssetGroup rawSolution; // solution before rounding lots
	/**
	 * This is false only for the Result recorded when a level had to be abandoned.
	 */
	public boolean completed; // Do we have a solution to all levels below this one
	public boolean feasible;
	public double maxTotalViolation;
	public Constraint[] violatedConstraints;
	public ConstraintState[] constraintStates;
	// Main constructor for Result Class, takes a level, status of the problem, 
	// the solution itself, a boolean value regarding if the solution is 
	// feasible, a completed boolean, and a ConstraintStates array. 
	public Result(int lev, Portfolio.OptStatus status, AssetGroup ag, boolean feas, boolean myCompleted, ConstraintState[] constates) {
	    this.level = lev;
	    this.bestObjBound = status.bestObjBound;
	    this.objectiveValue = status.optValue;
	    this.rawObjectiveValue = status.optValue;
	    this.solution = ag;
	    this.rawSolution = ag;
	    this.feasible = feas;
	    this.completed = myCompleted;
	    this.maxTotalViolation = 0;
	    this.violatedConstraints = null;
	    this.constraintStates = constates;
	}
	// Secondary result constructor for Result Class, takes a level, 
	// the status of the problem, the solution itself, a boolean value 
	// regarding if the solution is feasible, the total violation, 
	// the violated constraints, and a ConstraintStates array. 
	public Result(int lev, Portfolio.OptStatus status, AssetGroup ag, boolean feas, double mtv, Constraint[] vCons, ConstraintState[] constates) {
	    this.level = lev;
	    this.bestObjBound = status.bestObjBound;
	    this.objectiveValue = status.optValue;
	    this.rawObjectiveValue = status.optValue;
	    this.solution = ag;
	    this.rawSolution = ag;
	    this.feasible = feas;
	    this.completed = true;
	    this.maxTotalViolation = mtv;
	    this.violatedConstraints = vCons;
	    this.constraintStates = constates;
    }
	}
  /**
   * Constructs a ConstraintHierarchy with an empty vector of levels,
   * and sets the useMemento_ variable to false.
   * 
   * @param folio The portfolio you wish to optimize
   */
    public ConstraintHierarchy(Portfolio folio) {
	this(folio, false); 
    }
  /**
   * Constructs a ConstraintHierarchy with an empty vector of levels,
   * and sets the useMemento_ variable to the useMemento parameter.
   * 
   * @param folio The portfolio you wish to optimize
   * @param useMemento Indicates whether or not you wish to 
   *        allow the constraint hierarchy to save the state of the
   *        portfolio (i.e. pre-solve). 
   */
    public ConstraintHierarchy(Portfolio folio, boolean useMemento) {
	useMemento_ = useMemento;
	folio_ = folio;
    }
  /**
   * Takes a single constraint and adds it into the levels_ TreeMap at
   * a given integer.
   * @param level the level you wish to place a constraint at.
   * @param con the constraint you wish to associate with a given level.
   */
    public void add(int level, Constraint con) {
	// Constraints added at an existing level are appended after the ones already there. The same
	// constraint may be added twice.
	Integer ilev = new Integer(level);
	if (levels_.containsKey(ilev)) {
	    List<ConstraintState> clist = levels_.get(ilev);
	    clist.add(new ConstraintState(con));
	} else {
	    LinkedList<ConstraintState> clist = new LinkedList<ConstraintState>();
	    clist.add(new ConstraintState(con));
	    levels_.put(ilev, clist);
	}
    }
  /**
   * A wrapper for adding a constraint that accepts an array of
   * constraints. The constraint(s) are put in the constraint hierarchy
   * at a particular level.
   * @param level The integer level you wish to place a given constraint at.
   * @param cons An array of constraints you would like to add in the hierachy.
   */
    public void add(int level, Constraint[] cons) {
	Integer ilev = new Integer(level);
	if (levels_.containsKey(ilev)) {
	    List<ConstraintState> clist = levels_.get(ilev);
	    for (Constraint con : cons) {
		clist.add(new ConstraintState(con));
	    }
	} else {
	    LinkedList<ConstraintState> clist = new LinkedList<ConstraintState>();
	    for (Constraint con : cons) {
	    clist.add(new ConstraintState(con));
	    }
	    levels_.put(ilev, clist);
	}
    }
  /**
   * Solves the portfolio level by level, activating the constraints
   * of each level in ascending order. 
   * 
   * @return ConstraintHierarchy.Result array
   */
    public Result[] apply() throws PortfolioException {
	Portfolio.OptStatus stat = null;
	boolean stop = false;
	Map.Entry<Integer,List<ConstraintState>> entry;
	int key = 0;
	List<ConstraintState> cons;

	// Remember state of lot sizes on folio
	origLotSizesEnforced_ = folio_.lotSizesEnforced();
	// Force setting to no lot sizes
	folio_.setLotSizesEnforced(false);

	deactivateAllConstraints();
	
	ArrayList<Result> results = new ArrayList<Result>();
	Iterator<Map.Entry<Integer,List<ConstraintState>>> lit = levels_.entrySet().iterator();
	SolutionMemento previousMemento = null;
	// Levels are visited in ascending key order because levels_ is a TreeMap. Constraints of
	// earlier levels stay active, so each level is solved on top of every level below it. The loop
	// ends early once a level can be neither solved nor relaxed.
	while (lit.hasNext() && !stop) {

	    entry = lit.next();
	    key = entry.getKey();
	    cons = entry.getValue();
	    for (ConstraintState e : cons) {
		e.constraint.setActive(true);
	    }

	    // Since we are strictly obeying problem lower in the hierarchy
	    // we should always be able to return back to a feasible solution.

		try {
		if (useMemento_) {
		    stat = folio_.optimize(previousMemento);
		} else {
		    stat = folio_.optimize();
		}
	    } catch (PortfolioException pe) {
		if (previousMemento != null) previousMemento.release();
		resetFolio();
		System.err.println("Error in optimizing portfolio!");
		throw pe;
	    }
	    // Only SolutionFound and NoSolutionFound are handled as outcomes. Any other status
	    // releases the saved memento and throws an exception. Every PortfolioException from apply
	    // leaves the multipliers, the constraints and the lot-size setting as they were before apply.
	    if (stat.status == Portfolio.Status.SolutionFound) {
		// Present map with level and solution
		Result result = new Result(key, stat, folio_.getOptimizedHoldings(), true, true, getConstraintStates());
		// The level is solved with lot sizes switched off. If the caller had lot sizes on, the
		// solution is snapped to lots afterwards. rawObjectiveValue and rawSolution keep the
		// values from before snapping.
		if (origLotSizesEnforced_) {
		    // Snap solution to lots
		    result.objectiveValue = folio_.enforceLotSizes();
		    result.solution = folio_.getOptimizedHoldings();
		}
		results.add(result);

		    // The previous level's memento is released before this level's takes its place.
		    if (previousMemento != null) previousMemento.release();
		    previousMemento = folio_.createSolutionMemento();   
		} else if (stat.status == Portfolio.Status.NoSolutionFound) {		 
		    // Level failed
		    
		    // Save multipliers of all existing objectives
		    // then set multipliers to zero
		    double[] oldMultipliers = deactivateObjectives();
		    
		 // Soften all constraints at current level
		    for (ConstraintState e : cons) {
			soften(e.constraint);
		    }
		    
		    double totalViol = 0.0;
		    ArrayList<Constraint> violCons = new ArrayList<Constraint>();
		    
		    // Re-optimize
		    Portfolio.OptStatus stat2 = null;
		    SolutionMemento memento = null;
		    try {
			if (useMemento_) {
			    stat2 = folio_.optimize(previousMemento);
			} else {
			    stat2 = folio_.optimize();
			}
		    } catch (PortfolioException pe) {
			if (previousMemento != null ) previousMemento.release();
			reactivateObjectives(oldMultipliers);
			resetFolio();
			System.err.println("Error in optimizing portfolio!");
			throw pe;
		    }
		    // The violation of each constraint is measured against this violation-only solution.
		    // reharden then relaxes the right-hand side so that the constraint can be met on the
		    // final solve.
		    if (stat2.status == Portfolio.Status.SolutionFound) {
			// Then reharden
			memento = folio_.createSolutionMemento();
			
			AssetGroup optholdings = folio_.getOptimizedHoldings();
			
			// for each constraint in each level reharden
			for (ConstraintState e : cons) {
			    Constraint con = e.constraint;
			    // if the Constraint is violated reharden it with a relaxed rhs
			    
			    double viol = reharden(con, optholdings);
			    if (viol > 0) {
				totalViol += viol;
				violCons.add(con);
			    }
			}
			optholdings.release();
		    } else if (stat2.status == Portfolio.Status.NoSolutionFound) {
			// When even the softened level has no solution, the level is abandoned. The stop
			// branch below reverts it.
			stop = true;
		    } else {
			if (previousMemento != null) previousMemento.release();
			reactivateObjectives(oldMultipliers);
			resetFolio();
			throw new PortfolioException("Internal Error in ConstraintHierarchy solve");
		    }
		    
		    // Turn multipliers back on
		    reactivateObjectives(oldMultipliers);
		    
		    // Reoptimize if level didn't fail
		    if (!stop) {
		    	Portfolio.OptStatus stat3 = null;
		    	try {
				if (useMemento_) {
				    stat3 = folio_.optimize(memento);
				} else {
				    stat3 = folio_.optimize();
				}
			    } catch (PortfolioException pe) {
				System.err.println("Error in optimizing portfolio!");
				if (memento != null) memento.release();
				if (previousMemento != null) previousMemento.release();
				resetFolio();
				throw pe;
			    }
			    if (stat3.status == Portfolio.Status.SolutionFound) {
						// Present map with level and solution
						Constraint[] vc = violCons.toArray(new Constraint[0]);
						Result result =  new Result(key, stat3, folio_.getOptimizedHoldings(), false, totalViol, vc, getConstraintStates());
						if (origLotSizesEnforced_) {
								// Snap solution to lots
								result.objectiveValue = folio_.enforceLotSizes();
								result.solution = folio_.getOptimizedHoldings();
							}
						results.add(result);
						// Ownership of the memento moves to previousMemento. Nulling memento keeps
						// the release at the end of this branch from freeing it.
						if (previousMemento != null) previousMemento.release();
						previousMemento = memento;
						memento = null;
			    } else if (stat3.status == Portfolio.Status.NoSolutionFound) {
				stop = true;
			    } else {
				if (memento != null) memento.release();
				if (previousMemento != null) previousMemento.release();
				resetFolio();
				throw new PortfolioException("Internal Error in ConstraintHierarchy::apply");
			    }
		    }
		    if (memento != null) memento.release();  	    
		} else {
		    if (previousMemento != null) previousMemento.release();
		    resetFolio();
		    throw new PortfolioException("Internal Error in ConstraintHierarchy solve");
		}

		// When a level is given up, its constraints are switched off and the portfolio is
		// re-solved to restore the last good state. A failure on the first level means the base
		// problem itself has no solution.
		if (stop) {
	
		    // First turn off constraints we tried to satisfy but didn't work
		    for (ConstraintState e : cons) {
				e.constraint.setActive(false);
		    }
	
		    try {
			// This Result is built before the restoring optimize call. It therefore holds the
			// holdings and status from before the restore, and feasible and completed are both
			// false.
			Result result = new Result(key, stat, folio_.getOptimizedHoldings(), false, false, getConstraintStates());
			if (useMemento_) {
			    stat = folio_.optimize(previousMemento);
			} else {
			    stat = folio_.optimize();
			}
			if (origLotSizesEnforced_) {
			    // Snap solution to lots
			    result.objectiveValue = folio_.enforceLotSizes();
			    result.solution = folio_.getOptimizedHoldings();
			}
			results.add(result);
		    } catch (PortfolioException pe) {
			if (previousMemento != null) previousMemento.release();
			resetFolio();
			System.err.println("Error in optimizing portfolio!");
			throw pe;
		    }
		    if (stat.status != Portfolio.Status.SolutionFound) {
			// Something bad happened restoring optimal folio
			// The base problem should be feasible and should have been run earlier 
			// unless user didn't run the base problem before placing in hierarchy
			
			int firstKey = levels_.keySet().iterator().next();

			if (previousMemento != null) previousMemento.release();
			resetFolio();
			if (key == firstKey) {
			    // Didn't pass base problem.
			    throw new PortfolioException("ConstraintHierarchy Error. Base problem has no solution");
			} else {
			    // A later level could not be restored
			    System.err.println("ConstraintHierarchy Error.  Cannot restore Portfolio State");
			    throw new PortfolioException("ConstraintHierarchy Error.  Cannot restore Portfolio State");
			}
	
		    }
		}
	}
	if (previousMemento != null) previousMemento.release();
	
	// Return base structure back to Portfolio
	resetFolio();
	
	return results.toArray(new Result[0]);
	
    }

    /**
     * This runs before the first level so that each level's constraints take effect only when
     * their level is reached.
     */
    private void deactivateAllConstraints() {
	List<ConstraintState> cons;
	for ( Map.Entry<Integer,List<ConstraintState>> entry :
		  levels_.entrySet() ) {
	    cons = entry.getValue();
	    // Turn off all Constraints in the level
	    for (ConstraintState e : cons) {
		e.constraint.setActive(false);
	    }
	}	
    }

    private double[] deactivateObjectives() {
    	Objective[] objs = folio_.getObjectives();
		int i;	
		// save objectives multipliers and set to zero
		double[] oldMultipliers = new double[objs.length];
		for (i = 0; i < objs.length; i++) {
		    oldMultipliers[i] = objs[i].getMultiplier();
		    objs[i].setMultiplier(0.0);
		}
		return oldMultipliers;
    }

    /**
     * Fresh snapshots are taken of the current settings of every constraint. These capture the
     * relaxed right-hand sides and softening in effect for this Result, not the originals held in
     * levels_.
     */
    private ConstraintState[] getConstraintStates() {
    	List<ConstraintState> cons;
    	ArrayList<ConstraintState> constates = new ArrayList<ConstraintState>();
    	for ( Map.Entry<Integer,List<ConstraintState>> entry :
		      levels_.entrySet() ) {
				cons = entry.getValue();
				for (ConstraintState e : cons) {
				// There is no guarantee that user keeps the ConstraintState setting the same so record them
	    		constates.add(new ConstraintState (e.getConstraint()));
				}
    	    }
    	return constates.toArray(new ConstraintState[0]);
    }


    /**
     *  Returns convenience method to get the current levels represented in the hierarchy.
     */
    public Map<Integer,List<ConstraintState>> getLevels() {
		return Collections.unmodifiableMap(levels_);
    }


    private void reactivateObjectives(double[] multipliers) {
		Objective[] objs = folio_.getObjectives();
		for (int i = 0; i < objs.length; i++) {
		    // This assumes the objective list has the same length and order as when the
		    // multipliers were saved.
		    objs[i].setMultiplier(multipliers[i]);
		}
    }
    /**
     * This returns 0 when viol is zero or less, and 1.01 times viol otherwise. A non-soft
     * constraint is only reactivated when it is satisfied. Soft types have their right-hand side
     * moved outward by 1.01 times the violation and are made hard-like with a linear penalty of 1
     * and a maximum violation of 0.
     */
    private double reharden(Constraint con, AssetGroup optholdings) {
	// Hardcode 1% modification to constraints
	double WIGGLE_FACTOR = 0.01;
	double viol = con.getCurrentViolation();
	double rhs = con.getRhs();
		if (!(con instanceof SoftConstraint)) {

	    // A violated constraint stays off, a satisfied one is turned back on
		    if (!(viol>0)) {
		    	con.setActive(true);
		    }
		} else {
	
	    // con must be softened, try to reharden to achieve zero violation
	    if (con instanceof ActiveRiskConstraint) {
		ActiveRiskConstraint c = (ActiveRiskConstraint) con;
		
		// For example, with rhs 0.05 and viol 0.01, newrhs is 0.05 + 1.01 * 0.01, which is 0.0601.
		double newrhs = rhs + (1 + WIGGLE_FACTOR) * viol;
		c.setRhs( newrhs );
		c.setSoftConstraint( PenaltyType.Linear, 1, 0 );
	    } else if (con instanceof BenchmarkDeviationConstraint) {
		BenchmarkDeviationConstraint c = (BenchmarkDeviationConstraint) con;
		
		double newrhs = rhs + (1 + WIGGLE_FACTOR) * viol;
		c.setRhs( newrhs );
		c.setSoftConstraint( PenaltyType.Linear, 1, 0 );
	    } else if (con instanceof CardinalityConstraint) {
		CardinalityConstraint c = (CardinalityConstraint) con;
		// Cardinality is widened by the exact violation without the 1% margin.
		c.setRhs(rhs+viol);
		c.setSoftConstraint( PenaltyType.Linear, 1, 0 );
	    } else if (con instanceof GenericConstraint) {
		GenericConstraint c = (GenericConstraint) con;
		
		RelOp rel = c.getRelOp();
		if (rel == RelOp.Leq) {
		    double newrhs = rhs + (1 + WIGGLE_FACTOR) * viol;
		    c.setRhs( newrhs );
		    c.setSoftConstraint( PenaltyType.Linear, 1, 0 );	    
		} else if (rel == RelOp.Geq) {
		    double newrhs = rhs - (1 + WIGGLE_FACTOR) * viol;
		    c.setRhs( newrhs );
		    c.setSoftConstraint( PenaltyType.Linear, 1, 0 );	    
		} else {
		    // For equality relations, the right-hand side is reset to the achieved left-hand side,
		    // and the softening is left as set by soften.
		    double lhs = c.evaluateLhs(optholdings);
		    c.setRhs(lhs);
		}
	    } else if (con instanceof GSShortfallConstraint) {
		GSShortfallConstraint c = (GSShortfallConstraint) con;
		
		double newrhs = rhs + (1 + WIGGLE_FACTOR) * viol;
		c.setRhs( newrhs );
		c.setSoftConstraint( PenaltyType.Linear, 1, 0 );
	    } else if (con instanceof ProbabilisticLinearConstraint) {
		ProbabilisticLinearConstraint c = (ProbabilisticLinearConstraint) con;
		
		RelOp rel = c.getRelOp();
		if (rel == RelOp.Leq) {
		    double newrhs = rhs + (1 + WIGGLE_FACTOR) * viol;
		    c.setRhs( newrhs );
		    c.setSoftConstraint( PenaltyType.Linear, 1, 0 );	    
		} else if (rel == RelOp.Geq) {
		    double newrhs = rhs - (1 + WIGGLE_FACTOR) * viol;
		    c.setRhs( newrhs );
		    c.setSoftConstraint( PenaltyType.Linear, 1, 0 );	    
		} else {
		    double lhs = c.evaluateLhs(optholdings);
		    c.setRhs(lhs);
		}
	    } else if (con instanceof RobustConstraint) {
		RobustConstraint c = (RobustConstraint) con;
		
		RelOp rel = c.getRelOp();
		if (rel == RelOp.Leq) {
		    double newrhs = rhs + (1 + WIGGLE_FACTOR) * viol;
		    c.setRhs( newrhs );
		    c.setSoftConstraint( PenaltyType.Linear, 1, 0 );	    
		} else if (rel == RelOp.Geq) {
		    double newrhs = rhs - (1 + WIGGLE_FACTOR) * viol;
		    c.setRhs( newrhs );
		    c.setSoftConstraint( PenaltyType.Linear, 1, 0 );	    
		} else {
		    double lhs = c.evaluateLhs(optholdings);
		    c.setRhs(lhs);
		}
	    } else if (con instanceof RobustLinearConstraint) {
		RobustLinearConstraint c = (RobustLinearConstraint) con;
		
		RelOp rel = c.getRelOp();
		if (rel == RelOp.Leq) {
		    double newrhs = rhs + (1 + WIGGLE_FACTOR) * viol;
		    c.setRhs( newrhs );
		    c.setSoftConstraint( PenaltyType.Linear, 1, 0 );	    
		} else if (rel == RelOp.Geq) {
		    double newrhs = rhs - (1 + WIGGLE_FACTOR) * viol;
		    c.setRhs( newrhs );
		    c.setSoftConstraint( PenaltyType.Linear, 1, 0 );	    
		} else {
		    double lhs = c.evaluateLhs(optholdings);
		    c.setRhs(lhs);
		}
	    } else if (con instanceof ShortSellConstraint) {
		ShortSellConstraint c = (ShortSellConstraint) con;
		
		double newrhs = rhs + (1 + WIGGLE_FACTOR) * viol;
		c.setRhs( newrhs );
		c.setSoftConstraint( PenaltyType.Linear, 1, 0 );
	    } else if (con instanceof SimpleConstraint) {
		SimpleConstraint c = (SimpleConstraint) con;
		
		RelOp rel = c.getRelOp();
		if (rel == RelOp.Leq) {
		    double newrhs = rhs + (1 + WIGGLE_FACTOR) * viol;
		    c.setRhs( newrhs );
		    c.setSoftConstraint( PenaltyType.Linear, 1, 0 );	    
		} else if (rel == RelOp.Geq) {
		    double newrhs = rhs - (1 + WIGGLE_FACTOR) * viol;
		    c.setRhs( newrhs );
		    c.setSoftConstraint( PenaltyType.Linear, 1, 0 );	    
		} else {
		    double lhs = c.evaluateLhs(optholdings);
		    c.setRhs(lhs);
		}
	    } else if (con instanceof SimpleRangeConstraint) {
		SimpleRangeConstraint c = (SimpleRangeConstraint) con;
		
		// Both bounds are widened by the same amount. For example, [0.1, 0.2] with viol 0.05
		// becomes [0.0495, 0.2505].
		c.setMaxRhs( c.getMaxRhs() + (1 + WIGGLE_FACTOR) * viol );
		c.setMinRhs( c.getMinRhs() - (1 + WIGGLE_FACTOR) * viol );
		c.setSoftConstraint( PenaltyType.Linear, 1, 0 );
	    } else if (con instanceof TaxConstraint) {
		TaxConstraint c = (TaxConstraint) con;
		
		RelOp rel = c.getRelOp();
		if (rel == RelOp.Leq) {
		    double newrhs = rhs + (1 + WIGGLE_FACTOR) * viol;
		    c.setRhs( newrhs );
		} else if (rel == RelOp.Geq) {
		    double newrhs = rhs - (1 + WIGGLE_FACTOR) * viol;
		    c.setRhs( newrhs );
		} else {
		    System.err.println("Equality TaxConstraints cannot be in a ConstraintHierarchy");
		    throw new java.lang.IllegalArgumentException("Equality TaxConstraints cannot be in a ConstraintHierarchy");
		}
		c.setSoftConstraint( PenaltyType.Linear, 1, 0 );
	    } else if (con instanceof TransactionCostConstraint) {
		TransactionCostConstraint c = (TransactionCostConstraint) con;
		
		double newrhs = rhs + (1 + WIGGLE_FACTOR) * viol;
		c.setRhs( newrhs );
		c.setSoftConstraint( PenaltyType.Linear, 1, 0 );
	    } else if (con instanceof MLHPConstraint) {
		MLHPConstraint c = (MLHPConstraint) con;
		double maxviol = (1 + WIGGLE_FACTOR) * viol;
		// These types keep their right-hand side. Instead, they allow a maximum violation of 1.01
		// times viol with a zero penalty.
		c.setSoftConstraint( PenaltyType.Linear, 0, maxviol);
	    } else if (con instanceof ALTGConstraint) {
		ALTGConstraint c = (ALTGConstraint) con;
		double maxviol = (1 + WIGGLE_FACTOR) * viol;
		c.setSoftConstraint( PenaltyType.Linear, 0, maxviol);
	    } else {
		System.err.println("Unknown constraint type in ConstraintHierarchy");
		// Any soft constraint type not listed above cannot take part in a hierarchy.
		throw new java.lang.IllegalArgumentException("Unknown constraint type in ConstraintHierarchy");
	    }
	}	
	if (viol<=0) {
	    return 0;
	} else {
	    return (1 + WIGGLE_FACTOR)*viol;
	}
    }

    private void resetFolio() { 
	// Return base structure back to Portfolio
	folio_.setLotSizesEnforced(origLotSizesEnforced_);
	for ( Map.Entry<Integer,List<ConstraintState>> entry :
		  levels_.entrySet() ) {
	    for (ConstraintState e : entry.getValue()) {
			e.apply();
	    }
	}	
    }

    /**
     * Soft-capable constraints get a linear penalty of 1 so they can be violated. Other
     * constraints are switched off entirely.
     */
    private void soften(Constraint con) {
	if (con instanceof SoftConstraint) {
	    SoftConstraint c = (SoftConstraint) con;
	    c.setSoftConstraint(PenaltyType.Linear, 1.0 );
	} else {
	    con.setActive(false);
	}
    }

}
