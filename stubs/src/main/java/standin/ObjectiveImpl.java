package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;

/**
 * Stands in for the native libraries' Objective: one term of a portfolio's objective, with its
 * multiplier. Its value is the term's own, without the multiplier; optimize maximises or
 * minimises the sum of multiplier × value over the portfolio's objectives.
 */
public abstract class ObjectiveImpl {
    PortfolioImpl portfolio_;
    double multiplier_;
    private String name_ = "";

    /** Adds the objective to its portfolio. */
    void join(Portfolio port, double multiplier) throws ReflectiveOperationException {
        portfolio_ = Natives.peerOf(port);
        multiplier_ = multiplier;
        portfolio_.objectives_.add(this);
    }

    /** @return the term, as a function of the holdings */
    abstract Form form() throws PortfolioException;

    public void setMultiplier(double multiplier) {
        multiplier_ = multiplier;
    }

    public double getMultiplier() {
        return multiplier_;
    }

    public void setName(String name) {
        name_ = name;
    }

    public String getName() {
        return name_;
    }

    /** @return the value at the initial holdings */
    public double getInitialValue() throws PortfolioException {
        return form().value(AssetImpl::getInitialHoldings);
    }

    /** @return the value at the optimized holdings, which are the initial ones until optimize */
    public double getOptimizedValue() throws PortfolioException {
        return form().value(AssetImpl::optimized);
    }

    /** @return the value at the holdings given, 0 for an asset that they lack */
    public double evaluate(AssetGroup holdings) throws ReflectiveOperationException, PortfolioException {
        return form().value(Form.holdings(holdings));
    }

    /** Takes the objective out of its portfolio. */
    public void release() {
        portfolio_.objectives_.remove(this);
    }
}
