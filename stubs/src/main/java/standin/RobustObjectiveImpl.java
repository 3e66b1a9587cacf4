package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskModel;
import com.bravivex.portfolioprecision2.VariableType;

/** Stands in for the native libraries' RobustObjective (see Robust). */
public class RobustObjectiveImpl extends ObjectiveImpl implements Robust.Part {
    Robust robust_;

    public void init(Portfolio port, AssetSet as, AssetGroup alphas, double weight, RiskModel rm, double kappa,
            Benchmark bench) throws Exception {
        robust_ = new Robust(port, as, alphas, rm, kappa, bench, VariableType.ActiveHolding,
                this instanceof RobustLinearObjectiveImpl);
        join(port, weight);
    }

    @Override
    public Robust robust() {
        return robust_;
    }

    @Override
    Form form() throws PortfolioException {
        return robust_.form();
    }
}
