package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for part of the native libraries' optimizer: a function of a portfolio's holdings h,
 * in money, in the shape that optimize hands to ojAlgo. Its value is
 * constant + Σ weight · part(h + shift) over its pieces, plus Σ scale · xᵀ Q x over its quadratic
 * parts, with x = h + shift on each part's assets, or the square root of xᵀ Q x (a standard
 * deviation). Every objective, term and constraint gives its value through a Form, so evaluate
 * and optimize read one formula.
 */
final class Form {
    /** Which part of h + shift a piece takes: itself, its positive or negative part, or |·|. */
    static final int SIGNED = 0, POSITIVE = 1, NEGATIVE = 2, ABSOLUTE = 3;

    /** One linear piece: weight · part(h + shift) of one asset. */
    record Piece(AssetImpl asset, double weight, double shift, int part) {
    }

    /** One quadratic part: scale · xᵀ Q x, or scale · √(xᵀ Q x) when root, x = h + shifts. */
    record Quad(List<AssetImpl> assets, double[] shifts, double[][] q, boolean root, double scale) {
        /** @return xᵀQx, or its square root, unscaled */
        double value(ToDoubleFunction<AssetImpl> h) {
            double[] x = point(h);
            double sum = 0;
            for (int i = 0; i < x.length; i++)
                for (int j = 0; j < x.length; j++)
                    sum += x[i] * q[i][j] * x[j];
            return root ? Math.sqrt(Math.max(sum, 0)) : sum;
        }

        /**
         * The gradient of the unscaled value at h, by asset: 2Qx, or Qx/√(xᵀQx) for the root,
         * whose gradient at zero risk is taken as 0.
         */
        double[] gradient(ToDoubleFunction<AssetImpl> h) {
            double[] x = point(h);
            double divisor = root ? value(h) : 0.5;
            double[] g = new double[x.length];
            for (int i = 0; i < x.length && divisor > 0; i++)
                for (int j = 0; j < x.length; j++)
                    g[i] += q[i][j] * x[j] / divisor;
            return g;
        }

        private double[] point(ToDoubleFunction<AssetImpl> h) {
            double[] x = new double[assets.size()];
            for (int i = 0; i < x.length; i++)
                x[i] = h.applyAsDouble(assets.get(i)) + shifts[i];
            return x;
        }
    }

    double constant_;
    final List<Piece> pieces_ = new ArrayList<>();
    final List<Quad> quads_ = new ArrayList<>();

    /**
     * @param h the holdings, by asset
     * @return the value at those holdings
     */
    double value(ToDoubleFunction<AssetImpl> h) {
        double sum = constant_;
        for (Piece p : pieces_) {
            double x = h.applyAsDouble(p.asset()) + p.shift();
            sum += p.weight() * switch (p.part()) {
                case POSITIVE -> Math.max(x, 0);
                case NEGATIVE -> Math.max(-x, 0);
                case ABSOLUTE -> Math.abs(x);
                default -> x;
            };
        }
        for (Quad quad : quads_)
            sum += quad.scale() * quad.value(h);
        return sum;
    }

    /** Adds weight · part(variable) for each asset of a group, on the side asked for. */
    Form add(Map<AssetImpl, Double> weights, double scale, VariableType type, BenchmarkImpl bench,
            Side side, boolean absolute) {
        int part = side == Side.Positive ? POSITIVE
                : side == Side.Negative ? NEGATIVE : absolute ? ABSOLUTE : SIGNED;
        weights.forEach((asset, w) -> pieces_.add(new Piece(asset, scale * w, shift(asset, type, bench), part)));
        return this;
    }

    /** Adds scale times another form. */
    Form add(Form f, double scale) {
        constant_ += scale * f.constant_;
        for (Piece p : f.pieces_)
            pieces_.add(new Piece(p.asset(), scale * p.weight(), p.shift(), p.part()));
        for (Quad quad : f.quads_)
            quads_.add(new Quad(quad.assets(), quad.shifts(), quad.q(), quad.root(), scale * quad.scale()));
        return this;
    }

    /** @return the group's weights as holdings: 0 for an asset that it lacks */
    static ToDoubleFunction<AssetImpl> holdings(AssetGroup group) throws ReflectiveOperationException {
        Map<AssetImpl, Double> weights = Natives.<AssetGroupImpl>peerOf(group).weights_;
        return asset -> weights.getOrDefault(asset, 0.0);
    }

    /**
     * The shift that turns holdings into the variable asked for: 0 for holdings, less the
     * initial holding for a transaction, less the benchmark's weight of the reference size for
     * an active holding.
     */
    static double shift(AssetImpl asset, VariableType type, BenchmarkImpl bench) {
        if (type == VariableType.Transaction)
            return -asset.getInitialHoldings();
        if (type == VariableType.ActiveHolding && bench != null)
            return -bench.weights_.getOrDefault(asset, 0.0) * asset.portfolio_.referenceSize_;
        return 0;
    }
}
