package standin;

import com.bravivex.portfolioprecision2.CallBack;
import com.bravivex.portfolioprecision2.Environment.DoubleParam;
import com.bravivex.portfolioprecision2.PenaltyType;
import com.bravivex.portfolioprecision2.PortfolioException;

import org.ojalgo.concurrent.Parallelism;
import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.ExpressionsBasedModel;
import org.ojalgo.optimisation.Optimisation;
import org.ojalgo.optimisation.Variable;
import org.ojalgo.optimisation.integer.IntegerStrategy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' optimizer: it hands a portfolio's problem to ojAlgo.
 * The variables are the assets' holdings, in money, with the positive and negative parts of
 * h + shift as two more variables wherever a piece takes one. The objective is Σ multiplier ×
 * objective less the soft constraints' penalties when maximising, plus them when minimising.
 * Linear and quadratic objective parts go in as they are. A standard deviation, a power, and a
 * quadratic part in a constraint, c · f(h), go in as an epigraph variable s ≥ u f(h), tightened
 * by gradient cuts s ≥ u (f(h₀) + ∇f(h₀)ᵀ(h − h₀)) at each solution until f exceeds s / u by no
 * more than the environment's gaps, or, in the objective, until the solution stops moving, where
 * a cut adds nothing. In the objective u is |c|, so that s is the term's size; under a bound u is
 * 1, so that an excess within the rhs tolerance is still one that ojAlgo sees, and the cuts go on
 * until the bound holds. Every variable and row is in money over the portfolio's
 * scale (its reference size, budget or largest holding), which keeps ojAlgo's numbers near 1.
 * Holdings are boxed at 10 times that scale, ten times further out each time a solution reaches
 * the box, up to 10⁴ times, where a solution counts as unbounded: a binary's big-M, twice the
 * box, stays near the holdings' range, as ojAlgo's branch and bound needs. The split into
 * positive and negative parts is exact where the problem is convex in them, as every bound on a
 * long, short, buy, sell or absolute amount is. Binaries come with the rules that need them;
 * enforced lots are integer variables.
 * A part linearised at each round's solution keeps the rounds going until it settles.
 */
final class Optimizer {
    /** How a solve ended. */
    enum Outcome {
        OPTIMAL, INFEASIBLE, UNBOUNDED, ABORTED, FAILED
    }

    private static final int MAX_ROUNDS = 2000;
    /** How far out the holdings may go, in units of the scale. */
    static final double BOX = 1e4;

    private final PortfolioImpl portfolio_;
    private final boolean maximize_;
    /** Optimized in place of the objectives, or null. */
    private final Form goal_;
    /** A constraint left out, the portfolio itself for its budget, an asset for its wash bound, or null. */
    private final Object skipped_;
    /** Money per unit of the model's variables and rows. */
    private final double scale_;
    /** The cuts of each epigraph, in the order the model makes them: gradient, then constant. */
    private final List<List<double[]>> cuts_ = new ArrayList<>();

    private ExpressionsBasedModel model_;
    private Map<AssetImpl, Variable> holdings_;
    private Map<List<Object>, Variable[]> parts_;
    private List<Variable> epigraphs_;
    private List<Form.Smooth> epigraphForms_;
    /** Whether each epigraph is in the objective, where the objective's gap decides its cuts. */
    private List<Boolean> inObjective_;
    /** Whether a part goes in the direction that no convex model can take. */
    private boolean nonConvex_;
    private Expression objective_;
    /** While set, a binary whose 0 frees the rows that bound() makes. */
    Variable relax_;
    private double constant_;
    /** Where a part is linearised this round, and whether one is. */
    private ToDoubleFunction<AssetImpl> point_;
    private boolean linearised_;

    /** How far out the holdings are boxed now, in units of the scale. */
    private double box_ = 10;

    /** After OPTIMAL: the holdings found, and the value of the relaxed model there. */
    Map<AssetImpl, Double> solution_;
    double bound_;

    /**
     * @param portfolio the portfolio
     * @param maximize whether to maximise
     * @param goal what to optimize instead of the portfolio's objectives, or null
     * @param skipped a constraint to leave out, the portfolio for its budget, an asset for its
     *            wash bound, or null
     */
    Optimizer(PortfolioImpl portfolio, boolean maximize, Form goal, Object skipped) {
        portfolio_ = portfolio;
        maximize_ = maximize;
        goal_ = goal;
        skipped_ = skipped;
        double scale = Math.max(1, Math.max(Math.abs(portfolio.referenceSize_), Math.abs(portfolio.getBudgetSize())));
        for (AssetImpl asset : portfolio.assets_.values())
            scale = Math.max(scale, Math.abs(asset.getInitialHoldings()));
        scale_ = scale;
    }

    /**
     * Solves the model, adding cuts until they hold.
     *
     * @param start the holdings at which each epigraph gets its first cut
     * @param callBack the user's callback, called before each solver step, or null
     * @return how it ended
     */
    Outcome solve(ToDoubleFunction<AssetImpl> start, CallBack callBack) throws Exception {
        Method execute = CallBack.class.getDeclaredMethod("realExecute");
        execute.setAccessible(true);
        double relGap = portfolio_.env_.getDoubleParameter(DoubleParam.RelMipGap);
        double absGap = portfolio_.env_.getDoubleParameter(DoubleParam.AbsMipGap);
        double rhsTolerance = portfolio_.env_.getDoubleParameter(DoubleParam.RhsTolerance);
        point_ = start;
        for (int round = 0; round < MAX_ROUNDS; round++) {
            if (callBack != null && (Boolean) execute.invoke(callBack))
                return Outcome.ABORTED;
            build(start);
            if (nonConvex_)
                return Outcome.FAILED;
            Optimisation.Result result = maximize_ ? model_.maximise() : model_.minimise();
            Optimisation.State state = result.getState();
            if (!state.isFeasible())
                return state == Optimisation.State.INFEASIBLE ? Outcome.INFEASIBLE
                        : state == Optimisation.State.UNBOUNDED ? Outcome.UNBOUNDED : Outcome.FAILED;
            Map<AssetImpl, Double> h = new LinkedHashMap<>();
            holdings_.forEach((asset, v) -> h.put(asset, scale_ * result.doubleValue(model_.indexOf(v))));
            double relaxed = scale_ * (result.getValue() + constant_);
            double gap = (maximize_ ? 1 : -1) * (relaxed - value(h::get));
            boolean cut = false, hard = false;
            for (int k = 0; k < epigraphs_.size(); k++) {
                Form.Smooth quad = epigraphForms_.get(k);
                double f = quad.value(h::get);
                double excess = f - scale_ * result.doubleValue(model_.indexOf(epigraphs_.get(k))) / unit(quad, inObjective_.get(k));
                boolean close = inObjective_.get(k) ? gap <= absGap + relGap * Math.abs(relaxed)
                        : excess <= rhsTolerance * Math.max(1, Math.abs(f));
                if (excess > 0 && !close) {
                    cuts_.get(k).add(cut(quad, h::get));
                    cut = true;
                    hard |= !inObjective_.get(k);
                }
            }
            ToDoubleFunction<AssetImpl> point = point_;
            point_ = h::get;
            boolean moved = h.keySet().stream().anyMatch(
                    a -> Math.abs(h.get(a) - point.applyAsDouble(a)) > rhsTolerance * scale_);
            if (linearised_ && moved)
                continue;
            // Back where the last round's cuts were made, a cut adds nothing to the objective: its
            // gap has stopped closing, and this point and the relaxed value are the best there are.
            // A bound that still fails takes more cuts, up to MAX_ROUNDS: a repeated cut changes
            // ojAlgo's path until the solution moves.
            if (!cut || !moved && !hard) {
                if (h.values().stream().anyMatch(x -> Math.abs(x) >= box_ * scale_ * (1 - 1e-6))) {
                    if (box_ >= BOX)
                        return Outcome.UNBOUNDED;
                    box_ *= 10;
                    continue;
                }
                solution_ = h;
                bound_ = relaxed;
                return Outcome.OPTIMAL;
            }
        }
        return Outcome.FAILED;
    }

    /** @return the goal, or the portfolio's objective with the soft constraints' penalties, at h */
    private double value(ToDoubleFunction<AssetImpl> h) throws PortfolioException {
        return goal_ != null ? goal_.value(h) : portfolio_.objectiveValue(maximize_, h);
    }

    /**
     * Holds a constraint's left-hand side in [lower, upper]. A soft constraint gets a violation
     * variable on each finite side, which the objective pays for, and a slack t ≥ 0 that holds
     * its row as an equality, lhs − t = lower or lhs + t = upper, t ≤ upper − lower: ojAlgo's
     * QP solver stops at its first vertex on a priced violation in a row that can be slack.
     */
    void constrain(ConstraintImpl c, Form lhs, double lower, double upper) throws PortfolioException {
        for (Form.Smooth quad : lhs.nonlinear_)
            nonConvex_ |= quad.scale() > 0 ? lower != Double.NEGATIVE_INFINITY : upper != Double.POSITIVE_INFINITY;
        Expression e = model_.addExpression();
        double constant = add(e, lhs, 1, false);
        lower /= scale_;
        upper /= scale_;
        if (c.soft_) {
            if (lower != Double.NEGATIVE_INFINITY)
                e.add(violation(c), 1);
            if (upper != Double.POSITIVE_INFINITY)
                e.add(violation(c), -1);
            Variable t = model_.addVariable().lower(0);
            if (lower == Double.NEGATIVE_INFINITY) {
                e.add(t, 1);
                lower = upper;
            } else {
                e.add(t, -1);
                if (upper != Double.POSITIVE_INFINITY)
                    t.upper(upper - lower);
                upper = lower;
            }
        }
        bound(e, lower - constant, upper - constant);
    }

    /** Holds a row in [lower, upper], over the scale; while relax_ is 0, it may miss by BOX. */
    void bound(Expression e, double lower, double upper) {
        if (relax_ != null) {
            Variable u = model_.addVariable().lower(-BOX).upper(BOX);
            e.add(u, 1);
            model_.addExpression().set(u, 1).set(relax_, BOX).upper(BOX);
            model_.addExpression().set(u, -1).set(relax_, BOX).upper(BOX);
        }
        if (lower != Double.NEGATIVE_INFINITY)
            e.lower(lower);
        if (upper != Double.POSITIVE_INFINITY)
            e.upper(upper);
    }

    /** Builds the model afresh, with the cuts found so far. */
    private void build(ToDoubleFunction<AssetImpl> start) throws PortfolioException {
        model_ = new ExpressionsBasedModel();
        // One branch-and-bound worker, so that the same input gives the same answer.
        model_.options.integer(IntegerStrategy.DEFAULT.withParallelism(Parallelism.ONE));
        holdings_ = new LinkedHashMap<>();
        parts_ = new HashMap<>();
        epigraphs_ = new ArrayList<>();
        epigraphForms_ = new ArrayList<>();
        inObjective_ = new ArrayList<>();
        nonConvex_ = false;
        linearised_ = false;
        constant_ = 0;
        for (AssetImpl asset : portfolio_.assets_.values()) {
            Variable h = model_.addVariable(asset.symbol_.id_).lower(-box_).upper(box_);
            holdings_.put(asset, h);
            // h = k · lot size · price, k an integer
            if (portfolio_.lotSizesEnforced())
                model_.addExpression().set(h, 1).set(model_.addVariable().integer(true),
                        -asset.getLotSize() * asset.getPrice() / scale_).level(0);
        }
        objective_ = model_.addExpression("objective").weight(1);
        if (portfolio_.hasBudgetSize() && skipped_ != portfolio_) {
            Expression budget = model_.addExpression("budget").level(portfolio_.getBudgetSize() / scale_);
            holdings_.values().forEach(v -> budget.set(v, 1));
        }
        if (goal_ != null)
            constant_ += add(objective_, goal_, 1, true);
        else
            for (Object o : portfolio_.objectives_) {
                ObjectiveImpl objective = (ObjectiveImpl) o;
                if (objective.multiplier_ != 0)
                    constant_ += add(objective_, objective.form(), objective.multiplier_, true);
            }
        for (Object o : portfolio_.constraints_) {
            ConstraintImpl c = (ConstraintImpl) o;
            if (c != skipped_ && c.active_)
                c.model(this);
        }
        portfolio_.tax_.model(this);
        for (int k = cuts_.size(); k < epigraphs_.size(); k++)
            cuts_.add(new ArrayList<>(List.of(cut(epigraphForms_.get(k), start))));
        for (int k = 0; k < epigraphs_.size(); k++) {
            double u = unit(epigraphForms_.get(k), inObjective_.get(k));
            for (double[] cut : cuts_.get(k)) {
                Expression e = model_.addExpression().set(epigraphs_.get(k), 1);
                List<AssetImpl> assets = epigraphForms_.get(k).assets();
                for (int i = 0; i < assets.size(); i++)
                    e.add(holdings_.get(assets.get(i)), -u * cut[i]);
                e.lower(u * cut[assets.size()] / scale_);
            }
        }
    }

    /**
     * Adds scale × a form, over the model's scale, to an expression.
     *
     * @param objective whether the expression is the objective, which takes quadratics as they are
     * @return the constant that the expression leaves out, over the model's scale
     */
    double add(Expression e, Form form, double scale, boolean objective) throws PortfolioException {
        double constant = scale * form.constant_ / scale_;
        for (Form.Piece p : form.pieces_) {
            double w = scale * p.weight();
            if (p.part() == Form.SIGNED) {
                e.add(holdings_.get(p.asset()), w);
                constant += w * p.shift() / scale_;
                continue;
            }
            Variable[] parts = parts(p.asset(), p.shift());
            if (p.part() != Form.NEGATIVE)
                e.add(parts[0], w);
            if (p.part() != Form.POSITIVE)
                e.add(parts[1], w);
        }
        for (Form.Smooth f : form.nonlinear_) {
            double w = scale * f.scale();
            if (w == 0)
                continue;
            nonConvex_ |= objective && (maximize_ ? w > 0 : w < 0);
            if (objective && f instanceof Form.Quad quad && !quad.root()) {
                // With h = scale x and s = scale s', w (h + s)ᵀQ(h + s) / scale is
                // w scale (xᵀQx + 2 (Qs')ᵀx + s'ᵀQs').
                List<AssetImpl> assets = quad.assets();
                for (int i = 0; i < assets.size(); i++)
                    for (int j = 0; j < assets.size(); j++) {
                        double q = w * scale_ * quad.q()[i][j];
                        double shift = quad.shifts()[j] / scale_;
                        e.add(holdings_.get(assets.get(i)), holdings_.get(assets.get(j)), q);
                        e.add(holdings_.get(assets.get(i)), 2 * q * shift);
                        constant += q * quad.shifts()[i] / scale_ * shift;
                    }
            } else
                e.add(epigraph(f, objective), w / unit(f, objective));
        }
        for (Form.Special special : form.extras_)
            constant += special.extra().model(this, e, scale * special.weight(), objective);
        return constant;
    }

    /**
     * @param objective whether f is in the objective, where the objective's gap decides its cuts
     * @return a new variable s ≥ unit(f, objective) · f(h) over the model's scale, which the cuts bound
     */
    Variable epigraph(Form.Smooth f, boolean objective) {
        Variable s = model_.addVariable().lower(0);
        epigraphs_.add(s);
        epigraphForms_.add(f);
        inObjective_.add(objective);
        return s;
    }

    /** @return what an epigraph's variable holds per unit of f: |f's scale| in the objective, else 1 */
    private static double unit(Form.Smooth f, boolean objective) {
        return objective ? Math.abs(f.scale()) : 1;
    }

    /** The variables p, n ≥ 0 with p − n = h + shift, made once for each asset and shift. */
    Variable[] parts(AssetImpl asset, double shift) {
        return parts_.computeIfAbsent(List.of(asset, shift), key -> {
            Variable[] parts = { model_.addVariable().lower(0), model_.addVariable().lower(0) };
            model_.addExpression().set(holdings_.get(asset), 1).set(parts[0], -1).set(parts[1], 1)
                    .level(-shift / scale_);
            return parts;
        });
    }

    /** @return whether the rule is the one left out */
    boolean skips(Object rule) {
        return skipped_ == rule;
    }

    /** @return the model being built */
    ExpressionsBasedModel model() {
        return model_;
    }

    /** @return money per unit of the model's variables and rows */
    double scale() {
        return scale_;
    }

    /** @return how far out the holdings are boxed now, in units of the scale */
    double box() {
        return box_;
    }

    /** @return an asset's holding variable, over the model's scale */
    Variable holding(AssetImpl asset) {
        return holdings_.get(asset);
    }

    /** @return where to linearise a part: the last solution, or the start */
    ToDoubleFunction<AssetImpl> point() {
        linearised_ = true;
        return point_;
    }

    /** Marks the model as one that takes a part in the direction that no convex model can. */
    void nonConvex() {
        nonConvex_ = true;
    }

    /**
     * A new violation variable, capped at the maximum violation, that the objective pays for
     * unless a goal stands in for the objectives.
     */
    private Variable violation(ConstraintImpl c) {
        Variable v = model_.addVariable().lower(0);
        if (c.hasMaxViolation())
            v.upper(c.maxViolation_ / scale_);
        if (goal_ != null)
            return v;
        double cost = maximize_ ? -c.penalty_ : c.penalty_;
        if (c.penaltyType_ == PenaltyType.Quadratic)
            objective_.add(v, v, cost * scale_);
        else
            objective_.add(v, cost);
        return v;
    }

    /** The cut s ≥ f(h₀) + ∇f(h₀)ᵀ(h − h₀): ∇f(h₀), then f(h₀) − ∇f(h₀)ᵀh₀. */
    private static double[] cut(Form.Smooth quad, ToDoubleFunction<AssetImpl> h0) {
        double[] g = quad.gradient(h0);
        double[] cut = new double[g.length + 1];
        cut[g.length] = quad.value(h0);
        for (int i = 0; i < g.length; i++) {
            cut[i] = g[i];
            cut[g.length] -= g[i] * h0.applyAsDouble(quad.assets().get(i));
        }
        return cut;
    }
}
