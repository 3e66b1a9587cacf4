package standin;

import com.bravivex.portfolioprecision2.AssetSymbol;
import com.bravivex.portfolioprecision2.Environment;
import com.bravivex.portfolioprecision2.PortfolioException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' DenseRiskModel: the asset covariance matrix itself, kept
 * by symbol pair. A pair of held symbols with no entry has covariance 0.
 */
public class DenseRiskModelImpl extends RiskModelImpl {
    /** The covariances, both ways round. */
    private final Map<AssetSymbolImpl, Map<AssetSymbolImpl, Double>> covariances_ = new HashMap<>();

    public void init(Environment env, String name) throws ReflectiveOperationException {
        env_ = Natives.peerOf(env);
        name_ = name;
        env_.denseRiskModels_.add(this);
    }

    public double getCovariance(String id1, String id2) throws PortfolioException {
        return entry(covariances_, held(symbol(id1)), held(symbol(id2)));
    }

    public double getCovariance(AssetSymbol sym1, String id2) throws Exception {
        return entry(covariances_, held(symbol(sym1)), held(symbol(id2)));
    }

    public double getCovariance(AssetSymbol sym1, AssetSymbol sym2) throws Exception {
        return entry(covariances_, held(symbol(sym1)), held(symbol(sym2)));
    }

    /** Sets the covariance both ways round, adding the symbols to the model. */
    public void setCovariance(String id1, String id2, double value) throws PortfolioException {
        setEntry(covariances_, hold(symbol(id1)), hold(symbol(id2)), value);
    }

    /** Sets the covariance both ways round, adding the symbols to the model. */
    public void setCovariance(AssetSymbol sym1, String id2, double value) throws Exception {
        setEntry(covariances_, hold(symbol(sym1)), hold(symbol(id2)), value);
    }

    /** Sets the covariance both ways round, adding the symbols to the model. */
    public void setCovariance(AssetSymbol sym1, AssetSymbol sym2, double value) throws Exception {
        setEntry(covariances_, hold(symbol(sym1)), hold(symbol(sym2)), value);
    }

    public AssetSymbol addAsset(String id, double alpha, double beta) throws Exception {
        return add(AssetSymbolImpl.named(env_, id), alpha, beta);
    }

    public AssetSymbol addAsset(AssetSymbol sym, double alpha, double beta) throws Exception {
        return add(symbol(sym), alpha, beta);
    }

    /**
     * The matrix given, over the symbols. A dense model has no specific part: the whole matrix
     * is factor covariance, scaled by factorWeight.
     */
    @Override
    double[][] covariance(List<AssetSymbolImpl> symbols, double factorWeight,
            double specificWeight) throws PortfolioException {
        int n = symbols.size();
        double[][] sigma = new double[n][n];
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++)
                sigma[i][j] = factorWeight * entry(covariances_, held(symbols.get(i)), symbols.get(j));
        return sigma;
    }
}
