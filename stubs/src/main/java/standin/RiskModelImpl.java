package standin;

import com.bravivex.portfolioprecision2.AssetSymbol;
import com.bravivex.portfolioprecision2.Environment;
import com.bravivex.portfolioprecision2.PortfolioException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' RiskModel: the part that the factor and dense models
 * share. A model holds a list of symbols, with its own alpha and beta for each, and gives the
 * asset covariance matrix over any of them, which optimize and the analytics read.
 */
public abstract class RiskModelImpl {
    EnvironmentImpl env_;
    String name_;
    /** The symbols the model holds, in index order. */
    final List<AssetSymbolImpl> symbols_ = new ArrayList<>();
    private final Map<AssetSymbolImpl, Double> alphas_ = new HashMap<>();
    private final Map<AssetSymbolImpl, Double> betas_ = new HashMap<>();

    /** Takes the model out of its environment. */
    public void release() {
        env_.factorRiskModels_.remove(this);
        env_.denseRiskModels_.remove(this);
    }

    public String getName() {
        return name_;
    }

    public Environment getEnvironment() throws ReflectiveOperationException {
        return Natives.wrap(Environment.class, env_);
    }

    public double getAlpha(String assetId) throws PortfolioException {
        return alphas_.getOrDefault(held(symbol(assetId)), 0.0);
    }

    public double getAlpha(AssetSymbol asy) throws Exception {
        return alphas_.getOrDefault(held(symbol(asy)), 0.0);
    }

    public void setAlpha(String assetId, double alpha) throws PortfolioException {
        alphas_.put(hold(symbol(assetId)), alpha);
    }

    public void setAlpha(AssetSymbol asy, double alpha) throws Exception {
        alphas_.put(hold(symbol(asy)), alpha);
    }

    public double getBeta(String assetId) throws PortfolioException {
        return betas_.getOrDefault(held(symbol(assetId)), 0.0);
    }

    public double getBeta(AssetSymbol asy) throws Exception {
        return betas_.getOrDefault(held(symbol(asy)), 0.0);
    }

    public void setBeta(String assetId, double beta) throws PortfolioException {
        betas_.put(hold(symbol(assetId)), beta);
    }

    public void setBeta(AssetSymbol asy, double beta) throws Exception {
        betas_.put(hold(symbol(asy)), beta);
    }

    public boolean containsAssetSymbol(AssetSymbol asy) throws ReflectiveOperationException {
        return symbols_.contains(Natives.<AssetSymbolImpl>peerOf(asy));
    }

    public int getNumAssetSymbols() {
        return symbols_.size();
    }

    /**
     * @return the symbol with that id, or null when the model does not hold it
     * @throws PortfolioException when the environment has no symbol with that id
     */
    public AssetSymbol getAssetSymbol(String assetId) throws Exception {
        AssetSymbolImpl symbol = symbol(assetId);
        return symbols_.contains(symbol) ? Natives.wrap(AssetSymbol.class, symbol) : null;
    }

    /** @throws PortfolioException when the index is out of range */
    public AssetSymbol getAssetSymbol(int index) throws Exception {
        return Natives.wrap(AssetSymbol.class, symbolAt(index));
    }

    public AssetSymbol[] getAssetSymbols() throws ReflectiveOperationException {
        return Natives.wrapAll(AssetSymbol.class, symbols_);
    }

    /**
     * The asset covariance matrix over the symbols, in their order, with its factor part and its
     * specific part scaled by the weights given.
     *
     * @throws PortfolioException when the model does not hold one of them
     */
    abstract double[][] covariance(List<AssetSymbolImpl> symbols, double factorWeight,
            double specificWeight) throws PortfolioException;

    /**
     * The covariance of two weighted groups of symbols, g1ᵀ Σ g2, with Σ the asset covariance
     * matrix, its parts weighted as covariance(symbols, …) says.
     *
     * @throws PortfolioException when the model does not hold one of the symbols
     */
    double covariance(Map<AssetSymbolImpl, Double> g1, Map<AssetSymbolImpl, Double> g2,
            double factorWeight, double specificWeight) throws PortfolioException {
        double sum = 0;
        for (Map.Entry<AssetSymbolImpl, Double> e : times(g1.keySet(), g2, factorWeight, specificWeight).entrySet())
            sum += g1.get(e.getKey()) * e.getValue();
        return sum;
    }

    /**
     * @return (Σ g)ᵢ for each symbol i of rows, with Σ the asset covariance matrix, its parts
     *         weighted as covariance(symbols, …) says
     * @throws PortfolioException when the model does not hold one of the symbols
     */
    Map<AssetSymbolImpl, Double> times(Collection<AssetSymbolImpl> rows, Map<AssetSymbolImpl, Double> g,
            double factorWeight, double specificWeight) throws PortfolioException {
        List<AssetSymbolImpl> symbols = new ArrayList<>(rows);
        for (AssetSymbolImpl symbol : g.keySet())
            if (!rows.contains(symbol))
                symbols.add(symbol);
        double[][] sigma = covariance(symbols, factorWeight, specificWeight);
        Map<AssetSymbolImpl, Double> product = new LinkedHashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            double sum = 0;
            for (int j = 0; j < symbols.size(); j++)
                sum += sigma[i][j] * g.getOrDefault(symbols.get(j), 0.0);
            product.put(symbols.get(i), sum);
        }
        return product;
    }

    /** @return the marginal contributions (Σx)ᵢ / σ(x) to risk, for each symbol i of rows; 0 at σ = 0 */
    Map<AssetSymbolImpl, Double> marginals(Collection<AssetSymbolImpl> rows, Map<AssetSymbolImpl, Double> x)
            throws PortfolioException {
        Map<AssetSymbolImpl, Double> product = times(rows, x, 1, 1);
        double sigma = Math.sqrt(covariance(x, x, 1, 1));
        product.replaceAll((symbol, y) -> sigma > 0 ? y / sigma : 0);
        return product;
    }

    /** The environment's symbol with that id; PortfolioException when there is none. */
    AssetSymbolImpl symbol(String assetId) throws PortfolioException {
        return env_.symbol(assetId);
    }

    /** The symbol behind a wrapper; PortfolioException for none or one of another environment. */
    AssetSymbolImpl symbol(AssetSymbol asy) throws Exception {
        return ours(Natives.peerOf(asy));
    }

    /** The symbol itself; PortfolioException for none or one of another environment. */
    AssetSymbolImpl ours(AssetSymbolImpl symbol) throws PortfolioException {
        if (symbol == null)
            throw new PortfolioException("no asset symbol given to risk model '" + name_ + "'");
        if (symbol.env_ != env_)
            throw new PortfolioException("asset symbol '" + symbol.id_
                    + "' belongs to another environment than risk model '" + name_ + "'");
        return symbol;
    }

    /** The symbol at that index of the model; PortfolioException when out of range. */
    AssetSymbolImpl symbolAt(int index) throws PortfolioException {
        if (index < 0 || index >= symbols_.size())
            throw new PortfolioException("asset index " + index + " out of range for risk model '"
                    + name_ + "', which holds " + symbols_.size() + " assets");
        return symbols_.get(index);
    }

    /** The symbol itself; PortfolioException when the model does not hold it. */
    AssetSymbolImpl held(AssetSymbolImpl symbol) throws PortfolioException {
        if (!symbols_.contains(symbol))
            throw new PortfolioException("asset '" + symbol.id_ + "' is not in risk model '"
                    + name_ + "'");
        return symbol;
    }

    /** The symbol itself, added to the model when it lacks it. */
    AssetSymbolImpl hold(AssetSymbolImpl symbol) {
        if (!symbols_.contains(symbol))
            symbols_.add(symbol);
        return symbol;
    }

    /** Adds the symbol to the model with that alpha and beta; returns its wrapper. */
    AssetSymbol add(AssetSymbolImpl symbol, double alpha, double beta)
            throws ReflectiveOperationException {
        alphas_.put(hold(symbol), alpha);
        betas_.put(symbol, beta);
        return Natives.wrap(AssetSymbol.class, symbol);
    }

    /** Copies another model's environment, symbols, alphas and betas into this new one. */
    void copyAssets(RiskModelImpl from) {
        env_ = from.env_;
        symbols_.addAll(from.symbols_);
        alphas_.putAll(from.alphas_);
        betas_.putAll(from.betas_);
    }

    /** The entry of a symmetric matrix kept by symbol pair: 0 for a pair with none. */
    static double entry(Map<AssetSymbolImpl, Map<AssetSymbolImpl, Double>> matrix,
            AssetSymbolImpl a, AssetSymbolImpl b) {
        Map<AssetSymbolImpl, Double> row = matrix.get(a);
        return row == null ? 0 : row.getOrDefault(b, 0.0);
    }

    /** Sets an entry of a symmetric matrix kept by symbol pair, and its mirror. */
    static void setEntry(Map<AssetSymbolImpl, Map<AssetSymbolImpl, Double>> matrix,
            AssetSymbolImpl a, AssetSymbolImpl b, double value) {
        matrix.computeIfAbsent(a, k -> new LinkedHashMap<>()).put(b, value);
        matrix.computeIfAbsent(b, k -> new LinkedHashMap<>()).put(a, value);
    }
}
