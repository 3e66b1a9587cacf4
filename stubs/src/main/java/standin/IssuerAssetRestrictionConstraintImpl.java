package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

/**
 * Stands in for the native libraries' IssuerAssetRestrictionConstraint: an issuer held, at most
 * rhs (1 from init: one issue per issuer) of its assets are nonzero in the type given, counted
 * as CountingConstraintImpl counts.
 */
public class IssuerAssetRestrictionConstraintImpl extends CountingConstraintImpl {
    public void init(Portfolio port, AssetSet assets, VariableType type) throws Exception {
        count(port, Natives.<PortfolioImpl>peerOf(port).weights(assets).keySet(), 1, Units.Absolute, type, Side.All);
    }

    public AssetSet getIssuerAssets() throws ReflectiveOperationException {
        return getAssets();
    }
}
