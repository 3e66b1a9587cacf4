package standin;

import com.bravivex.portfolioprecision2.AssetSymbolGroup;
import com.bravivex.portfolioprecision2.BlackLittermanException;
import com.bravivex.portfolioprecision2.BlackLittermanView;
import com.bravivex.portfolioprecision2.DenseRiskModel;
import com.bravivex.portfolioprecision2.Environment;
import com.bravivex.portfolioprecision2.FactorRiskModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ojalgo.matrix.decomposition.LU;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.RawStore;

/**
 * Stands in for the native libraries' BlackLittermanModel: a risk model's covariance Σ over its
 * symbols, a market portfolio, the risk aversion δ and τ, and the views. The market-implied
 * returns are Π = δ Σ w, and the model alphas the posterior mean
 * E[R] = [(τΣ)⁻¹ + PᵀΩ⁻¹P]⁻¹ [(τΣ)⁻¹Π + PᵀΩ⁻¹Q], taken in its equal form
 * Π + τΣPᵀ (PτΣPᵀ + Ω)⁻¹ (Q − PΠ), which holds for a certain view's Ω = 0 too. Each view is a
 * row of P, an entry of Q and a diagonal entry of Ω, as BlackLittermanViewImpl says. δ and τ
 * start at 2.5 and 0.05, He and Litterman's values.
 */
public class BlackLittermanModelImpl {
    private EnvironmentImpl env_;
    private String name_;
    RiskModelImpl model_;
    /** The market portfolio's weights, by symbol. */
    Map<AssetSymbolImpl, Double> market_;
    private double aversion_ = 2.5;
    private double tau_ = 0.05;
    final List<BlackLittermanViewImpl> views_ = new ArrayList<>();
    private Map<AssetSymbolImpl, Double> impliedReturns_;
    private Map<AssetSymbolImpl, Double> modelAlphas_;

    public void initialize(Environment env, String name, DenseRiskModel drm, AssetSymbolGroup market)
            throws Exception {
        initialize(env, name, (RiskModelImpl) Natives.peerOf(drm), market);
    }

    public void initialize(Environment env, String name, FactorRiskModel frm, AssetSymbolGroup market)
            throws Exception {
        initialize(env, name, (RiskModelImpl) Natives.peerOf(frm), market);
    }

    private void initialize(Environment env, String name, RiskModelImpl model, AssetSymbolGroup market)
            throws Exception {
        env_ = Natives.peerOf(env);
        name_ = name;
        model_ = model;
        setMarket(market);
        env_.blackLittermanModels_.add(this);
    }

    /** Releases the views with the model, and takes it out of its environment. */
    public void release() throws Throwable {
        for (Object view : new ArrayList<Object>(views_))
            Natives.release(view);
        env_.blackLittermanModels_.remove(this);
    }

    /**
     * @param percentOfMarketCap the percentage of the market's weights, normalized to sum to 1,
     *            that the market portfolio holds
     * @return Π = δ Σ w, which getMarketImpliedReturns then gives
     */
    public AssetSymbolGroup computeMarketImpliedReturns(double percentOfMarketCap) throws Exception {
        return computeModelAlphas(1, percentOfMarketCap, false);
    }

    /**
     * @param marketHolding the fraction of the portfolio held in the market, which scales its
     *            weights as percentOfMarketCap does
     * @return the posterior mean, which getModelAlphas then gives
     * @throws BlackLittermanException when PτΣPᵀ + Ω is singular
     */
    public AssetSymbolGroup computeModelAlphas(double marketHolding, double percentOfMarketCap) throws Exception {
        return computeModelAlphas(marketHolding, percentOfMarketCap, true);
    }

    private AssetSymbolGroup computeModelAlphas(double marketHolding, double percentOfMarketCap, boolean posterior)
            throws Exception {
        List<AssetSymbolImpl> symbols = model_.symbols_;
        int n = symbols.size();
        double total = 0;
        for (double w : market_.values())
            total += w;
        double[] w = new double[n];
        for (int i = 0; i < n; i++)
            w[i] = market_.getOrDefault(symbols.get(i), 0.0) / total * marketHolding * percentOfMarketCap / 100;
        double[][] sigma = model_.covariance(symbols, 1, 1);
        double[] pi = times(sigma, w, aversion_);
        impliedReturns_ = bySymbol(symbols, pi);
        if (!posterior)
            return AssetSymbolGroupImpl.copy(impliedReturns_);
        int k = views_.size();
        double[][] p = new double[k][];
        double[][] system = new double[k][k];
        double[] excess = new double[k];
        double[][] tauSigmaPt = new double[k][];
        for (int v = 0; v < k; v++) {
            p[v] = views_.get(v).row(symbols);
            tauSigmaPt[v] = times(sigma, p[v], tau_);
            excess[v] = views_.get(v).rhs() - dot(p[v], pi);
        }
        for (int u = 0; u < k; u++) {
            for (int v = 0; v < k; v++)
                system[u][v] = dot(p[u], tauSigmaPt[v]);
            system[u][u] += views_.get(u).getCalibratingFactor() * system[u][u];
        }
        double[] posteriorMean = pi.clone();
        if (k > 0) {
            LU<Double> lu = LU.R064.make();
            lu.decompose(RawStore.wrap(system));
            if (!lu.isSolvable())
                throw new BlackLittermanException("the views of '" + name_ + "' give a singular system PτΣPᵀ + Ω");
            MatrixStore<Double> y = lu.getSolution(RawStore.wrap(new double[][] { excess }).transpose());
            for (int v = 0; v < k; v++)
                for (int i = 0; i < n; i++)
                    posteriorMean[i] += tauSigmaPt[v][i] * y.doubleValue(v);
        }
        modelAlphas_ = bySymbol(symbols, posteriorMean);
        return AssetSymbolGroupImpl.copy(modelAlphas_);
    }

    public BlackLittermanView findView(String viewName) throws Exception {
        for (BlackLittermanViewImpl view : views_)
            if (view.name_.equals(viewName))
                return Natives.wrap(BlackLittermanView.class, view);
        throw new BlackLittermanException("'" + name_ + "' has no view named '" + viewName + "'");
    }

    public double getAversion() {
        return aversion_;
    }

    public void setAversion(double aversion) {
        aversion_ = aversion;
    }

    public double getTau() {
        return tau_;
    }

    public void setTau(double tau) {
        tau_ = tau;
    }

    /**
     * τ is the variance of the mean's estimate over that of a return, 1/T for T observations.
     * The model has no history, so this takes T as the number of assets, the fewest observations
     * that give a nonsingular sample covariance.
     */
    public double getTauEstimate() {
        return 1.0 / model_.symbols_.size();
    }

    public String getName() {
        return name_;
    }

    public AssetSymbolGroup getMarket() throws ReflectiveOperationException {
        return AssetSymbolGroupImpl.copy(market_);
    }

    /** @throws BlackLittermanException when the risk model lacks a symbol of the market */
    public void setMarket(AssetSymbolGroup market) throws Exception {
        Map<AssetSymbolImpl, Double> weights = Natives.<AssetSymbolGroupImpl>peerOf(market).weights_;
        known(weights);
        market_ = new LinkedHashMap<>(weights);
    }

    /** @throws BlackLittermanException before computeMarketImpliedReturns or computeModelAlphas */
    public AssetSymbolGroup getMarketImpliedReturns() throws Exception {
        return computed(impliedReturns_, "market implied returns");
    }

    /** @throws BlackLittermanException before computeModelAlphas */
    public AssetSymbolGroup getModelAlphas() throws Exception {
        return computed(modelAlphas_, "model alphas");
    }

    public boolean usingFactorRiskModel() {
        return model_ instanceof FactorRiskModelImpl;
    }

    public int getViewCount() {
        return views_.size();
    }

    public BlackLittermanView[] getViews() throws ReflectiveOperationException {
        return Natives.wrapAll(BlackLittermanView.class, views_);
    }

    public void setRiskModel(DenseRiskModel drm) throws Exception {
        setRiskModel((RiskModelImpl) Natives.peerOf(drm));
    }

    public void setRiskModel(FactorRiskModel frm) throws Exception {
        setRiskModel((RiskModelImpl) Natives.peerOf(frm));
    }

    /** @throws BlackLittermanException when the new model lacks a symbol of the market */
    private void setRiskModel(RiskModelImpl model) throws BlackLittermanException {
        RiskModelImpl old = model_;
        model_ = model;
        try {
            known(market_);
        } catch (BlackLittermanException e) {
            model_ = old;
            throw e;
        }
    }

    /** @throws BlackLittermanException when the risk model lacks one of the symbols */
    void known(Map<AssetSymbolImpl, Double> weights) throws BlackLittermanException {
        for (AssetSymbolImpl symbol : weights.keySet())
            if (!model_.symbols_.contains(symbol))
                throw new BlackLittermanException("asset '" + symbol.id_ + "' is not in the risk model of '" + name_ + "'");
    }

    private AssetSymbolGroup computed(Map<AssetSymbolImpl, Double> result, String what) throws Exception {
        if (result == null)
            throw new BlackLittermanException("'" + name_ + "' has no " + what + " computed yet");
        return AssetSymbolGroupImpl.copy(result);
    }

    /** @return scale · m v */
    private static double[] times(double[][] m, double[] v, double scale) {
        double[] r = new double[m.length];
        for (int i = 0; i < m.length; i++)
            r[i] = scale * dot(m[i], v);
        return r;
    }

    private static double dot(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++)
            sum += a[i] * b[i];
        return sum;
    }

    private static Map<AssetSymbolImpl, Double> bySymbol(List<AssetSymbolImpl> symbols, double[] values) {
        Map<AssetSymbolImpl, Double> map = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++)
            map.put(symbols.get(i), values[i]);
        return map;
    }
}
