package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.Map;

/**
 * Stands in for the native libraries' BenchmarkDeviationConstraint: the deviation from the
 * benchmark, Σ wᵢ |hᵢ − bᵢ·R| over a group, at most the rhs.
 */
public class BenchmarkDeviationConstraintImpl extends ConstraintImpl {
    private Map<AssetImpl, Double> assets_;
    private BenchmarkImpl benchmark_;

    public void init(Portfolio p, AssetGroup ag, double rhs, Units units, Benchmark bench) throws Exception {
        assets_ = Natives.<PortfolioImpl>peerOf(p).weights(ag);
        benchmark_ = Natives.peerOf(bench);
        join(p, rhs, units);
    }

    public void init(Portfolio p, AssetSet as, double rhs, Units units, Benchmark bench) throws Exception {
        assets_ = Natives.<PortfolioImpl>peerOf(p).weights(as);
        benchmark_ = Natives.peerOf(bench);
        join(p, rhs, units);
    }

    @Override
    Form lhs() {
        return new Form().add(assets_, 1, VariableType.ActiveHolding, benchmark_, Side.All, true);
    }

    public AssetGroup getAssets() throws ReflectiveOperationException {
        return AssetGroupImpl.copy(assets_);
    }

    public Benchmark getBenchmark() throws ReflectiveOperationException {
        return Natives.wrap(Benchmark.class, benchmark_);
    }
}
