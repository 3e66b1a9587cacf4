/*
 * Declares one callback for each infeasibility kind, so a visitor passed to accept can handle
 * every kind.
 */
package com.bravivex.portfolioprecision2;

public interface InfeasibilityVisitor {
    public void visitAssetBound(AssetBoundInfeasibility infeasibility);
    public void visitBudget(BudgetInfeasibility infeasibility);
    public void visitConstraintBound(ConstraintBoundInfeasibility infeasibility);
    public void visitFactorExposureBound(FactorExposureBoundInfeasibility infeasibility);
    public void visitWashRuleBound(WashRuleBoundInfeasibility infeasibility);
}
