/*
 * Pairs a Term with a double weight in a plain mutable holder, with no native calls; each setter
 * replaces its value independently.
 */
package com.bravivex.portfolioprecision2;

public class TermEntry {
    /**
     * Leaves the term null and the weight 0.0 until the setters run.
     */
    protected TermEntry() {
    }

    public TermEntry(Term term, double weight) {
        term_ = term;
        weight_ = weight;
    }

    public Term getTerm() {
        return term_;
    }

    public double getWeight() {
        return weight_;
    }

    public void setTerm(Term term) {
        term_ = term;
    }

    public void setWeight(double weight) {
        weight_ = weight;
    }

    private Term term_;
    private double weight_;
}
