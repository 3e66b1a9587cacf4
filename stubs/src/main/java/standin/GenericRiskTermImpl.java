package standin;

import com.bravivex.portfolioprecision2.PortfolioException;

/**
 * Stands in for the native libraries' GenericRiskTerm: the standard deviation √(xᵀΣx) of the
 * active holdings.
 */
public class GenericRiskTermImpl extends VarianceTermImpl {
    @Override
    Form form() throws PortfolioException {
        return risk_.form(true, 1);
    }
}
