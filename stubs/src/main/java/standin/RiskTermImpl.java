package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.RiskModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the native libraries' RiskTerm: the risk of a weighted group of a portfolio's
 * assets under a risk model.
 */
public class RiskTermImpl {
    PortfolioImpl portfolio_;
    final Map<AssetImpl, Double> assets_ = new LinkedHashMap<>();
    RiskModelImpl model_;

    /** The risk over the set's assets, each of weight 1. */
    public void init(Portfolio port, AssetSet as, RiskModel rm) throws ReflectiveOperationException {
        for (AssetImpl asset : Natives.<AssetSetImpl>peerOf(as).assets_)
            assets_.put(asset, 1.0);
        join(port, rm);
    }

    public void init(Portfolio port, AssetGroup ag, RiskModel rm) throws ReflectiveOperationException {
        assets_.putAll(Natives.<AssetGroupImpl>peerOf(ag).weights_);
        join(port, rm);
    }

    /** @return a copy of the weighted assets */
    public AssetGroup getAssets() throws ReflectiveOperationException {
        return AssetGroupImpl.copy(assets_);
    }

    public RiskModel getRiskModel() throws ReflectiveOperationException {
        return Natives.wrap(RiskModel.class, model_);
    }

    /** Takes the term out of its portfolio's list. */
    public void release() {
        portfolio_.terms_.remove(this);
    }

    private void join(Portfolio port, RiskModel rm) throws ReflectiveOperationException {
        portfolio_ = Natives.peerOf(port);
        model_ = Natives.peerOf(rm);
        portfolio_.terms_.add(this);
    }
}
