package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.VariableType;

/**
 * Stands in for the native libraries' AbsoluteAssetTerm: an AssetTerm whose variables count by
 * their size, Σ wᵢ |vᵢ| on all sides.
 */
public class AbsoluteAssetTermImpl extends AssetTermImpl {
    public void init(Portfolio port, AssetGroup ag, VariableType type, Benchmark bench, Side side)
            throws Exception {
        init(port, ag, type, bench, side, true);
    }
}
