package com.bravivex.portfolioprecision2;

import java.util.Collection;

/**
 * LogicalOrConstraint class - class for very basic cases of disjunction of constraints. An object of this class is
 * satisfied by a candidate solution so long as one of the terms is satisfied.
 * 
 */
public class LogicalOrConstraint extends Constraint {

    /** Default constructor */
    protected LogicalOrConstraint() {
    }

    /**
     * Constructor
     *
     * @param port the portfolio
     * @param terms the disjunction of constraints
     */
    public LogicalOrConstraint(Portfolio port, Collection<? extends Collection<? extends Constraint>> terms) {
        // The outer collection is the OR; each inner collection is a group of constraints that
        // holds as a whole when chosen.
        init(port, terms);
    }

    /**
     * Get the disjunction of constraints
     */
    public native Collection<Collection<Constraint>> getTerms();

    // initialization method for the constructor
    private native void init(Portfolio port, Collection<? extends Collection<? extends Constraint>> terms);
}
