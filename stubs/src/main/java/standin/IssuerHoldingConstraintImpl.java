package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' IssuerHoldingConstraint. A group is an issuer, weighing
 * what it owns of each asset: its holding Σ wᵢ hᵢ over the single-issue set is at most the
 * issuer limit, and the issuers' total, the left-hand side, at most the rhs (same units).
 */
public class IssuerHoldingConstraintImpl extends ConstraintImpl {
    private Set<AssetImpl> set_;
    private final List<Map<AssetImpl, Double>> issuers_ = new ArrayList<>();
    private final List<Form> holdings_ = new ArrayList<>();
    private double issuerLimit_;

    public void init(Portfolio port, AssetSet s, AssetGroup[] issuers, double issuerLimit, double rhs, Units units)
            throws Exception {
        PortfolioImpl portfolio = Natives.peerOf(port);
        set_ = portfolio.weights(s).keySet();
        for (AssetGroup issuer : issuers) {
            issuers_.add(portfolio.weights(issuer));
            Map<AssetImpl, Double> held = portfolio.weights(issuer);
            held.keySet().retainAll(set_);
            holdings_.add(new Form().add(held, 1, VariableType.Holding, null, Side.All, false));
        }
        join(port, rhs, units);
        issuerLimit_ = money(issuerLimit, units);
    }

    @Override
    Form lhs() {
        Form total = new Form();
        holdings_.forEach(issuer -> total.add(issuer, 1));
        return total;
    }

    @Override
    void model(Optimizer o) throws PortfolioException {
        super.model(o);
        for (Form issuer : holdings_)
            o.constrain(this, issuer, Double.NEGATIVE_INFINITY, issuerLimit_);
    }

    /** @return the largest excess: of the total, or of an issuer */
    @Override
    double violation(ToDoubleFunction<AssetImpl> h) throws PortfolioException {
        double violation = super.violation(h);
        for (Form issuer : holdings_)
            violation = Math.max(violation, issuer.value(h) - issuerLimit_);
        return violation;
    }

    public AssetSet getSingleIssueSet() throws ReflectiveOperationException {
        return AssetSetImpl.copy(set_);
    }

    public AssetGroup[] getIssuers() throws ReflectiveOperationException {
        AssetGroup[] groups = new AssetGroup[issuers_.size()];
        for (int i = 0; i < groups.length; i++)
            groups[i] = AssetGroupImpl.copy(issuers_.get(i));
        return groups;
    }

    public double getIssuerLimit() {
        return issuerLimit_;
    }
}
