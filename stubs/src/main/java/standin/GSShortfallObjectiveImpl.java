package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.GSShortfallModel;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;

/** Stands in for the native libraries' GSShortfallObjective: the shortfall of the trades. */
public class GSShortfallObjectiveImpl extends ObjectiveImpl implements GSShortfallModelImpl.Part {
    private GSShortfallModelImpl.Trades trades_;

    public void init(Portfolio port, AssetSet baseSet, GSShortfallModel gs, double multiplier) throws Exception {
        trades_ = new GSShortfallModelImpl.Trades(port, baseSet, gs);
        join(port, multiplier);
    }

    @Override
    public GSShortfallModelImpl.Trades trades() {
        return trades_;
    }

    @Override
    Form form() throws PortfolioException {
        return trades_.form();
    }
}
