package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.Collection;

/**
 * Stands in for the native libraries' CardinalityConstraint (and MaxNum…, whose type and side
 * reach its init): at most rhs of a set's assets have a nonzero part, the side's of the holding
 * or transaction, either sign for All (Form.Count).
 */
public class CardinalityConstraintImpl extends ConstraintImpl {
    Collection<AssetImpl> assets_;
    VariableType type_;
    Side side_;

    public void init(Portfolio portfolio, AssetSet assets, int rhs, VariableType type, Side side) throws Exception {
        assets_ = Natives.<PortfolioImpl>peerOf(portfolio).weights(assets).keySet();
        type_ = type;
        side_ = side;
        join(portfolio, rhs, Units.Absolute);
    }

    @Override
    Form lhs() {
        return new Form().count(assets_, type_, side_, 0, true);
    }

    public AssetSet getAssets() throws ReflectiveOperationException {
        return AssetSetImpl.copy(assets_);
    }

    public Side getSide() {
        return side_;
    }

    public VariableType getType() {
        return type_;
    }
}
