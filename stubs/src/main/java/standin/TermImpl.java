package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.PortfolioException;

/**
 * Stands in for the native libraries' Term: a function of a portfolio's holdings that a
 * GenericConstraint weighs.
 */
public abstract class TermImpl {
    PortfolioImpl portfolio_;

    /** Adds the term to its portfolio. */
    void join(PortfolioImpl portfolio) {
        portfolio_ = portfolio;
        portfolio_.terms_.add(this);
    }

    /** @return the term, as a function of the holdings */
    abstract Form form() throws PortfolioException;

    /** @return the value at the holdings given, 0 for an asset that they lack */
    public double evaluate(AssetGroup holdings) throws ReflectiveOperationException, PortfolioException {
        return form().value(Form.holdings(holdings));
    }

    /** Takes the term out of its portfolio. */
    public void release() {
        portfolio_.terms_.remove(this);
    }
}
