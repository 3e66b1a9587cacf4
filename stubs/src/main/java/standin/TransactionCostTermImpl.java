package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Portfolio;

import java.util.Collection;

/** Stands in for the native libraries' TransactionCostTerm: a set's trading cost, as Form.tcost. */
public class TransactionCostTermImpl extends TermImpl {
    private Collection<AssetImpl> assets_;

    public void init(Portfolio port, AssetSet aset) throws Exception {
        join(Natives.peerOf(port));
        assets_ = portfolio_.weights(aset).keySet();
    }

    @Override
    Form form() {
        return Form.tcost(assets_);
    }

    public AssetSet getAssets() throws ReflectiveOperationException {
        return AssetSetImpl.copy(assets_);
    }
}
