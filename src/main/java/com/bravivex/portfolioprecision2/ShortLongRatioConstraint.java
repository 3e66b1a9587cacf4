package com.bravivex.portfolioprecision2;

/**
 * A constraint on the inverted ratio of the total short value to the
 * total long value in a portfolio.
 * <p>
 * 0.0 is not supported as the rhs of the constraint
 * and throws an exception.
 */
public class ShortLongRatioConstraint extends LongShortRatioConstraint {
    public ShortLongRatioConstraint(Portfolio p, AssetSet as,
            RelOp rel, double rhs) throws PortfolioException {
        // Checked before the reciprocal because 1.0 / 0.0 would give Infinity rather than fail.
        if (rhs == 0.0) {
            throw new PortfolioException("Right-hand side of 0.0 is not supported in ShortLongRatioConstraint");
        }

        // Inverting a positive ratio flips the direction of the inequality
        rhs = 1.0 / rhs;
        // Only a positive reciprocal flips the operator; with a negative rhs (for example -2
        // becomes -0.5) rel is kept, and Eq never changes. Example: short/long <= 0.5 is stored as
        // long/short >= 2.
        if (rhs > 0) {
            if (rel == RelOp.Geq) {
                rel = RelOp.Leq;
            } else if (rel == RelOp.Leq) {
                rel = RelOp.Geq;
            }
        }

        // Hands the inverted problem to the long/short ratio constraint in the superclass.
        init(p, as, rel, rhs);
    }

    public ShortLongRatioConstraint(Portfolio p, AssetGroup ag, RelOp rel, double rhs)
            throws PortfolioException {
        // Same zero guard as the AssetSet overload, for the same reason.
        if (rhs == 0.0) {
            throw new PortfolioException("Right-hand side of 0.0 is not supported in ShortLongRatioConstraint");
        }

        // Inverting a positive ratio flips the direction of the inequality
        rhs = 1.0 / rhs;
        // Same operator flip as the AssetSet form; keep the two constructors in step.
        if (rhs > 0) {
            if (rel == RelOp.Geq) {
                rel = RelOp.Leq;
            } else if (rel == RelOp.Leq) {
                rel = RelOp.Geq;
            }
        }

        init(p, ag, rel, rhs);
    }
}
