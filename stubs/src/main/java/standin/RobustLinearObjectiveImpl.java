package standin;

/** Stands in for the native libraries' RobustLinearObjective (see Robust). */
public class RobustLinearObjectiveImpl extends RobustObjectiveImpl {
    public double getEta() {
        return getKappa();
    }
}
