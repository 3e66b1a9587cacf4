package standin;

import com.bravivex.portfolioprecision2.Portfolio;

/**
 * Stands in for the native libraries' TaxObjective: Σ cᵢ × figureᵢ over the portfolio's tax
 * liability, long-term gain and loss and short-term gain and loss (TaxInfoImpl's formula), its
 * weight the multiplier.
 */
public class TaxObjectiveImpl extends ObjectiveImpl {
    private double[] coefficients_;

    public void init(Portfolio p, double liabilityCoeff, double ltgCoeff, double ltlCoeff,
            double stgCoeff, double stlCoeff, double weight) throws ReflectiveOperationException {
        coefficients_ = new double[] { liabilityCoeff, ltgCoeff, ltlCoeff, stgCoeff, stlCoeff };
        join(p, weight);
    }

    @Override
    Form form() {
        return portfolio_.tax_.form(coefficients_);
    }

    public double[] getCoefficients() {
        return coefficients_.clone();
    }
}
