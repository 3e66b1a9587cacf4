package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.Constraint;
import com.bravivex.portfolioprecision2.ConstraintBoundInfeasibility;
import com.bravivex.portfolioprecision2.InfeasibilityExplanation;
import com.bravivex.portfolioprecision2.Interval;
import com.bravivex.portfolioprecision2.PenaltyType;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RelOp;
import com.bravivex.portfolioprecision2.Units;

import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' Constraint: a left-hand side, a function of the holdings,
 * held to its RelOp against the rhs. The rhs is kept in money: a Relative one is a fraction of
 * the portfolio's reference size. A soft constraint may be broken, and optimize then pays its
 * penalty: penalty × violation (Linear) or penalty × violation² (Quadratic), the violation
 * capped at maxViolation when one is given.
 */
public abstract class ConstraintImpl {
    PortfolioImpl portfolio_;
    private String name_ = "";
    double rhs_;
    RelOp relop_ = RelOp.Leq;
    boolean active_ = true;
    boolean soft_;
    PenaltyType penaltyType_;
    double penalty_;
    double maxViolation_ = Double.POSITIVE_INFINITY;

    /** Adds the constraint to its portfolio. */
    void join(Portfolio port, double rhs, Units units) throws ReflectiveOperationException {
        portfolio_ = Natives.peerOf(port);
        setRhs(rhs, units);
        portfolio_.constraints_.add(this);
    }

    /** @return the left-hand side, as a function of the holdings, in the form optimize takes */
    abstract Form lhs() throws PortfolioException;

    /** @return the left-hand side at the holdings given */
    double lhsValue(ToDoubleFunction<AssetImpl> h) throws PortfolioException {
        return lhs().value(h);
    }

    /** @return the interval that the left-hand side must lie in: rhs and the RelOp */
    double[] bounds() {
        return bounds(relop_, rhs_);
    }

    static double[] bounds(RelOp relop, double rhs) {
        return new double[] { relop == RelOp.Leq ? Double.NEGATIVE_INFINITY : rhs,
                relop == RelOp.Geq ? Double.POSITIVE_INFINITY : rhs };
    }

    /** @return the interval that optimize holds lhs() in; the bounds unless the model differs */
    double[] modelBounds() {
        return bounds();
    }

    /** Adds the constraint to optimize's model: lhs() within modelBounds(). */
    void model(Optimizer o) throws PortfolioException {
        double[] bounds = modelBounds();
        o.constrain(this, lhs(), bounds[0], bounds[1]);
    }

    /** @return how far the left-hand side at the holdings given lies outside its interval */
    double violation(ToDoubleFunction<AssetImpl> h) throws PortfolioException {
        double lhs = lhsValue(h);
        double[] bounds = bounds();
        return Math.max(0, Math.max(bounds[0] - lhs, lhs - bounds[1]));
    }

    /** @return what a soft constraint's violation at the holdings given costs; 0 for a hard one */
    double penalty(ToDoubleFunction<AssetImpl> h) throws PortfolioException {
        if (!soft_)
            return 0;
        double violation = violation(h);
        return penaltyType_ == PenaltyType.Quadratic ? penalty_ * violation * violation : penalty_ * violation;
    }

    /**
     * @param range the left-hand sides that the other constraints allow
     * @return what optimize reports when this constraint makes the problem infeasible
     */
    InfeasibilityExplanation explain(Interval range) throws ReflectiveOperationException {
        return new ConstraintBoundInfeasibility(Natives.wrap(Constraint.class, this), range);
    }

    public double getCurrentViolation() throws PortfolioException {
        return violation(AssetImpl::optimized);
    }

    public double getInitialViolation() throws PortfolioException {
        return violation(AssetImpl::getInitialHoldings);
    }

    public double evaluateLhs(AssetGroup holdings) throws ReflectiveOperationException, PortfolioException {
        return lhsValue(Form.holdings(holdings));
    }

    public String getName() {
        return name_;
    }

    public void setName(String name) {
        name_ = name;
    }

    public double getRhs() {
        return rhs_;
    }

    public void setRhs(double rhs, Units units) {
        rhs_ = money(rhs, units);
    }

    /** @return a value in money: a Relative one is a fraction of the reference size */
    double money(double value, Units units) {
        return units == Units.Relative ? value * portfolio_.referenceSize_ : value;
    }

    public boolean isActive() {
        return active_;
    }

    public void setActive(boolean active) {
        active_ = active;
    }

    public RelOp getRelOp() {
        return relop_;
    }

    public boolean isSoft() {
        return soft_;
    }

    public void setSoftConstraint(PenaltyType penaltyType, double penalty) {
        setSoftConstraint(penaltyType, penalty, Double.POSITIVE_INFINITY);
    }

    public void setSoftConstraint(PenaltyType penaltyType, double penalty, double maxViolation) {
        soft_ = true;
        penaltyType_ = penaltyType;
        penalty_ = penalty;
        maxViolation_ = maxViolation;
    }

    public boolean hasMaxViolation() {
        return maxViolation_ != Double.POSITIVE_INFINITY;
    }

    public double getPenalty() {
        return penalty_;
    }

    public PenaltyType getPenaltyType() {
        return penaltyType_;
    }

    public double getMaxViolation() {
        return maxViolation_;
    }

    /** Takes the constraint out of its portfolio. */
    public void release() throws Throwable {
        portfolio_.constraints_.remove(this);
    }
}
