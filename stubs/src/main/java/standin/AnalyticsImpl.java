package standin;

import com.bravivex.portfolioprecision2.Asset;
import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetGroup2;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.AssetSymbolGroup;
import com.bravivex.portfolioprecision2.AssetSymbolSet;
import com.bravivex.portfolioprecision2.DenseRiskModel;
import com.bravivex.portfolioprecision2.FactorRiskModel;
import com.bravivex.portfolioprecision2.GSShortfallModel;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RiskUncertaintyModel;
import com.bravivex.portfolioprecision2.VariableType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.DoubleUnaryOperator;
import java.util.function.ToDoubleFunction;

import org.ojalgo.matrix.decomposition.Eigenvalue;
import org.ojalgo.matrix.decomposition.LU;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.RawStore;

/**
 * Stands in for the native libraries' analytics routines. Holdings come as an AssetGroup or an
 * AssetSymbolGroup, read alike as weights by symbol; risks come from the risk model's one
 * covariance routine, Σ = X F Xᵀ + D for a factor model and the matrix for a dense one, so each
 * overload for groups or symbol groups, and for factor or dense models, shares one
 * implementation. With x the holdings, w − b the active holdings, e = Xᵀx the factor
 * exposures and σ(x) = √(xᵀΣx):
 * <ul>
 * <li>the factor and specific risks are √(xᵀXFXᵀx) and √(xᵀDx);
 * <li>MCTR is ∂σ/∂x = Σx / σ(x), and MCAR the same of w − b; per factor, (Fe)ₖ / σ;
 * <li>the implied beta of asset i is R (Σx)ᵢ / xᵀΣx, R the reference size that turns the
 * holdings into weights;
 * <li>the implied alpha is R (Σₛx)ᵢ / √(xᵀΣₛx), the alphas for which x is optimal with
 * information ratio R, where Σₛ = XFXᵀ + s·D takes the idiosyncratic size s, 1 when not given
 * (a dense model has no specific part to scale);
 * <li>a risk index is a factor, so the risk indices covariance of I and J is Σ eᵢ Fᵢⱼ eⱼ over
 * i in I and j in J, and with I alone over every j: I's part of the factor variance;
 * <li>under a RiskUncertaintyModel each factor's variance grows by its extra factor variance for
 * the holdings in the set: σ² + extra · ‖Xᵀx_S‖².
 * </ul>
 */
public class AnalyticsImpl {
    /** The inverse standard-normal CDF, as Util computes it. */
    public static double computePhiInv(double p) throws PortfolioException {
        return UtilImpl.computePhiInv(p);
    }

    /** The square root of the inverse chi-squared CDF, as Util computes it. */
    public static double computeSqrtChiSquareInv(double p, int degreeOfFreedom) throws PortfolioException {
        return Math.sqrt(UtilImpl.computeChiSqInv(p, degreeOfFreedom));
    }

    // Covariances and risks.

    public static double computeCovariance(FactorRiskModel riskModel, AssetGroup group1, AssetGroup group2) throws Exception {
        return covariance(riskModel, v(group1), v(group2), 1, 1);
    }

    public static double computeCovariance(FactorRiskModel riskModel, AssetSymbolGroup symbolGroup1,
            AssetSymbolGroup symbolGroup2) throws Exception {
        return covariance(riskModel, v(symbolGroup1), v(symbolGroup2), 1, 1);
    }

    public static double computeCovariance(DenseRiskModel riskModel, AssetGroup group1, AssetGroup group2) throws Exception {
        return covariance(riskModel, v(group1), v(group2), 1, 1);
    }

    public static double computeCovariance(DenseRiskModel riskModel, AssetSymbolGroup symbolGroup1,
            AssetSymbolGroup symbolGroup2) throws Exception {
        return covariance(riskModel, v(symbolGroup1), v(symbolGroup2), 1, 1);
    }

    /**
     * The factor covariance of the two groups over the risk indices I: Σ e₁ᵢ Fᵢⱼ e₂ⱼ, i and j in
     * I. The stand-in reads the model's data afresh at every call, so updateRiskModelData
     * changes nothing.
     */
    public static double computeCovariance(FactorRiskModel riskModel, AssetSymbolGroup symbolGroup1,
            AssetSymbolGroup symbolGroup2, int[] I, boolean updateRiskModelData) throws Exception {
        return indicesCovariance(riskModel, v(symbolGroup1), v(symbolGroup2), I, I);
    }

    /** The covariance of the active holdings w − b with those of the other pair, g3 − g4. */
    public static double computeActiveCovariance(FactorRiskModel riskModel, AssetGroup group1, AssetGroup group2,
            AssetGroup group3, AssetGroup group4) throws Exception {
        return covariance(riskModel, active(group1, group2), active(group3, group4), 1, 1);
    }

    public static double computeActiveCovariance(DenseRiskModel riskModel, AssetGroup group1, AssetGroup group2,
            AssetGroup group3, AssetGroup group4) throws Exception {
        return covariance(riskModel, active(group1, group2), active(group3, group4), 1, 1);
    }

    public static double computeTotalRisk(DenseRiskModel riskModel, AssetGroup group) throws Exception {
        return risk(riskModel, v(group), 1, 1);
    }

    public static double computeTotalRisk(DenseRiskModel riskModel, AssetSymbolGroup group) throws Exception {
        return risk(riskModel, v(group), 1, 1);
    }

    public static double computeTotalRisk(FactorRiskModel riskModel, AssetGroup group) throws Exception {
        return risk(riskModel, v(group), 1, 1);
    }

    public static double computeTotalRisk(FactorRiskModel riskModel, AssetSymbolGroup group) throws Exception {
        return risk(riskModel, v(group), 1, 1);
    }

    public static double computeTotalRisk(FactorRiskModel riskModel, AssetGroup group,
            RiskUncertaintyModel uncertaintyModel, AssetSet assets) throws Exception {
        return uncertainRisk(riskModel, v(group), uncertaintyModel, s(assets));
    }

    public static double computeTotalRisk(FactorRiskModel riskModel, AssetSymbolGroup group,
            RiskUncertaintyModel uncertaintyModel, AssetSymbolSet assets) throws Exception {
        return uncertainRisk(riskModel, v(group), uncertaintyModel, s(assets));
    }

    public static double computeFactorRisk(FactorRiskModel riskModel, AssetGroup group) throws Exception {
        return risk(riskModel, v(group), 1, 0);
    }

    public static double computeFactorRisk(FactorRiskModel riskModel, AssetSymbolGroup symbolGroup) throws Exception {
        return risk(riskModel, v(symbolGroup), 1, 0);
    }

    public static double computeSpecificRisk(FactorRiskModel riskModel, AssetGroup group) throws Exception {
        return risk(riskModel, v(group), 0, 1);
    }

    public static double computeSpecificRisk(FactorRiskModel riskModel, AssetSymbolGroup symbolGroup) throws Exception {
        return risk(riskModel, v(symbolGroup), 0, 1);
    }

    public static double computeActiveTotalRisk(FactorRiskModel riskModel, AssetGroup group1, AssetGroup group2) throws Exception {
        return risk(riskModel, active(group1, group2), 1, 1);
    }

    public static double computeActiveTotalRisk(FactorRiskModel riskModel, AssetSymbolGroup symbolGroup1,
            AssetSymbolGroup symbolGroup2) throws Exception {
        return risk(riskModel, active(symbolGroup1, symbolGroup2), 1, 1);
    }

    public static double computeActiveTotalRisk(FactorRiskModel riskModel, AssetGroup w, AssetGroup b,
            RiskUncertaintyModel uncertaintyModel, AssetSet assetSet) throws Exception {
        return uncertainRisk(riskModel, active(w, b), uncertaintyModel, s(assetSet));
    }

    public static double computeActiveTotalRisk(FactorRiskModel riskModel, AssetSymbolGroup w, AssetSymbolGroup b,
            RiskUncertaintyModel uncertaintyModel, AssetSymbolSet symbolSet) throws Exception {
        return uncertainRisk(riskModel, active(w, b), uncertaintyModel, s(symbolSet));
    }

    public static double computeActiveTotalRisk(DenseRiskModel riskModel, AssetGroup group1, AssetGroup group2) throws Exception {
        return risk(riskModel, active(group1, group2), 1, 1);
    }

    public static double computeActiveTotalRisk(DenseRiskModel riskModel, AssetSymbolGroup symbolGroup1,
            AssetSymbolGroup symbolGroup2) throws Exception {
        return risk(riskModel, active(symbolGroup1, symbolGroup2), 1, 1);
    }

    public static double computeActiveFactorRisk(FactorRiskModel riskModel, AssetGroup group1, AssetGroup group2) throws Exception {
        return risk(riskModel, active(group1, group2), 1, 0);
    }

    public static double computeActiveFactorRisk(FactorRiskModel riskModel, AssetSymbolGroup symbolGroup1,
            AssetSymbolGroup symbolGroup2) throws Exception {
        return risk(riskModel, active(symbolGroup1, symbolGroup2), 1, 0);
    }

    public static double computeActiveSpecificRisk(FactorRiskModel riskModel, AssetGroup group1, AssetGroup group2) throws Exception {
        return risk(riskModel, active(group1, group2), 0, 1);
    }

    public static double computeActiveSpecificRisk(FactorRiskModel riskModel, AssetSymbolGroup symbolGroup1,
            AssetSymbolGroup symbolGroup2) throws Exception {
        return risk(riskModel, active(symbolGroup1, symbolGroup2), 0, 1);
    }

    /** The risk of w relative to that of b: σ(w) / σ(b). */
    public static double computeRelativeRisk(FactorRiskModel riskModel, AssetGroup group1, AssetGroup group2) throws Exception {
        return risk(riskModel, v(group1), 1, 1) / risk(riskModel, v(group2), 1, 1);
    }

    public static double computeRelativeRisk(DenseRiskModel riskModel, AssetGroup group1, AssetGroup group2) throws Exception {
        return risk(riskModel, v(group1), 1, 1) / risk(riskModel, v(group2), 1, 1);
    }

    /** The active risk of g1 − g2 relative to that of g3 − g4: σ(g1 − g2) / σ(g3 − g4). */
    public static double computeRelativeActiveRisk(FactorRiskModel riskModel, AssetGroup group1, AssetGroup group2,
            AssetGroup group3, AssetGroup group4) throws Exception {
        return risk(riskModel, active(group1, group2), 1, 1) / risk(riskModel, active(group3, group4), 1, 1);
    }

    public static double computeRelativeActiveRisk(DenseRiskModel riskModel, AssetGroup group1, AssetGroup group2,
            AssetGroup group3, AssetGroup group4) throws Exception {
        return risk(riskModel, active(group1, group2), 1, 1) / risk(riskModel, active(group3, group4), 1, 1);
    }

    /** Each symbol's own risk, √Σᵢᵢ. */
    public static AssetSymbolGroup computeAssetRisk(FactorRiskModel riskModel) throws Exception {
        RiskModelImpl model = Natives.peerOf(riskModel);
        Map<AssetSymbolImpl, Double> risks = new LinkedHashMap<>();
        for (AssetSymbolImpl symbol : model.symbols_)
            risks.put(symbol, Math.sqrt(model.covariance(Map.of(symbol, 1.0), Map.of(symbol, 1.0), 1, 1)));
        return AssetSymbolGroupImpl.copy(risks);
    }

    // Risk indices: factors.

    public static double computeRiskIndicesCovariance(FactorRiskModel riskModel, AssetGroup w, int[] I, int[] J) throws Exception {
        return indicesCovariance(riskModel, v(w), v(w), I, J);
    }

    public static double computeRiskIndicesCovariance(FactorRiskModel riskModel, AssetSymbolGroup w, int[] I, int[] J) throws Exception {
        return indicesCovariance(riskModel, v(w), v(w), I, J);
    }

    public static double computeRiskIndicesCovariance(FactorRiskModel riskModel, AssetGroup w, int[] I) throws Exception {
        return indicesCovariance(riskModel, v(w), v(w), I, null);
    }

    public static double computeActiveRiskIndicesCovariance(FactorRiskModel riskModel, AssetGroup w, AssetGroup b,
            int[] I, int[] J) throws Exception {
        return indicesCovariance(riskModel, active(w, b), active(w, b), I, J);
    }

    public static double computeActiveRiskIndicesCovariance(FactorRiskModel riskModel, AssetSymbolGroup w,
            AssetSymbolGroup b, int[] I, int[] J) throws Exception {
        return indicesCovariance(riskModel, active(w, b), active(w, b), I, J);
    }

    public static double computeActiveRiskIndicesCovariance(FactorRiskModel riskModel, AssetGroup w, AssetGroup b,
            int[] I) throws Exception {
        return indicesCovariance(riskModel, active(w, b), active(w, b), I, null);
    }

    /** The risk of each set of risk indices: √(Σ eᵢ Fᵢⱼ eⱼ), i and j in the set. */
    public static double[] computeRiskIndexSetsRisk(FactorRiskModel riskModel, AssetSymbolGroup symbolGroup,
            int[][] I) throws Exception {
        double[] risks = new double[I.length];
        for (int k = 0; k < I.length; k++)
            risks[k] = Math.sqrt(indicesCovariance(riskModel, v(symbolGroup), v(symbolGroup), I[k], I[k]));
        return risks;
    }

    // Factor figures.

    /** The factor exposures e = Xᵀx. */
    public static double[] computeFactorCoefficients(FactorRiskModel riskModel, AssetGroup group) throws Exception {
        return f(riskModel).exposures(v(group));
    }

    public static double[] computeFactorCoefficients(FactorRiskModel riskModel, AssetSymbolGroup symbolGroup) throws Exception {
        return f(riskModel).exposures(v(symbolGroup));
    }

    public static double[] computeActiveFactorCoefficients(FactorRiskModel riskModel, AssetGroup group1,
            AssetGroup group2) throws Exception {
        return f(riskModel).exposures(active(group1, group2));
    }

    public static double[] computeActiveFactorCoefficients(FactorRiskModel riskModel, AssetSymbolGroup symbolGroup1,
            AssetSymbolGroup symbolGroup2) throws Exception {
        return f(riskModel).exposures(active(symbolGroup1, symbolGroup2));
    }

    /** Each factor's part eₖ (Fe)ₖ of the factor variance eᵀFe. */
    public static double[] computeFactorVarianceDecomposition(FactorRiskModel factorRiskModel,
            AssetSymbolGroup symbolGroup) throws Exception {
        return varianceDecomposition(factorRiskModel, v(symbolGroup));
    }

    public static double[] computeActiveFactorVarianceDecomposition(FactorRiskModel riskModel,
            AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2) throws Exception {
        return varianceDecomposition(riskModel, active(symbolGroup1, symbolGroup2));
    }

    public static double[] computeFactorMCTR(FactorRiskModel factorModel, AssetGroup group) throws Exception {
        return factorMarginals(factorModel, v(group));
    }

    public static double[] computeFactorMCTR(FactorRiskModel factorModel, AssetSymbolGroup symbolGroup) throws Exception {
        return factorMarginals(factorModel, v(symbolGroup));
    }

    public static double[] computeFactorMCAR(FactorRiskModel factorModel, AssetGroup group1, AssetGroup group2) throws Exception {
        return factorMarginals(factorModel, active(group1, group2));
    }

    public static double[] computeFactorMCAR(FactorRiskModel factorModel, AssetSymbolGroup symbolGroup1,
            AssetSymbolGroup symbolGroup2) throws Exception {
        return factorMarginals(factorModel, active(symbolGroup1, symbolGroup2));
    }

    /** The factor returns F Xᵀx, the factor part of the alphas Σx for which x is mean-variance optimal. */
    public static double[] computeImpliedFactorReturns(FactorRiskModel factorModel, AssetSymbolGroup symbolGroup) throws Exception {
        FactorRiskModelImpl model = f(factorModel);
        return model.factorTimes(model.exposures(v(symbolGroup)), null);
    }

    /** Each symbol's shortfall of trading its amount in the group, as optimize reads it. */
    public static AssetSymbolGroup computeGSShortfall(GSShortfallModel shortfallModel, AssetSymbolGroup symbolGroup)
            throws Exception {
        Map<AssetSymbolImpl, Double> costs = new LinkedHashMap<>();
        for (Map.Entry<AssetSymbolImpl, Double> e : v(symbolGroup).entrySet()) {
            AssetImpl asset = new AssetImpl();
            asset.symbol_ = e.getKey();
            costs.put(asset.symbol_, Natives.<GSShortfallModelImpl>peerOf(shortfallModel).cost(asset, 0).value(a -> e.getValue()));
        }
        return AssetSymbolGroupImpl.copy(costs);
    }

    // Marginal contributions, betas and alphas.

    public static AssetGroup computeMCTR(DenseRiskModel riskModel, AssetGroup Q, AssetSet assets) throws Exception {
        return (AssetGroup) marginals(riskModel, v(Q), assets);
    }

    public static AssetSymbolGroup computeMCTR(DenseRiskModel riskModel, AssetSymbolGroup Q, AssetSymbolSet symbolSet) throws Exception {
        return (AssetSymbolGroup) marginals(riskModel, v(Q), symbolSet);
    }

    public static AssetGroup computeMCTR(FactorRiskModel riskModel, AssetGroup Q, AssetSet assets) throws Exception {
        return (AssetGroup) marginals(riskModel, v(Q), assets);
    }

    public static AssetSymbolGroup computeMCTR(FactorRiskModel riskModel, AssetSymbolGroup Q, AssetSymbolSet symbolSet) throws Exception {
        return (AssetSymbolGroup) marginals(riskModel, v(Q), symbolSet);
    }

    public static AssetGroup computeMCAR(DenseRiskModel riskModel, AssetGroup group1, AssetGroup group2,
            AssetSet assets) throws Exception {
        return (AssetGroup) marginals(riskModel, active(group1, group2), assets);
    }

    public static AssetSymbolGroup computeMCAR(DenseRiskModel riskModel, AssetSymbolGroup group1,
            AssetSymbolGroup group2, AssetSymbolSet symbolSet) throws Exception {
        return (AssetSymbolGroup) marginals(riskModel, active(group1, group2), symbolSet);
    }

    public static AssetGroup computeMCAR(FactorRiskModel riskModel, AssetGroup group1, AssetGroup group2,
            AssetSet assets) throws Exception {
        return (AssetGroup) marginals(riskModel, active(group1, group2), assets);
    }

    public static AssetSymbolGroup computeMCAR(FactorRiskModel riskModel, AssetSymbolGroup group1,
            AssetSymbolGroup group2, AssetSymbolSet symbolSet) throws Exception {
        return (AssetSymbolGroup) marginals(riskModel, active(group1, group2), symbolSet);
    }

    public static double computeImpliedBeta(FactorRiskModel riskModel, AssetGroup portfolio, Asset referenceAsset,
            double referenceSize) throws Exception {
        return beta(riskModel, v(portfolio), referenceSize, one(referenceAsset)).values().iterator().next();
    }

    public static double computeImpliedBeta(DenseRiskModel riskModel, AssetGroup portfolio, Asset referenceAsset,
            double referenceSize) throws Exception {
        return beta(riskModel, v(portfolio), referenceSize, one(referenceAsset)).values().iterator().next();
    }

    public static AssetGroup computeImpliedBeta(FactorRiskModel riskModel, AssetGroup portfolio, AssetSet assets,
            double referenceSize) throws Exception {
        return (AssetGroup) over(assets, beta(riskModel, v(portfolio), referenceSize, s(assets)));
    }

    public static AssetGroup computeImpliedBeta(DenseRiskModel riskModel, AssetGroup portfolio, AssetSet assets,
            double referenceSize) throws Exception {
        return (AssetGroup) over(assets, beta(riskModel, v(portfolio), referenceSize, s(assets)));
    }

    public static AssetSymbolGroup computeImpliedBeta(FactorRiskModel riskModel, AssetSymbolGroup portfolio,
            AssetSymbolSet assets, double referenceSize) throws Exception {
        return (AssetSymbolGroup) over(assets, beta(riskModel, v(portfolio), referenceSize, s(assets)));
    }

    public static AssetSymbolGroup computeImpliedBeta(DenseRiskModel riskModel, AssetSymbolGroup portfolio,
            AssetSymbolSet assets, double referenceSize) throws Exception {
        return (AssetSymbolGroup) over(assets, beta(riskModel, v(portfolio), referenceSize, s(assets)));
    }

    /** The implied beta of x against w: xᵀΣw / wᵀΣw. */
    public static double computePortfolioImpliedBeta(FactorRiskModel riskModel, AssetSymbolGroup w,
            AssetSymbolGroup x) throws Exception {
        return covariance(riskModel, v(x), v(w), 1, 1) / covariance(riskModel, v(w), v(w), 1, 1);
    }

    public static double computePortfolioImpliedBeta(DenseRiskModel riskModel, AssetSymbolGroup w,
            AssetSymbolGroup x) throws Exception {
        return covariance(riskModel, v(x), v(w), 1, 1) / covariance(riskModel, v(w), v(w), 1, 1);
    }

    public static double computeImpliedAlpha(DenseRiskModel riskModel, AssetGroup excessAum, Asset referenceAsset,
            double referenceSize) throws Exception {
        return alpha(riskModel, v(excessAum), 1, referenceSize, one(referenceAsset)).values().iterator().next();
    }

    public static double computeImpliedAlpha(FactorRiskModel riskModel, AssetGroup excessAum, Asset referenceAsset,
            double referenceSize) throws Exception {
        return alpha(riskModel, v(excessAum), 1, referenceSize, one(referenceAsset)).values().iterator().next();
    }

    public static double computeImpliedAlpha(DenseRiskModel riskModel, AssetGroup excessAum, double referenceIdioSize,
            Asset referenceAsset, double referenceSize) throws Exception {
        return alpha(riskModel, v(excessAum), referenceIdioSize, referenceSize, one(referenceAsset)).values().iterator().next();
    }

    public static double computeImpliedAlpha(FactorRiskModel riskModel, AssetGroup excessAum, double referenceIdioSize,
            Asset referenceAsset, double referenceSize) throws Exception {
        return alpha(riskModel, v(excessAum), referenceIdioSize, referenceSize, one(referenceAsset)).values().iterator().next();
    }

    public static AssetGroup computeImpliedAlpha(DenseRiskModel riskModel, AssetGroup excessAum, AssetSet alphaAssets,
            double referenceSize) throws Exception {
        return (AssetGroup) over(alphaAssets, alpha(riskModel, v(excessAum), 1, referenceSize, s(alphaAssets)));
    }

    public static AssetGroup computeImpliedAlpha(FactorRiskModel riskModel, AssetGroup excessAum, AssetSet alphaAssets,
            double referenceSize) throws Exception {
        return (AssetGroup) over(alphaAssets, alpha(riskModel, v(excessAum), 1, referenceSize, s(alphaAssets)));
    }

    public static AssetSymbolGroup computeImpliedAlpha(DenseRiskModel riskModel, AssetSymbolGroup excessAum,
            AssetSymbolSet alphaAssets, double referenceSize) throws Exception {
        return (AssetSymbolGroup) over(alphaAssets, alpha(riskModel, v(excessAum), 1, referenceSize, s(alphaAssets)));
    }

    public static AssetSymbolGroup computeImpliedAlpha(FactorRiskModel riskModel, AssetSymbolGroup excessAum,
            AssetSymbolSet alphaAssets, double referenceSize) throws Exception {
        return (AssetSymbolGroup) over(alphaAssets, alpha(riskModel, v(excessAum), 1, referenceSize, s(alphaAssets)));
    }

    public static AssetGroup computeImpliedAlpha(DenseRiskModel riskModel, AssetGroup excessAum,
            double referenceIdioSize, AssetSet alphaAssets, double referenceSize) throws Exception {
        return (AssetGroup) over(alphaAssets, alpha(riskModel, v(excessAum), referenceIdioSize, referenceSize, s(alphaAssets)));
    }

    public static AssetGroup computeImpliedAlpha(FactorRiskModel riskModel, AssetGroup excessAum,
            double referenceIdioSize, AssetSet alphaAssets, double referenceSize) throws Exception {
        return (AssetGroup) over(alphaAssets, alpha(riskModel, v(excessAum), referenceIdioSize, referenceSize, s(alphaAssets)));
    }

    public static AssetSymbolGroup computeImpliedAlpha(DenseRiskModel riskModel, AssetSymbolGroup excessAum,
            double referenceIdioSize, AssetSymbolSet alphaAssets, double referenceSize) throws Exception {
        return (AssetSymbolGroup) over(alphaAssets, alpha(riskModel, v(excessAum), referenceIdioSize, referenceSize, s(alphaAssets)));
    }

    public static AssetSymbolGroup computeImpliedAlpha(FactorRiskModel riskModel, AssetSymbolGroup excessAum,
            double referenceIdioSize, AssetSymbolSet alphaAssets, double referenceSize) throws Exception {
        return (AssetSymbolGroup) over(alphaAssets, alpha(riskModel, v(excessAum), referenceIdioSize, referenceSize, s(alphaAssets)));
    }

    /**
     * The transfer coefficient: the correlation under Σ of the optimal active holdings w1 − w3
     * and the evaluated ones w2 − w3, over the symbol set when one is given.
     *
     * @throws PortfolioException when either has no risk
     */
    public static double computeTransferCoefficient(DenseRiskModel riskModel, AssetGroup w1, AssetGroup w2,
            AssetGroup w3) throws Exception {
        return transfer(riskModel, active(w1, w3), active(w2, w3));
    }

    public static double computeTransferCoefficient(DenseRiskModel riskModel, AssetSymbolGroup w1,
            AssetSymbolGroup w2, AssetSymbolGroup w3) throws Exception {
        return transfer(riskModel, active(w1, w3), active(w2, w3));
    }

    public static double computeTransferCoefficient(DenseRiskModel riskModel, AssetSymbolGroup w1,
            AssetSymbolGroup w2, AssetSymbolGroup w3, AssetSymbolSet symbolSet) throws Exception {
        return transfer(riskModel, within(active(w1, w3), s(symbolSet)), within(active(w2, w3), s(symbolSet)));
    }

    public static double computeTransferCoefficient(FactorRiskModel riskModel, AssetGroup w1, AssetGroup w2,
            AssetGroup w3) throws Exception {
        return transfer(riskModel, active(w1, w3), active(w2, w3));
    }

    public static double computeTransferCoefficient(FactorRiskModel riskModel, AssetSymbolGroup w1,
            AssetSymbolGroup w2, AssetSymbolGroup w3) throws Exception {
        return transfer(riskModel, active(w1, w3), active(w2, w3));
    }

    public static double computeTransferCoefficient(FactorRiskModel riskModel, AssetSymbolGroup w1,
            AssetSymbolGroup w2, AssetSymbolGroup w3, AssetSymbolSet symbolSet) throws Exception {
        return transfer(riskModel, within(active(w1, w3), s(symbolSet)), within(active(w2, w3), s(symbolSet)));
    }

    // Linear algebra.

    /**
     * Q⁻¹v, with Q the asset covariance over the set's symbols and v the group's weights there.
     *
     * @throws PortfolioException when Q is singular
     */
    public static AssetSymbolGroup computeQinvVec(DenseRiskModel riskModel, AssetSymbolGroup group,
            AssetSymbolSet symbolSet) throws Exception {
        return qInvVec(riskModel, v(group), s(symbolSet));
    }

    public static AssetSymbolGroup computeQinvVec(FactorRiskModel riskModel, AssetSymbolGroup group,
            AssetSymbolSet symbolSet) throws Exception {
        return qInvVec(riskModel, v(group), s(symbolSet));
    }

    /**
     * The part of w, over the set's symbols, orthogonal to the factor exposures X:
     * w − X (XᵀX)⁻¹ Xᵀ w, with (XᵀX)⁺ when applyPseudoInverse.
     *
     * @throws PortfolioException when XᵀX is singular and no pseudo-inverse is asked for
     */
    public static AssetSymbolGroup computeNullSpaceFactor(FactorRiskModel riskModel, AssetSymbolGroup w,
            AssetSymbolSet assets, boolean applyPseudoInverse) throws Exception {
        return nullSpace(riskModel, v(w), null, s(assets), applyPseudoInverse);
    }

    /**
     * The part of w orthogonal to X in the metric G = diag(xgx): w − X (XᵀGX)⁻¹ XᵀG w.
     *
     * @throws PortfolioException when XᵀGX is singular and no pseudo-inverse is asked for
     */
    public static AssetSymbolGroup computeNullSpaceFactor(FactorRiskModel riskModel, AssetSymbolGroup w,
            AssetSymbolGroup xgx, AssetSymbolSet assets, boolean applyPseudoInverse) throws Exception {
        return nullSpace(riskModel, v(w), v(xgx), s(assets), applyPseudoInverse);
    }

    // Values, counts and products.

    /** The gross value Σ|xᵢ|. */
    public static double computePortfolioValue(AssetGroup group) throws ReflectiveOperationException {
        return sum(v(group), Math::abs);
    }

    public static double computePortfolioValue(AssetSymbolGroup symbolGroup) throws ReflectiveOperationException {
        return sum(v(symbolGroup), Math::abs);
    }

    /** The long value Σ max(xᵢ, 0). */
    public static double computeLongPortfolioValue(AssetGroup group) throws ReflectiveOperationException {
        return sum(v(group), x -> Math.max(x, 0));
    }

    public static double computeLongPortfolioValue(AssetSymbolGroup symbolGroup) throws ReflectiveOperationException {
        return sum(v(symbolGroup), x -> Math.max(x, 0));
    }

    /** The short value Σ max(−xᵢ, 0). */
    public static double computeShortPortfolioValue(AssetGroup group) throws ReflectiveOperationException {
        return sum(v(group), x -> Math.max(-x, 0));
    }

    public static double computeShortPortfolioValue(AssetSymbolGroup symbolGroup) throws ReflectiveOperationException {
        return sum(v(symbolGroup), x -> Math.max(-x, 0));
    }

    public static int computeNumberOfHoldings(AssetGroup group) throws ReflectiveOperationException {
        return (int) sum(v(group), x -> x != 0 ? 1 : 0);
    }

    public static int computeNumberOfLongHoldings(AssetGroup group) throws ReflectiveOperationException {
        return (int) sum(v(group), x -> x > 0 ? 1 : 0);
    }

    public static int computeNumberOfShortHoldings(AssetGroup group) throws ReflectiveOperationException {
        return (int) sum(v(group), x -> x < 0 ? 1 : 0);
    }

    /** The largest long holding, 0 when none is long. */
    public static double computeLargestLongHolding(AssetGroup w) throws ReflectiveOperationException {
        return v(w).values().stream().filter(x -> x > 0).mapToDouble(x -> x).max().orElse(0);
    }

    /** The smallest long holding, 0 when none is long. */
    public static double computeSmallestLongHolding(AssetGroup w) throws ReflectiveOperationException {
        return v(w).values().stream().filter(x -> x > 0).mapToDouble(x -> x).min().orElse(0);
    }

    /** The largest short holding, the most negative weight; 0 when none is short. */
    public static double computeLargestShortHolding(AssetGroup w) throws ReflectiveOperationException {
        return v(w).values().stream().filter(x -> x < 0).mapToDouble(x -> x).min().orElse(0);
    }

    /** The smallest short holding, the negative weight nearest 0; 0 when none is short. */
    public static double computeSmallestShortHolding(AssetGroup w) throws ReflectiveOperationException {
        return v(w).values().stream().filter(x -> x < 0).mapToDouble(x -> x).max().orElse(0);
    }

    /** The turnover Σ|Q1ᵢ − Q2ᵢ|. */
    public static double computeTurnover(AssetGroup Q1, AssetGroup Q2) throws ReflectiveOperationException {
        return sum(active(Q1, Q2), x -> Form.part(x, Form.ABSOLUTE));
    }

    public static double computeTurnover(AssetSymbolGroup Q1, AssetSymbolGroup Q2) throws ReflectiveOperationException {
        return sum(active(Q1, Q2), x -> Form.part(x, Form.ABSOLUTE));
    }

    /** The turnover in value, Σ|Q1ᵢ − Q2ᵢ| Q3ᵢ, with Q3 the prices. */
    public static double computeTurnover(AssetGroup Q1, AssetGroup Q2, AssetGroup Q3) throws ReflectiveOperationException {
        Map<AssetSymbolImpl, Double> prices = v(Q3);
        double sum = 0;
        for (Map.Entry<AssetSymbolImpl, Double> e : active(Q1, Q2).entrySet())
            sum += Form.part(e.getValue(), Form.ABSOLUTE) * prices.getOrDefault(e.getKey(), 0.0);
        return sum;
    }

    /** The purchases from Q2 to Q1: Σ max(Q1ᵢ − Q2ᵢ, 0). */
    public static double computeTurnoverBuy(AssetGroup Q1, AssetGroup Q2) throws ReflectiveOperationException {
        return sum(active(Q1, Q2), x -> Form.part(x, Form.POSITIVE));
    }

    public static double computeTurnoverBuy(AssetSymbolGroup Q1, AssetSymbolGroup Q2) throws ReflectiveOperationException {
        return sum(active(Q1, Q2), x -> Form.part(x, Form.POSITIVE));
    }

    /** The unwinds from Q2 to Q1: Σ max(Q2ᵢ − Q1ᵢ, 0). */
    public static double computeTurnoverSell(AssetGroup Q1, AssetGroup Q2) throws ReflectiveOperationException {
        return sum(active(Q1, Q2), x -> Form.part(x, Form.NEGATIVE));
    }

    public static double computeTurnoverSell(AssetSymbolGroup Q1, AssetSymbolGroup Q2) throws ReflectiveOperationException {
        return sum(active(Q1, Q2), x -> Form.part(x, Form.NEGATIVE));
    }

    /** Trading Q at half the spread S, in percent of the mid-price B, costs Σ |Qᵢ| Bᵢ Sᵢ / 200. */
    public static double computeTransactionCost(AssetGroup Q, AssetGroup S, AssetGroup B) throws Exception {
        return tcost(Q, S, Form.holdings(B), Form.ABSOLUTE);
    }

    /** Q in money: Σ |Qᵢ| Sᵢ / 200. */
    public static double computeTransactionCost(AssetGroup Q, AssetGroup S) throws Exception {
        return tcost(Q, S, a -> 1, Form.ABSOLUTE);
    }

    public static double computeTransactionCostBuy(AssetGroup Q, AssetGroup S) throws Exception {
        return tcost(Q, S, a -> 1, Form.POSITIVE);
    }

    public static double computeTransactionCostSell(AssetGroup Q, AssetGroup S) throws Exception {
        return tcost(Q, S, a -> 1, Form.NEGATIVE);
    }

    private static double tcost(AssetGroup Q, AssetGroup S, ToDoubleFunction<AssetImpl> B, int part) throws Exception {
        ToDoubleFunction<AssetImpl> spread = Form.holdings(S);
        Form cost = new Form();
        for (AssetImpl a : Natives.<AssetGroupImpl>peerOf(Q).weights_.keySet())
            cost.cost(a, VariableType.Holding, part, new double[0],
                    new double[] { B.applyAsDouble(a) * spread.applyAsDouble(a) / 200 });
        return cost.value(Form.holdings(Q));
    }

    /** The cost Σ Qᵢ (Eᵢ − Sᵢ) to trades Q of a move from start prices S to end prices E. */
    public static double computeMarketImpact(AssetGroup Q, AssetGroup S, AssetGroup E) throws Exception {
        return impact(Q, S, Form.holdings(E), Form.holdings(E));
    }

    /** E's first weights are the end prices after buys, its second after sells. */
    public static double computeMarketImpact(AssetGroup Q, AssetGroup S, AssetGroup2 E) throws Exception {
        Map<AssetImpl, double[]> end = Natives.<AssetGroup2Impl>peerOf(E).weights_;
        return impact(Q, S, a -> end.getOrDefault(a, new double[2])[0], a -> end.getOrDefault(a, new double[2])[1]);
    }

    public static double computeMarketImpactBuy(AssetGroup Q, AssetGroup S, AssetGroup E) throws Exception {
        return impact(Q, S, Form.holdings(E), Form.holdings(S));
    }

    public static double computeMarketImpactSell(AssetGroup Q, AssetGroup S, AssetGroup E) throws Exception {
        return impact(Q, S, Form.holdings(S), Form.holdings(E));
    }

    private static double impact(AssetGroup Q, AssetGroup S, ToDoubleFunction<AssetImpl> buyEnd,
            ToDoubleFunction<AssetImpl> sellEnd) throws Exception {
        ToDoubleFunction<AssetImpl> start = Form.holdings(S);
        Form impact = new Form();
        for (AssetImpl a : Natives.<AssetGroupImpl>peerOf(Q).weights_.keySet())
            impact.impact(List.of(a), VariableType.Holding, buyEnd.applyAsDouble(a) - start.applyAsDouble(a),
                    start.applyAsDouble(a) - sellEnd.applyAsDouble(a), 1);
        return impact.value(Form.holdings(Q));
    }

    public static double computeInnerProduct(AssetGroup group1, AssetGroup group2) throws ReflectiveOperationException {
        return inner(v(group1), v(group2));
    }

    public static double computeInnerProduct(AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2)
            throws ReflectiveOperationException {
        return inner(v(symbolGroup1), v(symbolGroup2));
    }

    public static double computeInnerProduct(AssetSymbolGroup symbolGroup, AssetGroup group)
            throws ReflectiveOperationException {
        return inner(v(symbolGroup), v(group));
    }

    /** The products of the weights of the assets in both groups. */
    public static AssetGroup computeElementProduct(AssetGroup group1, AssetGroup group2) throws ReflectiveOperationException {
        Map<AssetImpl, Double> w2 = Natives.<AssetGroupImpl>peerOf(group2).weights_;
        Map<AssetImpl, Double> product = new LinkedHashMap<>();
        Natives.<AssetGroupImpl>peerOf(group1).weights_.forEach((asset, w) -> {
            if (w2.containsKey(asset))
                product.put(asset, w * w2.get(asset));
        });
        return AssetGroupImpl.copy(product);
    }

    public static AssetSymbolGroup computeElementProduct(AssetSymbolGroup symbolGroup1,
            AssetSymbolGroup symbolGroup2) throws ReflectiveOperationException {
        Map<AssetSymbolImpl, Double> w2 = v(symbolGroup2);
        Map<AssetSymbolImpl, Double> product = new LinkedHashMap<>();
        v(symbolGroup1).forEach((symbol, w) -> {
            if (w2.containsKey(symbol))
                product.put(symbol, w * w2.get(symbol));
        });
        return AssetSymbolGroupImpl.copy(product);
    }

    /** The Euclidean norm √Σvᵢ². */
    public static double computeNorm(AssetSymbolGroup v) throws ReflectiveOperationException {
        return Math.sqrt(sum(v(v), x -> x * x));
    }

    /**
     * Pearson's correlation of the two groups' weights over the last window symbols of the first
     * that the second also holds, in the first's order.
     *
     * @throws PortfolioException for a window below 2 or above the symbols they share
     */
    public static double computeSampleCorrelation(AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2,
            int window) throws Exception {
        Map<AssetSymbolImpl, Double> x = v(symbolGroup1);
        Map<AssetSymbolImpl, Double> y = v(symbolGroup2);
        List<AssetSymbolImpl> shared = new ArrayList<>(x.keySet());
        shared.retainAll(y.keySet());
        if (window < 2 || window > shared.size())
            throw new PortfolioException("a window of " + window + " needs between 2 and the " + shared.size()
                    + " symbols that the groups share");
        List<AssetSymbolImpl> last = shared.subList(shared.size() - window, shared.size());
        double mx = 0, my = 0;
        for (AssetSymbolImpl symbol : last) {
            mx += x.get(symbol) / window;
            my += y.get(symbol) / window;
        }
        double sxy = 0, sxx = 0, syy = 0;
        for (AssetSymbolImpl symbol : last) {
            double dx = x.get(symbol) - mx, dy = y.get(symbol) - my;
            sxy += dx * dy;
            sxx += dx * dx;
            syy += dy * dy;
        }
        return sxy / Math.sqrt(sxx * syy);
    }

    // Attribution, over quantities Q, benchmark quantities P, start prices S and end prices E.

    /**
     * Bottom-up: each asset's start weight times its return between the backward and forward end
     * prices, Qᵢ Sᵢ / Σ Q S · (Efwdᵢ / Ebwdᵢ − 1); they sum to the portfolio's return between the two.
     */
    public static AssetGroup computeAttributionReturnSSBU(AssetGroup Q, AssetGroup S, AssetGroup Efwd,
            AssetGroup Ebwd) throws ReflectiveOperationException {
        Map<AssetImpl, Double> w = startWeights(Q, S);
        Map<AssetImpl, Double> fwd = Natives.<AssetGroupImpl>peerOf(Efwd).weights_;
        Map<AssetImpl, Double> bwd = Natives.<AssetGroupImpl>peerOf(Ebwd).weights_;
        w.replaceAll((asset, weight) -> weight * (fwd.getOrDefault(asset, 0.0) / bwd.get(asset) - 1));
        return AssetGroupImpl.copy(w);
    }

    /**
     * Top-down (Brinson-Fachler): each asset's active start weight times its return over the
     * benchmark's, (wᵢ − bᵢ)(rᵢ − R_b), with w and b the start weights of Q and P, rᵢ = Eᵢ/Sᵢ − 1
     * and R_b = Σ bᵢ rᵢ. They sum to the active return that computeAttributionReturnSA gives.
     */
    public static AssetGroup computeAttributionReturnSSTD(AssetGroup Q, AssetGroup P, AssetGroup S, AssetGroup E)
            throws ReflectiveOperationException {
        return AssetGroupImpl.copy(topDown(Q, P, S, E));
    }

    /** The active return R_p − R_b, the sum of the top-down attributions. */
    public static double computeAttributionReturnSA(AssetGroup Q, AssetGroup P, AssetGroup S, AssetGroup E)
            throws ReflectiveOperationException {
        return topDown(Q, P, S, E).values().stream().mapToDouble(x -> x).sum();
    }

    private static Map<AssetImpl, Double> topDown(AssetGroup Q, AssetGroup P, AssetGroup S, AssetGroup E)
            throws ReflectiveOperationException {
        Map<AssetImpl, Double> w = startWeights(Q, S);
        Map<AssetImpl, Double> b = startWeights(P, S);
        Map<AssetImpl, Double> start = Natives.<AssetGroupImpl>peerOf(S).weights_;
        Map<AssetImpl, Double> end = Natives.<AssetGroupImpl>peerOf(E).weights_;
        Set<AssetImpl> assets = new LinkedHashSet<>(w.keySet());
        assets.addAll(b.keySet());
        Map<AssetImpl, Double> r = new LinkedHashMap<>();
        double benchmark = 0;
        for (AssetImpl asset : assets) {
            r.put(asset, end.getOrDefault(asset, 0.0) / start.get(asset) - 1);
            benchmark += b.getOrDefault(asset, 0.0) * r.get(asset);
        }
        Map<AssetImpl, Double> attribution = new LinkedHashMap<>();
        for (AssetImpl asset : assets)
            attribution.put(asset, (w.getOrDefault(asset, 0.0) - b.getOrDefault(asset, 0.0)) * (r.get(asset) - benchmark));
        return attribution;
    }

    /** Each asset's share Qᵢ Sᵢ / Σ Q S of the value at the start prices. */
    private static Map<AssetImpl, Double> startWeights(AssetGroup Q, AssetGroup S) throws ReflectiveOperationException {
        Map<AssetImpl, Double> prices = Natives.<AssetGroupImpl>peerOf(S).weights_;
        Map<AssetImpl, Double> values = new LinkedHashMap<>();
        Natives.<AssetGroupImpl>peerOf(Q).weights_.forEach((asset, q) -> values.put(asset, q * prices.getOrDefault(asset, 0.0)));
        double total = values.values().stream().mapToDouble(x -> x).sum();
        values.replaceAll((asset, value) -> value / total);
        return values;
    }

    // The shared routines.

    /** The weights of a group or a symbol group, by symbol. */
    private static Map<AssetSymbolImpl, Double> v(Object group) throws ReflectiveOperationException {
        Object peer = Natives.peerOf(group);
        if (peer instanceof AssetSymbolGroupImpl symbols)
            return symbols.weights_;
        Map<AssetSymbolImpl, Double> weights = new LinkedHashMap<>();
        ((AssetGroupImpl) peer).weights_.forEach((asset, w) -> weights.merge(asset.symbol_, w, Double::sum));
        return weights;
    }

    /** The symbols of a set or a symbol set. */
    private static Set<AssetSymbolImpl> s(Object set) throws ReflectiveOperationException {
        Object peer = Natives.peerOf(set);
        if (peer instanceof AssetSymbolSetImpl symbols)
            return symbols.symbols_;
        Set<AssetSymbolImpl> symbols = new LinkedHashSet<>();
        for (AssetImpl asset : ((AssetSetImpl) peer).assets_)
            symbols.add(asset.symbol_);
        return symbols;
    }

    /** The active weights w − b, by symbol. */
    private static Map<AssetSymbolImpl, Double> active(Object w, Object b) throws ReflectiveOperationException {
        Map<AssetSymbolImpl, Double> active = new LinkedHashMap<>(v(w));
        v(b).forEach((symbol, x) -> active.merge(symbol, -x, Double::sum));
        return active;
    }

    private static Map<AssetSymbolImpl, Double> within(Map<AssetSymbolImpl, Double> x, Set<AssetSymbolImpl> set) {
        Map<AssetSymbolImpl, Double> part = new LinkedHashMap<>(x);
        part.keySet().retainAll(set);
        return part;
    }

    /** The asset's symbol, alone in a set. */
    private static Set<AssetSymbolImpl> one(Asset asset) throws ReflectiveOperationException {
        return Set.of(Natives.<AssetImpl>peerOf(asset).symbol_);
    }

    private static FactorRiskModelImpl f(FactorRiskModel model) throws ReflectiveOperationException {
        return Natives.peerOf(model);
    }

    /** A new group over the members of a set (by asset) or a symbol set (by symbol). */
    private static Object over(Object set, Map<AssetSymbolImpl, Double> value) throws ReflectiveOperationException {
        Object peer = Natives.peerOf(set);
        if (peer instanceof AssetSymbolSetImpl symbols) {
            Map<AssetSymbolImpl, Double> values = new LinkedHashMap<>();
            for (AssetSymbolImpl symbol : symbols.symbols_)
                values.put(symbol, value.get(symbol));
            return AssetSymbolGroupImpl.copy(values);
        }
        Map<AssetImpl, Double> values = new LinkedHashMap<>();
        for (AssetImpl asset : ((AssetSetImpl) peer).assets_)
            values.put(asset, value.get(asset.symbol_));
        return AssetGroupImpl.copy(values);
    }

    private static double covariance(Object model, Map<AssetSymbolImpl, Double> x, Map<AssetSymbolImpl, Double> y,
            double factorWeight, double specificWeight) throws Exception {
        return Natives.<RiskModelImpl>peerOf(model).covariance(x, y, factorWeight, specificWeight);
    }

    private static double risk(Object model, Map<AssetSymbolImpl, Double> x, double factorWeight,
            double specificWeight) throws Exception {
        return Math.sqrt(covariance(model, x, x, factorWeight, specificWeight));
    }

    /** √(xᵀ(Σ + extra · X_S X_Sᵀ)x) = √(xᵀΣx + extra · ‖Xᵀx_S‖²), as optimize's risk reads it. */
    private static double uncertainRisk(FactorRiskModel model, Map<AssetSymbolImpl, Double> x,
            RiskUncertaintyModel uncertainty, Set<AssetSymbolImpl> set) throws Exception {
        List<AssetSymbolImpl> symbols = new ArrayList<>(x.keySet());
        double[][] q = Risk.covariance(f(model), symbols, 1, 1, uncertainty, set);
        double sum = 0;
        for (int i = 0; i < q.length; i++)
            for (int j = 0; j < q.length; j++)
                sum += x.get(symbols.get(i)) * q[i][j] * x.get(symbols.get(j));
        return Math.sqrt(sum);
    }

    /** Σ eᵢ Fᵢⱼ e'ⱼ over i in I and j in J, or every j when J is null; e and e' of x and y. */
    private static double indicesCovariance(FactorRiskModel model, Map<AssetSymbolImpl, Double> x,
            Map<AssetSymbolImpl, Double> y, int[] I, int[] J) throws Exception {
        FactorRiskModelImpl m = f(model);
        double[] e = m.exposures(x);
        double[] ey = m.exposures(y);
        if (J != null) {
            double[] masked = new double[ey.length];
            for (int j : J)
                masked[m.checked(j)] = ey[j];
            ey = masked;
        }
        double[] fe = m.factorTimes(ey, I);
        double sum = 0;
        for (int r = 0; r < I.length; r++)
            sum += e[I[r]] * fe[r];
        return sum;
    }

    private static double[] varianceDecomposition(FactorRiskModel model, Map<AssetSymbolImpl, Double> x) throws Exception {
        FactorRiskModelImpl m = f(model);
        double[] e = m.exposures(x);
        double[] fe = m.factorTimes(e, null);
        for (int k = 0; k < e.length; k++)
            fe[k] *= e[k];
        return fe;
    }

    /** (Fe)ₖ / σ(x). */
    private static double[] factorMarginals(FactorRiskModel model, Map<AssetSymbolImpl, Double> x) throws Exception {
        FactorRiskModelImpl m = f(model);
        double[] fe = m.factorTimes(m.exposures(x), null);
        double sigma = risk(model, x, 1, 1);
        for (int k = 0; k < fe.length; k++)
            fe[k] /= sigma;
        return fe;
    }

    /** (Σx)ᵢ / σ(x) over the set. */
    private static Object marginals(Object model, Map<AssetSymbolImpl, Double> x, Object set) throws Exception {
        return over(set, Natives.<RiskModelImpl>peerOf(model).marginals(s(set), x));
    }

    /** R (Σx)ᵢ / xᵀΣx for each symbol i of rows. */
    private static Map<AssetSymbolImpl, Double> beta(Object model, Map<AssetSymbolImpl, Double> x,
            double referenceSize, Set<AssetSymbolImpl> rows) throws Exception {
        RiskModelImpl m = Natives.peerOf(model);
        double variance = m.covariance(x, x, 1, 1);
        Map<AssetSymbolImpl, Double> product = m.times(rows, x, 1, 1);
        product.replaceAll((symbol, y) -> referenceSize * y / variance);
        return product;
    }

    /** R (Σₛx)ᵢ / √(xᵀΣₛx) for each symbol i of rows. */
    private static Map<AssetSymbolImpl, Double> alpha(Object model, Map<AssetSymbolImpl, Double> x,
            double idiosyncraticSize, double referenceSize, Set<AssetSymbolImpl> rows) throws Exception {
        RiskModelImpl m = Natives.peerOf(model);
        double sigma = Math.sqrt(m.covariance(x, x, 1, idiosyncraticSize));
        Map<AssetSymbolImpl, Double> product = m.times(rows, x, 1, idiosyncraticSize);
        product.replaceAll((symbol, y) -> referenceSize * y / sigma);
        return product;
    }

    private static double transfer(Object model, Map<AssetSymbolImpl, Double> a1, Map<AssetSymbolImpl, Double> a2)
            throws Exception {
        double v1 = covariance(model, a1, a1, 1, 1);
        double v2 = covariance(model, a2, a2, 1, 1);
        if (v1 <= 0 || v2 <= 0)
            throw new PortfolioException("the transfer coefficient needs active holdings with risk");
        return covariance(model, a1, a2, 1, 1) / Math.sqrt(v1 * v2);
    }

    private static AssetSymbolGroup qInvVec(Object model, Map<AssetSymbolImpl, Double> v, Set<AssetSymbolImpl> set)
            throws Exception {
        List<AssetSymbolImpl> symbols = new ArrayList<>(set);
        double[][] q = Natives.<RiskModelImpl>peerOf(model).covariance(symbols, 1, 1);
        double[] rhs = new double[symbols.size()];
        for (int i = 0; i < rhs.length; i++)
            rhs[i] = v.getOrDefault(symbols.get(i), 0.0);
        double[] y = solve(q, rhs, false);
        Map<AssetSymbolImpl, Double> result = new LinkedHashMap<>();
        for (int i = 0; i < y.length; i++)
            result.put(symbols.get(i), y[i]);
        return AssetSymbolGroupImpl.copy(result);
    }

    private static AssetSymbolGroup nullSpace(FactorRiskModel model, Map<AssetSymbolImpl, Double> w,
            Map<AssetSymbolImpl, Double> g, Set<AssetSymbolImpl> set, boolean pseudoInverse) throws Exception {
        FactorRiskModelImpl m = f(model);
        List<AssetSymbolImpl> symbols = new ArrayList<>(set);
        int n = symbols.size();
        int k = m.exposures(Map.of()).length;
        double[][] x = new double[n][];
        double[] gw = new double[n];
        for (int i = 0; i < n; i++) {
            AssetSymbolImpl symbol = symbols.get(i);
            x[i] = m.exposures(Map.of(symbol, 1.0));
            gw[i] = (g == null ? 1 : g.getOrDefault(symbol, 0.0)) * w.getOrDefault(symbol, 0.0);
        }
        double[][] xgx = new double[k][k];
        double[] xgw = new double[k];
        for (int i = 0; i < n; i++) {
            double gi = g == null ? 1 : g.getOrDefault(symbols.get(i), 0.0);
            for (int a = 0; a < k; a++) {
                xgw[a] += x[i][a] * gw[i];
                for (int b = 0; b < k; b++)
                    xgx[a][b] += x[i][a] * gi * x[i][b];
            }
        }
        double[] c = solve(xgx, xgw, pseudoInverse);
        Map<AssetSymbolImpl, Double> result = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            double projected = 0;
            for (int a = 0; a < k; a++)
                projected += x[i][a] * c[a];
            result.put(symbols.get(i), w.getOrDefault(symbols.get(i), 0.0) - projected);
        }
        return AssetSymbolGroupImpl.copy(result);
    }

    /**
     * Solves the symmetric system a y = b: by LU, or with a's pseudo-inverse from its
     * eigenvalues, those within 1e-12 of the largest taken as 0.
     *
     * @throws PortfolioException when a is singular and no pseudo-inverse is asked for
     */
    static double[] solve(double[][] a, double[] b, boolean pseudoInverse) throws PortfolioException {
        int n = b.length;
        double[] y = new double[n];
        if (n == 0)
            return y;
        if (!pseudoInverse) {
            LU<Double> lu = LU.R064.make();
            lu.decompose(RawStore.wrap(a));
            if (!lu.isSolvable())
                throw new PortfolioException("the matrix is singular");
            MatrixStore<Double> solution = lu.getSolution(RawStore.wrap(new double[][] { b }).transpose());
            for (int i = 0; i < n; i++)
                y[i] = solution.doubleValue(i);
            return y;
        }
        RawStore matrix = RawStore.wrap(a);
        Eigenvalue<Double> eigen = Eigenvalue.R064.make(matrix, true);
        if (!eigen.decompose(matrix))
            throw new PortfolioException("the matrix could not be eigen-decomposed");
        MatrixStore<Double> vectors = eigen.getV();
        MatrixStore<Double> values = eigen.getD();
        double largest = 0;
        for (int j = 0; j < n; j++)
            largest = Math.max(largest, Math.abs(values.doubleValue(j, j)));
        for (int j = 0; j < n; j++) {
            double value = values.doubleValue(j, j);
            if (Math.abs(value) <= 1e-12 * largest)
                continue;
            double projection = 0;
            for (int i = 0; i < n; i++)
                projection += vectors.doubleValue(i, j) * b[i];
            for (int i = 0; i < n; i++)
                y[i] += vectors.doubleValue(i, j) * projection / value;
        }
        return y;
    }

    private static double sum(Map<AssetSymbolImpl, Double> x, DoubleUnaryOperator f) {
        return x.values().stream().mapToDouble(w -> f.applyAsDouble(w)).sum();
    }

    private static double inner(Map<AssetSymbolImpl, Double> x, Map<AssetSymbolImpl, Double> y) {
        double sum = 0;
        for (Map.Entry<AssetSymbolImpl, Double> e : x.entrySet())
            sum += e.getValue() * y.getOrDefault(e.getKey(), 0.0);
        return sum;
    }
}
