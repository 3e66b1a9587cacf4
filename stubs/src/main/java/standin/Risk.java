package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskModel;
import com.bravivex.portfolioprecision2.RiskTerm;
import com.bravivex.portfolioprecision2.RiskUncertaintyModel;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the part of the native libraries that the risk and variance objectives, terms
 * and constraints share: a risk term measured against a benchmark, with factor and specific
 * weights. The active holdings x = h − b·R of the term's assets, each times its weight in the
 * term, have the variance xᵀ Σ x, with Σ the model's covariance under those weights and each
 * factor variance grown by the RiskUncertaintyModel's extra factor variance.
 */
final class Risk {
    RiskTermImpl term_;
    /** The benchmark; an empty one stands for none. */
    BenchmarkImpl benchmark_;
    double factorWeight_;
    double specificWeight_;
    RiskUncertaintyModel uncertainty_;

    /** The risk of an existing term. */
    Risk(RiskTerm term, Benchmark bench, double factorWeight, double specificWeight,
            RiskUncertaintyModel uncertainty) throws ReflectiveOperationException {
        this(Natives.<RiskTermImpl>peerOf(term), bench, factorWeight, specificWeight, uncertainty);
    }

    /** The risk of a new term over the set's assets, each of weight 1. */
    Risk(Portfolio p, AssetSet as, RiskModel rm, Benchmark bench, double factorWeight,
            double specificWeight, RiskUncertaintyModel uncertainty) throws Exception {
        this(new RiskTerm(p, as, rm), bench, factorWeight, specificWeight, uncertainty);
    }

    /** The risk of a new term over the group's weighted assets. */
    Risk(Portfolio p, AssetGroup ag, RiskModel rm, Benchmark bench, double factorWeight,
            double specificWeight, RiskUncertaintyModel uncertainty) throws Exception {
        this(new RiskTerm(p, ag, rm), bench, factorWeight, specificWeight, uncertainty);
    }

    private Risk(RiskTermImpl term, Benchmark bench, double factorWeight, double specificWeight,
            RiskUncertaintyModel uncertainty) throws ReflectiveOperationException {
        term_ = term;
        benchmark_ = Natives.peerOf(bench);
        factorWeight_ = factorWeight;
        specificWeight_ = specificWeight;
        uncertainty_ = uncertainty;
    }

    /**
     * @param root whether the part is the standard deviation √(xᵀΣx) rather than the variance
     * @param scale what the part is multiplied by
     * @return the risk as a quadratic part of a form
     * @throws PortfolioException when the model does not hold one of the term's assets
     */
    Form.Quad quad(boolean root, double scale) throws PortfolioException {
        List<AssetImpl> assets = new ArrayList<>(term_.assets_.keySet());
        List<AssetSymbolImpl> symbols = new ArrayList<>();
        double[] shifts = new double[assets.size()];
        for (int i = 0; i < shifts.length; i++) {
            symbols.add(assets.get(i).symbol_);
            shifts[i] = Form.shift(assets.get(i), VariableType.ActiveHolding, benchmark_);
        }
        double[][] q = covariance(term_.model_, symbols, factorWeight_, specificWeight_, uncertainty_, symbols);
        for (int i = 0; i < q.length; i++)
            for (int j = 0; j < q.length; j++)
                q[i][j] *= term_.assets_.get(assets.get(i)) * term_.assets_.get(assets.get(j));
        return new Form.Quad(assets, shifts, q, root, scale);
    }

    /** @return Σ + factorWeight · extra · X_S X_Sᵀ over the symbols, S the set: factor variances grown */
    static double[][] covariance(RiskModelImpl model, List<AssetSymbolImpl> symbols, double factorWeight,
            double specificWeight, RiskUncertaintyModel uncertainty, Collection<AssetSymbolImpl> set)
            throws PortfolioException {
        double[][] q = model.covariance(symbols, factorWeight, specificWeight);
        if (uncertainty == null || !(model instanceof FactorRiskModelImpl f))
            return q;
        double[][] x = new double[q.length][];
        for (int i = 0; i < q.length; i++)
            x[i] = f.exposures(set.contains(symbols.get(i)) ? Map.of(symbols.get(i), 1.0) : Map.of());
        for (int i = 0; i < q.length; i++)
            for (int j = 0; j < q.length; j++)
                for (int k = 0; k < x[i].length; k++)
                    q[i][j] += factorWeight * uncertainty.getExtraFactorVariance() * x[i][k] * x[j][k];
        return q;
    }

    /** @return a form of just this risk: its variance or standard deviation, times scale */
    Form form(boolean root, double scale) throws PortfolioException {
        Form form = new Form();
        form.nonlinear_.add(quad(root, scale));
        return form;
    }

    /** The natives that every owner of a Risk answers the same way. */
    interface Part {
        Risk risk();

        /** @return a copy of the term's weighted assets */
        default AssetGroup getAssets() throws ReflectiveOperationException {
            return AssetGroupImpl.copy(risk().term_.assets_);
        }

        /** @return the benchmark, or null for the empty one that stands for none */
        default Benchmark getBenchmark() throws ReflectiveOperationException {
            return Natives.wrap(Benchmark.class, risk().benchmark_);
        }

        default double getFactorWeight() {
            return risk().factorWeight_;
        }

        default double getSpecificWeight() {
            return risk().specificWeight_;
        }

        default RiskModel getRiskModel() throws ReflectiveOperationException {
            return Natives.wrap(RiskModel.class, risk().term_.model_);
        }

        default RiskTerm getRiskTerm() throws ReflectiveOperationException {
            return Natives.wrap(RiskTerm.class, risk().term_);
        }

        default RiskUncertaintyModel getRiskUncertaintyModel() {
            return risk().uncertainty_;
        }
    }
}
