package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.RelOp;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' WeightedAverageConstraint: the holding-weighted average
 * Σ wᵢ hᵢ / Σ hᵢ of the weights w over the base assets, held to its RelOp against the rhs. With
 * Relative units the rhs is relative to the benchmark's own average, which the left-hand side
 * then has taken off; without units and benchmark it is Absolute, against the primary benchmark.
 * Optimize reads it, for holdings that sum to more than 0, as Σ (wᵢ − target) hᵢ against 0.
 */
public class WeightedAverageConstraintImpl extends ConstraintImpl {
    private Set<AssetImpl> base_;
    private Map<AssetImpl, Double> weights_;
    private BenchmarkImpl benchmark_;
    private Units units_;

    public void init(Portfolio portfolio, AssetSet baseAssets, AssetGroup w, RelOp relop, double rhs)
            throws Exception {
        init(portfolio, baseAssets, w, relop, rhs, portfolio.getPrimaryBenchmark(), Units.Absolute);
    }

    public void init(Portfolio portfolio, AssetSet baseAssets, AssetGroup w, RelOp relop, double rhs,
            Benchmark benchmark, Units units) throws Exception {
        PortfolioImpl p = Natives.peerOf(portfolio);
        base_ = p.weights(baseAssets).keySet();
        weights_ = p.weights(w);
        relop_ = relop;
        benchmark_ = Natives.peerOf(benchmark);
        units_ = units;
        join(portfolio, rhs, Units.Absolute);
    }

    /** @return the weighted average over the holdings given, less the benchmark's if Relative */
    @Override
    double lhsValue(ToDoubleFunction<AssetImpl> h) {
        return average(h) - offset();
    }

    /** @return Σ (wᵢ − target) hᵢ over the base, target the rhs plus the benchmark's average if Relative */
    @Override
    Form lhs() {
        Map<AssetImpl, Double> excess = new LinkedHashMap<>();
        for (AssetImpl asset : base_)
            excess.put(asset, weights_.getOrDefault(asset, 0.0) - rhs_ - offset());
        return new Form().add(excess, 1, VariableType.Holding, null, Side.All, false);
    }

    @Override
    double[] modelBounds() {
        return bounds(relop_, 0);
    }

    /** The benchmark's average when the units are Relative, else 0. */
    private double offset() {
        return units_ == Units.Relative ? average(asset -> benchmark_.weights_.getOrDefault(asset, 0.0)) : 0;
    }

    private double average(ToDoubleFunction<AssetImpl> h) {
        double weighted = 0, sum = 0;
        for (AssetImpl asset : base_) {
            weighted += weights_.getOrDefault(asset, 0.0) * h.applyAsDouble(asset);
            sum += h.applyAsDouble(asset);
        }
        return weighted / sum;
    }

    public AssetSet getBaseSet() throws ReflectiveOperationException {
        return AssetSetImpl.copy(base_);
    }

    public AssetGroup getWeights() throws ReflectiveOperationException {
        return AssetGroupImpl.copy(weights_);
    }

    public Benchmark getBenchmark() throws ReflectiveOperationException {
        return Natives.wrap(Benchmark.class, benchmark_);
    }

    public Units getUnits() {
        return units_;
    }
}
