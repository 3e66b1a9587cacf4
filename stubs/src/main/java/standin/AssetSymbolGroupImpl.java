package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSymbol;
import com.bravivex.portfolioprecision2.AssetSymbolGroup;
import com.bravivex.portfolioprecision2.PortfolioException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' AssetSymbolGroup: a weight for each symbol, in the order
 * the symbols were first put in. A symbol that is not in the group weighs 0.
 */
public class AssetSymbolGroupImpl {
    final Map<AssetSymbolImpl, Double> weights_ = new LinkedHashMap<>();

    public void init() {
    }

    /** Takes the weights of the group's assets, added up by symbol. */
    public void init(AssetGroup ag) throws ReflectiveOperationException {
        for (Map.Entry<AssetImpl, Double> e : Natives.<AssetGroupImpl>peerOf(ag).weights_.entrySet())
            weights_.merge(e.getKey().symbol_, e.getValue(), Double::sum);
    }

    public void init(AssetSymbolGroup asg) throws ReflectiveOperationException {
        weights_.putAll(Natives.<AssetSymbolGroupImpl>peerOf(asg).weights_);
    }

    public void addTo(AssetSymbol a, double value) throws ReflectiveOperationException {
        weights_.merge(Natives.peerOf(a), value, Double::sum);
    }

    /** Adds every weight of the other group, times the scaling factor. */
    public void addTo(AssetSymbolGroup other, double scalingFactor) throws ReflectiveOperationException {
        for (Map.Entry<AssetSymbolImpl, Double> e : Natives.<AssetSymbolGroupImpl>peerOf(other).weights_.entrySet())
            weights_.merge(e.getKey(), scalingFactor * e.getValue(), Double::sum);
    }

    public boolean contains(AssetSymbol a) throws ReflectiveOperationException {
        return weights_.containsKey(Natives.peerOf(a));
    }

    public double get(AssetSymbol a) throws ReflectiveOperationException {
        return weights_.getOrDefault(Natives.peerOf(a), 0.0);
    }

    public double get(String assetID) {
        for (Map.Entry<AssetSymbolImpl, Double> e : weights_.entrySet())
            if (e.getKey().id_.equals(assetID))
                return e.getValue();
        return 0;
    }

    public void multiply(double factor) {
        weights_.replaceAll((symbol, weight) -> factor * weight);
    }

    /** @return the weight that the symbol had before, 0 when it had none */
    public double put(AssetSymbol a, double value) throws ReflectiveOperationException {
        Double previous = weights_.put(Natives.peerOf(a), value);
        return previous == null ? 0 : previous;
    }

    public boolean remove(AssetSymbol symbol) throws ReflectiveOperationException {
        return weights_.remove(Natives.peerOf(symbol)) != null;
    }

    /** @return whether any symbol was removed */
    public boolean removeAll(AssetSymbolGroup asg) throws ReflectiveOperationException {
        return weights_.keySet().removeAll(Natives.<AssetSymbolGroupImpl>peerOf(asg).weights_.keySet());
    }

    /**
     * Scales the weights in proportion so that they sum to the total.
     *
     * @throws PortfolioException when the weights sum to 0
     */
    public void scaleTo(double total) throws PortfolioException {
        double sum = 0;
        for (double weight : weights_.values())
            sum += weight;
        if (sum == 0)
            throw new PortfolioException("cannot scale a group whose weights sum to 0");
        multiply(total / sum);
    }

    public int size() {
        return weights_.size();
    }

    public void clear() {
        weights_.clear();
    }

    public AssetSymbolGroup.Iterator iterator() throws ReflectiveOperationException {
        List<AssetSymbolGroup.Entry> entries = new ArrayList<>();
        for (Map.Entry<AssetSymbolImpl, Double> e : weights_.entrySet())
            entries.add(new AssetSymbolGroup.Entry(Natives.wrap(AssetSymbol.class, e.getKey()), e.getValue()));
        return IteratorImpl.over(AssetSymbolGroup.Iterator.class, entries);
    }

    /**
     * A new group, owned by the caller, that holds these weights.
     *
     * @param weights the weights by symbol
     * @return its wrapper
     * @throws ReflectiveOperationException when the wrapper cannot be built
     */
    static AssetSymbolGroup copy(Map<AssetSymbolImpl, Double> weights) throws ReflectiveOperationException {
        AssetSymbolGroupImpl copy = new AssetSymbolGroupImpl();
        copy.weights_.putAll(weights);
        return Natives.own(AssetSymbolGroup.class, copy);
    }
}
