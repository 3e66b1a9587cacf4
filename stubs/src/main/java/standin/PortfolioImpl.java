package standin;

import com.bravivex.portfolioprecision2.Asset;
import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.AssetSymbol;
import com.bravivex.portfolioprecision2.AssetSymbolSet;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Constraint;
import com.bravivex.portfolioprecision2.Environment;
import com.bravivex.portfolioprecision2.FactorRiskModel;
import com.bravivex.portfolioprecision2.Objective;
import com.bravivex.portfolioprecision2.Portfolio.ObjectiveSense;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskTerm;
import com.bravivex.portfolioprecision2.Term;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' Portfolio: its assets, sizes, objective sense,
 * benchmarks, cash assets and flags, and the objectives, constraints and terms created on it.
 */
public class PortfolioImpl {
    EnvironmentImpl env_;
    String name_;
    double referenceSize_;
    private double budgetSize_;
    private boolean hasBudgetSize_;
    private ObjectiveSense objectiveSense_;
    /** The assets by id, in the order they were added. */
    final Map<String, AssetImpl> assets_ = new LinkedHashMap<>();
    /** The primary benchmark: the assets' own benchmark weights. */
    final BenchmarkImpl primary_ = new BenchmarkImpl();
    /** The benchmarks built on this portfolio. */
    final List<Object> benchmarks_ = new ArrayList<>();
    final List<Object> objectives_ = new ArrayList<>();
    final List<Object> constraints_ = new ArrayList<>();
    final List<Object> terms_ = new ArrayList<>();
    private final Set<AssetSymbolImpl> cashAssets_ = new LinkedHashSet<>();
    private boolean lotSizesEnforced_;
    private boolean needsLotAssignment_;
    /** Whether optimize explains an infeasible problem. */
    boolean needsInfeasDiag_;

    /** A portfolio with no budget size: its holdings may sum to anything. */
    public void initNoBudget(Environment e, String name, double size, boolean maximize)
            throws ReflectiveOperationException {
        env_ = Natives.peerOf(e);
        name_ = name;
        referenceSize_ = size;
        objectiveSense_ = maximize ? ObjectiveSense.Maximize : ObjectiveSense.Minimize;
        primary_.portfolio_ = this;
        Natives.own(Benchmark.class, primary_);
        env_.portfolios_.add(this);
    }

    /** A portfolio whose holdings sum to the budget size. */
    public void initBudget(Environment e, String name, double size, double budgetSize, boolean maximize)
            throws ReflectiveOperationException {
        initNoBudget(e, name, size, maximize);
        budgetSize_ = budgetSize;
        hasBudgetSize_ = true;
    }

    /** Releases the assets, benchmarks, objectives, constraints and terms with the portfolio. */
    public void release() throws Throwable {
        List<Object> members = new ArrayList<Object>(assets_.values());
        members.add(primary_);
        for (List<Object> list : List.of(benchmarks_, objectives_, constraints_, terms_))
            members.addAll(list);
        for (Object member : members)
            Natives.release(member);
        env_.portfolios_.remove(this);
    }

    /**
     * @param symbol a symbol
     * @return this portfolio's asset for it
     * @throws PortfolioException when the portfolio has no asset for it
     */
    AssetImpl asset(AssetSymbolImpl symbol) throws PortfolioException {
        AssetImpl asset = assets_.get(symbol.id_);
        if (asset == null || asset.symbol_ != symbol)
            throw new PortfolioException("portfolio '" + name_ + "' has no asset '" + symbol.id_ + "'");
        return asset;
    }

    public String getName() {
        return name_;
    }

    public double getReferenceSize() {
        return referenceSize_;
    }

    public void setReferenceSize(double size) {
        referenceSize_ = size;
    }

    public boolean hasBudgetSize() {
        return hasBudgetSize_;
    }

    /** @return the budget size given, or without one the sum of the initial holdings */
    public double getBudgetSize() {
        if (hasBudgetSize_)
            return budgetSize_;
        double sum = 0;
        for (AssetImpl asset : assets_.values())
            sum += asset.getInitialHoldings();
        return sum;
    }

    public ObjectiveSense getObjectiveSense() {
        return objectiveSense_;
    }

    public void setObjectiveSense(ObjectiveSense objsense) {
        objectiveSense_ = objsense;
    }

    public AssetSet getAssets() throws ReflectiveOperationException {
        return AssetSetImpl.copy(assets_.values());
    }

    public int getNumAssets() {
        return assets_.size();
    }

    /** @return the asset with that id, or null */
    public Asset findAsset(String symbol) throws ReflectiveOperationException {
        return Natives.wrap(Asset.class, assets_.get(symbol));
    }

    public AssetGroup getInitialHoldings() throws ReflectiveOperationException {
        return group(AssetImpl::getInitialHoldings);
    }

    public AssetGroup getOptimizedHoldings() throws ReflectiveOperationException {
        return group(AssetImpl::optimized);
    }

    public AssetGroup getAlphas() throws ReflectiveOperationException {
        return group(AssetImpl::getAlpha);
    }

    /** @return each asset's beta times its weight in the primary benchmark */
    public AssetGroup getBetas() throws ReflectiveOperationException {
        return group(asset -> asset.getBeta() * asset.getBenchmarkWeight());
    }

    /** @return each asset's exposure to the model's factor, 0 for a symbol it lacks */
    public AssetGroup getFactor(FactorRiskModel rm, int index) throws Exception {
        Map<AssetSymbolImpl, Double> factor = Natives.<FactorRiskModelImpl>peerOf(rm).factor(index);
        return group(asset -> factor.getOrDefault(asset.symbol_, 0.0));
    }

    public Benchmark[] getBenchmarks() throws ReflectiveOperationException {
        List<Object> benchmarks = new ArrayList<>(List.of(primary_));
        benchmarks.addAll(benchmarks_);
        return Natives.wrapAll(Benchmark.class, benchmarks);
    }

    public Benchmark getPrimaryBenchmark() throws ReflectiveOperationException {
        return Natives.wrap(Benchmark.class, primary_);
    }

    public Objective[] getObjectives() throws ReflectiveOperationException {
        return Natives.wrapAll(Objective.class, objectives_);
    }

    public Constraint[] getConstraints() throws ReflectiveOperationException {
        return Natives.wrapAll(Constraint.class, constraints_);
    }

    public Term[] getTerms() throws ReflectiveOperationException {
        return Natives.wrapAll(Term.class, terms_);
    }

    public RiskTerm[] getRiskTerms() throws ReflectiveOperationException {
        return Natives.wrapAll(RiskTerm.class, terms_);
    }

    public void addCashAsset(AssetSymbol symbol) throws ReflectiveOperationException {
        cashAssets_.add(Natives.peerOf(symbol));
    }

    public void addCashAssets(AssetSymbolSet symbols) throws ReflectiveOperationException {
        cashAssets_.addAll(Natives.<AssetSymbolSetImpl>peerOf(symbols).symbols_);
    }

    public boolean isCashAsset(AssetSymbol symbol) throws ReflectiveOperationException {
        return cashAssets_.contains(Natives.<AssetSymbolImpl>peerOf(symbol));
    }

    public boolean lotSizesEnforced() {
        return lotSizesEnforced_;
    }

    public void setLotSizesEnforced(boolean enforced) {
        lotSizesEnforced_ = enforced;
    }

    public boolean needsLotAssignment() {
        return needsLotAssignment_;
    }

    public void setNeedsLotAssignment(boolean needs) {
        needsLotAssignment_ = needs;
    }

    public void setNeedsInfeasDiag(boolean needs) {
        needsInfeasDiag_ = needs;
    }

    /** A new group, owned by the caller, with one value for each asset. */
    private AssetGroup group(ToDoubleFunction<AssetImpl> value) throws ReflectiveOperationException {
        Map<AssetImpl, Double> weights = new LinkedHashMap<>();
        for (AssetImpl asset : assets_.values())
            weights.put(asset, value.applyAsDouble(asset));
        return AssetGroupImpl.copy(weights);
    }
}
