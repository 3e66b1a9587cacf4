package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.GSShortfallModel;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.Units;

/** Stands in for the native libraries' GSShortfallConstraint: the trades' shortfall, at most the rhs. */
public class GSShortfallConstraintImpl extends ConstraintImpl implements GSShortfallModelImpl.Part {
    private GSShortfallModelImpl.Trades trades_;

    public void init(Portfolio port, AssetSet assets, GSShortfallModel gs, double rhs, Units units) throws Exception {
        trades_ = new GSShortfallModelImpl.Trades(port, assets, gs);
        join(port, rhs, units);
    }

    @Override
    public GSShortfallModelImpl.Trades trades() {
        return trades_;
    }

    @Override
    Form lhs() throws PortfolioException {
        return trades_.form();
    }
}
