/*
 * Explanations form a tree: subclasses attach child causes, and visitors dispatch through accept.
 */
package com.bravivex.portfolioprecision2;

import java.util.ArrayList;
import java.util.List;

public abstract class InfeasibilityExplanation {
    public abstract void accept(InfeasibilityVisitor v);

    /**
     * The live list is returned, so caller changes affect this explanation.
     */
    public List<InfeasibilityExplanation> getCauses() {
        return causes_;
    }

    protected InfeasibilityExplanation() {
        
    }
    
    protected void addCause(InfeasibilityExplanation cause) {
        causes_.add(cause);
    }
    
    private List<InfeasibilityExplanation> causes_ = new ArrayList<InfeasibilityExplanation>();
}
