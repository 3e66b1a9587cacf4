package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.Collection;

/**
 * Stands in for what the native libraries' counting constraints share (cardinality, minimum
 * cardinality, semi-continuous, issuer asset restriction): assets whose part of the holding or
 * transaction, on a side (either sign for All), optimize counts through Form.Count.
 */
abstract class CountingConstraintImpl extends ConstraintImpl {
    Collection<AssetImpl> assets_;
    VariableType type_;
    Side side_;

    /** Takes the assets, type and side, and adds the constraint to its portfolio. */
    void count(Portfolio portfolio, Collection<AssetImpl> assets, double rhs, Units units, VariableType type,
            Side side) throws ReflectiveOperationException {
        assets_ = assets;
        type_ = type;
        side_ = side;
        join(portfolio, rhs, units);
    }

    /** @return the number of the assets whose part is nonzero */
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
