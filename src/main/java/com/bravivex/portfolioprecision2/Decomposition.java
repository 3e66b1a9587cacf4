package com.bravivex.portfolioprecision2;

import java.util.ArrayList;

/**
 * The Decomposition class provides methods to decompose the 
 * objective and constraints of a {@link Portfolio} to view 
 * the contribution of components of their optimal solution.
 * The decomposition of objective components gives alpha contributions.
 * The decomposition of constraints gives holding contributions.
 *
 */
public class Decomposition {
    
    /**
     * This holds a native handle that is set by init. release frees it, and finalize also calls
     * release.
     */
    protected long handle_;


  /**
   * The main constructor for initializing the decomposition of the portfolio.
   *
   * @param port Optimized portfolio to decompose
   *
   * @exception PortfolioException 
   */
    public Decomposition(Portfolio port) throws PortfolioException {
	init(port);
    }  

  /**
   * Another constructor for the decomposition of the portfolio
   *
   * @param port Optimized portfolio to decompose
   * @param constates {@link ConstraintHierarchy} constraints applied to the problem
   *
   * @exception PortfolioException
   */
    public Decomposition(Portfolio port, ConstraintHierarchy.ConstraintState[] constates) throws PortfolioException {
	// Each constraint's present settings are saved before the hierarchy states are applied. The
	// decomposition then sees the model as it was for that Result, and the caller's settings are
	// restored afterwards.
	ArrayList<ConstraintHierarchy.ConstraintState> curconstates = new ArrayList<>();
	for (ConstraintHierarchy.ConstraintState constate : constates) {
	    // Remember current values of all constraints
	    curconstates.add(new ConstraintHierarchy.ConstraintState(constate.getConstraint()));
	    // Apply constraints to your model
	    constate.apply();
	}		
	// Create a decomposition based on the restored portfolio
	init(port);
	// Reapply current values
	for (ConstraintHierarchy.ConstraintState constate : curconstates) {
	    // The constraints are restored even though the native state was built from the applied
	    // settings. If init throws, this restore step is skipped and the applied states remain on
	    // the constraints.
	    constate.apply();
	}        
    }       
    
    /**
     * finalize releases the native resources if the caller never did. release may therefore run
     * twice, once explicitly and once here.
     */
    @Override
    protected void finalize() {
	release();
    }  


  /**
   * Decomposes the objective of a portfolio for all values in <i>objArray</i> using the <it>port</it> parameter passed
   * the object's initialization.
   *
   * @param objArray An array of objectives to decompose
   *
   * @return alpha contributions as an AssetGroup Object
   *
   * @exception PortfolioException
   */
    public native AssetGroup getAlphaContribution(Objective[] objArray) throws PortfolioException;


  /**
   * Decomposes the objective of a portfolio for <i>objective</i> using the <it>port</it> parameter passed
   * the object's initialization.
   *
   * @param objective the objective to decompose
   *
   * @return alpha contributions as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */
    public native AssetGroup getAlphaContribution(Objective objective) throws PortfolioException;


  /**
   * Decomposes the objective of a portfolio for all values in <i>constraintArray</i> using the <it>port</it> 
   * parameter passed the object's initialization.
   *
   * @param constraintArray An array of constraints to decompose
   *
   * @return alpha contributions as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */
    public native AssetGroup getAlphaContribution(Constraint[] constraintArray) throws PortfolioException;


  /**
   * Decomposes the objective of a portfolio for <it>constraint</it> using the <it>port</it> 
   * parameter passed the object's initialization.
   *
   * @param constraint the constraint to decompose
   *
   * @return alpha contributions as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */
    public native AssetGroup getAlphaContribution(Constraint constraint) throws PortfolioException;


  /**
   * Decomposes the objective and offset of the lhs of of a portfolio for the portfolio passed to 
   * its initialization parameters.
   *
   * @return alpha residual as an Object of type AssetGroup
   *
   */
    public native AssetGroup getAlphaResidual();


  /**
   * Decomposes the allocation of a portfolio for <it>constraint</it> and the objectives in <it>objArray</it>.
   *
   * @param constraint a constraint
   * @param objArray an array of objectives
   *
   * @return holding contributions as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */
    public native AssetGroup getHoldingContribution(Constraint constraint, Objective[] objArray) throws PortfolioException;


  /**
   * Decomposes the allocation of a portfolio for <it>constraint</it> and <it>objective</it>.
   *
   * @param constraint a constraint
   * @param objective an objective
   *
   * @return holding contributions as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */
    public native AssetGroup getHoldingContribution(Constraint constraint, Objective objective) throws PortfolioException;


  /**
   * Decomposes the allocation of a portfolio for <it>objective</it> and the constraints in <it>constraintArray</it>.
   *
   * @param objective an objective
   * @param constraintArray an array of constraints
   *
   * @return holding contributions as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */
    public native AssetGroup getHoldingContribution(Objective objective, Constraint[] constraintArray) throws PortfolioException;


  /**
   * Decomposes the allocation of a portfolio for <it>objective</it> and <it>constraint</it>.
   *
   * @param objective an objective
   * @param constraint a constraint
   *
   * @return holding contributions as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */
    public native AssetGroup getHoldingContribution(Objective objective, Constraint constraint) throws PortfolioException;

  /**
   * Decomposes the allocation of a portfolio for <it>constraint</it> and the constraints in <it>constraintArray</it>.
   *
   * @param constraint a constraint
   * @param constraintArray an array of constraints
   *
   * @return holding contributions as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */    
    public native AssetGroup getHoldingContribution(Constraint constraint, Constraint[] constraintArray) throws PortfolioException;

  /**
   * Decomposes the allocation of a portfolio for <it>objective</it> and the objectives in <it>objArray</it>.
   *
   * @param objective an objective
   * @param objArray an array of objectives
   * 
   * @return holding contributions as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */
    public native AssetGroup getHoldingContribution(Objective objective, Objective[] objArray) throws PortfolioException;


  /**
   * Decomposes the allocation of a portfolio for <it>objective1</it> and <it>objective2</it>.
   *
   * @param objective1 an objective
   * @param objective2 an objective
   *
   * @return holding contributions as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */
    public native AssetGroup getHoldingContribution(Objective objective1, Objective objective2) throws PortfolioException;


  /**
   * Decomposes the allocation of a portfolio for <it>constraint1</it> and <it>constraint2</it>.
   *
   * @param constraint1 a constraint
   * @param constraint2 a constraint
   *
   * @return holding contributions as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */
    public native AssetGroup getHoldingContribution(Constraint constraint1, Constraint constraint2) throws PortfolioException;


  /**
   * Returns the holding residual of a portfolio for <it>objective</it>.
   *
   * @param objective an objective
   *
   * @return holding residuals as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */
    public native AssetGroup getHoldingResidual(Objective objective) throws PortfolioException;


  /**
   * Returns the holding residual of a portfolio for <it>constraint</it>.
   *
   * @param constraint a constraint
   *
   * @return holding residuals as an Object of type AssetGroup
   *
   * @exception PortfolioException
   */
    public native AssetGroup getHoldingResidual(Constraint constraint) throws PortfolioException;



  /**
   * Used to set the base set in the current decomposition. The base 
   * set determines which holdings will be printed out in why-table results. 
   * Normally this is set to the tradeable asset set.
   *
   * @param baseSet <it>AssetSet</it> to use for the decomposition
   */
    public native void setBaseSet(AssetSet baseSet);


  /**
   * Releases the native resources of this decomposition.
   */
    public native void release();


  /**
   * Initializes the decomposition class with the parameter <it>port</it> being the {@link Portfolio} passed. 
   *
   * @param port A portfolio object that will be decomposed
   */
    private native void init(Portfolio port);


}
