package com.bravivex.portfolioprecision2;

/**
 * A cardinality constraint limits the number of nonzero elements
 * in a set of variables.  Typically, it is used to limit the number
 * of assets held in a portfolio (or
 * assets traded in a transaction list, or shorted in a portfolio.)
 */
public class CardinalityConstraint extends Constraint implements LhsConstraint, SoftConstraint {
    /**
     * Constructor to specify the cardinality of a set of trade or short
     * holdings of an asset universe or an asset group.
     *
     * @param p The portfolio to constrain (the universe is taken
     * from this portfolio).<br>
     * @param as limits the number of nonzero assets allowed in the asset 
     * set.<br>
     * @param rhs is the maximum number of assets allowed in the asset set.
     * @param type specifies whether the constraint applies to target 
     * holdings, trade, or short.
     */
    public CardinalityConstraint(Portfolio p, AssetSet as, int rhs,
				 VariableType type) {
	// Without a side, the limit counts both long and short quantities.
	init(p, as, rhs, type, Side.All);
    }

    /**
     * Constructor to specify the cardinality of a set of long trade or short
     * holdings of an asset universe or an asset group.
     *
     * @param p The portfolio to constrain (the universe is taken from 
     * this portfolio).<br>
     * @param as limits the number of nonzero assets allowed in the asset 
     * set.<br>
     * @param rhs is the maximum number of assets allowed in the asset set.<br>
     * @param type specifies whether the constraint applies to target 
     * holdings, trade, or short.<br>
     * @param side specifies whether the constraint applies to long or short 
     * quantities (or both).
     */
    public CardinalityConstraint(Portfolio p, AssetSet as, int rhs,
				 VariableType type, Side side) {
	// The constructor that sets every option; the other two fill in defaults and lead to the same
	// native init.
	init(p, as, rhs, type, side);
    }

    /**
     * Constructor to specify the cardinality of a set of target holdings
     * of an asset universe or an asset group.
     *
     * @param p The portfolio to constrain (the universe is taken
     * from this portfolio).<br>
     * @param as limits the number of nonzero assets allowed in the asset
     * set.
     * @param rhs is the maximum number of assets allowed in the asset set.
     */
    public CardinalityConstraint(Portfolio p, AssetSet as, int rhs) {
	// The most common case: a limit on the number of assets held, long and short together.
	init(p, as, rhs, VariableType.Holding, Side.All);
    }

    /**
     * Leaves the object with no native constraint behind it. Only subclasses or native code that
     * set it up later can use this.
     */
    protected CardinalityConstraint() {
    }

    /**
     * Computes the constraint's left-hand side for the holdings given, for example the count of
     * nonzero assets in the set.
     */
    public native double evaluateLhs(AssetGroup holdings);
    public native AssetSet getAssets();
    public native double getMaxViolation();
    public native double getPenalty();
    public native PenaltyType getPenaltyType();
    public native Side getSide();
    public native VariableType getType();
    public native boolean hasMaxViolation();
    public native boolean isSoft();
    /**
     * Turns the hard limit into a penalized soft one. Without maxViol no cap is set, which
     * hasMaxViolation then reports.
     */
    public native void setSoftConstraint(PenaltyType t, double penalty);
    public native void setSoftConstraint(PenaltyType t, double penalty, 
					 double maxViol);

    /**
     * The rhs is a count of assets, so it is an int here while the base class stores a double.
     */
    private native void init(Portfolio portfolio, AssetSet assets,
			     int rhs, VariableType type,
			     Side side);
}
