package standin;

import com.bravivex.portfolioprecision2.Asset;
import com.bravivex.portfolioprecision2.AssetBoundInfeasibility;
import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.FactorExposure;
import com.bravivex.portfolioprecision2.FactorExposureBoundInfeasibility;
import com.bravivex.portfolioprecision2.FactorExposureEntry;
import com.bravivex.portfolioprecision2.InfeasibilityExplanation;
import com.bravivex.portfolioprecision2.Interval;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RelOp;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' SimpleConstraint: Σ wᵢ vᵢ over a group, plus the
 * weighted factor exposures of v, against the rhs. v is the holding, the transaction, or the
 * active holding against the benchmark. Side All takes vᵢ itself, so shorts offset longs; Long
 * (Buy) takes only its positive part and Short (Sell) the size of its negative part; the
 * absolute-value flag takes |vᵢ|, so a turnover sums the sizes of the trades. A sell is a
 * negative transaction, so an upper bound on the transaction on all sides bounds its size both
 * ways, |Σ wᵢ tᵢ| ≤ rhs, as MaxTransactionConstraint says; a lower bound stays signed.
 */
public class SimpleConstraintImpl extends ConstraintImpl {
    Map<AssetImpl, Double> assets_;
    List<Map.Entry<FactorExposureImpl, Double>> exposures_;
    VariableType type_;
    BenchmarkImpl benchmark_;
    Side side_;
    boolean absolute_;

    public void init(Portfolio portfolio, AssetGroup assetGroup, FactorExposureEntry[] factorExposures,
            RelOp relOp, double rhs, Units units, VariableType type, Benchmark benchmark, Side side,
            boolean absolute_value) throws Exception {
        init(portfolio, Natives.<PortfolioImpl>peerOf(portfolio).weights(assetGroup), factorExposures,
                relOp, rhs, units, type, benchmark, side, absolute_value);
    }

    public void init(Portfolio portfolio, AssetSet assetSet, FactorExposureEntry[] factorExposures,
            RelOp relOp, double rhs, Units units, VariableType type, Benchmark benchmark, Side side,
            boolean absolute_value) throws Exception {
        init(portfolio, Natives.<PortfolioImpl>peerOf(portfolio).weights(assetSet), factorExposures,
                relOp, rhs, units, type, benchmark, side, absolute_value);
    }

    private void init(Portfolio portfolio, Map<AssetImpl, Double> assets, FactorExposureEntry[] factorExposures,
            RelOp relOp, double rhs, Units units, VariableType type, Benchmark benchmark, Side side,
            boolean absolute_value) throws ReflectiveOperationException {
        assets_ = assets;
        exposures_ = FactorExposureImpl.read(factorExposures);
        relop_ = relOp;
        type_ = type;
        benchmark_ = Natives.peerOf(benchmark);
        side_ = side;
        absolute_ = absolute_value;
        join(portfolio, rhs, units);
    }

    /** Whether the constraint is an upper bound on the transaction's size both ways. */
    private boolean bothWays() {
        return type_ == VariableType.Transaction && side_ == Side.All && !absolute_
                && bounds()[0] == Double.NEGATIVE_INFINITY;
    }

    @Override
    Form lhs() throws PortfolioException {
        Form form = new Form().add(assets_, 1, type_, benchmark_, side_, absolute_);
        return FactorExposureImpl.form(form, exposures_, type_, benchmark_);
    }

    @Override
    double lhsValue(ToDoubleFunction<AssetImpl> h) throws PortfolioException {
        double lhs = super.lhsValue(h);
        return bothWays() ? Math.abs(lhs) : lhs;
    }

    @Override
    double[] modelBounds() {
        return bothWays() ? new double[] { -rhs_, rhs_ } : super.modelBounds();
    }

    /** A bound on one asset, or on one factor exposure, names that asset or exposure. */
    @Override
    InfeasibilityExplanation explain(Interval range) throws ReflectiveOperationException {
        if (assets_.size() == 1 && exposures_.isEmpty())
            return new AssetBoundInfeasibility(Natives.wrap(Asset.class, assets_.keySet().iterator().next()), range);
        if (assets_.isEmpty() && exposures_.size() == 1)
            return new FactorExposureBoundInfeasibility(Natives.wrap(FactorExposure.class, exposures_.get(0).getKey()), range);
        return super.explain(range);
    }

    public FactorExposureEntry[] getFactorExposures() throws ReflectiveOperationException {
        return FactorExposureImpl.write(exposures_);
    }

    public boolean getAbsoluteValueFlag() {
        return absolute_;
    }

    public AssetGroup getAssets() throws ReflectiveOperationException {
        return AssetGroupImpl.copy(assets_);
    }

    public Side getSide() {
        return side_;
    }

    public VariableType getType() {
        return type_;
    }

    public Benchmark getBenchmark() throws ReflectiveOperationException {
        return Natives.wrap(Benchmark.class, benchmark_);
    }
}
