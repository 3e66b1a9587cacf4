package standin;

import com.bravivex.portfolioprecision2.AssetSymbol;
import com.bravivex.portfolioprecision2.AssetSymbolGroup;
import com.bravivex.portfolioprecision2.Environment;
import com.bravivex.portfolioprecision2.FactorRiskModel;
import com.bravivex.portfolioprecision2.FactorRiskModel.NamedFactor;
import com.bravivex.portfolioprecision2.FactorRiskModel.SpecificCovariance;
import com.bravivex.portfolioprecision2.PortfolioException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import org.ojalgo.matrix.decomposition.Eigenvalue;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.RawStore;

/**
 * Stands in for the native libraries' FactorRiskModel: named factors with their covariance
 * matrix F and each asset's exposures X, and each asset's specific risk and the specific
 * covariances between assets, D. The asset covariance is X F Xᵀ + D.
 */
public class FactorRiskModelImpl extends RiskModelImpl {
    private final List<String> factorNames_ = new ArrayList<>();
    /** The factor covariance matrix F, symmetric. */
    private double[][] covariances_ = new double[0][0];
    /** The exposures of each factor, by symbol. */
    private final List<Map<AssetSymbolImpl, Double>> exposures_ = new ArrayList<>();
    /** Specific risks, as standard deviations. */
    private final Map<AssetSymbolImpl, Double> specificRisks_ = new LinkedHashMap<>();
    /** Specific covariances between distinct symbols, both ways round. */
    private final Map<AssetSymbolImpl, Map<AssetSymbolImpl, Double>> specificCovariances_ =
            new LinkedHashMap<>();

    /**
     * A new model with numFactors factors named "Factor0", "Factor1", ….
     *
     * @throws PortfolioException when numFactors is negative
     */
    public void init(Environment env, String name, int numFactors) throws Exception {
        if (numFactors < 0)
            throw new PortfolioException("negative number of factors " + numFactors);
        env_ = Natives.peerOf(env);
        name_ = name;
        for (int i = 0; i < numFactors; i++)
            addFactor("Factor" + i);
        env_.factorRiskModels_.add(this);
    }

    /** rm's assets and specific data; the user factors first, with zero covariances, then rm's factors at the listed indices. */
    public void init2(String name, FactorRiskModel rm, NamedFactor[] userAttributes,
            int[] attribsFromOther) throws Exception {
        copy(name, rm, userAttributes, attribsFromOther, true);
    }

    /** rm's assets and specific data; rm's first attribsFromFirst factors, then rm's factors at the absolute indices in attribsFromSecond, a duplicate skipped. */
    public void init3(String name, FactorRiskModel rm, int attribsFromFirst,
            int[] attribsFromSecond) throws Exception {
        FactorRiskModelImpl from = Natives.peerOf(rm);
        if (attribsFromFirst < 0 || attribsFromFirst > from.factorNames_.size())
            throw new PortfolioException("attribsFromFirst " + attribsFromFirst + " out of range: '"
                    + from.name_ + "' has " + from.factorNames_.size() + " factors");
        int[] factors = new int[attribsFromFirst + attribsFromSecond.length];
        for (int i = 0; i < factors.length; i++)
            factors[i] = i < attribsFromFirst ? i : attribsFromSecond[i - attribsFromFirst];
        copy(name, rm, new NamedFactor[0], factors, true);
    }

    /** A full copy of rm. */
    public void init4(String name, FactorRiskModel rm) throws Exception {
        int[] all = new int[Natives.<FactorRiskModelImpl>peerOf(rm).factorNames_.size()];
        Arrays.setAll(all, i -> i);
        copy(name, rm, new NamedFactor[0], all, true);
    }

    /** rm's assets; only rm's factors at the listed indices; specific data only if copySpecific. */
    public void init5(String name, FactorRiskModel rm, int[] attribsToCopy, boolean copySpecific)
            throws Exception {
        copy(name, rm, new NamedFactor[0], attribsToCopy, copySpecific);
    }

    /**
     * Builds this new model from rm: its environment, symbols, alphas and betas, its specific
     * data if asked, the user factors, and then rm's factors at those indices (a duplicate
     * skipped) with their names, exposures and covariances among themselves.
     */
    private void copy(String name, FactorRiskModel rm, NamedFactor[] userFactors, int[] factors,
            boolean copySpecific) throws Exception {
        FactorRiskModelImpl from = Natives.peerOf(rm);
        copyAssets(from);
        name_ = name;
        if (copySpecific) {
            specificRisks_.putAll(from.specificRisks_);
            from.specificCovariances_.forEach(
                    (a, row) -> specificCovariances_.put(a, new LinkedHashMap<>(row)));
        }
        for (NamedFactor user : userFactors) {
            Map<AssetSymbolImpl, Double> exposures = exposures_.get(addFactor(user.name_));
            AssetSymbolGroupImpl group = Natives.peerOf(user.factor_);
            for (Map.Entry<AssetSymbolImpl, Double> e : group.weights_.entrySet())
                exposures.put(hold(ours(e.getKey())), e.getValue());
        }
        int first = factorNames_.size();
        List<Integer> chosen = new ArrayList<>(
                new LinkedHashSet<>(Arrays.stream(factors).boxed().toList()));
        for (int f : chosen)
            exposures_.get(addFactor(from.getFactorName(f))).putAll(from.exposures_.get(f));
        for (int i = 0; i < chosen.size(); i++)
            for (int j = 0; j < chosen.size(); j++)
                covariances_[first + i][first + j] = from.covariances_[chosen.get(i)][chosen.get(j)];
        env_.factorRiskModels_.add(this);
    }

    public int getNumFactors() {
        return factorNames_.size();
    }

    public String getFactorName(int factor) throws PortfolioException {
        return factorNames_.get(checked(factor));
    }

    public void setFactorName(int attribute, String name) throws PortfolioException {
        factorNames_.set(checked(attribute), name);
    }

    /** @return the index of the first factor with that name, or -1 when there is none */
    public int findFactor(String name) {
        return factorNames_.indexOf(name);
    }

    /** @return a new factor, with no exposures and zero covariances; its index */
    public int addFactor(String name) {
        int n = factorNames_.size();
        double[][] covariances = new double[n + 1][n + 1];
        for (int i = 0; i < n; i++)
            System.arraycopy(covariances_[i], 0, covariances[i], 0, n);
        covariances_ = covariances;
        factorNames_.add(name);
        exposures_.add(new LinkedHashMap<>());
        return n;
    }

    /** @return a copy of the factor's exposures, owned by the caller */
    public AssetSymbolGroup getFactor(int attribute) throws Exception {
        return AssetSymbolGroupImpl.copy(factor(attribute));
    }

    /** @return a copy of the factor's exposures, owned by the caller */
    public AssetSymbolGroup getFactor(String name) throws Exception {
        return AssetSymbolGroupImpl.copy(factor(named(name)));
    }

    public double getCovariance(int factor1, int factor2) throws PortfolioException {
        return covariances_[checked(factor1)][checked(factor2)];
    }

    public double getCovariance(int factor1, String factor2) throws PortfolioException {
        return getCovariance(factor1, named(factor2));
    }

    public double getCovariance(String factor1, String factor2) throws PortfolioException {
        return getCovariance(named(factor1), named(factor2));
    }

    /** Sets the covariance of the two factors, both ways round. */
    public void setCovariance(int factor1, int factor2, double cov) throws PortfolioException {
        covariances_[checked(factor1)][checked(factor2)] = cov;
        covariances_[factor2][factor1] = cov;
    }

    public void setCovariance(int factor1, String factor2, double cov) throws PortfolioException {
        setCovariance(factor1, named(factor2), cov);
    }

    public void setCovariance(String factor1, String factor2, double cov) throws PortfolioException {
        setCovariance(named(factor1), named(factor2), cov);
    }

    public void setExposure(int factor, String assetName, double exposure) throws PortfolioException {
        factor(factor).put(hold(symbol(assetName)), exposure);
    }

    public void setExposure(int factor, AssetSymbol asy, double exposure) throws Exception {
        factor(factor).put(hold(symbol(asy)), exposure);
    }

    /** Sets the exposure of the symbol with handle assetIds[k] to exposures[exposuresOffset + k]. */
    public void setExposure(int factor, long[] assetIds, double[] exposures, int exposuresOffset)
            throws PortfolioException {
        Map<AssetSymbolImpl, Double> exposuresOf = factor(factor);
        if (exposuresOffset < 0 || exposuresOffset + assetIds.length > exposures.length)
            throw new PortfolioException("exposures from offset " + exposuresOffset
                    + " hold fewer than " + assetIds.length + " values");
        for (int k = 0; k < assetIds.length; k++)
            exposuresOf.put(hold(ours(Natives.peer(assetIds[k]))), exposures[exposuresOffset + k]);
    }

    public void setExposure(String factorName, String assetName, double exposure)
            throws PortfolioException {
        setExposure(named(factorName), assetName, exposure);
    }

    public double getSpecificRisk(AssetSymbol asy) throws Exception {
        return specificRisks_.getOrDefault(held(symbol(asy)), 0.0);
    }

    public double getSpecificRisk(String assetId) throws PortfolioException {
        return specificRisks_.getOrDefault(held(symbol(assetId)), 0.0);
    }

    public void setSpecificRisk(AssetSymbol asy, double specificRisk) throws Exception {
        setSpecificRisk(symbol(asy), specificRisk);
    }

    public void setSpecificRisk(String assetId, double specificRisk) throws PortfolioException {
        setSpecificRisk(symbol(assetId), specificRisk);
    }

    /** Sets the specific risk of the symbol with handle assetIds[k] to specificRisks[k]. */
    public void setSpecificRisk(long[] assetIds, double[] specificRisks) throws PortfolioException {
        if (assetIds.length != specificRisks.length)
            throw new PortfolioException(assetIds.length + " asset ids but " + specificRisks.length
                    + " specific risks");
        for (int k = 0; k < assetIds.length; k++)
            setSpecificRisk(ours(Natives.peer(assetIds[k])), specificRisks[k]);
    }

    /** @return each specific covariance between two distinct symbols, once */
    public SpecificCovariance[] getSpecificCovariances() throws ReflectiveOperationException {
        List<SpecificCovariance> list = new ArrayList<>();
        Set<AssetSymbolImpl> done = new HashSet<>();
        for (Map.Entry<AssetSymbolImpl, Map<AssetSymbolImpl, Double>> row
                : specificCovariances_.entrySet()) {
            for (Map.Entry<AssetSymbolImpl, Double> e : row.getValue().entrySet())
                if (!done.contains(e.getKey()))
                    list.add(new SpecificCovariance(Natives.wrap(AssetSymbol.class, row.getKey()),
                            Natives.wrap(AssetSymbol.class, e.getKey()), e.getValue()));
            done.add(row.getKey());
        }
        return list.toArray(new SpecificCovariance[0]);
    }

    /** @return the specific covariance of two symbols; an asset's own is its specific risk² */
    public double getSpecificCovariance(AssetSymbol asset1, AssetSymbol asset2) throws Exception {
        return specificCovariance(held(symbol(asset1)), held(symbol(asset2)));
    }

    /**
     * Sets the specific covariance of two distinct symbols, both ways round.
     *
     * @throws PortfolioException when they are the same symbol: its own is set by setSpecificRisk
     */
    public void setSpecificCovariance(AssetSymbol asset1, AssetSymbol asset2, double cov)
            throws Exception {
        AssetSymbolImpl a = symbol(asset1);
        AssetSymbolImpl b = symbol(asset2);
        if (a == b)
            throw new PortfolioException("the specific covariance of asset '" + a.id_
                    + "' with itself is its specific risk squared: use setSpecificRisk");
        setEntry(specificCovariances_, hold(a), hold(b), cov);
    }

    public AssetSymbol addAsset(String id, double alpha, double specificRisk, double beta)
            throws Exception {
        return addAsset(AssetSymbolImpl.named(env_, id), alpha, specificRisk, beta);
    }

    public AssetSymbol addAsset(AssetSymbol asy, double alpha, double specificRisk, double beta)
            throws Exception {
        return addAsset(symbol(asy), alpha, specificRisk, beta);
    }

    /**
     * Repairs F: eigen-decomposes it as V Λ Vᵀ, raises every eigenvalue below factor × the
     * largest one to that floor (factor 0 clips the negative ones to 0) and rebuilds F = V Λ' Vᵀ.
     *
     * @return the smallest eigenvalue of F before the repair; 0 for a model with no factors
     */
    public double makePositiveSemidefinite(double factor) throws PortfolioException {
        int n = covariances_.length;
        if (n == 0)
            return 0;
        RawStore f = RawStore.wrap(covariances_);
        Eigenvalue<Double> evd = Eigenvalue.R064.make(f, true);
        if (!evd.decompose(f))
            throw new PortfolioException("the factor covariance matrix of '" + name_
                    + "' could not be eigen-decomposed");
        MatrixStore<Double> v = evd.getV();
        MatrixStore<Double> d = evd.getD();
        double smallest = Double.POSITIVE_INFINITY;
        double largest = Double.NEGATIVE_INFINITY;
        for (int k = 0; k < n; k++) {
            smallest = Math.min(smallest, d.doubleValue(k, k));
            largest = Math.max(largest, d.doubleValue(k, k));
        }
        double floor = factor * largest;
        double[][] repaired = new double[n][n];
        for (int k = 0; k < n; k++) {
            double lambda = Math.max(d.doubleValue(k, k), floor);
            for (int i = 0; i < n; i++)
                for (int j = 0; j < n; j++)
                    repaired[i][j] += v.doubleValue(i, k) * lambda * v.doubleValue(j, k);
        }
        covariances_ = repaired;
        return smallest;
    }

    /** Zeroes the factor's exposure of the model's assets at those indices. */
    public void makeFactorRiskless(int factor, int[] asset) throws PortfolioException {
        Map<AssetSymbolImpl, Double> exposures = factor(factor);
        for (int index : asset)
            exposures.replace(symbolAt(index), 0.0);
    }

    /**
     * factorWeight · X F Xᵀ + specificWeight · D over the symbols, where D holds each symbol's
     * specific risk² on its diagonal and the specific covariances off it.
     */
    @Override
    double[][] covariance(List<AssetSymbolImpl> symbols, double factorWeight,
            double specificWeight) throws PortfolioException {
        int n = symbols.size();
        int k = covariances_.length;
        double[][] x = new double[n][k];
        for (int i = 0; i < n; i++) {
            held(symbols.get(i));
            for (int f = 0; f < k; f++)
                x[i][f] = exposures_.get(f).getOrDefault(symbols.get(i), 0.0);
        }
        double[][] sigma = new double[n][n];
        for (int i = 0; i < n; i++) {
            double[] xf = new double[k];
            for (int f = 0; f < k; f++)
                for (int g = 0; g < k; g++)
                    xf[g] += x[i][f] * covariances_[f][g];
            for (int j = 0; j < n; j++) {
                for (int g = 0; g < k; g++)
                    sigma[i][j] += factorWeight * xf[g] * x[j][g];
                sigma[i][j] += specificWeight * specificCovariance(symbols.get(i), symbols.get(j));
            }
        }
        return sigma;
    }

    /** @return the exposures e = Xᵀx of the holdings x to each factor */
    double[] exposures(Map<AssetSymbolImpl, Double> x) {
        double[] e = new double[exposures_.size()];
        for (int k = 0; k < e.length; k++)
            for (Map.Entry<AssetSymbolImpl, Double> h : x.entrySet())
                e[k] += exposures_.get(k).getOrDefault(h.getKey(), 0.0) * h.getValue();
        return e;
    }

    /**
     * @return F e, or only its rows in factors when they are given
     * @throws PortfolioException when a factor index is out of range
     */
    double[] factorTimes(double[] e, int[] factors) throws PortfolioException {
        int[] rows = factors != null ? factors : IntStream.range(0, e.length).toArray();
        double[] product = new double[rows.length];
        for (int r = 0; r < rows.length; r++)
            for (int g = 0; g < e.length; g++)
                product[r] += covariances_[checked(rows[r])][g] * e[g];
        return product;
    }

    /**
     * @return the factor's exposures, by symbol
     * @throws PortfolioException when the index is out of range
     */
    Map<AssetSymbolImpl, Double> factor(int index) throws PortfolioException {
        return exposures_.get(checked(index));
    }

    /** The index itself; PortfolioException when out of range. */
    int checked(int factor) throws PortfolioException {
        if (factor < 0 || factor >= factorNames_.size())
            throw new PortfolioException("factor index " + factor + " out of range: '" + name_
                    + "' has " + factorNames_.size() + " factors");
        return factor;
    }

    /** The index of the factor with that name; PortfolioException when there is none. */
    private int named(String factor) throws PortfolioException {
        int index = findFactor(factor);
        if (index < 0)
            throw new PortfolioException("unknown factor '" + factor + "' in '" + name_ + "'");
        return index;
    }

    private void setSpecificRisk(AssetSymbolImpl symbol, double specificRisk)
            throws PortfolioException {
        if (specificRisk < 0)
            throw new PortfolioException("negative specific risk " + specificRisk + " for asset '"
                    + symbol.id_ + "'");
        specificRisks_.put(hold(symbol), specificRisk);
    }

    private double specificCovariance(AssetSymbolImpl a, AssetSymbolImpl b) {
        double risk = specificRisks_.getOrDefault(a, 0.0);
        return a == b ? risk * risk : entry(specificCovariances_, a, b);
    }

    private AssetSymbol addAsset(AssetSymbolImpl symbol, double alpha, double specificRisk,
            double beta) throws Exception {
        setSpecificRisk(symbol, specificRisk);
        return add(symbol, alpha, beta);
    }
}
