package standin;

import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.FactorExposureEntry;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' FactorExposureTerm: Σ weight · exposure over its entries,
 * each exposure that of the variables of the type given.
 */
public class FactorExposureTermImpl extends TermImpl {
    private List<Map.Entry<FactorExposureImpl, Double>> exposures_;
    private VariableType type_;
    private BenchmarkImpl benchmark_;

    public void init(Portfolio port, FactorExposureEntry[] fc, VariableType type, Benchmark bmark)
            throws ReflectiveOperationException {
        join(Natives.peerOf(port));
        exposures_ = FactorExposureImpl.read(fc);
        type_ = type;
        benchmark_ = Natives.peerOf(bmark);
    }

    @Override
    Form form() throws PortfolioException {
        return FactorExposureImpl.form(new Form(), exposures_, type_, benchmark_);
    }

    public FactorExposureEntry[] getFactorExposures() throws ReflectiveOperationException {
        return FactorExposureImpl.write(exposures_);
    }

    public VariableType getType() {
        return type_;
    }

    public Benchmark getBenchmark() throws ReflectiveOperationException {
        return Natives.wrap(Benchmark.class, benchmark_);
    }
}
