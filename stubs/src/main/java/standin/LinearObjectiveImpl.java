package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the native libraries' LinearObjective: Σ wᵢ vᵢ over a group, where v is the
 * holding, the transaction or the active holding against the primary benchmark, and on the
 * Long or Short side (Buy or Sell for transactions) only its positive part, or its negative
 * part's size.
 */
public class LinearObjectiveImpl extends ObjectiveImpl {
    Map<AssetImpl, Double> assets_ = new LinkedHashMap<>();
    private Side side_;
    private VariableType type_;

    public void init(Portfolio port, AssetGroup ag, Side side, VariableType type, double weight)
            throws Exception {
        init(port, Natives.<PortfolioImpl>peerOf(port).weights(ag), side, type, weight);
    }

    public void init(Portfolio port, AssetSet as, Side side, VariableType type, double weight)
            throws Exception {
        init(port, Natives.<PortfolioImpl>peerOf(port).weights(as), side, type, weight);
    }

    void init(Portfolio port, Map<AssetImpl, Double> assets, Side side, VariableType type,
            double weight) throws ReflectiveOperationException {
        join(port, weight);
        assets_ = assets;
        side_ = side;
        type_ = type;
    }

    /** @return the weights wᵢ */
    Map<AssetImpl, Double> weights() {
        return assets_;
    }

    @Override
    Form form() {
        return new Form().add(weights(), 1, type_, portfolio_.primary_, side_, false);
    }

    /** @return a copy of the weights */
    public AssetGroup getAssets() throws ReflectiveOperationException {
        return AssetGroupImpl.copy(weights());
    }

    public Side getSide() {
        return side_;
    }

    public VariableType getType() {
        return type_;
    }
}
