package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.Map;

/**
 * Stands in for the native libraries' AssetTerm: Σ wᵢ vᵢ over a group, v as in
 * LinearObjective, with the active holdings against the benchmark given, and with the
 * absolute-value flag Σ wᵢ |vᵢ|.
 */
public class AssetTermImpl extends TermImpl {
    Map<AssetImpl, Double> assets_;
    VariableType type_;
    BenchmarkImpl benchmark_;
    Side side_;
    boolean absolute_;

    public void init(Portfolio port, AssetGroup ag, VariableType type, Benchmark bench, Side side,
            boolean absoluteValue) throws Exception {
        join(Natives.peerOf(port));
        assets_ = portfolio_.weights(ag);
        type_ = type;
        benchmark_ = Natives.peerOf(bench);
        side_ = side;
        absolute_ = absoluteValue;
    }

    @Override
    Form form() {
        return new Form().add(assets_, 1, type_, benchmark_, side_, absolute_);
    }

    public boolean getAbsoluteValueFlag() {
        return absolute_;
    }

    public AssetGroup getAssets() throws ReflectiveOperationException {
        return AssetGroupImpl.copy(assets_);
    }

    public Benchmark getBenchmark() throws ReflectiveOperationException {
        return Natives.wrap(Benchmark.class, benchmark_);
    }

    public Side getSide() {
        return side_;
    }

    public VariableType getType() {
        return type_;
    }
}
