package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * OptimizeTest's case: selling d of A into B gains 0.02 − 0.1 d at the margin: d = 0.2, optimum
 * 0.0445. Where optimize cuts, its optimum is within the relative gap 10⁻⁴.
 */
class TradingCostTest {
    private Environment env_;
    private Portfolio p_;
    private Asset a_;
    private Asset b_;

    @BeforeEach
    void meanVariance() throws PortfolioException {
        env_ = new Environment();
        DenseRiskModel model = new DenseRiskModel(env_, "dense");
        p_ = new Portfolio(env_, "P", 1, 1);
        a_ = new Asset(p_, model.addAsset("A", 0.06, 1), 0.5, 0, 0.06, 1);
        b_ = new Asset(p_, model.addAsset("B", 0.05, 1), 0.5, 0, 0.05, 1);
        model.setCovariance("A", "A", 0.04);
        model.setCovariance("B", "B", 0.01);
        new ExpectedReturnObjective(p_, p_.getAssets());
        new VarianceObjective(p_, p_.getAssets(), model, -1.0);
    }

    @AfterEach
    void release() {
        env_.release();
    }

    private AssetGroup group(double a, double b) {
        AssetGroup g = new AssetGroup();
        g.put(a_, a);
        g.put(b_, b);
        return g;
    }

    @Test
    void costsStopTheTradeWhereTheGainMeetsTheirSlope() throws PortfolioException {
        // A sells at 0.001 to 0.05, 0.004 beyond; B buys at 0.001: 0.02 − 0.1 d = 0.005 gives
        // d = 0.15, cost 0.00005 + 0.0004 + 0.00015, optimum 0.0535 − 0.009125 − 0.0006.
        a_.setTCost(new double[0], new double[] { 0 }, new double[] { 0.05 }, new double[] { 0.001, 0.004 });
        b_.setTCost(0.001);
        // Weight −1 subtracts the cost from the objective. The reference is kept to read the
        // 0.0006 the cost comes to.
        Objective cost = new TransactionCostObjective(p_, p_.getAssets(), -1);
        assertEquals(0.043775, p_.optimize().optValue, 1e-9);
        assertEquals(0.35, a_.getOptimizedHoldings(), 1e-6);
        assertEquals(0.0006, cost.getOptimizedValue(), 1e-9);
    }

    @Test
    void aFixedChargeKeepsASmallTradeOut() throws PortfolioException {
        // d = 0.2 gains 0.002: a charge of 0.0015 on both assets keeps it out, on B's buy alone not.
        AssetGroup charges = group(0.0015, 0.0015);
        Objective both = new FixedChargeTransactionCostObjective(p_, charges, -1);
        p_.optimize();
        assertEquals(0.5, a_.getOptimizedHoldings(), 1e-6);
        // Released so the second optimize charges the buys alone. With both objectives still in,
        // the trade would stay out again.
        both.release();
        // Selling A into B buys only B, so one charge of 0.0015 falls. That is under the gain of
        // 0.002, so the trade goes ahead.
        Objective buys = new FixedChargeTransactionCostObjective(p_, charges, Side.Buy, -1);
        assertEquals(0.0445 - 0.0015, p_.optimize().optValue, 1e-9);
        assertEquals(0.0015, buys.getOptimizedValue(), 1e-12);
    }

    @Test
    void marketImpactShrinksATradeByItsPowerLaw() throws PortfolioException {
        // α t − c t^1.5 peaks at t = (2α / 3c)² = 16 for α = 0.06, c = 0.01: 0.96 − 0.64. Its
        // curvature there, 0.001875, lets a relative gap g move t by √(2 g 0.32 / 0.001875):
        // 0.18 at the default 10⁻⁴, 0.002 at 10⁻⁸.
        env_.setDoubleParameter(Environment.DoubleParam.RelMipGap, 1e-8);
        Portfolio q = new Portfolio(env_, "Q", 1);
        // Q reuses A's symbol and starts at 0, so t is the whole holding.
        Asset a = new Asset(q, a_.getAssetSymbol(), 0, 0, 0.06, 1);
        new ExpectedReturnObjective(q, q.getAssets());
        AssetGroup c = new AssetGroup();
        c.put(a, 0.01);
        new MarketImpactObjective(q, c, -1, MarketImpactType.ThreeHalvesPower);
        assertEquals(0.32, q.optimize().optValue, 1e-4);
        assertEquals(16, a.getOptimizedHoldings(), 0.1);
    }

    @Test
    void quadraticImpactOnAMillionStopsWhereTheMarginsMeet() throws PortfolioException {
        // The case on a budget of 1e6, A and B held at 500000, each trade t paying 2.5e-8 t²:
        // with a the weight of A, t = 1e6 (a − 0.5) on A and −t on B, so the margin 0.03 − 0.1 a
        // meets the impact's 2 · 5e-8 · 1e6 (a − 0.5): a = 0.4, at 1e6 · 0.044 − 5e-8 · 1e10
        // = 43500, within the relative gap 10⁻⁴ and under a bound that is no lower.
        DenseRiskModel model = new DenseRiskModel(env_, "million");
        Portfolio q = new Portfolio(env_, "Q", 1e6, 1e6);
        Asset a = new Asset(q, model.addAsset("A", 0.06, 1), 5e5, 0, 0.06, 1);
        Asset b = new Asset(q, model.addAsset("B", 0.05, 1), 5e5, 0, 0.05, 1);
        model.setCovariance("A", "A", 0.04);
        model.setCovariance("B", "B", 0.01);
        new ExpectedReturnObjective(q, q.getAssets());
        new VarianceObjective(q, q.getAssets(), model, -1.0);
        AssetGroup k = new AssetGroup();
        k.put(a, 2.5e-8);
        k.put(b, 2.5e-8);
        // No impact type is given, and the expected numbers take the impact as quadratic in t.
        new MarketImpactObjective(q, k, -1);
        Portfolio.OptStatus status = q.optimize();
        // 4.35 is 10⁻⁴ of 43500.
        assertEquals(43500, status.optValue, 4.35);
        assertTrue(status.bestObjBound >= 43500 - 1e-6);
    }

    @Test
    void analyticsPriceAGivenTrade() {
        // Buy 100 A, sell 50 B: half spreads of 0.2% and 0.1% at prices 10 and 20 cost 1 + 0.5;
        // moves to 10.5 and 19.6 cost 100 · 0.5 + 50 · 0.4.
        AssetGroup trade = group(100, -50);
        AssetGroup spreads = group(0.2, 0.1);
        AssetGroup start = group(10, 20);
        assertEquals(1.5, Analytics.computeTransactionCost(trade, spreads, start), 1e-12);
        AssetGroup end = group(10.5, 19.6);
        assertEquals(70, Analytics.computeMarketImpact(trade, start, end), 1e-9);
        // Only B's sell counts here: 50 · 0.4.
        assertEquals(20, Analytics.computeMarketImpactSell(trade, start, end), 1e-9);
    }
}
