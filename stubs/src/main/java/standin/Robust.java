package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskModel;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' robust terms: the worst return over an uncertainty set of
 * alphas, αᵀx − multiplier ‖x‖, x the active holdings (or trades). With Σ the risk model's
 * covariance, or I, an ellipsoid (kappa) has ‖x‖ = √(xᵀΣx), a box (eta, Linear) Σ √Σᵢᵢ |xᵢ|.
 */
final class Robust {
    Map<AssetImpl, Double> assets_;
    Map<AssetImpl, Double> alphas_;
    RiskModelImpl model_;
    double multiplier_;
    BenchmarkImpl benchmark_;
    VariableType type_;
    private boolean box_;

    Robust(Portfolio port, AssetSet as, AssetGroup alphas, RiskModel rm, double multiplier, Benchmark bench,
            VariableType type, boolean box) throws Exception {
        PortfolioImpl p = Natives.peerOf(port);
        assets_ = p.weights(as);
        alphas_ = p.weights(alphas);
        model_ = Natives.peerOf(rm);
        multiplier_ = multiplier;
        benchmark_ = Natives.peerOf(bench);
        type_ = type;
        box_ = box;
    }

    Form form() throws PortfolioException {
        List<AssetImpl> assets = new ArrayList<>(assets_.keySet());
        int n = assets.size();
        double[][] q = model_ == null ? new double[n][n]
                : model_.covariance(assets.stream().map(a -> a.symbol_).toList(), 1, 1);
        VariableType type = type_ == VariableType.Transaction ? type_ : VariableType.ActiveHolding;
        double[] shifts = new double[n];
        Form form = new Form();
        for (int i = 0; i < n; i++) {
            AssetImpl a = assets.get(i);
            q[i][i] += model_ == null ? 1 : 0;
            shifts[i] = Form.shift(a, type, benchmark_);
            form.pieces_.add(new Form.Piece(a, alphas_.getOrDefault(a, 0.0), shifts[i], Form.SIGNED));
            if (box_)
                form.pieces_.add(new Form.Piece(a, -multiplier_ * Math.sqrt(q[i][i]), shifts[i], Form.ABSOLUTE));
        }
        if (!box_)
            form.nonlinear_.add(new Form.Quad(assets, shifts, q, true, -multiplier_));
        return form;
    }

    interface Part {
        Robust robust();

        default AssetSet getAssets() throws ReflectiveOperationException {
            return AssetSetImpl.copy(robust().assets_.keySet());
        }

        default double getKappa() {
            return robust().multiplier_;
        }

        default AssetGroup getAlphas() throws ReflectiveOperationException {
            return AssetGroupImpl.copy(robust().alphas_);
        }

        default Benchmark getBenchmark() throws ReflectiveOperationException {
            return Natives.wrap(Benchmark.class, robust().benchmark_);
        }

        default RiskModel getRiskModel() throws ReflectiveOperationException {
            return Natives.wrap(RiskModel.class, robust().model_);
        }
    }
}
