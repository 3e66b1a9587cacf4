/*
 * Checks the static Analytics measures on a two-asset, two-factor model that is rebuilt before
 * each test: total, factor and specific risk, the factor variance split, active risk, marginal
 * contributions, implied alphas, turnover, holding counts, and solving with the model's
 * covariance. Each expected value is worked by hand from the matrices in the class comment, and
 * the environment is released after each test.
 */
package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The factor model of RiskModelTest: X = [[1, 0.5], [0.2, 1]], F = [[0.04, 0.01], [0.01, 0.09]],
 * D = [[0.01, 0.005], [0.005, 0.04]], so X F Xᵀ = [[0.0725, 0.064], [0.064, 0.0956]] and
 * Σ = [[0.0825, 0.069], [0.069, 0.1356]]. Holdings w = (0.6, 0.4), benchmark b = (0.5, 0.5).
 */
class AnalyticsTest {
    /**
     * These are set by the per-test setup; w_ holds the weights (0.6, 0.4), keyed by the two
     * symbols.
     */
    private Environment env_;
    private FactorRiskModel model_;
    private AssetSymbol a_;
    private AssetSymbol b_;
    private AssetSymbolGroup w_;

    @BeforeEach
    void factorModel() throws PortfolioException {
        env_ = new Environment();
        model_ = new FactorRiskModel(env_, "factors", 2);
        // The last argument is a specific risk, which is squared into D's diagonal: 0.1² = 0.01
        // here and 0.2² = 0.04 for B, as the expected values assume.
        a_ = model_.addAsset("A", 0, 0.1);
        b_ = model_.addAsset("B", 0, 0.2);
        model_.setExposure(0, "A", 1);
        model_.setExposure(1, "A", 0.5);
        model_.setExposure(0, "B", 0.2);
        model_.setExposure(1, "B", 1);
        model_.setCovariance(0, 0, 0.04);
        // Only one off-diagonal entry is set, while the expected values treat F as symmetric, with
        // 0.01 in both places.
        model_.setCovariance(0, 1, 0.01);
        model_.setCovariance(1, 1, 0.09);
        // This gives D its off-diagonal 0.005, which the specific risk includes and the factor
        // risk leaves out.
        model_.setSpecificCovariance(a_, b_, 0.005);
        w_ = group(0.6, 0.4);
    }

    @AfterEach
    void release() {
        env_.release();
    }

    /**
     * The first value goes to A and the second to B; the tests use this for holdings, a benchmark,
     * trade lists and a vector to solve.
     */
    private AssetSymbolGroup group(double a, double b) {
        AssetSymbolGroup group = new AssetSymbolGroup();
        group.put(a_, a);
        group.put(b_, b);
        return group;
    }

    @Test
    void totalRiskSplitsIntoFactorAndSpecificRisk() throws PortfolioException {
        // Factor variance 0.36 · 0.0725 + 2 · 0.24 · 0.064 + 0.16 · 0.0956 = 0.072116;
        // specific 0.36 · 0.01 + 2 · 0.24 · 0.005 + 0.16 · 0.04 = 0.0124; total 0.084516.
        double total = Analytics.computeTotalRisk(model_, w_);
        double factor = Analytics.computeFactorRisk(model_, w_);
        double specific = Analytics.computeSpecificRisk(model_, w_);
        assertEquals(Math.sqrt(0.072116), factor, 1e-12);
        assertEquals(Math.sqrt(0.0124), specific, 1e-12);
        assertEquals(Math.sqrt(0.084516), total, 1e-12);
        // The variances add up, not the risks: 0.072116 + 0.0124 = 0.084516.
        assertEquals(total * total, factor * factor + specific * specific, 1e-12);
        // The exposures e = Xᵀw = (0.68, 0.7); each factor's eₖ(Fe)ₖ sums to the factor variance.
        double[] parts = Analytics.computeFactorVarianceDecomposition(model_, w_);
        assertEquals(0.68 * (0.04 * 0.68 + 0.01 * 0.7), parts[0], 1e-12);
        assertEquals(0.072116, parts[0] + parts[1], 1e-12);
    }

    /**
     * The benchmark (0.5, 0.5) is passed as a group, in the same way as the holdings.
     */
    @Test
    void activeRiskIsTheRiskOfTheActiveHoldings() throws PortfolioException {
        // w − b = (0.1, −0.1): 0.01 · 0.0825 − 0.02 · 0.069 + 0.01 · 0.1356 = 0.000801.
        assertEquals(Math.sqrt(0.000801), Analytics.computeActiveTotalRisk(model_, w_, group(0.5, 0.5)), 1e-12);
    }

    @Test
    void mctrTimesTheHoldingsSumsToTotalRisk() throws PortfolioException {
        // Σw = (0.0771, 0.09564); MCTR = Σw / σ and 0.6 · 0.0771 + 0.4 · 0.09564 = σ².
        AssetSymbolSet both = new AssetSymbolSet();
        both.add(a_);
        both.add(b_);
        AssetSymbolGroup mctr = Analytics.computeMCTR(model_, w_, both);
        double sigma = Math.sqrt(0.084516);
        assertEquals(0.0771 / sigma, mctr.get("A"), 1e-12);
        // Weighting each MCTR by its holding gives wᵀΣw / σ = σ, so the contributions add up to
        // the total risk.
        assertEquals(sigma, 0.6 * mctr.get("A") + 0.4 * mctr.get("B"), 1e-12);
        // The implied alphas, with the default information ratio 1.5, are 1.5 · MCTR.
        AssetSymbolGroup alphas = Analytics.computeImpliedAlpha(model_, w_, both);
        assertEquals(1.5 * 0.09564 / sigma, alphas.get("B"), 1e-12);
    }

    @Test
    void turnoverAndCountsOfHoldings() throws PortfolioException {
        // 10 and 5 against 4 and 8: |6| + |−3| = 9, of which 6 bought and 3 sold.
        AssetSymbolGroup q1 = group(10, 5);
        AssetSymbolGroup q2 = group(4, 8);
        assertEquals(9, Analytics.computeTurnover(q1, q2));
        assertEquals(6, Analytics.computeTurnoverBuy(q1, q2));
        assertEquals(3, Analytics.computeTurnoverSell(q1, q2));
        Portfolio p = new Portfolio(env_, "P", 1);
        AssetGroup h = new AssetGroup();
        h.put(new Asset(p, a_), 0.6);
        h.put(new Asset(p, b_), -0.2);
        h.put(new Asset(p, new AssetSymbol(env_, "C")), 0);
        // C's zero holding counts as neither held, long nor short, so only A at 0.6 and B at −0.2
        // are counted.
        assertEquals(2, Analytics.computeNumberOfHoldings(h));
        assertEquals(1, Analytics.computeNumberOfLongHoldings(h));
        assertEquals(1, Analytics.computeNumberOfShortHoldings(h));
        // The value counts the short holding by its size, 0.6 + 0.2 = 0.8, rather than the net
        // 0.4.
        assertEquals(0.8, Analytics.computePortfolioValue(h), 1e-12);
    }

    @Test
    void impliedAlphaIsTheReferenceSizeTimesEachAssetsMarginalRisk() {
        // α = 1.5 (Σw)ᵢ / √(wᵀΣw), 1.5 the wrapper's default: Σw = (0.0771, 0.09564), wᵀΣw = 0.084516.
        AssetSymbolSet both = new AssetSymbolSet(w_);
        AssetSymbolGroup alpha = Analytics.computeImpliedAlpha(model_, w_, both);
        assertEquals(1.5 * 0.0771 / Math.sqrt(0.084516), alpha.get(a_), 1e-12);
        assertEquals(1.5 * 0.09564 / Math.sqrt(0.084516), alpha.get(b_), 1e-12);
    }

    @Test
    void qInverseTimesVSolvesAndASingularQIsRefused() throws PortfolioException {
        // Q⁻¹ (Σw) = w.
        AssetSymbolSet both = new AssetSymbolSet();
        both.add(a_);
        both.add(b_);
        // Q is the model's total covariance Σ, so solving with Σw returns w.
        AssetSymbolGroup y = Analytics.computeQinvVec(model_, group(0.0771, 0.09564), both);
        assertEquals(0.6, y.get("A"), 1e-12);
        assertEquals(0.4, y.get("B"), 1e-12);
        // With all four entries equal to 1, the determinant is 1 − 1 = 0, so there is no inverse
        // to apply.
        DenseRiskModel singular = new DenseRiskModel(env_, "singular");
        singular.setCovariance(a_, b_, 1);
        singular.setCovariance(a_, a_, 1);
        singular.setCovariance(b_, b_, 1);
        assertThrows(PortfolioException.class, () -> Analytics.computeQinvVec(singular, w_, both));
    }
}
