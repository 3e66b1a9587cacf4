package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.AssetSymbol;
import com.bravivex.portfolioprecision2.AssetSymbolGroup;
import com.bravivex.portfolioprecision2.AssetSymbolSet;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Stands in for the native libraries' AssetSymbolSet: symbols in the order they were added. */
public class AssetSymbolSetImpl {
    final Set<AssetSymbolImpl> symbols_ = new LinkedHashSet<>();

    public void init() {
    }

    /** Takes the symbols of the set's assets. */
    public void init(AssetSet as) throws ReflectiveOperationException {
        for (AssetImpl asset : Natives.<AssetSetImpl>peerOf(as).assets_)
            symbols_.add(asset.symbol_);
    }

    /** Takes the group's symbols, whatever their weights. */
    public void init(AssetSymbolGroup asg) throws ReflectiveOperationException {
        addAll(asg);
    }

    public boolean add(AssetSymbol a) throws ReflectiveOperationException {
        return symbols_.add(Natives.peerOf(a));
    }

    public void addAll(AssetSymbolSet set) throws ReflectiveOperationException {
        symbols_.addAll(Natives.<AssetSymbolSetImpl>peerOf(set).symbols_);
    }

    public void addAll(AssetSymbolGroup group) throws ReflectiveOperationException {
        symbols_.addAll(Natives.<AssetSymbolGroupImpl>peerOf(group).weights_.keySet());
    }

    public void clear() {
        symbols_.clear();
    }

    /** @return a new set, owned by the caller, with the same symbols */
    public Object clone() {
        AssetSymbolSetImpl copy = new AssetSymbolSetImpl();
        copy.symbols_.addAll(symbols_);
        try {
            return Natives.own(AssetSymbolSet.class, copy);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean contains(AssetSymbol a) throws ReflectiveOperationException {
        return symbols_.contains(Natives.<AssetSymbolImpl>peerOf(a));
    }

    public void removeAll(AssetSymbolSet as) throws ReflectiveOperationException {
        symbols_.removeAll(Natives.<AssetSymbolSetImpl>peerOf(as).symbols_);
    }

    public int size() {
        return symbols_.size();
    }

    public AssetSymbolSet.Iterator iterator() throws ReflectiveOperationException {
        List<AssetSymbol> symbols = new ArrayList<>();
        for (AssetSymbolImpl symbol : symbols_)
            symbols.add(Natives.wrap(AssetSymbol.class, symbol));
        return IteratorImpl.over(AssetSymbolSet.Iterator.class, symbols);
    }
}
