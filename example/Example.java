import com.bravivex.portfolioprecision2.Asset;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Environment;
import com.bravivex.portfolioprecision2.ExpectedReturnObjective;
import com.bravivex.portfolioprecision2.FactorRiskModel;
import com.bravivex.portfolioprecision2.LicenseHandler;
import com.bravivex.portfolioprecision2.MaxHoldingsConstraint;
import com.bravivex.portfolioprecision2.MaxShortHoldingsConstraint;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VarianceObjective;

/**
 * What a user of the library writes: an environment with a parameter set, a licence check, and
 * the main job, a mean-variance optimization of four assets under a two-factor risk model.
 * README.md says how to run it.
 */
public class Example {
    public static void main(String[] args) throws PortfolioException {
        Environment env = new Environment();
        // The limit is read back below and printed as seconds.
        env.setDoubleParameter(Environment.DoubleParam.BNBTotalTime, 120);
        System.out.println("branch and bound time limit: "
                + env.getDoubleParameter(Environment.DoubleParam.BNBTotalTime) + " s");

        String code = "ABCD-1234-EFGH-5678";
        // LicenseHandlerTest shows this code is refused; hasValidLicense and getErrorMsg only
        // report that and do not throw, so the optimization below still runs.
        System.out.println("license " + code + " valid: " + LicenseHandler.hasValidLicense(code));
        System.out.println("license message: " + LicenseHandler.getErrorMsg(code));

        // A two-factor model: each asset's alpha, specific risk and exposures.
        String[] ids = { "AAA", "BBB", "CCC", "DDD" };
        double[] alphas = { 0.08, 0.06, 0.05, 0.03 };
        double[] specificRisks = { 0.20, 0.15, 0.12, 0.10 };
        double[][] exposures = { { 1.1, 0.3 }, { 0.9, -0.2 }, { 1.0, 0.5 }, { 0.6, 0.0 } };
        // The last argument is the number of factors; setExposure and setCovariance take factor
        // indices 0 and 1.
        FactorRiskModel model = new FactorRiskModel(env, "model", 2);
        for (int i = 0; i < ids.length; i++) {
            model.addAsset(ids[i], alphas[i], specificRisks[i]);
            model.setExposure(0, ids[i], exposures[i][0]);
            model.setExposure(1, ids[i], exposures[i][1]);
        }
        model.setCovariance(0, 0, 0.04);
        // Only (0, 1) is set, and the model treats it as (1, 0) too, as AnalyticsTest relies on.
        model.setCovariance(0, 1, 0.005);
        model.setCovariance(1, 1, 0.02);

        // A portfolio of 1,000,000 to invest in full, at most 40% in one asset, none short.
        Portfolio portfolio = new Portfolio(env, "example", 1e6, 1e6);
        for (String id : ids)
            new Asset(portfolio, env.findAssetSymbol(id), model, 0, 0);
        AssetSet all = portfolio.getAssets();
        for (String id : ids)
            new MaxHoldingsConstraint(portfolio, portfolio.findAsset(id), 0.4, Units.Relative);
        new MaxShortHoldingsConstraint(portfolio, all, 0, Units.Absolute);

        // Expected return less twice the variance.
        new ExpectedReturnObjective(portfolio, all);
        // The negative multiplier makes maximize trade return against twice the variance.
        new VarianceObjective(portfolio, all, model, -2.0);

        Portfolio.OptStatus status = portfolio.maximize();
        System.out.println("optimal: " + (status.status == Portfolio.Status.SolutionFound));
        System.out.printf("objective value: %.2f%n", status.optValue);
        for (String id : ids)
            System.out.printf("%s: %.2f%n", id, portfolio.findAsset(id).getOptimizedHoldings());
        // After release the environment throws IllegalStateException on any further use.
        env.release();
    }
}
