package com.bravivex.portfolioprecision2;

/**
 * Constrains the robust return of the portfolio.
 */
public class RobustLinearConstraint extends Constraint implements LhsConstraint, SoftConstraint {

    /**
     * Protected so native code can wrap an existing constraint without running init.
     */
    protected RobustLinearConstraint() {
    }

    /**
     * Constructs a new instance.
     *
     * @param port the constraint is added to this portfolio
     * @param as one or more securities/assets to include in the sub-portfolio
     * @param alphas a vector of security/asset specific returns
     * @param rel the relational operator for this constraint (\u2264, =, or
     * \u2265)
     * @param rhs the right-hand side value of the constraint
     * @param units used to interpret the right-hand side, Absolute or
     * Proportion
     * @param rm the risk model used to compute robust returns
     * @param eta the multiplier applied to the risk term to compute robust returns
     */
    public RobustLinearConstraint(Portfolio port, AssetSet as, AssetGroup alphas, RelOp rel,
            double rhs, Units units, RiskModel rm, double eta) {
        // Defaults to an empty Benchmark and VariableType.Holding; eta scales the risk term that
        // is taken off the alphas.
        init(port, as, alphas, rel, rhs, units, rm, eta, new Benchmark(), VariableType.Holding);
    }

    /**
     * Constructs a new instance.
     *
     * @param port the constraint is added to this portfolio
     * @param as one or more securities/assets to include in the sub-portfolio
     * @param alphas a vector of security/asset specific returns
     * @param rel the relational operator for this constraint (\u2264, =, or
     * \u2265)
     * @param rhs the right-hand side value of the constraint
     * @param units used to interpret the right-hand side, Absolute or
     * Proportion
     * @param rm the risk model used to compute robust returns
     * @param eta the multiplier applied to the risk term to compute robust returns
     * @param bench use this benchmark to adjust the computed return
     */
    public RobustLinearConstraint(Portfolio port, AssetSet as, AssetGroup alphas, RelOp rel,
            double rhs, Units units, RiskModel rm, double eta, Benchmark bench) {
        // Uses the given benchmark but keeps holdings as the variable type.
        init(port, as, alphas, rel, rhs, units, rm, eta, bench, VariableType.Holding);
    }

    /**
     * Constructs a new instance.
     *
     * @param port the constraint is added to this portfolio
     * @param as one or more securities/assets to include in the sub-portfolio
     * @param alphas a vector of security/asset specific returns
     * @param rel the relational operator for this constraint (\u2264, =, or
     * \u2265)
     * @param rhs the right-hand side value of the constraint
     * @param units used to interpret the right-hand side, Absolute or
     * Proportion
     * @param rm the risk model used to compute robust returns
     * @param eta the multiplier applied to the risk term to compute robust returns
     * @param bench use this benchmark to adjust the computed return
     * @param type the type of variable used in the sub-portfolio
     */
    public RobustLinearConstraint(Portfolio port, AssetSet as, AssetGroup alphas, RelOp rel,
            double rhs, Units units, RiskModel rm, double eta, Benchmark bench, VariableType type) {
        // The full form; every other constructor fills in defaults and calls the same native init.
        init(port, as, alphas, rel, rhs, units, rm, eta, bench, type);
    }

    public native RelOp getRelOp();

    public native AssetSet getAssets();

    public native AssetGroup getAlphas();

    /**
     * Evaluates the robust return for the given holdings, so a solution can be compared with rhs.
     */
    public native double evaluateLhs(AssetGroup holdings);

    public native VariableType getType();

    public native Benchmark getBenchmark();

    public native RiskModel getRiskModel();

    public native double getEta();

    /**
     * Makes the constraint soft with no cap on the violation.
     */
    public native void setSoftConstraint(PenaltyType penaltyType, double penalty);

    /**
     * Adds a cap on the violation that hasMaxViolation and getMaxViolation report.
     */
    public native void setSoftConstraint(PenaltyType penaltyType, double penalty, double maxViolation);

    public native boolean hasMaxViolation();

    public native double getMaxViolation();

    public native PenaltyType getPenaltyType();

    public native double getPenalty();

    public native boolean isSoft();

    private native void init(Portfolio port, AssetSet as, AssetGroup alphas, RelOp rel,
            double rhs, Units units, RiskModel rm, double eta, Benchmark bench, VariableType type);
}
