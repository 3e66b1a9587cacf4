package standin;

import com.bravivex.portfolioprecision2.Asset;
import com.bravivex.portfolioprecision2.AssetGroup2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' AssetGroup2: two weights for each asset, in the order the
 * assets were first put in. An asset that is not in the group weighs 0 and 0.
 */
public class AssetGroup2Impl {
    final Map<AssetImpl, double[]> weights_ = new LinkedHashMap<>();

    public void init() {
    }

    public double getWeight1(Asset a) throws ReflectiveOperationException {
        return weights_.getOrDefault(Natives.peerOf(a), new double[2])[0];
    }

    public double getWeight2(Asset a) throws ReflectiveOperationException {
        return weights_.getOrDefault(Natives.peerOf(a), new double[2])[1];
    }

    public void put(Asset a, double weight1, double weight2) throws ReflectiveOperationException {
        weights_.put(Natives.peerOf(a), new double[] { weight1, weight2 });
    }

    public int size() {
        return weights_.size();
    }

    public AssetGroup2.Iterator iterator() throws ReflectiveOperationException {
        List<AssetGroup2.Entry> entries = new ArrayList<>();
        for (Map.Entry<AssetImpl, double[]> e : weights_.entrySet())
            entries.add(new AssetGroup2.Entry(Natives.wrap(Asset.class, e.getKey()), e.getValue()[0], e.getValue()[1]));
        return IteratorImpl.over(AssetGroup2.Iterator.class, entries);
    }
}
