package standin;

import com.bravivex.portfolioprecision2.Constraint;
import com.bravivex.portfolioprecision2.Objective;
import com.bravivex.portfolioprecision2.ObjectiveHierarchy;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RelOp;

/**
 * Stands in for the native part of ObjectiveHierarchy: an objective held as a constraint of
 * its portfolio.
 */
public final class ObjectiveHierarchyImpl {
    private ObjectiveHierarchyImpl() {
    }

    /**
     * @return a new constraint of the objective's portfolio that holds the objective's value,
     *         without its multiplier, to the RelOp against rhs, in money
     */
    public static Constraint Constraintify(ObjectiveHierarchy hierarchy, Objective obj, double rhs, RelOp relop)
            throws ReflectiveOperationException {
        ObjectiveImpl objective = Natives.peerOf(obj);
        ConstraintImpl c = new ConstraintImpl() {
            @Override
            Form lhs() throws PortfolioException {
                return objective.form();
            }
        };
        c.portfolio_ = objective.portfolio_;
        c.rhs_ = rhs;
        c.relop_ = relop;
        c.portfolio_.constraints_.add(c);
        return Natives.own(Constraint.class, c);
    }
}
