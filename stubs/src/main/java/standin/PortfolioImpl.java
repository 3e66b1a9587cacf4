package standin;

import com.bravivex.portfolioprecision2.Asset;
import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.AssetSymbol;
import com.bravivex.portfolioprecision2.AssetSymbolSet;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.BudgetInfeasibility;
import com.bravivex.portfolioprecision2.CallBack;
import com.bravivex.portfolioprecision2.Constraint;
import com.bravivex.portfolioprecision2.Environment;
import com.bravivex.portfolioprecision2.FactorRiskModel;
import com.bravivex.portfolioprecision2.InfeasibilityExplanation;
import com.bravivex.portfolioprecision2.Interval;
import com.bravivex.portfolioprecision2.Objective;
import com.bravivex.portfolioprecision2.Portfolio.ObjectiveSense;
import com.bravivex.portfolioprecision2.Portfolio.OptStatus;
import com.bravivex.portfolioprecision2.Portfolio.Status;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskTerm;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.SolutionMemento;
import com.bravivex.portfolioprecision2.TaxInfo;
import com.bravivex.portfolioprecision2.Term;
import com.bravivex.portfolioprecision2.VariableType;
import com.bravivex.portfolioprecision2.WashRuleBoundInfeasibility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' Portfolio: its assets, sizes, objective sense,
 * benchmarks, cash assets and flags, its TaxInfo, and the objectives, constraints and terms
 * created on it.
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
    final TaxInfoImpl tax_ = new TaxInfoImpl(this);
    /** The benchmarks built on this portfolio. */
    final List<Object> benchmarks_ = new ArrayList<>();
    final List<Object> objectives_ = new ArrayList<>();
    final List<Object> constraints_ = new ArrayList<>();
    final List<Object> terms_ = new ArrayList<>();
    final Set<AssetSymbolImpl> cashAssets_ = new LinkedHashSet<>();
    private boolean lotSizesEnforced_;
    private boolean needsLotAssignment_;
    /** Whether optimize explains an infeasible problem. */
    boolean needsInfeasDiag_;

    /** The callback that optimize calls, or null. */
    private CallBack callBack_;

    /** A portfolio with no budget size: its holdings may sum to anything. */
    public void initNoBudget(Environment e, String name, double size, boolean maximize)
            throws ReflectiveOperationException {
        env_ = Natives.peerOf(e);
        name_ = name;
        referenceSize_ = size;
        objectiveSense_ = maximize ? ObjectiveSense.Maximize : ObjectiveSense.Minimize;
        primary_.portfolio_ = this;
        Natives.own(Benchmark.class, primary_);
        Natives.own(TaxInfo.class, tax_);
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
        members.addAll(List.of(primary_, tax_));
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

    /** @return the asset itself; PortfolioException when it is of another portfolio */
    AssetImpl ours(AssetImpl asset) throws PortfolioException {
        if (asset.portfolio_ != this)
            throw new PortfolioException("asset '" + asset.symbol_.id_ + "' is of another portfolio than '" + name_ + "'");
        return asset;
    }

    /**
     * @return a copy of the group's weights
     * @throws PortfolioException when an asset of the group is of another portfolio
     */
    Map<AssetImpl, Double> weights(AssetGroup ag) throws Exception {
        Map<AssetImpl, Double> weights = new LinkedHashMap<>(Natives.<AssetGroupImpl>peerOf(ag).weights_);
        for (AssetImpl asset : weights.keySet())
            ours(asset);
        return weights;
    }

    /**
     * @return the set's assets, each of weight 1
     * @throws PortfolioException when an asset of the set is of another portfolio
     */
    Map<AssetImpl, Double> weights(AssetSet as) throws Exception {
        Map<AssetImpl, Double> weights = new LinkedHashMap<>();
        for (AssetImpl asset : Natives.<AssetSetImpl>peerOf(as).assets_)
            weights.put(ours(asset), 1.0);
        return weights;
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

    /** @return Σ |h − h₀| from the initial holdings to the whole-lot optimum, which it keeps */
    public double enforceLotSizes() throws Exception {
        boolean enforced = lotSizesEnforced_;
        lotSizesEnforced_ = true;
        Status status = optimize(null).status;
        lotSizesEnforced_ = enforced;
        if (status != Status.SolutionFound)
            throw new PortfolioException("portfolio '" + name_ + "' has no whole-lot solution");
        double distance = 0;
        for (AssetImpl asset : assets_.values())
            distance += Math.abs(asset.optimized() - asset.getInitialHoldings());
        return distance;
    }

    public boolean needsLotAssignment() {
        return needsLotAssignment_;
    }

    public void setNeedsLotAssignment(boolean needs) {
        needsLotAssignment_ = needs;
    }

    public TaxInfo getTaxInfo() throws ReflectiveOperationException {
        return Natives.wrap(TaxInfo.class, tax_);
    }

    /** Assigns each asset's sale to its holding lots, as TaxInfoImpl.sales says. */
    public void assignTaxLots() {
        tax_.assign();
    }

    public void setNonTaxableAssets(AssetSet assets) throws Exception {
        tax_.nonTaxable_ = new HashSet<>(weights(assets).keySet());
    }

    /** Makes the assets given the non-taxable ones, then rounds the holdings to lots. */
    public double enforceLotSizes(Asset[][] nonTaxableAssets) throws Exception {
        Set<AssetImpl> exempt = new HashSet<>();
        for (Asset[] assets : nonTaxableAssets)
            for (Asset asset : assets)
                exempt.add(ours(Natives.peerOf(asset)));
        tax_.nonTaxable_ = exempt;
        return enforceLotSizes();
    }

    public void setNeedsInfeasDiag(boolean needs) {
        needsInfeasDiag_ = needs;
    }

    public void useCallBack(CallBack callBack) {
        callBack_ = callBack;
    }

    /**
     * Optimizes the holdings, as Optimizer says, from the memento's holdings when one is given.
     * Without a solution, the holdings stay as they were, optValue is the objective at the
     * initial holdings, and an infeasible problem is explained when setNeedsInfeasDiag asked.
     */
    public OptStatus optimize(SolutionMemento memento) throws Exception {
        boolean maximize = objectiveSense_ == ObjectiveSense.Maximize;
        SolutionMementoImpl start = Natives.peerOf(memento);
        Optimizer optimizer = new Optimizer(this, maximize, null, null);
        Optimizer.Outcome outcome = optimizer.solve(start == null || start.holdings_ == null
                ? AssetImpl::getInitialHoldings
                : asset -> start.holdings_.getOrDefault(asset, asset.getInitialHoldings()), callBack_);
        if (outcome == Optimizer.Outcome.OPTIMAL) {
            optimizer.solution_.forEach((asset, h) -> asset.optimizedHoldings_ = h);
            return new OptStatus(Status.SolutionFound, objectiveValue(maximize, AssetImpl::optimized),
                    optimizer.bound_, null, null);
        }
        List<InfeasibilityExplanation> causes = outcome == Optimizer.Outcome.INFEASIBLE && needsInfeasDiag_
                ? explain() : List.of();
        return new OptStatus(outcome == Optimizer.Outcome.FAILED ? Status.InternalError : Status.NoSolutionFound,
                objectiveValue(maximize, AssetImpl::getInitialHoldings), Double.NaN,
                causes.size() > 0 ? causes.get(0) : null, causes.size() > 1 ? causes.get(1) : null);
    }

    /** @return a new memento, owned by the caller, of the optimized holdings */
    public SolutionMemento createSolutionMemento() throws ReflectiveOperationException {
        SolutionMementoImpl memento = new SolutionMementoImpl();
        memento.holdings_ = new LinkedHashMap<>();
        for (AssetImpl asset : assets_.values())
            memento.holdings_.put(asset, asset.optimized());
        return Natives.own(SolutionMemento.class, memento);
    }

    /** Makes the memento's holdings the optimized ones. */
    public void setSolution(SolutionMemento memento) throws ReflectiveOperationException {
        Natives.<SolutionMementoImpl>peerOf(memento).holdings_.forEach((asset, h) -> {
            if (asset.portfolio_ == this)
                asset.optimizedHoldings_ = h;
        });
    }

    /**
     * @return Σ multiplier × objective at the holdings given, less the soft constraints'
     *         penalties when maximising, plus them when minimising
     */
    double objectiveValue(boolean maximize, ToDoubleFunction<AssetImpl> h) throws PortfolioException {
        double value = 0;
        for (Object o : objectives_)
            value += ((ObjectiveImpl) o).multiplier_ * ((ObjectiveImpl) o).form().value(h);
        for (Object c : constraints_)
            if (((ConstraintImpl) c).active_)
                value += (maximize ? -1 : 1) * ((ConstraintImpl) c).penalty(h);
        return value;
    }

    /**
     * The bounds that conflict, at most two: the budget, then each active constraint, then each
     * asset's wash bound, when the problem is feasible without it. Each comes with the values
     * that the other rules allow, but the wash bound, whose explanation names its asset alone.
     */
    private List<InfeasibilityExplanation> explain() throws Exception {
        List<InfeasibilityExplanation> causes = new ArrayList<>();
        if (hasBudgetSize_) {
            Interval range = range(sum(assets_.values()), this);
            if (range != null)
                causes.add(new BudgetInfeasibility(range));
        }
        for (Object o : constraints_) {
            ConstraintImpl c = (ConstraintImpl) o;
            if (causes.size() < 2 && c.active_) {
                Interval range = range(c.lhs(), c);
                if (range != null)
                    causes.add(c.explain(range));
            }
        }
        for (AssetImpl asset : assets_.values())
            if (causes.size() < 2 && tax_.washBound(asset) && range(sum(List.of(asset)), asset) != null)
                causes.add(new WashRuleBoundInfeasibility(Natives.wrap(Asset.class, asset)));
        return causes;
    }

    /** @return the sum of the assets' holdings, as a form */
    private static Form sum(Collection<AssetImpl> assets) {
        Map<AssetImpl, Double> ones = new LinkedHashMap<>();
        assets.forEach(asset -> ones.put(asset, 1.0));
        return new Form().add(ones, 1, VariableType.Holding, null, Side.All, false);
    }

    /**
     * @param skipped the rule left out: a constraint, or this portfolio for its budget
     * @return the values that the form can take under the other rules, or null when those
     *         conflict too; an end that is unbounded, or that only a non-convex model could
     *         find (the largest risk), is infinite
     */
    private Interval range(Form form, Object skipped) throws Exception {
        double[] ends = new double[2];
        for (int k = 0; k < 2; k++) {
            Optimizer optimizer = new Optimizer(this, k == 1, form, skipped);
            Optimizer.Outcome outcome = optimizer.solve(AssetImpl::getInitialHoldings, null);
            if (outcome == Optimizer.Outcome.INFEASIBLE || outcome == Optimizer.Outcome.ABORTED)
                return null;
            ends[k] = outcome == Optimizer.Outcome.OPTIMAL ? form.value(optimizer.solution_::get)
                    : k == 1 ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
        }
        return Interval.createInterval(ends[0], ends[1]);
    }

    /** A new group, owned by the caller, with one value for each asset. */
    private AssetGroup group(ToDoubleFunction<AssetImpl> value) throws ReflectiveOperationException {
        Map<AssetImpl, Double> weights = new LinkedHashMap<>();
        for (AssetImpl asset : assets_.values())
            weights.put(asset, value.applyAsDouble(asset));
        return AssetGroupImpl.copy(weights);
    }
}
