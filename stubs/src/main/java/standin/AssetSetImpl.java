package standin;

import com.bravivex.portfolioprecision2.Asset;
import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.AssetSymbolSet;
import com.bravivex.portfolioprecision2.Portfolio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stands in for the native libraries' AssetSet: assets in the order they were added. */
public class AssetSetImpl {
    final Set<AssetImpl> assets_ = new LinkedHashSet<>();

    public void init() {
    }

    /** Takes the group's assets: all of them, or only those of non-zero weight. */
    public void init(AssetGroup ag, boolean keepZeros) throws ReflectiveOperationException {
        for (Map.Entry<AssetImpl, Double> e : Natives.<AssetGroupImpl>peerOf(ag).weights_.entrySet())
            if (keepZeros || e.getValue() != 0)
                assets_.add(e.getKey());
    }

    /** Takes the portfolio's assets for the set's symbols. */
    public void init(Portfolio port, AssetSymbolSet ass) throws Exception {
        PortfolioImpl portfolio = Natives.peerOf(port);
        for (AssetSymbolImpl symbol : Natives.<AssetSymbolSetImpl>peerOf(ass).symbols_)
            assets_.add(portfolio.asset(symbol));
    }

    public boolean add(Asset a) throws ReflectiveOperationException {
        return assets_.add(Natives.peerOf(a));
    }

    /** @return a new set, owned by the caller, with the same assets */
    public Object clone() {
        try {
            return copy(assets_);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean contains(Asset a) throws ReflectiveOperationException {
        return assets_.contains(Natives.<AssetImpl>peerOf(a));
    }

    public void removeAll(AssetSet as) throws ReflectiveOperationException {
        assets_.removeAll(Natives.<AssetSetImpl>peerOf(as).assets_);
    }

    /** Keeps only the assets that the other set holds too. */
    public void restrictTo(AssetSet other) throws ReflectiveOperationException {
        assets_.retainAll(Natives.<AssetSetImpl>peerOf(other).assets_);
    }

    /** Keeps only the assets whose symbols the other set holds. */
    public void restrictTo(AssetSymbolSet other) throws ReflectiveOperationException {
        Set<AssetSymbolImpl> symbols = Natives.<AssetSymbolSetImpl>peerOf(other).symbols_;
        assets_.removeIf(asset -> !symbols.contains(asset.symbol_));
    }

    public int size() {
        return assets_.size();
    }

    public AssetSet.Iterator iterator() throws ReflectiveOperationException {
        List<Asset> assets = new ArrayList<>();
        for (AssetImpl asset : assets_)
            assets.add(Natives.wrap(Asset.class, asset));
        return IteratorImpl.over(AssetSet.Iterator.class, assets);
    }

    /**
     * A new set, owned by the caller, that holds these assets.
     *
     * @param assets the assets
     * @return its wrapper
     * @throws ReflectiveOperationException when the wrapper cannot be built
     */
    static AssetSet copy(Collection<AssetImpl> assets) throws ReflectiveOperationException {
        AssetSetImpl copy = new AssetSetImpl();
        copy.assets_.addAll(assets);
        return Natives.own(AssetSet.class, copy);
    }
}
