package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tax cases worked by hand: asset A at price 10, 1000 held, and C, 0 held, untaxed, in a
 * long-only portfolio of budget 1000 that maximises alpha. Tax date 2026-06-30, short-term
 * rate 0.4, long-term rate 0.2; by default short-term under 365 days, 30 wash days.
 */
class TaxTest {
    private Environment env_;
    private Portfolio p_;
    private Asset a_;
    private Asset c_;
    private TaxInfo tax_;

    @BeforeEach
    void portfolio() throws PortfolioException {
        env_ = new Environment();
        p_ = new Portfolio(env_, "P", 1000, 1000);
        // Holdings are money, not shares: 1000 at price 10 is the 100 shares the lots hold in the
        // tests below, and a bound of 700 leaves 70.
        a_ = new Asset(p_, new AssetSymbol(env_, "A"), 1000, 0, 0.01, 1);
        c_ = new Asset(p_, new AssetSymbol(env_, "C"), 0, 0, 0.05, 1);
        a_.setPrice(10);
        new MaxShortHoldingsConstraint(p_, p_.getAssets(), 0, Units.Absolute);
        new ExpectedReturnObjective(p_, p_.getAssets());
        tax_ = p_.getTaxInfo();
        tax_.setDate(day(2026, 6, 30));
        tax_.setShortTermRate(0.4);
        tax_.setLongTermRate(0.2);
    }

    @AfterEach
    void release() {
        env_.release();
    }

    private static Calendar day(int year, int month, int day) {
        // Calendar months count from 0, so June is 5.
        return new GregorianCalendar(year, month - 1, day);
    }

    @Test
    void fifoAndHifoRealiseTheirGains() throws PortfolioException {
        // Lots of 50 shares: L1 at 6 on 2024-01-02 (long-term), L2 at 12 on 2026-03-01
        // (short-term); 100 of short-term gain carried in. A held at least 700: 30 shares sold.
        // FIFO takes them from L1: LTG 30 · 4 = 120, liability 0.4 · 100 + 0.2 · 120 = 64.
        // HIFO takes them from L2: STL 30 · 2 = 60, liability 0.4 · (100 − 60) = 16.
        TaxHoldingLot l1 = a_.addHoldingLot(50, day(2024, 1, 2), 6);
        TaxHoldingLot l2 = a_.addHoldingLot(50, day(2026, 3, 1), 12);
        tax_.setInitialShortTermGain(100);
        // A ≥ 700 keeps 70 shares, so 30 of the 100 are sold.
        new SimpleConstraint(p_, a_, RelOp.Geq, 700, Units.Absolute);
        p_.optimize();
        // The rule is changed after optimizing; the optimized gains and liability follow the rule
        // in force when they are read.
        tax_.setLotSelection(LotSelection.FIFOLot);
        assertEquals(120, tax_.getOptimizedLongTermGain(), 1e-6);
        assertEquals(64, tax_.getOptimizedTaxLiability(), 1e-6);
        tax_.setLotSelection(LotSelection.HIFOLot);
        assertEquals(60, tax_.getOptimizedShortTermLoss(), 1e-6);
        assertEquals(16, tax_.getOptimizedTaxLiability(), 1e-6);
        // Lots are assigned under HIFO, the rule set last, so L2 gives up its 30 shares.
        p_.assignTaxLots();
        assertEquals(50, l1.getOptimizedShares(), 1e-6);
        assertEquals(20, l2.getOptimizedShares(), 1e-6);
    }

    @Test
    void aTaxObjectiveKeepsAGain() throws PortfolioException {
        // One lot, 100 shares at 2 on 2026-03-22: each 1 sold realises a short-term gain of 0.8,
        // liability 0.32. Alpha alone moves all to C: liability 320. With −liability in the
        // objective, 0.01 A + 0.05 (1000 − A) − 0.32 (1000 − A) = 0.28 A − 270 is largest at
        // A = 1000, where it is 10.
        a_.addHoldingLot(100, day(2026, 3, 22), 2);
        p_.optimize();
        assertEquals(0, a_.getOptimizedHoldings(), 1e-6);
        assertEquals(320, tax_.getOptimizedTaxLiability(), 1e-6);
        // A multiplier of −1 subtracts the liability from the alpha objective.
        new TaxObjective(p_, -1);
        Portfolio.OptStatus status = p_.optimize();
        assertEquals(1000, a_.getOptimizedHoldings(), 1e-6);
        assertEquals(10, status.optValue, 1e-6);
    }

    @Test
    void aTaxConstraintCapsTheLiability() throws PortfolioException {
        // The lot above, liability 0.32 a sale of 1, capped at 64: 200 sold, A = 800, STG 160,
        // and the lot keeps 80 shares.
        TaxHoldingLot lot = a_.addHoldingLot(100, day(2026, 3, 22), 2);
        new TaxConstraint(p_, 1, 0, 0, 0, 0, RelOp.Leq, 64, Units.Absolute);
        p_.optimize();
        // 200 sold is 20 shares: a gain of 20 × 8 = 160 and a liability of 0.4 × 160 = 64.
        assertEquals(800, a_.getOptimizedHoldings(), 1e-6);
        assertEquals(64, tax_.getOptimizedTaxLiability(), 1e-6);
        assertEquals(160, tax_.getOptimizedShortTermGain(), 1e-6);
        p_.assignTaxLots();
        assertEquals(80, lot.getOptimizedShares(), 1e-6);
    }

    @Test
    void aWashSaleIsRefused() throws PortfolioException {
        // A sold at a loss (12 → 10) on 2026-06-20, 10 days before the tax date, within 30 wash
        // days: A, which alpha 0.06 against C's 0.05 would buy up to 1000, stays at 500.
        a_.setInitialHoldings(500);
        // C takes the other 500, so the budget of 1000 is met at the start.
        c_.setInitialHoldings(500);
        a_.setAlpha(0.06);
        // 10 shares bought on 2026-05-01 at 12 and sold on 2026-06-20 at 10: a loss of 2 a share.
        TaxTransactionLot sold = a_.addTransactionLot(10, day(2026, 5, 1), 12, day(2026, 6, 20), 10);
        tax_.setWashRulePolicy(WashRulePolicy.DisallowWashes);
        assertTrue(tax_.isWashLot(sold));
        p_.optimize();
        // A may not be bought, and alpha gives no reason to sell it, so it stays where it was.
        assertEquals(500, a_.getOptimizedHoldings(), 1e-6);
    }

    @Test
    void aWashBoundThatBlocksAMinimumIsExplained() throws PortfolioException {
        // As above, A may not be bought past 500, and a bound A ≥ 700 makes the problem
        // infeasible. Without the bound it is feasible, and so it is without the wash bound.
        a_.setInitialHoldings(500);
        c_.setInitialHoldings(500);
        a_.addTransactionLot(10, day(2026, 5, 1), 12, day(2026, 6, 20), 10);
        tax_.setWashRulePolicy(WashRulePolicy.DisallowWashes);
        new SimpleConstraint(p_, a_, RelOp.Geq, 700, Units.Absolute);
        // Asks for the diagnosis that fills cause1 and cause2.
        p_.setNeedsInfeasDiag(true);
        Portfolio.OptStatus status = p_.optimize();
        assertSame(Portfolio.Status.NoSolutionFound, status.status);
        assertInstanceOf(AssetBoundInfeasibility.class, status.cause1);
        // A one-element array, because the anonymous visitor can only write through a final
        // reference.
        Asset[] washed = new Asset[1];
        // Only the wash-rule case records anything; any other kind leaves null and fails the check
        // below.
        status.cause2.accept(new InfeasibilityVisitor() {
            public void visitAssetBound(AssetBoundInfeasibility infeasibility) {
            }

            public void visitBudget(BudgetInfeasibility infeasibility) {
            }

            public void visitConstraintBound(ConstraintBoundInfeasibility infeasibility) {
            }

            public void visitFactorExposureBound(FactorExposureBoundInfeasibility infeasibility) {
            }

            public void visitWashRuleBound(WashRuleBoundInfeasibility infeasibility) {
                washed[0] = infeasibility.getAsset();
            }
        });
        assertEquals(a_, washed[0]);
    }

    @Test
    void anMLHPConstraintKeepsAYoungLot() throws PortfolioException {
        // Lots of 50 shares at 8, on 2024-01-02 and on 2026-06-01 (29 days held). Alpha would
        // sell all of A; no lot under 60 days may be sold, so FIFO sells the old lot only:
        // A = 500, and the young lot keeps its 50 shares.
        TaxHoldingLot old = a_.addHoldingLot(50, day(2024, 1, 2), 8);
        // Held 29 days on the tax date, under the 60-day minimum.
        TaxHoldingLot young = a_.addHoldingLot(50, day(2026, 6, 1), 8);
        AssetSet set = new AssetSet();
        set.add(a_);
        new MLHPConstraint(p_, set, 60);
        p_.optimize();
        // Only the old lot's 50 shares, 500 at price 10, may be sold.
        assertEquals(500, a_.getOptimizedHoldings(), 1e-6);
        p_.assignTaxLots();
        assertEquals(0, old.getOptimizedShares(), 1e-6);
        assertEquals(50, young.getOptimizedShares(), 1e-6);
    }
}
