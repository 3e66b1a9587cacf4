package standin;

import com.bravivex.portfolioprecision2.AssetSymbolGroup;
import com.bravivex.portfolioprecision2.Portfolio;

/**
 * Stands in for the native libraries' Benchmark: a group of a portfolio's assets, with the
 * benchmark's own weight. Each portfolio has a primary one that holds its assets' benchmark
 * weights; the others are built from those weights or from a symbol group.
 */
public class BenchmarkImpl extends AssetGroupImpl {
    PortfolioImpl portfolio_;
    private double benchmarkWeight_ = 1;

    /** Takes the assets' benchmark weights, as they are now. */
    public void init(Portfolio port) throws ReflectiveOperationException {
        portfolio_ = Natives.peerOf(port);
        weights_.putAll(portfolio_.primary_.weights_);
        portfolio_.benchmarks_.add(this);
    }

    /** Takes the weights of the portfolio's assets for the group's symbols. */
    @Override
    public void init(Portfolio port, AssetSymbolGroup asg) throws Exception {
        super.init(port, asg);
        portfolio_ = Natives.peerOf(port);
        portfolio_.benchmarks_.add(this);
    }

    public double getBenchmarkWeight() {
        return benchmarkWeight_;
    }

    public void setBenchmarkWeight(double weight) {
        benchmarkWeight_ = weight;
    }

    /** Takes the benchmark out of its portfolio's list. */
    public void release() {
        if (portfolio_ != null)
            portfolio_.benchmarks_.remove(this);
    }
}
