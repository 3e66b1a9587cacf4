package standin;

/** Stands in for the native libraries' RobustLinearConstraint (see Robust). */
public class RobustLinearConstraintImpl extends RobustConstraintImpl {
    public double getEta() {
        return getKappa();
    }
}
