package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.GSShortfallModel;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;

/** Stands in for the native libraries' GSShortfallTerm: the shortfall of the trades. */
public class GSShortfallTermImpl extends TermImpl implements GSShortfallModelImpl.Part {
    private GSShortfallModelImpl.Trades trades_;

    public void init(Portfolio port, AssetSet assets, GSShortfallModel gs) throws Exception {
        trades_ = new GSShortfallModelImpl.Trades(port, assets, gs);
        join(Natives.peerOf(port));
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
