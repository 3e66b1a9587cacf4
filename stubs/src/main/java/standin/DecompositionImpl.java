package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Constraint;
import com.bravivex.portfolioprecision2.Objective;
import com.bravivex.portfolioprecision2.PenaltyType;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.Portfolio.ObjectiveSense;
import com.bravivex.portfolioprecision2.PortfolioException;

import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.ExpressionsBasedModel;
import org.ojalgo.optimisation.Optimisation;
import org.ojalgo.optimisation.Variable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' Decomposition: the optimal holdings h* split by the
 * optimality (KKT) conditions. In the maximising sense, Σ sense·m ∂f over the objectives
 * + Σ ν ∂g over the constraints + μ𝟙 = 0 at h*, where ν ≥ 0 on a binding lower bound, ν ≤ 0 on a
 * binding upper bound, 0 on a slack one (a soft constraint's |ν| at most its marginal penalty),
 * and μ is the budget's price. Each objective's or constraint's alpha contribution is its term
 * of that sum, its subgradient chosen where a part has a kink; the multipliers are those that
 * leave the least residual (a least-squares problem for ojAlgo). The alpha residual, μ𝟙 and what
 * the solver's tolerance leaves, makes the sum zero. The holding contribution of A through B is
 * −H_B⁺ c_A: the holdings that A's alpha contribution c_A buys against B's curvature H_B, the
 * Hessian of B's term times its multiplier (⁺ the pseudo-inverse). B's holding residual is h*
 * less the contributions of every other objective and constraint through B, so that they add
 * up to h*.
 */
public class DecompositionImpl {
    private List<AssetImpl> assets_;
    private double[] holdings_;
    /** Each objective's and constraint's alpha contribution and curvature, by its peer. */
    private final Map<Object, double[]> alpha_ = new LinkedHashMap<>();
    private final Map<Object, double[][]> curvature_ = new LinkedHashMap<>();
    private Set<AssetImpl> base_;

    public void init(Portfolio port) throws Exception {
        PortfolioImpl portfolio = Natives.peerOf(port);
        assets_ = new ArrayList<>(portfolio.assets_.values());
        int n = assets_.size();
        ToDoubleFunction<AssetImpl> h = AssetImpl::optimized;
        holdings_ = assets_.stream().mapToDouble(h).toArray();
        double tolerance = 1e-6 * Math.max(1, Math.max(Math.abs(portfolio.referenceSize_),
                Math.abs(portfolio.getBudgetSize())));
        double sense = portfolio.getObjectiveSense() == ObjectiveSense.Minimize ? -1 : 1;
        ExpressionsBasedModel model = new ExpressionsBasedModel();
        Expression[] rows = new Expression[n];
        Expression squares = model.addExpression().weight(1);
        Variable mu = model.addVariable();
        for (int i = 0; i < n; i++) {
            Variable r = model.addVariable();
            squares.set(r, r, 1);
            rows[i] = model.addExpression().set(r, -1).level(0);
            if (portfolio.hasBudgetSize())
                rows[i].set(mu, 1);
        }
        Map<Object, Variable> multipliers = new LinkedHashMap<>();
        Map<Object, Variable[]> slopes = new LinkedHashMap<>();
        Map<Object, double[][]> ranges = new LinkedHashMap<>();
        Map<Object, Form> forms = new LinkedHashMap<>();
        for (Object o : portfolio.objectives_) {
            ObjectiveImpl objective = (ObjectiveImpl) o;
            double m = sense * objective.multiplier_;
            forms.put(o, objective.form());
            multipliers.put(o, model.addVariable().level(m));
        }
        for (Object o : portfolio.constraints_) {
            ConstraintImpl c = (ConstraintImpl) o;
            Form lhs = c.lhs();
            double value = lhs.value(h);
            double[] bounds = c.modelBounds();
            Variable nu = model.addVariable().lower(value >= bounds[1] - tolerance ? null : 0)
                    .upper(value <= bounds[0] + tolerance ? null : 0);
            if (!c.active_)
                nu.level(0);
            else if (c.soft_) {
                double v = Math.max(bounds[0] - value, value - bounds[1]);
                double price = c.penaltyType_ == PenaltyType.Quadratic ? 2 * c.penalty_ * Math.max(v, 0) : c.penalty_;
                nu.lower(nu.getLowerLimit() == null ? -price : 0).upper(nu.getUpperLimit() == null ? price : 0);
            }
            forms.put(o, lhs);
            multipliers.put(o, nu);
        }
        for (Map.Entry<Object, Form> e : forms.entrySet()) {
            double[][] range = e.getValue().subgradient(assets_, h, tolerance);
            ranges.put(e.getKey(), range);
            Variable nu = multipliers.get(e.getKey());
            Variable[] t = new Variable[n];
            for (int i = 0; i < n; i++) {
                if (range[0][i] == range[1][i] || nu.getLowerLimit() == null && nu.getUpperLimit() == null) {
                    rows[i].add(nu, (range[0][i] + range[1][i]) / 2);
                    continue;
                }
                // t = ν s with s in [lo, hi]: t lies between ν lo and ν hi, whichever sign ν has.
                t[i] = model.addVariable();
                rows[i].add(t[i], 1);
                boolean up = nu.getLowerLimit() != null && nu.getLowerLimit().signum() >= 0;
                model.addExpression().set(t[i], 1).set(nu, -range[up ? 0 : 1][i]).lower(0);
                model.addExpression().set(t[i], 1).set(nu, -range[up ? 1 : 0][i]).upper(0);
            }
            slopes.put(e.getKey(), t);
        }
        Optimisation.Result result = model.minimise();
        for (Map.Entry<Object, Form> e : forms.entrySet()) {
            double nu = result.doubleValue(model.indexOf(multipliers.get(e.getKey())));
            double[][] range = ranges.get(e.getKey());
            Variable[] t = slopes.get(e.getKey());
            double[] alpha = new double[n];
            for (int i = 0; i < n; i++)
                alpha[i] = t[i] != null ? result.doubleValue(model.indexOf(t[i])) : nu * (range[0][i] + range[1][i]) / 2;
            double[][] curvature = e.getValue().hessian(assets_, h);
            for (double[] row : curvature)
                for (int j = 0; j < n; j++)
                    row[j] *= nu;
            alpha_.put(e.getKey(), alpha);
            curvature_.put(e.getKey(), curvature);
        }
    }

    public void setBaseSet(AssetSet baseSet) throws ReflectiveOperationException {
        base_ = Natives.<AssetSetImpl>peerOf(baseSet).assets_;
    }

    public AssetGroup getAlphaContribution(Objective objective) throws ReflectiveOperationException, PortfolioException {
        return group(alpha(peers(objective)));
    }

    public AssetGroup getAlphaContribution(Objective[] objArray) throws ReflectiveOperationException, PortfolioException {
        return group(alpha(peers(objArray)));
    }

    public AssetGroup getAlphaContribution(Constraint constraint) throws ReflectiveOperationException, PortfolioException {
        return group(alpha(peers(constraint)));
    }

    public AssetGroup getAlphaContribution(Constraint[] constraintArray) throws ReflectiveOperationException, PortfolioException {
        return group(alpha(peers(constraintArray)));
    }

    /** @return the budget's price, and what the tolerance leaves: less the sum of all contributions */
    public AssetGroup getAlphaResidual() throws ReflectiveOperationException {
        double[] sum = new double[assets_.size()];
        for (double[] alpha : alpha_.values())
            for (int i = 0; i < sum.length; i++)
                sum[i] -= alpha[i];
        return group(sum);
    }

    public AssetGroup getHoldingContribution(Objective objective1, Objective objective2) throws ReflectiveOperationException, PortfolioException {
        return group(holdings(peers(objective1), peers(objective2)));
    }

    public AssetGroup getHoldingContribution(Objective objective, Objective[] objArray) throws ReflectiveOperationException, PortfolioException {
        return group(holdings(peers(objective), peers(objArray)));
    }

    public AssetGroup getHoldingContribution(Objective objective, Constraint constraint) throws ReflectiveOperationException, PortfolioException {
        return group(holdings(peers(objective), peers(constraint)));
    }

    public AssetGroup getHoldingContribution(Objective objective, Constraint[] constraintArray) throws ReflectiveOperationException, PortfolioException {
        return group(holdings(peers(objective), peers(constraintArray)));
    }

    public AssetGroup getHoldingContribution(Constraint constraint, Objective objective) throws ReflectiveOperationException, PortfolioException {
        return group(holdings(peers(constraint), peers(objective)));
    }

    public AssetGroup getHoldingContribution(Constraint constraint, Objective[] objArray) throws ReflectiveOperationException, PortfolioException {
        return group(holdings(peers(constraint), peers(objArray)));
    }

    public AssetGroup getHoldingContribution(Constraint constraint1, Constraint constraint2) throws ReflectiveOperationException, PortfolioException {
        return group(holdings(peers(constraint1), peers(constraint2)));
    }

    public AssetGroup getHoldingContribution(Constraint constraint, Constraint[] constraintArray) throws ReflectiveOperationException, PortfolioException {
        return group(holdings(peers(constraint), peers(constraintArray)));
    }

    public AssetGroup getHoldingResidual(Objective objective) throws ReflectiveOperationException, PortfolioException {
        return group(holdingResidual(peers(objective)));
    }

    public AssetGroup getHoldingResidual(Constraint constraint) throws ReflectiveOperationException, PortfolioException {
        return group(holdingResidual(peers(constraint)));
    }

    /** @return h* less the holding contributions of every other objective and constraint through it */
    private double[] holdingResidual(List<Object> through) throws PortfolioException {
        List<Object> others = new ArrayList<>(alpha_.keySet());
        others.removeAll(through);
        double[] residual = holdings(others, through);
        for (int i = 0; i < residual.length; i++)
            residual[i] = holdings_[i] - residual[i];
        return residual;
    }

    /** @return −H⁺ Σ c over the sources, H the sum of the curvatures of the peers given */
    private double[] holdings(List<Object> sources, List<Object> through) throws PortfolioException {
        int n = assets_.size();
        double[][] curvature = new double[n][n];
        for (Object o : through)
            for (int i = 0; i < n; i++)
                for (int j = 0; j < n; j++)
                    curvature[i][j] -= curvature_.get(o)[i][j];
        return AnalyticsImpl.solve(curvature, alpha(sources), true);
    }

    /** @return the sum of the alpha contributions of the peers given */
    private double[] alpha(List<Object> peers) {
        double[] sum = new double[assets_.size()];
        for (Object o : peers)
            for (int i = 0; i < sum.length; i++)
                sum[i] += alpha_.get(o)[i];
        return sum;
    }

    /** @return the peers of the objectives or constraints given, one array or one of them */
    private List<Object> peers(Object wrappers) throws ReflectiveOperationException, PortfolioException {
        List<Object> peers = new ArrayList<>();
        for (Object wrapper : wrappers instanceof Object[] array ? array : new Object[] { wrappers }) {
            Object peer = Natives.peerOf(wrapper);
            if (!alpha_.containsKey(peer))
                throw new PortfolioException("the objective or constraint is not one of the decomposed portfolio's");
            peers.add(peer);
        }
        return peers;
    }

    /** @return a new group of the values of the base set's assets, or of all of them */
    private AssetGroup group(double[] values) throws ReflectiveOperationException {
        Map<AssetImpl, Double> weights = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++)
            if (base_ == null || base_.contains(assets_.get(i)))
                weights.put(assets_.get(i), values[i]);
        return AssetGroupImpl.copy(weights);
    }
}
