package standin;

import com.bravivex.portfolioprecision2.AssetSymbol;
import com.bravivex.portfolioprecision2.AssetSymbolGroup;
import com.bravivex.portfolioprecision2.DenseRiskModel;
import com.bravivex.portfolioprecision2.Environment;
import com.bravivex.portfolioprecision2.FactorRiskModel;
import com.bravivex.portfolioprecision2.PortfolioException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' AssetSymbol: an id in an environment, with its own alpha
 * and beta, and for a composite symbol the weighted symbols that make it up.
 */
public class AssetSymbolImpl {
    EnvironmentImpl env_;
    String id_;
    private double alpha_;
    private double beta_;
    /** The makeup of a composite symbol; null for a plain one. */
    private Map<AssetSymbolImpl, Double> composition_;

    /**
     * Adds the symbol to the environment.
     *
     * @throws PortfolioException when the environment already has a symbol with that id
     */
    public void init(Environment env, String id) throws Exception {
        env_ = Natives.peerOf(env);
        id_ = id;
        if (env_.assetSymbols_.putIfAbsent(id, this) != null)
            throw new PortfolioException("asset symbol '" + id + "' already exists");
    }

    /** Adds a composite symbol, made up of the group's weighted symbols. */
    public void initComposite(Environment env, String id, AssetSymbolGroup composition)
            throws Exception {
        init(env, id);
        setComposition(composition);
    }

    /**
     * @param env an environment
     * @param id a symbol's id
     * @return the environment's symbol with that id; a new one when it has none
     * @throws ReflectiveOperationException when the new symbol's wrapper cannot be built
     */
    static AssetSymbolImpl named(EnvironmentImpl env, String id) throws ReflectiveOperationException {
        AssetSymbolImpl symbol = env.assetSymbols_.get(id);
        if (symbol == null) {
            symbol = new AssetSymbolImpl();
            symbol.env_ = env;
            symbol.id_ = id;
            env.assetSymbols_.put(id, symbol);
            Natives.own(AssetSymbol.class, symbol);
        }
        return symbol;
    }

    /** Takes the symbol out of its environment. */
    public void release() {
        env_.assetSymbols_.remove(id_, this);
    }

    public String getID() {
        return id_;
    }

    public double getAlpha() {
        return alpha_;
    }

    public void setAlpha(double alpha) {
        alpha_ = alpha;
    }

    public double getBeta() {
        return beta_;
    }

    public void setBeta(double beta) {
        beta_ = beta;
    }

    public boolean isComposite() {
        return composition_ != null;
    }

    /** @return a copy of the makeup of a composite symbol, or null for a plain one */
    public AssetSymbolGroup getComposition() throws ReflectiveOperationException {
        return composition_ == null ? null : AssetSymbolGroupImpl.copy(composition_);
    }

    /** Makes the symbol composite, made up of a copy of the group's weights. */
    public void setComposition(AssetSymbolGroup composition) throws ReflectiveOperationException {
        composition_ = new LinkedHashMap<>(Natives.<AssetSymbolGroupImpl>peerOf(composition).weights_);
    }

    public Environment getEnvironment() throws ReflectiveOperationException {
        return Natives.wrap(Environment.class, env_);
    }

    /** @return the environment's live factor risk models that hold this symbol */
    public FactorRiskModel[] getFactorRiskModels() throws ReflectiveOperationException {
        return Natives.wrapAll(FactorRiskModel.class, holders(env_.factorRiskModels_));
    }

    /** @return the environment's live dense risk models that hold this symbol */
    public DenseRiskModel[] getDenseRiskModels() throws ReflectiveOperationException {
        return Natives.wrapAll(DenseRiskModel.class, holders(env_.denseRiskModels_));
    }

    private List<Object> holders(List<Object> models) {
        List<Object> holders = new ArrayList<>();
        for (Object model : models)
            if (((RiskModelImpl) model).symbols_.contains(this))
                holders.add(model);
        return holders;
    }
}
