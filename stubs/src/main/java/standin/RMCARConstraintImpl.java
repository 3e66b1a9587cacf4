package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskModel;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' RMCARConstraint (and RMCRConstraint, whose benchmark is
 * empty): Σ wⱼ MCARⱼ = wᵀΣx / σ(x), x the base set's active holdings, at most the rhs. Not
 * convex: optimize holds (Σw)ᵀx − rhs ∇σ(x₀)ᵀx ≤ 0 at each round's x₀, as σ(x) ≥ ∇σ(x₀)ᵀx.
 */
public class RMCARConstraintImpl extends ConstraintImpl {
    private Map<AssetImpl, Double> weights_;
    private final Map<AssetSymbolImpl, Double> w_ = new LinkedHashMap<>();
    private Set<AssetImpl> base_;
    private BenchmarkImpl benchmark_;
    private RiskModelImpl model_;

    public void init(Portfolio p, AssetGroup weights, AssetSet baseSet, double rhs, Benchmark bench, RiskModel rm)
            throws Exception {
        PortfolioImpl portfolio = Natives.peerOf(p);
        weights_ = portfolio.weights(weights);
        weights_.forEach((asset, w) -> w_.put(asset.symbol_, w));
        base_ = portfolio.weights(baseSet).keySet();
        benchmark_ = Natives.peerOf(bench);
        model_ = Natives.peerOf(rm);
        join(p, rhs, Units.Absolute);
    }

    @Override
    double lhsValue(ToDoubleFunction<AssetImpl> h) throws PortfolioException {
        Map<AssetSymbolImpl, Double> marginals = model_.marginals(w_.keySet(), active(h));
        return w_.keySet().stream().mapToDouble(s -> w_.get(s) * marginals.get(s)).sum();
    }

    @Override
    Form lhs() throws PortfolioException {
        return row(AssetImpl::optimized);
    }

    @Override
    void model(Optimizer o) throws PortfolioException {
        o.constrain(this, row(o.point()), Double.NEGATIVE_INFINITY, 0);
    }

    /** @return (Σw)ᵀx − rhs ∇σ(x₀)ᵀx, x₀ at h0 */
    private Form row(ToDoubleFunction<AssetImpl> h0) throws PortfolioException {
        Map<AssetSymbolImpl, Double> x0 = active(h0);
        Map<AssetSymbolImpl, Double> product = model_.times(x0.keySet(), w_, 1, 1);
        Map<AssetSymbolImpl, Double> gradient = model_.marginals(x0.keySet(), x0);
        Form form = new Form();
        for (AssetImpl a : base_)
            form.pieces_.add(new Form.Piece(a, product.get(a.symbol_) - rhs_ * gradient.get(a.symbol_), shift(a), Form.SIGNED));
        return form;
    }

    private Map<AssetSymbolImpl, Double> active(ToDoubleFunction<AssetImpl> h) {
        Map<AssetSymbolImpl, Double> x = new LinkedHashMap<>();
        for (AssetImpl a : base_)
            x.put(a.symbol_, h.applyAsDouble(a) + shift(a));
        return x;
    }

    private double shift(AssetImpl a) {
        return Form.shift(a, VariableType.ActiveHolding, benchmark_);
    }

    public AssetGroup getWeights() throws ReflectiveOperationException {
        return AssetGroupImpl.copy(weights_);
    }

    public AssetSet getBaseSet() throws ReflectiveOperationException {
        return AssetSetImpl.copy(base_);
    }

    public Benchmark getBenchmark() throws ReflectiveOperationException {
        return Natives.wrap(Benchmark.class, benchmark_);
    }

    public RiskModel getRiskModel() throws ReflectiveOperationException {
        return Natives.wrap(RiskModel.class, model_);
    }
}
