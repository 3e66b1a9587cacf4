package standin;

import com.bravivex.portfolioprecision2.FactorRiskModel;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskTerm;

/**
 * Stands in for the native libraries' FactorExposure: one factor of the factor risk model
 * behind a risk term.
 */
public class FactorExposureImpl {
    private RiskTermImpl riskTerm_;
    private int factor_;

    /**
     * @throws PortfolioException when the term's model is not a factor model, or has no such
     *             factor
     */
    public void init(RiskTerm riskTerm, int factor) throws Exception {
        riskTerm_ = Natives.peerOf(riskTerm);
        if (!(riskTerm_.model_ instanceof FactorRiskModelImpl))
            throw new PortfolioException("the risk term's model '" + riskTerm_.model_.name_ + "' is not a factor risk model");
        ((FactorRiskModelImpl) riskTerm_.model_).factor(factor);
        factor_ = factor;
    }

    public RiskTerm getRiskTerm() throws ReflectiveOperationException {
        return Natives.wrap(RiskTerm.class, riskTerm_);
    }

    public int getFactor() {
        return factor_;
    }

    public FactorRiskModel getFactorRiskModel() throws ReflectiveOperationException {
        return Natives.wrap(FactorRiskModel.class, riskTerm_.model_);
    }
}
