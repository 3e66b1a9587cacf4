package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Base64;
import java.util.zip.CRC32;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A, B: alphas 0.06, 0.05, held at 0.5, covariance diag(0.04, 0.01); budget 1, no shorts. */
class RobustTest {
    private Environment env_;
    private FactorRiskModel model_;
    private Portfolio p_;
    private Asset a_;
    private AssetSet all_;

    @BeforeEach
    void twoAssets() throws PortfolioException {
        env_ = new Environment();
        model_ = new FactorRiskModel(env_, "factors", 1);
        p_ = new Portfolio(env_, "P", 1, 1);
        a_ = asset("A", 0.06, 0.2, 1);
        asset("B", 0.05, 0.1, 0.5);
        all_ = p_.getAssets();
        new MaxShortHoldingsConstraint(p_, all_, 0, Units.Absolute);
        new ExpectedReturnObjective(p_, all_);
    }

    private Asset asset(String id, double alpha, double risk, double exposure) throws PortfolioException {
        // Both assets start at 0.5; the risk argument is a standard deviation, so A and B get
        // specific variances 0.04 and 0.01.
        Asset asset = new Asset(p_, model_.addAsset(id, alpha, risk), 0.5, 0.5, alpha, 1);
        // The factor variance stays 0, so until it is raised σ comes from specific risk alone.
        model_.setExposure(0, id, exposure);
        return asset;
    }

    @AfterEach
    void release() {
        env_.release();
    }

    @Test
    void robustObjectiveHoldsLessOfTheUncertainAsset() throws PortfolioException {
        // 0.05 + 0.01 a is largest at a = 1; less 0.1 σ, σ² = 0.04 a² + 0.01 (1 − a)², where 0.01 =
        // 0.1 (0.05 a − 0.01) / σ: σ = 0.5 a − 0.1, 0.2 a² = 0.08 a, a = 0.4, value 0.054 − 0.01.
        p_.optimize();
        // Alpha alone puts everything in A, whose 0.06 beats B's 0.05.
        assertEquals(1, a_.getOptimizedHoldings(), 1e-6);
        // Gaps are tightened so the cutting loop ends within the 1e-9 checked against 0.044.
        env_.setDoubleParameter(Environment.DoubleParam.AbsMipGap, 1e-12);
        env_.setDoubleParameter(Environment.DoubleParam.RelMipGap, 1e-12);
        // The robust objective carries the alphas itself, so the worked value counts the return
        // once.
        p_.getObjectives()[0].setMultiplier(0);
        new RobustObjective(p_, all_, p_.getAlphas(), model_, 0.1);
        // At a = 0.4, σ² = 0.0064 + 0.0036 = 0.01 and σ = 0.1, so 0.054 − 0.1 × 0.1 = 0.044.
        assertEquals(0.044, p_.optimize().optValue, 1e-9);
        assertEquals(0.4, a_.getOptimizedHoldings(), 1e-5);
    }

    @Test
    void aGapThatCannotCloseEndsWithTheBestPoint() throws PortfolioException {
        // The case above with no gap allowed: the cuts stop where they repeat themselves, at
        // a = 0.4 and 0.044, and the bound stays above the value.
        env_.setDoubleParameter(Environment.DoubleParam.AbsMipGap, 0);
        env_.setDoubleParameter(Environment.DoubleParam.RelMipGap, 0);
        p_.getObjectives()[0].setMultiplier(0);
        new RobustObjective(p_, all_, p_.getAlphas(), model_, 0.1);
        Portfolio.OptStatus status = p_.optimize();
        assertSame(Portfolio.Status.SolutionFound, status.status);
        assertEquals(0.044, status.optValue, 1e-9);
        // With no gap allowed the bound need not meet the value, only stay on or above it.
        assertTrue(status.bestObjBound >= status.optValue);
        assertEquals(0.4, a_.getOptimizedHoldings(), 1e-5);
    }

    @Test
    void probabilisticConstraintBindsWhereItsQuantileMeetsTheRhs() throws PortfolioException {
        // P(return ≥ rhs) ≥ 0.95: 0.05 + 0.01 a + Φ⁻¹(0.05) σ ≥ rhs, Φ⁻¹(0.05) = −1.6448536; at a = 0.6
        // σ² = 0.016, so rhs = 0.056 − 1.6448536 √0.016 binds there.
        double rhs = 0.056 - 1.6448536 * Math.sqrt(0.016);
        new ProbabilisticLinearConstraint(p_, all_, p_.getAlphas(), RelOp.Geq, rhs, Units.Absolute, model_, 0.95);
        p_.optimize();
        assertEquals(0.6, a_.getOptimizedHoldings(), 1e-6);
    }

    @Test
    void rmcrBoundCapsTheAssetsRiskContribution() throws PortfolioException {
        // MCTR of A = 0.04 a / σ ≤ 0.1, σ² = 0.04 a² + 0.01 b²: 0.0012 a² ≤ 0.0001 b², b ≥ √12 a, so
        // the largest return takes a = 1 / (1 + √12) = 0.2240092.
        RMCRConstraint rmcr = new RMCRConstraint(p_, a_, all_, 0.1, model_);
        p_.optimize();
        assertEquals(1 / (1 + Math.sqrt(12)), a_.getOptimizedHoldings(), 1e-6);
        // At the optimum the bound binds: A's contribution is exactly the 0.1 allowed.
        assertEquals(0.1, rmcr.evaluateLhs(p_.getOptimizedHoldings()), 1e-6);
    }

    @Test
    void shortfallConstraintLimitsTheTrade() throws PortfolioException {
        // Spread 0.002, volatility 0.02, volume 1, 2 USD a unit: t costs 2 t (0.001 + 0.02 √t), 0.0055
        // at t = 0.25. Buying t of A sells t of B, so a shortfall of 0.011 stops a at 0.75.
        GSShortfallModel gs = new GSShortfallModel(env_, "gs", 2);
        for (AssetSymbol symbol : model_.getAssetSymbols())
            insert(gs, symbol, "0.002,0.02,1", 0);
        new GSShortfallConstraint(p_, all_, gs, 0.011, Units.Absolute);
        p_.optimize();
        assertEquals(0.75, a_.getOptimizedHoldings(), 1e-5);
        AssetSymbolGroup trade = new AssetSymbolGroup();
        // A sale of 0.25 costs the same 0.0055 as the buy of 0.25 the optimum made.
        trade.put(a_.getAssetSymbol(), -0.25);
        assertEquals(0.0055, Analytics.computeGSShortfall(gs, trade).get("A"), 1e-12);
    }

    @Test
    void aShortfallBoundSmallBesideThePortfolioHolds() throws PortfolioException {
        // 6e5 held as 1e5, 2e5, 3e5 at alphas 0.004, 0.006, 0.004. S2's alpha is under its half
        // spread, so only S0 and S1 buy, to α = μ (s/2 + 1.5 v √(t/V)): a shortfall of 60 binds at
        // μ = 1.4060016, t = (18910.163, 5077.724), return 2906.1069962. The return moves μ per
        // money of the bound, so the rhs tolerance, 60 × 10⁻⁷, allows it μ × 6e-6 more.
        Portfolio q = new Portfolio(env_, "Q", 6e5);
        GSShortfallModel gs = new GSShortfallModel(env_, "gs");
        String[] data = { "0.002,0.02,5e6", "0.004,0.03,2e6", "0.01,0.015,1e7" };
        Asset[] assets = new Asset[3];
        for (int i = 0; i < 3; i++) {
            AssetSymbol symbol = new AssetSymbol(env_, "S" + i);
            // i % 2 gives alphas 0.004, 0.006, 0.004; holdings are 1e5, 2e5, 3e5.
            assets[i] = new Asset(q, symbol, 1e5 * (i + 1), 0, 0.004 + 0.002 * (i % 2), 0);
            insert(gs, symbol, data[i], 0);
        }
        new ExpectedReturnObjective(q, q.getAssets());
        GSShortfallConstraint shortfall = new GSShortfallConstraint(q, q.getAssets(), gs, 60, Units.Absolute);
        // The tolerance, μ × 60 × 1e-7 ≈ 8.4e-6, is the return the rhs tolerance can add.
        assertEquals(2906.1069962, q.optimize().optValue, 1.4060016 * 60 * 1e-7);
        assertTrue(shortfall.evaluateLhs(q.getOptimizedHoldings()) <= 60 * (1 + 1e-7));
        // 1e5 held plus the 18910.163 bought.
        assertEquals(118910.163, assets[0].getOptimizedHoldings(), 20);
    }

    @Test
    void insertRefusesAWrongChecksum() {
        // Adding 1 to the true CRC32 must make insert throw.
        assertThrows(PortfolioException.class, () -> insert(new GSShortfallModel(env_, "gs"), a_.getAssetSymbol(), "0.002,0.02,1", 1));
    }

    @Test
    void riskUncertaintyRaisesTheRisk() throws PortfolioException {
        // The model's one factor has exposures 1, 0.5 and variance 0, which grows to 0.01: exposure 0.75
        // adds 0.005625 to σ² = 0.25 (0.04 + 0.01), and σ by √0.018125 − √0.0125 = 0.0228257.
        RiskUncertaintyModel extra = new RiskUncertaintyModel(0.01);
        // Holdings of 0.5 and 0.5 give exposure 0.5 × 1 + 0.5 × 0.5 = 0.75.
        double risk = new RiskObjective(p_, all_, model_, 1, 1, 1, extra).getInitialValue();
        assertEquals(0.0228257, risk - new RiskObjective(p_, all_, model_).getInitialValue(), 1e-7);
        assertEquals(risk, Analytics.computeTotalRisk(model_, p_.getInitialHoldings(), extra, all_), 1e-12);
    }

    /** Data "spread,volatility,volume" in the stand-in's format; CRC32 plus wrong. */
    private static void insert(GSShortfallModel gs, AssetSymbol symbol, String data, long wrong) throws PortfolioException {
        CRC32 crc = new CRC32();
        // The checksum covers the raw bytes, not the Base64 text sent with it.
        crc.update(data.getBytes());
        gs.insert(symbol, Base64.getEncoder().encodeToString(data.getBytes()), crc.getValue() + wrong);
    }
}
