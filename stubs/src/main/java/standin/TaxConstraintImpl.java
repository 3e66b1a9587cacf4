package standin;

import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.RelOp;
import com.bravivex.portfolioprecision2.Units;

/**
 * Stands in for the native libraries' TaxConstraint: Σ cᵢ × figureᵢ over the portfolio's tax
 * liability, long-term gain and loss and short-term gain and loss (TaxInfoImpl's formula), held
 * to its RelOp against the rhs.
 */
public class TaxConstraintImpl extends ConstraintImpl {
    private double[] coefficients_;

    public void init(Portfolio p, double liabilityCoeff, double ltgCoeff, double ltlCoeff,
            double stgCoeff, double stlCoeff, RelOp relOp, double rhs, Units units)
            throws ReflectiveOperationException {
        coefficients_ = new double[] { liabilityCoeff, ltgCoeff, ltlCoeff, stgCoeff, stlCoeff };
        relop_ = relOp;
        join(p, rhs, units);
    }

    @Override
    Form lhs() {
        return portfolio_.tax_.form(coefficients_);
    }

    public double[] getCoefficients() {
        return coefficients_.clone();
    }
}
