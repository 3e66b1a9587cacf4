package com.bravivex.portfolioprecision2;

/**
 * This class represents a generic portfolio with an arbitrary number of assets and their holdings and transactions.
 * <p>
 * A {@code Portfolio} contains a stock universe,
 * an initial holdings {@code AssetGroup},
 * an optimized (optimal) holdings {@code AssetGroup},
 * a set of {@code Term}, where each term represents
 * an alpha (i.e., expected return) or a risk (i.e., risk exposure)
 * and a combination of {@code AssetGroups} associated
 * with the term,
 * a set of {@code Constraint}, where each constraint is a relationship
 * ({@link RelOp})
 * on a risk, resource or a more general
 * model,
 * and a set of constant {@code Benchmark} portfolios (which can be empty).
 * After the problem has been set up, the {@code optimize} method
 * can be used to solve the {@code Portfolio} optimization problem.
 * <p>
 * To construct a {@code Portfolio}, an {@code Environment}
 * must be provided.
 * This is the necessary input that prescribes the stock universe,
 * risk model and other necessary data.
 * <p>
 * Each {@code Portfolio} must be manually released.
 * Because the underlying implementation is using C++, objects cannot be
 * cleaned up using Java's built-in garbage collection.
 *
 * @see Environment
 * @see AssetGroup
 * @see AssetSet
 * @see Constraint
 * @see Objective
 * @see FactorRiskModel
 *
 */
public class Portfolio extends HandleObject
{
	/**
	 * The private constructor means only these four constants exist, so compare them with ==, as
	 * ObjectiveHierarchy does.
	 */
	public static class Status {
		private final int val_;
		private Status(int val) { val_ = val; }
		public String toString() { return Integer.toString(val_); }
		public static final Status SolutionFound           = new Status(0);
		public static final Status NoSolutionFound         = new Status(1);
		public static final Status NoLicense               = new Status(2);
		public static final Status InternalError           = new Status(3);
	}
	public static class OptStatus {
		/**
		 * optValue is set whatever the status is, so check status before relying on it.
		 */
		public OptStatus(Status s, double o, double bestObjBound, InfeasibilityExplanation c1, InfeasibilityExplanation c2) {
			status = s; optValue = o; this.bestObjBound = bestObjBound; cause1 = c1; cause2 = c2; }
		public final Status status;
		public final double optValue;
		public final double bestObjBound;
		public final InfeasibilityExplanation cause1;
		public final InfeasibilityExplanation cause2;
	}
	/**
	 * Two fixed instances, compared by reference. Maximize corresponds to the boolean true passed
	 * to the native init methods.
	 */
	public static class ObjectiveSense {
		private final boolean val_;
		private ObjectiveSense(boolean val) { val_ = val; }
		public static final ObjectiveSense Maximize           = new ObjectiveSense(true);
		public static final ObjectiveSense Minimize           = new ObjectiveSense(false);
	}

	/**
	 * Left empty so that native code can create instances without calling an init method.
	 */
	protected Portfolio()
	{
	}

	/**
	 * Creates a new {@code Portfolio} object
	 *
	 * @param e The {@code Environment} containing the data to assemble the portfolio optimization problem
	 * @param name The name of the portfolio
	 */
	public Portfolio(Environment e, String name, double size)
	{
		// Passes true, so this constructor always sets up a maximization without a budget size.
		initNoBudget(e,name,size,true);
	}

	/**
	 * Creates a new {@code Portfolio} object
	 *
	 * @param e The {@code Environment} containing the data to assemble the portfolio optimization problem
	 * @param name The name of the portfolio
	 * @param objSense The {@code ObjectiveSense} of the {@code Portfolio}
	 */
	public Portfolio(Environment e, String name, double size, double budgetSize, ObjectiveSense objSense)
	{
		// The ObjectiveSense is turned into a boolean: only Maximize gives true, and any other
		// value, null included, means minimize.
		initBudget(e,name,size,budgetSize,(objSense == ObjectiveSense.Maximize));
	}

	/**
	 * Creates a new {@code Portfolio} object
	 * @param e The {@code Environment} containing the data to assemble the portfolio optimization problem
	 * @param name The name of the portfolio
	 */
	public Portfolio(Environment e, String name, double size, double budgetSize)
	{
		// Passing true makes the default sense maximization.
		initBudget(e,name,size,budgetSize,true);
	}

	/**
	 * Returns the name of the {@code Portfolio}.
	 *
	 * @return The portfolio name
	 */
	public native String getName();

	/**
	 * Returns the initial {@code AssetGroup} holdings of the {@code Portfolio}.
	 *
	 * @return The {@code AssetGroup} of initial holdings
	 */
	public native AssetGroup getInitialHoldings();

	/**
	 * Returns the optimized (or final) {@code AssetGroup} holdings of the {@code Portfolio}.
	 * These holdings are populated when the {@code Portfolio} has been optimized;
	 * they can also be set independently.
	 *
	 * @return The {@code AssetGroup} of optimized (or final) holdings
	 */
	public native AssetGroup getOptimizedHoldings();

	/**
	 * Returns a {@code SolutionMemento} object for the final portfolio.
	 * This is used to retrieve the best solution for the initial problem
	 * so that it can be fixed during the course of hierarchical optimization.
	 */
	public native SolutionMemento createSolutionMemento();

	/**
	 * Resets a {@code Portfolio} to given solution.
	 * This is used to set the solution to use for a subsequent optimize.
	 */
	public native void setSolution(SolutionMemento memento);

	/**
	 * Returns an {@code AssetSet} representing the {@code Portfolio} assets.
	 *
	 * @return The {@code AssetSet} representing the {@code Portfolio} assets
	 */
	public native AssetSet getAssets();

	/**
	 * Returns the number of assets in the {@code Portfolio}.
	 *
	 * @return The number of assets in the {@code Portfolio}
	 */
	public native int getNumAssets();


	/**
	 * Returns the {@code ObjectiveSense} of the {@code Portfolio}
	 *
	 * @return The {@code ObjectiveSense} of the {@code Portfolio}
	 */
	public native ObjectiveSense getObjectiveSense();

	/**
	 * Sets the {@code ObjectiveSense} of the {@code Portfolio}.
	 *
	 * @param objsense The {@code ObjectiveSense} of the {@code Portfolio}
	 */
	public native void setObjectiveSense(ObjectiveSense objsense);

	/**
	 * Sets the {@code ObjectiveSense} to {@code Maximize} and
	 * calls the memento version of the {@code optimize} method.
	 *
	 * @param memento The {@code Memento} of the current solution for fixing it in case of a timeout
	 *
	 * @return The {@code OptStatus} for the maximization
	 *
	 * @throws PortfolioException
	 */
	public OptStatus maximize(SolutionMemento memento) throws PortfolioException
	{
		// The sense is set before optimizing and stays changed after the call returns.
		setObjectiveSense(ObjectiveSense.Maximize);
		return optimize(memento);
	}

	/**
	 * Sets the {@code ObjectiveSense} to {@code Maximize} and
	 * calls the {@code optimize} method.
	 *
	 * @return The {@code OptStatus} for the maximization
	 *
	 * @throws PortfolioException
	 */
	public OptStatus maximize() throws PortfolioException
	{
		// Leaves the objective sense set to Maximize after the call.
		setObjectiveSense(ObjectiveSense.Maximize);
		return optimize();
	}

	/**
	 * Sets the {@code ObjectiveSense} to {@code Minimize} and
	 * calls the the memento version of the {@code optimize} method.
	 *
	 * @param memento The {@code Memento} of the current solution for fixing it in case of a timeout
	 *
	 * @return The {@code OptStatus} for the minimization
	 *
	 * @throws PortfolioException
	 */
	public OptStatus minimize(SolutionMemento memento) throws PortfolioException
	{
		// The sense stays Minimize afterwards, which also affects any later call to optimize.
		setObjectiveSense(ObjectiveSense.Minimize);
		return optimize(memento);
	}

	/**
	 * Sets the {@code ObjectiveSense} to {@code Minimize} and
	 * calls the {@code optimize} method.
	 *
	 * @return The {@code OptStatus} for the minimization
	 *
	 * @throws PortfolioException
	 */
	public OptStatus minimize() throws PortfolioException
	{
		setObjectiveSense(ObjectiveSense.Minimize);
		// A null memento means no earlier solution is supplied.
		return optimize(null);
	}

	/**
	 * Optimizes the {@code Portfolio}.
	 * The {@code Portfolio} ought to be set up prior to this method calling using the available interface.
	 * In particular, the {@code FactorRiskModel} and the {@code Constraints} should be set up.
	 *
	 * @return The {@code OptStatus} for the optimization
	 *
	 * @throws PortfolioException
	 */
	public OptStatus optimize() throws PortfolioException
	{
		// Same as calling optimize with null, that is, with no earlier solution.
		return optimize(null);
	}

	/**
	 * Optimizes the {@code Portfolio}.
	 * The {@code Portfolio} ought to be set up prior to this method calling using the available interface.
	 * In particular, the {@code FactorRiskModel} and the {@code Constraints} should be set up.
	 *
	 * @param memento The {@code Memento} of the current solution for fixing it in case of a timeout
	 *
	 * @return The {@code OptStatus} for the optimization
	 *
	 * @throws PortfolioException
	 */

	public native OptStatus optimize(SolutionMemento memento) throws PortfolioException;

	/**
	 * Returns the constant {@code Benchmark} portfolios used for the {@code Portfolio}.
	 * A {@code Portfolio} can have multiple {@code Benchmark} objects.
	 *
	 * @return The {@code Benchmark} objects used
	 */
	public native Benchmark[] getBenchmarks();

	/**
	 * Returns the primary {@code Benchmark} of the {@code Portfolio}.
	 *
	 * @return The primary {@code Benchmark}
	 */
	public native Benchmark getPrimaryBenchmark();

	/**
	 * Returns the objective of the {@code Portfolio}.
	 * The {@code Objective} is maximized or minimized according to the {@code ObjectiveSense}
	 * of the {@code Portfolio}.
	 *
	 * @return The {@code Objective} for the problem
	 */
	public native Objective[] getObjectives();

	/**
	 * Returns the array of {@code Constraint} assembled for this {@code Portfolio}.
	 * They can be of multiple different types;
	 * all {@code Constraints} must be satisfied by every solution to the problem.
	 *
	 *  @return The constraints for the problem
	 */
	public native Constraint[] getConstraints();


	/**
	 * Returns the array of {@code RiskTerm} for this {@code Portfolio}.
	 *
	 * @return The {@code RiskTerm} objects for this {@code Portfolio}
	 */
	public native RiskTerm[] getRiskTerms();

	/**
	 * Returns the array of {@code Term} assembled for this {@code Portfolio}.
	 * This includes both alpha and risk terms.
	 *
	 * @return The array of terms for this problem
	 */
	public native Term[] getTerms();

	/**
	 * Returns the {@code AssetGroup} of alpha values for the {@code Portfolio}.
	 *
	 * @return The {@code AssetGroup} of alpha values for the portfolio
	 */
	public native AssetGroup getAlphas();


	/**
	 * Returns the {@code AssetGroup} of non-idiosyncratic risk values for the {@code Portfolio}.
	 * Note betas are multiplied by the primary benchmark weights by default.
	 *
	 * @return The {@code AssetGroup} of beta values
	 */
	public native AssetGroup getBetas();

	/**
	 * Returns the {@code AssetGroup} of a particular risk factor for the {@code Portfolio}
	 * This is not guaranteed to exist unless solution has already been found.
	 *
	 * @param rm The {@code RiskModel} to get the {@code AssetGroup} of risk factor values from
	 * @param index The {@code index} in the {@code RiskModel} of the risk factor wanted
	 *
	 * @return The {@code AssetGroup} of values for the specified risk factor
	 */
	public native AssetGroup getFactor(FactorRiskModel rm, int index);

	/**
	 * Returns the {@code AssetGroup} of a particular risk factor for the {@code Portfolio}
	 * This is not guaranteed to exist unless solution has already been found.
	 *
	 * @param rm The {@code RiskModel} to get the {@code AssetGroup} of risk factor values from
	 * @param name The {@code name} of the risk factor
	 *
	 * @return The {@code AssetGroup} of values for the specified risk factor
	 */
	public AssetGroup getFactor(FactorRiskModel rm, String name)
	{
		// The name is resolved to an index through findFactor on rm, and the index form of
		// getFactor does the lookup.
		return getFactor(rm,rm.findFactor(name));
	}

	/**
	 * Returns the reference size for this {@code Portfolio}.
	 *
	 * @return The reference size
	 */
	public native double getReferenceSize();

	/**
	 * Calculates and returns the budget size for this {@code Portfolio}.
	 *
	 * @return The budget size
	 */
	public native double getBudgetSize();

	/**
	 * Set the reference size for this {@code Portfolio}.
	 *
	 * @param size The reference size to be set
	 */
	public native void setReferenceSize(double size);

	/**
	 * Finds an {@code Asset} in the {@code Portfolio} given a symbol.
	 *
	 * @param symbol The symbol to find in the portfolio.
	 *
	 * @return The {@code Asset} found, or NULL if not found
	 */
	public native Asset findAsset(String symbol);

	/**
	 * Returns the {@code TaxInfo} of this {@code Portfolio}.
	 *
	 * @return A structure containing the tax lot assets and if each asset should be non-taxable
	 */
	public native TaxInfo getTaxInfo();

	/**
	 * Assign tax lots to this portfolio.
	 */
	public native void assignTaxLots() throws PortfolioException;

	/**
	 * Getters and setters for whether lot sizes are enforced and whether a lot assignment is still
	 * needed.
	 */
	public native boolean lotSizesEnforced();
	public native void setLotSizesEnforced(boolean enforced);

	public native boolean needsLotAssignment();
	public native void setNeedsLotAssignment(boolean needs);

	/**
	 * Reports whether a budget size was given, that is, whether one of the initBudget constructors
	 * was used.
	 */
	public native boolean hasBudgetSize();

	/**
	 * Whether an infeasibility diagnostic is computed.
	 */
	public native void setNeedsInfeasDiag(boolean needs);

	/**
	 * Releases the underlying object of the {@code Portfolio}.
	 * Each {@code Portfolio} object this {@code Environment} uses must be manually released.
	 */
	public native void release();

	/**
	 * Enforces optimized holding lot sizes.
	 *
	 * @return The minimum distance between the initial holdings and the exact-lot solution
	 */
	public native double enforceLotSizes() throws PortfolioException;

	/**
	 * Enforces optimized holding lot sizes while using the supplied non-taxable assets.
	 *
	 * @return The minimum distance between the initial holdings and the exact-lot solution with the supplied non-taxable assets
	 */
	public native double enforceLotSizes(Asset[][] nonTaxableAssets) throws PortfolioException;

	/**
	 * Add the specified cash asset to the cash asset vector.
	 */
	public native void addCashAsset(AssetSymbol symbol);

	/**
	 * Add the specified cash assets to the cash asset vector.
	 */
	public native void addCashAssets(AssetSymbolSet symbols);

	/**
	 * Returns whether or not the specified cash asset is in the cash asset vector.
	 */
	public native boolean isCashAsset(AssetSymbol symbol);

	/**
	 * Sets the non-taxable assets
	 */
	public native void setNonTaxableAssets(AssetSet assets);

	/**
	 * Constructs a {@code Portfolio} without filling in all fields
	 *
	 */
	private native void initNoBudget(Environment e, String name, double size, boolean maximize);

	/**
	 * Constructs a {@code Portfolio} without filling in all fields
	 *
	 */
	private native void initBudget(Environment e, String name, double size, double budgetSize, boolean maximize);

	/**
	 * Registers a callback with the native optimizer.
	 */
	public native void useCallBack(CallBack callBack);
}
