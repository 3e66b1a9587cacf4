package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Rules with binaries or lots, by hand: A, B, C with alphas 0.06, 0.055, 0.05, variances 0.01,
 * initial holdings 0.4, 0.45, 0.15, budget 1, long only; maximize return − variance. The assets
 * held share one λ = α − 0.02 h.
 */
class CardinalityTest {
    private Environment env_;
    private Portfolio p_;
    private final Asset[] assets_ = new Asset[3];
    private AssetSet all_;

    @BeforeEach
    void threeAssets() throws PortfolioException {
        env_ = new Environment();
        DenseRiskModel model = new DenseRiskModel(env_, "dense");
        p_ = new Portfolio(env_, "P", 1, 1);
        double[] alphas = { 0.06, 0.055, 0.05 }, initial = { 0.4, 0.45, 0.15 };
        for (int i = 0; i < 3; i++) {
            String id = "ABC".substring(i, i + 1);
            // Each variance is 0.01 and no covariances are set, so at the optimum each held asset
            // meets α − 0.02 h = λ.
            assets_[i] = new Asset(p_, model.addAsset(id, alphas[i], 1), initial[i], 0, alphas[i], 1);
            model.setCovariance(id, id, 0.01);
        }
        all_ = p_.getAssets();
        new ExpectedReturnObjective(p_, all_);
        // The multiplier −1 gives return − variance, the value checked in optimum.
        new VarianceObjective(p_, all_, model, -1.0);
        new MaxShortHoldingsConstraint(p_, all_, 0, Units.Absolute);
    }

    @AfterEach
    void release() {
        env_.release();
    }

    /**
     * The value is checked to 1e-8 and each holding to 1e-6.
     */
    private void optimum(double value, double... h) throws PortfolioException {
        assertEquals(value, p_.optimize().optValue, 1e-8);
        for (int i = 0; i < 3; i++)
            assertEquals(h[i], assets_[i].getOptimizedHoldings(), 1e-6);
    }

    @Test
    void maxNumHoldingsKeepsTheBestPair() throws PortfolioException {
        // Free: (7/12, 1/3, 1/12). A, B: 0.115 − 2λ = 0.02, λ = 0.0475, h = (0.625, 0.375),
        // value 0.058125 − 0.0053125 = 0.0528125; A, C: (0.75, 0.25), 0.0575 − 0.00625.
        Constraint limit = new MaxNumHoldingsConstraint(p_, all_, 2);
        optimum(0.0528125, 0.625, 0.375, 0);
        // Initially A, B and C are all held: 3 against the limit of 2, so the violation is 1.
        assertEquals(1, limit.getInitialViolation(), 1e-12); // 3 held at first
    }

    @Test
    void maxNumHoldingsFindsTheBestPairOnEveryRun() throws PortfolioException {
        // Alphas 0.10, 0.08, 0.06, 0.04 on a dense covariance, shorts allowed, a budget of 1e6;
        // maximize return − 1.5 variance with two held. A and C, a + c = 1, peak where
        // 0.04 − 1.5 (0.13 a − 0.025) = 0, a = 31/78, at 1e6 · 2599/62400 = 41650.641; the next
        // pairs, A and B and B and C, reach 40747.13 and 40702.51.
        DenseRiskModel model = new DenseRiskModel(env_, "four");
        Portfolio p = new Portfolio(env_, "Q", 1e6, 1e6);
        double[][] sigma = { { 0.0625, 0.015, 0.010, 0.005 }, { 0.015, 0.04, 0.008, 0.004 },
                { 0.010, 0.008, 0.0225, 0.003 }, { 0.005, 0.004, 0.003, 0.01 } };
        double[] initial = { 1e5, 2e5, 4e5, 3e5 };
        Asset[] assets = new Asset[4];
        for (int i = 0; i < 4; i++) {
            String id = "ABCD".substring(i, i + 1);
            // The alphas are 0.10, 0.08, 0.06 and 0.04.
            assets[i] = new Asset(p, model.addAsset(id, 0.1 - 0.02 * i, 1), initial[i], 0, 0.1 - 0.02 * i, 1);
            // Only pairs with j ≤ i are set; each one also fills the mirrored entry.
            for (int j = 0; j <= i; j++)
                model.setCovariance("ABCD".substring(j, j + 1), id, sigma[j][i]);
        }
        new ExpectedReturnObjective(p, p.getAssets());
        new VarianceObjective(p, p.getAssets(), model, -1.5);
        new MaxNumHoldingsConstraint(p, p.getAssets(), 2);
        // Each of the ten runs on the same portfolio must reach the same pair and value. State
        // carried over from an earlier run would change them.
        for (int run = 0; run < 10; run++) {
            assertEquals(41650.641025641, p.optimize().optValue, 1e-6);
            // The holdings are of order 1e5, so 1e-2 is a tight tolerance.
            assertEquals(1e6 * 31 / 78, assets[0].getOptimizedHoldings(), 1e-2);
            assertEquals(0, assets[1].getOptimizedHoldings(), 1e-2);
        }
    }

    @Test
    void thresholdHoldsZeroOrAtLeastIt() throws PortfolioException {
        // C = 0.2: λ = 0.0495, h = (0.525, 0.275, 0.2), 0.056625 − 0.0039125 = 0.0527125 <
        // 0.0528125 at C = 0. C starts 0.05 short, at 0.15.
        Constraint threshold = new MinThresholdHoldingsConstraint(p_, assets_[2], 0.2, Units.Absolute);
        optimum(0.0528125, 0.625, 0.375, 0);
        // C starts at 0.15, which is 0.05 short of the 0.2 threshold.
        assertEquals(0.05, threshold.getInitialViolation(), 1e-12);
        // C = 0.1: λ = 0.0485, h = (0.575, 0.325, 0.1), 0.057375 − 0.0044625 = 0.0529125.
        threshold.setRhs(0.1, Units.Absolute);
        optimum(0.0529125, 0.575, 0.325, 0.1);
    }

    @Test
    void logicalOrHoldsOneBranch() throws PortfolioException {
        // A ≤ 0.5: λ = 0.0475, h = (0.5, 0.375, 0.125), 0.056875 − 0.0040625 = 0.0528125.
        // B ≤ 0.1: λ = 0.046, h = (0.7, 0.1, 0.2), 0.0575 − 0.0054 = 0.0521; it is left broken.
        Constraint or = new LogicalOrConstraint(p_, List.of(
                List.of(new MaxHoldingsConstraint(p_, assets_[0], 0.5, Units.Absolute)),
                List.of(new MaxHoldingsConstraint(p_, assets_[1], 0.1, Units.Absolute))));
        optimum(0.0528125, 0.5, 0.375, 0.125);
        // A broken B branch does not count, because the A branch holds.
        assertEquals(0, or.getCurrentViolation(), 1e-12);
    }

    @Test
    void issuerLimitBinds() throws PortfolioException {
        // Issuers {A}, {B}, each ≤ 0.5, together ≤ 0.8: A = 0.5, B = 0.3 (0.375 free), C = 0.2;
        // 0.0565 − 0.0038 = 0.0527.
        AssetGroup[] issuers = { new AssetGroup(), new AssetGroup() };
        for (int i = 0; i < 2; i++)
            issuers[i].put(assets_[i], 1);
        IssuerHoldingConstraint issuer = new IssuerHoldingConstraint(p_, all_, issuers, 0.5, 0.8, Units.Absolute);
        optimum(0.0527, 0.5, 0.3, 0.2);
        // A at 0.5 plus B at 0.3 reach the combined cap of 0.8.
        assertEquals(0.8, issuer.evaluateLhs(p_.getOptimizedHoldings()), 1e-6);
    }

    @Test
    void enforceLotSizesGivesWholeLots() throws PortfolioException {
        // Lots of 10 shares at 0.01 are 0.1: (0.6, 0.3, 0.1) gives 0.0575 − 0.0046 = 0.0529,
        // (0.6, 0.4, 0) and (0.5, 0.4, 0.1) 0.0528; it is 0.2 + 0.15 + 0.05 = 0.4 from the start.
        for (Asset a : assets_) {
            // A price of 0.01 and a lot of 10 shares make one lot worth 0.1.
            a.setPrice(0.01);
            a.setLotSize(10);
        }
        // The return value is the distance from the initial holdings to (0.6, 0.3, 0.1): 0.2 +
        // 0.15 + 0.05.
        assertEquals(0.4, p_.enforceLotSizes(), 1e-6);
        // 0.3 / 0.01 = 30 shares, three lots.
        assertEquals(30, assets_[1].getOptimizedShares(), 1e-6);
        assertEquals(10, assets_[2].getOptimizedShares(), 1e-6);
    }
}
