package com.bravivex.portfolioprecision2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class gives the ability to optimize objectives in a hierarchical manner, where each term in the highest level
 * is optimized before being constrained at their optimal value with some tolerance in the next level.  Only the last
 * level's objectives are retained.
 */

public class ObjectiveHierarchy {

    /**
     * Tolerance unit codes: a percent tolerance is scaled by the absolute optimized value, an
     * absolute tolerance is used as given.
     */
    public final static int TOLERANCE_PERCENT = 0;
    public final static int TOLERANCE_ABSOLUTE = 1;

    public static class Result
    {
	public Result(int l, double ov, AssetGroup a, boolean feas) {level=l; objectiveValue=ov; solution=a; feasible=feas; }
	public int level;
	public double objectiveValue;
	public AssetGroup solution;
	public boolean feasible;
    }

     private native Constraint Constraintify(Objective obj, double rhs, RelOp senx) throws PortfolioException;

     private static class Entry
     {
	 /**
	  * The multiplier is captured when the entry is added, and apply turns each level on with that
	  * value. Later changes made with setMultiplier are ignored.
	  */
	 public Entry(Objective obj, double tol, int tolUnit )
	 {
	     objective = obj;
	     tolerance = tol;
	     toleranceUnit = tolUnit;
	     originalMultiplier = obj.getMultiplier();
	 }
	 public Objective objective;
	 public double originalMultiplier;
	 public double tolerance;
	 public int toleranceUnit;
     }

    private Portfolio folio_=null;
    /**
     * Keys are level numbers. The TreeMap makes apply visit levels in ascending order, lowest
     * number first.
     */
    private TreeMap <Integer, List<Entry>> levels_ = new TreeMap<Integer, List<Entry>>();
    int maxLevel_=0;

    private ArrayList<Constraint> added_constraints_ = new ArrayList<Constraint>();

    private static final boolean PRINT_HIERARCHY_XML = false;

    private static class ObjectiveState
    {
    	public Objective objective_;
    	public double mult_;
    	public ObjectiveState(Objective obj)
    	{
    		objective_ = obj;
    		mult_ = obj.getMultiplier();
    	}
    	public void restore() { objective_.setMultiplier(mult_); }
    };
    private ArrayList<ObjectiveState> objectiveStates = new ArrayList<ObjectiveState>();

    public ObjectiveHierarchy(Portfolio folio) { folio_ = folio; }


    /**
     * A zero absolute tolerance pins the objective to exactly its optimized value at the following
     * levels.
     */
    public void add(int level, Objective obj) { add(level,obj,0.0,TOLERANCE_ABSOLUTE); }

    /**
     * This overload treats tol as a fraction of the absolute optimized value. For example, 0.05 on
     * a value of 200 allows a slack of 10.
     */
    public void add(int level, Objective obj, double tol) { add(level,obj,tol,TOLERANCE_PERCENT); }

    public void add(int level, Objective obj, double tol, int tolUnit)
    {
     	Integer ilev = new Integer(level);
    	if (levels_.containsKey(ilev)) {
    		List<Entry> clist = levels_.get(ilev);
    		clist.add(new Entry(obj,tol,tolUnit));
    	} else {
    		LinkedList<Entry> clist = new LinkedList<Entry>();
    		clist.add(new Entry(obj,tol,tolUnit));
    		levels_.put(ilev,clist);
    	}
    }

	/**
	 * Throws NoSuchElementException if no objective was added, because next() is called on an
	 * empty key set.
	 */
	private void checkLevels() throws PortfolioException
	{
       // find the maximum level
    	maxLevel_ = levels_.keySet().iterator().next();
    	for (Map.Entry<Integer, List<Entry>> e : levels_.entrySet()) {
    		final int key = e.getKey();
            if (key > maxLevel_)
            	maxLevel_ = key;
    	}

    	for (Map.Entry<Integer, List<Entry>> e : levels_.entrySet()) {
    		final int key = e.getKey();
    		final List<Entry> entries = e.getValue();
    		// Only the level with the highest number may hold more than one objective.
    		if ((entries.size() > 1) && (key != maxLevel_))
                throw new PortfolioException("Multiple Objective Terms are NOT Supported on Any Level Except the Last");
    	}
	}

	private void zeroAllObjectives()
	{
		// zero all objectives
		Objective[] objs = folio_.getObjectives();
		if (objs != null) {
			for (Objective obj : objs)
				obj.setMultiplier(0.0);
		}
	}

	private void storeAllObjectivesMultipliers()
	{
		Objective[] objs = folio_.getObjectives();
		if (objs != null) {
			for (Objective obj : objs)
				objectiveStates.add(new ObjectiveState(obj));
		}
	}

	private void restoreAllObjectivesMultipliers()
	{
		if (objectiveStates != null) {
			for (ObjectiveState o : objectiveStates ) {
				o.restore();
			}
		}
	}

    /**
     * Saves all multipliers, then for each level turns on only that level's objectives and
     * optimizes. Each level except the highest is then fixed as a constraint within its tolerance.
     */
    public Result[] apply() throws PortfolioException
    {
	/* contains the solutions and objectives of te levels hierarchy*/
    	ArrayList<Result> results = new ArrayList<Result>();

    	checkLevels();

    /* MAIN LOOP THROUGH LEVELS */

    	objectiveStates.clear();

    	storeAllObjectivesMultipliers();

		Portfolio.ObjectiveSense objSense = folio_.getObjectiveSense();

		SolutionMemento memento = null;

    	/* for each level, one or multiple objectives are turned on */
		for (Map.Entry<Integer, List<Entry>> e : levels_.entrySet()) {

			zeroAllObjectives();

			final int key = e.getKey();
    		final List<Entry> entries = e.getValue();

			/* turn on */
    		for (Entry entry : entries) {
			  	entry.objective.setMultiplier(entry.originalMultiplier);
			}

            Portfolio.OptStatus stat = null;
            try
            {
            	// The memento from the previous solved level is passed to optimize. It is null at
            	// the first level and after a level with no solution.
            	stat = folio_.optimize(memento);
            }
            catch (PortfolioException pe)
            {
     	       System.err.println("Error in optimizing portfolio!");
     	       // The memento and the level constraints added so far are released, and the
     	       // multipliers restored, before rethrowing.
     	       if (memento != null) memento.release();
     	       for (Constraint c : added_constraints_)
     	    	   c.release();
     	       added_constraints_.clear();
     	       restoreAllObjectivesMultipliers();
     	       throw pe;
            }

            if (memento != null) {
            	memento.release();
            	memento = null;
            }

            // If no solution, store the initial holdings
            if (stat.status == Portfolio.Status.SolutionFound) {
            	results.add(new Result(key,stat.optValue,folio_.getOptimizedHoldings(),true));
             	memento = folio_.createSolutionMemento();
             } else {
             	results.add(new Result(key,stat.optValue,folio_.getInitialHoldings(),false));
             }

             /*  If this level was not the lowest, add constraints */
              if (key < maxLevel_)
              {
            	 for (Entry entry : entries) {
                   // Constraint on the level objective
                   Objective o = entry.objective;
                   double rhs = o.getOptimizedValue();
                   RelOp senx = RelOp.Leq;
                   double tol = entry.tolerance;
             	   if (entry.toleranceUnit == TOLERANCE_PERCENT)
             	      tol = tol*Math.abs(rhs);
                   // A maximized term, counting a negative multiplier as a reversal, is kept from
                   // dropping below optimum minus tol. Otherwise it is kept from rising above
                   // optimum plus tol.
                   if ((o.getMultiplier() > 0.0 && objSense == Portfolio.ObjectiveSense.Maximize)  ||
            	       (o.getMultiplier() < 0.0 && objSense == Portfolio.ObjectiveSense.Minimize)   ) {
            		  senx = RelOp.Geq; rhs = rhs - tol;  // >=
                   } else {
            		  senx = RelOp.Leq; rhs = rhs + tol;  // <=
                   }
                   try {
                	  added_constraints_.add(Constraintify(o,rhs,senx));
                   } catch (PortfolioException pex) {
                       // The memento and the level constraints added so far are released, and the
                       // multipliers restored, before rethrowing.
                       if (memento != null) memento.release();
                       for (Constraint c : added_constraints_)
                    	   c.release();
                       added_constraints_.clear();
                       restoreAllObjectivesMultipliers();
                	   throw pex;
                   }
            	 }
              }
		}

		// The added constraints are released only after all levels are done, so each one stays in
		// force for every later level. The list is then cleared, so a later apply starts afresh.
		for (Constraint c : added_constraints_)
			c.release();
		added_constraints_.clear();
		// The last level's memento is no longer needed.
		if (memento != null)
			memento.release();


		 // Finally, restore objective information to its original state
		 restoreAllObjectivesMultipliers();

         // Returns one Result per level, in ascending level order.
         return results.toArray(new Result[0]);
     }

}
