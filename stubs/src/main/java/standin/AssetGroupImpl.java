package standin;

import com.bravivex.portfolioprecision2.Asset;
import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.AssetSymbolGroup;
import com.bravivex.portfolioprecision2.Portfolio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' AssetGroup: a weight for each asset, in the order the
 * assets were first put in. An asset that is not in the group weighs 0.
 */
public class AssetGroupImpl {
    final Map<AssetImpl, Double> weights_ = new LinkedHashMap<>();

    public void init() {
    }

    /** Takes the weights of the portfolio's assets for the group's symbols. */
    public void init(Portfolio p, AssetSymbolGroup asg) throws Exception {
        PortfolioImpl portfolio = Natives.peerOf(p);
        for (Map.Entry<AssetSymbolImpl, Double> e : Natives.<AssetSymbolGroupImpl>peerOf(asg).weights_.entrySet())
            weights_.merge(portfolio.asset(e.getKey()), e.getValue(), Double::sum);
    }

    /** Gives each asset of the set the weight 1: the set's indicator. */
    public void init2(AssetSet as) throws ReflectiveOperationException {
        for (AssetImpl asset : Natives.<AssetSetImpl>peerOf(as).assets_)
            weights_.put(asset, 1.0);
    }

    /** @return 1 when the group holds the asset, else 0 */
    public int count(Asset asset) throws ReflectiveOperationException {
        return contains(asset) ? 1 : 0;
    }

    public boolean empty() {
        return weights_.isEmpty();
    }

    public double get(Asset a) throws ReflectiveOperationException {
        return weights_.getOrDefault(Natives.peerOf(a), 0.0);
    }

    public double get(String assetID) {
        for (Map.Entry<AssetImpl, Double> e : weights_.entrySet())
            if (e.getKey().symbol_.id_.equals(assetID))
                return e.getValue();
        return 0;
    }

    public void addTo(Asset a, double value) throws ReflectiveOperationException {
        weights_.merge(Natives.peerOf(a), value, Double::sum);
    }

    public boolean contains(Asset a) throws ReflectiveOperationException {
        return weights_.containsKey(Natives.peerOf(a));
    }

    /** @return the weight that the asset had before, 0 when it had none */
    public double put(Asset a, double value) throws ReflectiveOperationException {
        Double previous = weights_.put(Natives.peerOf(a), value);
        return previous == null ? 0 : previous;
    }

    public int size() {
        return weights_.size();
    }

    public void multiply(double factor) {
        weights_.replaceAll((asset, weight) -> factor * weight);
    }

    public AssetGroup.Iterator iterator() throws ReflectiveOperationException {
        List<AssetGroup.Entry> entries = new ArrayList<>();
        for (Map.Entry<AssetImpl, Double> e : weights_.entrySet())
            entries.add(new AssetGroup.Entry(Natives.wrap(Asset.class, e.getKey()), e.getValue()));
        return IteratorImpl.over(AssetGroup.Iterator.class, entries);
    }

    /**
     * A new group, owned by the caller, that holds these weights.
     *
     * @param weights the weights by asset
     * @return its wrapper
     * @throws ReflectiveOperationException when the wrapper cannot be built
     */
    static AssetGroup copy(Map<AssetImpl, Double> weights) throws ReflectiveOperationException {
        AssetGroupImpl copy = new AssetGroupImpl();
        copy.weights_.putAll(weights);
        return Natives.own(AssetGroup.class, copy);
    }
}
