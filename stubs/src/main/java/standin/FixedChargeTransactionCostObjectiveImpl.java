package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Side;

import java.util.Map;

/**
 * Stands in for the native libraries' FixedChargeTransactionCostObjective: Σ costᵢ·[tᵢ ≠ 0] on
 * the side given, the cost the group's weight (1 for a set).
 */
public class FixedChargeTransactionCostObjectiveImpl extends ObjectiveImpl {
    private Map<AssetImpl, Double> costs_;
    private Side side_;

    public void init(Portfolio port, AssetSet assets, Side side, double multiplier) throws Exception {
        side_ = side;
        join(port, multiplier);
        costs_ = portfolio_.weights(assets);
    }

    public void init(Portfolio port, AssetGroup assets, Side side, double multiplier) throws Exception {
        side_ = side;
        join(port, multiplier);
        costs_ = portfolio_.weights(assets);
    }

    @Override
    Form form() {
        Form f = new Form();
        int part = side_ == Side.Positive ? Form.POSITIVE : side_ == Side.Negative ? Form.NEGATIVE : Form.ABSOLUTE;
        costs_.forEach((a, c) -> f.extras_.add(new Form.Special(new Form.Count(a, -a.getInitialHoldings(), part, 0, true), c)));
        return f;
    }

    public AssetGroup getAssets() throws ReflectiveOperationException {
        return AssetGroupImpl.copy(costs_);
    }

    public Side getSide() {
        return side_;
    }
}
