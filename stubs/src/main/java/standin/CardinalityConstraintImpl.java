package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

/**
 * Stands in for the native libraries' CardinalityConstraint (and MaxNum…, whose type and side
 * reach its init): at most rhs of a set's assets have a nonzero part, the side's of the holding
 * or transaction, either sign for All (Form.Count).
 */
public class CardinalityConstraintImpl extends CountingConstraintImpl {
    public void init(Portfolio portfolio, AssetSet assets, int rhs, VariableType type, Side side) throws Exception {
        count(portfolio, Natives.<PortfolioImpl>peerOf(portfolio).weights(assets).keySet(), rhs, Units.Absolute, type,
                side);
    }
}
