package com.bravivex.portfolioprecision2;

/**
 * Robustly bounds the return of the portfolio. A larger kappa value creates a more
 * conservative portfolio.
 */
public class RobustConstraint extends Constraint implements LhsConstraint, SoftConstraint {

    /**
     * Protected so native code can wrap an existing constraint without running init.
     */
    protected RobustConstraint() {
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
     * @param rm if not-null, use this return-risk model to compute the standard deviation
     * @param kappa the multiplier applied to the risk term to compute robust returns
     */
    public RobustConstraint(Portfolio port, AssetSet as, AssetGroup alphas, RelOp rel,
            double rhs, Units units, RiskModel rm, double kappa) {
        // Uses an empty Benchmark and VariableType.Holding, so the robust return is absolute and
        // measured on holdings.
        init(port, as, alphas, rel, rhs, units, rm, kappa, new Benchmark(), VariableType.Holding);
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
     * @param rm if not-null, use this return-risk model to compute the standard deviation
     * @param kappa the multiplier applied to the risk term to compute robust returns
     * @param bench use this benchmark to adjust the computed return
     */
    public RobustConstraint(Portfolio port, AssetSet as, AssetGroup alphas, RelOp rel,
            double rhs, Units units, RiskModel rm, double kappa, Benchmark bench) {
        // Same as the simpler constructor except that the return is adjusted by the given
        // benchmark; holdings are still the variable type.
        init(port, as, alphas, rel, rhs, units, rm, kappa, bench, VariableType.Holding);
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
     * @param rm if not-null, use this return-risk model to compute the standard deviation
     * @param kappa the multiplier applied to the risk term to compute robust returns
     * @param bench use this benchmark to adjust the computed return
     * @param type the type of variable used in the sub-portfolio
     */
    public RobustConstraint(Portfolio port, AssetSet as, AssetGroup alphas, RelOp rel,
            double rhs, Units units, RiskModel rm, double kappa, Benchmark bench, VariableType type) {
        // The only constructor that lets the caller choose the variable type; all three
        // constructors go through the same native init.
        init(port, as, alphas, rel, rhs, units, rm, kappa, bench, type);
    }

    public native RelOp getRelOp();

    public native AssetSet getAssets();

    public native AssetGroup getAlphas();

    /**
     * Computes the left-hand side for the given holdings, so a solution can be checked against rhs
     * outside the optimizer.
     */
    public native double evaluateLhs(AssetGroup holdings);

    public native VariableType getType();

    public native Benchmark getBenchmark();

    public native RiskModel getRiskModel();

    public native double getKappa();

    /**
     * Turns the constraint into a soft one whose violation is penalized; this form sets no cap on
     * the violation.
     */
    public native void setSoftConstraint(PenaltyType penaltyType, double penalty);

    /**
     * Also caps the violation; hasMaxViolation then reports true.
     */
    public native void setSoftConstraint(PenaltyType penaltyType, double penalty, double maxViolation);

    public native boolean hasMaxViolation();

    /**
     * Only meaningful when hasMaxViolation returns true.
     */
    public native double getMaxViolation();

    public native PenaltyType getPenaltyType();

    public native double getPenalty();

    public native boolean isSoft();

    private native void init(Portfolio port, AssetSet as, AssetGroup alphas, RelOp rel,
            double rhs, Units units, RiskModel rm, double kappa, Benchmark bench, VariableType type);
}
