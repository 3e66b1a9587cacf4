package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.VariableType;

import com.bravivex.portfolioprecision2.PortfolioException;

import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.Variable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for part of the native libraries' optimizer: a function of a portfolio's holdings h,
 * in money, in the shape that optimize hands to ojAlgo. Its value is
 * constant + Σ weight · part(h + shift) over its pieces, plus Σ scale · f over its non-linear
 * parts: xᵀ Q x with x = h + shift on the part's assets, its square root (a standard deviation),
 * or a power of part(Σ (h + shift)) over some assets; plus Σ weight · g over its extras, the parts that
 * make their own rows in optimize's model (binaries, lots). Every objective, term and constraint
 * gives its value through a Form, so evaluate and optimize read one formula.
 */
final class Form {
    /** Which part of h + shift a piece takes: itself, its positive or negative part, or |·|. */
    static final int SIGNED = 0, POSITIVE = 1, NEGATIVE = 2, ABSOLUTE = 3;

    /** One linear piece: weight · part(h + shift) of one asset. */
    record Piece(AssetImpl asset, double weight, double shift, int part) {
    }

    /** A non-linear part: scale · f(h), which optimize bounds by gradient cuts. */
    interface Smooth {
        /** @return the assets that f depends on */
        List<AssetImpl> assets();

        /** @return what f is multiplied by */
        double scale();

        /** @return f at h, unscaled */
        double value(ToDoubleFunction<AssetImpl> h);

        /** @return the gradient of f at h, unscaled, by asset */
        double[] gradient(ToDoubleFunction<AssetImpl> h);

        /** @return the Hessian of f at h, unscaled, by asset */
        double[][] hessian(ToDoubleFunction<AssetImpl> h);

        /** @return the same part, its scale multiplied by factor */
        Smooth times(double factor);
    }

    /** A part that makes its own variables and rows in optimize's model. */
    interface Extra {
        /** @return its value at h */
        double value(ToDoubleFunction<AssetImpl> h) throws PortfolioException;

        /**
         * Adds weight times itself to an expression of optimize's model.
         *
         * @param objective whether the expression is the objective
         * @return the constant that the expression leaves out, over the model's scale
         */
        double model(Optimizer o, Expression e, double weight, boolean objective) throws PortfolioException;
    }

    /** An extra and what it is multiplied by. */
    record Special(Extra extra, double weight) {
    }

    /** One quadratic part: scale · xᵀ Q x, or scale · √(xᵀ Q x) when root, x = h + shifts. */
    record Quad(List<AssetImpl> assets, double[] shifts, double[][] q, boolean root, double scale) implements Smooth {
        /** @return xᵀQx, or its square root, unscaled */
        @Override
        public double value(ToDoubleFunction<AssetImpl> h) {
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
        @Override
        public double[] gradient(ToDoubleFunction<AssetImpl> h) {
            double[] x = point(h);
            double divisor = root ? value(h) : 0.5;
            double[] g = new double[x.length];
            for (int i = 0; i < x.length && divisor > 0; i++)
                for (int j = 0; j < x.length; j++)
                    g[i] += q[i][j] * x[j] / divisor;
            return g;
        }

        /** 2Q, or Q/σ − (Qx)(Qx)ᵀ/σ³ for the root σ = √(xᵀQx), taken as 0 at zero risk. */
        @Override
        public double[][] hessian(ToDoubleFunction<AssetImpl> h) {
            double sigma = value(h);
            double[] g = gradient(h);
            double[][] hessian = new double[g.length][g.length];
            for (int i = 0; i < g.length; i++)
                for (int j = 0; j < g.length; j++)
                    hessian[i][j] = !root ? 2 * q[i][j] : sigma > 0 ? (q[i][j] - g[i] * g[j]) / sigma : 0;
            return hessian;
        }

        @Override
        public Quad times(double factor) {
            return new Quad(assets, shifts, q, root, factor * scale);
        }

        private double[] point(ToDoubleFunction<AssetImpl> h) {
            double[] x = new double[assets.size()];
            for (int i = 0; i < x.length; i++)
                x[i] = h.applyAsDouble(assets.get(i)) + shifts[i];
            return x;
        }
    }

    /** One power part: scale · part(x)^power, x = Σ h + shift over some assets, part not SIGNED, power ≥ 1. */
    record Power(List<AssetImpl> assets, double shift, int part, double power, double scale) implements Smooth {
        @Override
        public double value(ToDoubleFunction<AssetImpl> h) {
            return Math.pow(Form.part(x(h), part), power);
        }

        @Override
        public double[] gradient(ToDoubleFunction<AssetImpl> h) {
            double x = x(h), g = slope(x, part) * power * Math.pow(Form.part(x, part), power - 1);
            return assets.stream().mapToDouble(asset -> g).toArray();
        }

        /** p(p − 1) part(x)^(p − 2) for every pair of the assets. */
        @Override
        public double[][] hessian(ToDoubleFunction<AssetImpl> h) {
            double x = Form.part(x(h), part), c = x > 0 ? power * (power - 1) * Math.pow(x, power - 2) : 0;
            double[][] hessian = new double[assets.size()][assets.size()];
            for (double[] row : hessian)
                Arrays.fill(row, c);
            return hessian;
        }

        @Override
        public Power times(double factor) {
            return new Power(assets, shift, part, power, factor * scale);
        }

        private double x(ToDoubleFunction<AssetImpl> h) {
            return assets.stream().mapToDouble(h).sum() + shift;
        }
    }

    /**
     * 1 when part(h + shift) is nonzero (cap), or else at least floor (≥ 2t), within t =
     * tolerance. Optimize adds a binary z for each sign of the part, and, with M twice its holdings' box:
     * ±(h + shift) ≤ M·z when cap; ±(h + shift) ≥ floor·z − M·(1 − z) with a floor or no cap.
     */
    record Count(AssetImpl asset, double shift, int part, double floor, boolean cap) implements Extra {
        /** @return part(h + shift) */
        double size(ToDoubleFunction<AssetImpl> h) {
            return Form.part(h.applyAsDouble(asset) + shift, part);
        }

        @Override
        public double value(ToDoubleFunction<AssetImpl> h) {
            double t = tolerance(asset.portfolio_);
            return size(h) > (cap ? t : Math.max(floor, 2 * t) - t) ? 1 : 0;
        }

        @Override
        public double model(Optimizer o, Expression e, double weight, boolean objective) {
            double m = 2 * o.box(), s = o.scale(), f = Math.max(floor, 2 * tolerance(asset.portfolio_)) / s;
            for (int sign = 1; sign >= -1; sign -= 2) {
                if (part == (sign > 0 ? NEGATIVE : POSITIVE))
                    continue;
                Variable z = o.model().addVariable().binary();
                e.add(z, weight / s);
                if (cap)
                    o.bound(o.model().addExpression().set(o.holding(asset), sign).set(z, -m),
                            Double.NEGATIVE_INFINITY, -sign * shift / s);
                if (!cap || floor > 0)
                    o.bound(o.model().addExpression().set(o.holding(asset), sign).set(z, -f - m),
                            -m - sign * shift / s, Double.POSITIVE_INFINITY);
            }
            return 0;
        }
    }

    double constant_;
    final List<Piece> pieces_ = new ArrayList<>();
    final List<Smooth> nonlinear_ = new ArrayList<>();
    final List<Special> extras_ = new ArrayList<>();

    /**
     * @param h the holdings, by asset
     * @return the value at those holdings
     */
    double value(ToDoubleFunction<AssetImpl> h) throws PortfolioException {
        double sum = constant_;
        for (Piece p : pieces_)
            sum += p.weight() * part(h.applyAsDouble(p.asset()) + p.shift(), p.part());
        for (Smooth f : nonlinear_)
            sum += f.scale() * f.value(h);
        for (Special s : extras_)
            sum += s.weight() * s.extra().value(h);
        return sum;
    }

    /**
     * The subdifferential at h: for each asset, the interval [lo, hi] of the value's partial
     * derivative, a point but where a piece's part(h + shift) lies within tolerance of its kink.
     * Extras count as flat.
     *
     * @return {lo, hi}, by the assets' order
     */
    double[][] subgradient(List<AssetImpl> assets, ToDoubleFunction<AssetImpl> h, double tolerance) {
        double[][] range = new double[2][assets.size()];
        for (Piece p : pieces_) {
            int i = assets.indexOf(p.asset());
            double x = h.applyAsDouble(p.asset()) + p.shift(), w = p.weight();
            boolean kink = p.part() != SIGNED && Math.abs(x) <= tolerance;
            double a = kink ? (p.part() == POSITIVE ? 0 : -w) : w * slope(x, p.part());
            double b = kink ? (p.part() == NEGATIVE ? 0 : w) : a;
            range[0][i] += Math.min(a, b);
            range[1][i] += Math.max(a, b);
        }
        for (Smooth f : nonlinear_) {
            double[] g = f.gradient(h);
            for (int k = 0; k < g.length; k++)
                for (double[] bound : range)
                    bound[assets.indexOf(f.assets().get(k))] += f.scale() * g[k];
        }
        return range;
    }

    /** @return the Hessian of the value at h, by the assets' order */
    double[][] hessian(List<AssetImpl> assets, ToDoubleFunction<AssetImpl> h) {
        double[][] hessian = new double[assets.size()][assets.size()];
        for (Smooth f : nonlinear_) {
            double[][] part = f.hessian(h);
            for (int k = 0; k < part.length; k++)
                for (int l = 0; l < part.length; l++)
                    hessian[assets.indexOf(f.assets().get(k))][assets.indexOf(f.assets().get(l))] += f.scale() * part[k][l];
        }
        return hessian;
    }

    /** @return the derivative of part(x), 0 at a kink but for SIGNED */
    static double slope(double x, int part) {
        return part == SIGNED ? 1 : part == POSITIVE ? (x > 0 ? 1 : 0) : part == NEGATIVE ? (x < 0 ? -1 : 0) : Math.signum(x);
    }

    /** @return x, its positive part, the size of its negative part, or |x|, as part says */
    static double part(double x, int part) {
        return switch (part) {
            case POSITIVE -> Math.max(x, 0);
            case NEGATIVE -> Math.max(-x, 0);
            case ABSOLUTE -> Math.abs(x);
            default -> x;
        };
    }

    /** Adds weight · part(variable) for each asset of a group, on the side asked for. */
    Form add(Map<AssetImpl, Double> weights, double scale, VariableType type, BenchmarkImpl bench,
            Side side, boolean absolute) {
        int part = part(side, absolute);
        weights.forEach((asset, w) -> pieces_.add(new Piece(asset, scale * w, shift(asset, type, bench), part)));
        return this;
    }

    /** @return how far a count or rule may be off: 10⁻⁶ · max(1, |reference size|) */
    static double tolerance(PortfolioImpl portfolio) {
        return 1e-6 * Math.max(1, Math.abs(portfolio.referenceSize_));
    }

    /** @return the part that a side takes */
    static int part(Side side, boolean absolute) {
        return side == Side.Positive ? POSITIVE : side == Side.Negative ? NEGATIVE : absolute ? ABSOLUTE : SIGNED;
    }

    /** Adds a Count of each asset's part: the side's, |·| for All. */
    Form count(Collection<AssetImpl> assets, VariableType type, Side side, double floor, boolean cap) {
        for (AssetImpl asset : assets)
            extras_.add(new Special(new Count(asset, shift(asset, type, asset.portfolio_.primary_),
                    part(side, true), floor, cap), 1));
        return this;
    }

    /**
     * Adds the cost of x = h + shift on a schedule whose slope k holds up to breakpoint k,
     * slope₀·part(x) + Σₖ (slopeₖ − slopeₖ₋₁)·max(part(x) − bpₖ, 0), part POSITIVE for buys,
     * NEGATIVE for sells (or ABSOLUTE with one slope).
     */
    Form cost(AssetImpl asset, VariableType type, int part, double[] breakpoints, double[] slopes) {
        for (int k = 0; k < slopes.length; k++) {
            double bp = k == 0 ? 0 : part == POSITIVE ? breakpoints[k - 1] : -breakpoints[k - 1];
            pieces_.add(new Piece(asset, slopes[k] - (k == 0 ? 0 : slopes[k - 1]), shift(asset, type, null) - bp, part));
        }
        return this;
    }

    /** @return the cost of the assets' trades on their Asset.setTCost schedules */
    static Form tcost(Collection<AssetImpl> assets) {
        Form f = new Form();
        for (AssetImpl a : assets)
            f.cost(a, VariableType.Transaction, POSITIVE, a.getBuyBrkpoints(), a.getBuySlopes())
                    .cost(a, VariableType.Transaction, NEGATIVE, a.getSellBrkpoints(), a.getSellSlopes());
        return f;
    }

    /** Adds buy·max(x, 0)^power + sell·max(−x, 0)^power, x = Σ (h + shift) over some assets. */
    Form impact(List<AssetImpl> assets, VariableType type, double buy, double sell, double power) {
        double shift = assets.stream().mapToDouble(asset -> shift(asset, type, null)).sum();
        nonlinear_.add(new Power(assets, shift, POSITIVE, power, buy));
        nonlinear_.add(new Power(assets, shift, NEGATIVE, power, sell));
        return this;
    }

    /** Adds scale times another form. */
    Form add(Form f, double scale) {
        constant_ += scale * f.constant_;
        for (Piece p : f.pieces_)
            pieces_.add(new Piece(p.asset(), scale * p.weight(), p.shift(), p.part()));
        for (Smooth g : f.nonlinear_)
            nonlinear_.add(g.times(scale));
        for (Special s : f.extras_)
            extras_.add(new Special(s.extra(), scale * s.weight()));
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
