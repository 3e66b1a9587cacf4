package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Optimize on a case worked by hand: assets A and B with alphas 0.06 and 0.05, a
 * dense covariance diag(0.04, 0.01), reference size and budget 1.
 */
class OptimizeTest {
    private Environment env_;
    private DenseRiskModel model_;
    private Portfolio p_;
    private Asset a_;
    private Asset b_;
    private AssetSet all_;

    @BeforeEach
    void twoAssets() throws PortfolioException {
        env_ = new Environment();
        model_ = new DenseRiskModel(env_, "dense");
        AssetSymbol a = model_.addAsset("A", 0.06, 1);
        AssetSymbol b = model_.addAsset("B", 0.05, 1);
        model_.setCovariance("A", "A", 0.04);
        model_.setCovariance("B", "B", 0.01);
        p_ = new Portfolio(env_, "P", 1, 1);
        // Initial holding 0.5 and benchmark weight 0.5. The tests below measure trades and active
        // holdings from these.
        a_ = new Asset(p_, a, 0.5, 0.5, 0.06, 1);
        b_ = new Asset(p_, b, 0.5, 0.5, 0.05, 1);
        all_ = p_.getAssets();
    }

    @AfterEach
    void release() {
        env_.release();
    }

    /** No short holdings: Σ max(−h, 0) ≤ 0. */
    private void longOnly() {
        new MaxShortHoldingsConstraint(p_, all_, 0, Units.Absolute);
    }

    /** The handles of the solution mementos that the native side still holds. */
    private static Set<Long> liveMementos() throws ReflectiveOperationException {
        // This reads the private static peers_ map of standin.Natives by reflection. Renaming the
        // class or the field breaks the helper.
        Class<?> natives = Class.forName("standin.Natives");
        Field peers = natives.getDeclaredField("peers_");
        peers.setAccessible(true);
        Set<Long> live = new HashSet<>();
        // The map is walked under the class monitor, so writers that lock the same monitor cannot
        // change it in the middle.
        synchronized (natives) {
            ((Map<?, ?>) peers.get(null)).forEach((h, peer) -> {
                // Only memento peers are collected; all other handles are ignored.
                if (peer instanceof standin.SolutionMementoImpl)
                    live.add((Long) h);
            });
        }
        return live;
    }

    @Test
    void optimizeReachesTheHandWorkedOptimum() throws PortfolioException {
        // Maximize 0.06 a + 0.05 b − (0.04 a² + 0.01 b²) with a + b = 1: at the optimum
        // 0.06 − 0.08 a = 0.05 − 0.02 b, so a = 0.3, b = 0.7, and the value is
        // 0.018 + 0.035 − (0.0036 + 0.0049) = 0.053 − 0.0085 = 0.0445.
        Objective expected = new ExpectedReturnObjective(p_, all_);
        Objective variance = new VarianceObjective(p_, all_, model_, -1.0);
        longOnly();
        Portfolio.OptStatus status = p_.optimize();
        assertSame(Portfolio.Status.SolutionFound, status.status);
        assertEquals(0.3, a_.getOptimizedHoldings(), 1e-6);
        assertEquals(0.7, b_.getOptimizedHoldings(), 1e-6);
        assertEquals(0.0445, status.optValue, 1e-9);
        // getOptimizedValue leaves out the multiplier, so the variance reports a positive 0.0085.
        assertEquals(0.053, expected.getOptimizedValue(), 1e-9);
        assertEquals(0.0085, variance.getOptimizedValue(), 1e-9);
        // At the initial 0.5, 0.5: 0.055 and 0.04 · 0.25 + 0.01 · 0.25 = 0.0125.
        assertEquals(0.0125, variance.getInitialValue(), 1e-12);
    }

    @Test
    void maximizeAndMinimizeGiveTheOppositeEnds() throws PortfolioException {
        // With 0 ≤ a, b ≤ 0.6 and a + b = 1, the return 0.06 a + 0.05 b is largest at a = 0.6
        // (0.056) and smallest at a = 0.4 (0.054).
        new ExpectedReturnObjective(p_, all_);
        longOnly();
        new MaxHoldingsConstraint(p_, a_, 0.6, Units.Absolute);
        new MaxHoldingsConstraint(p_, b_, 0.6, Units.Absolute);
        // Every maximize or minimize solves again on the same portfolio.
        assertEquals(0.056, p_.maximize().optValue, 1e-9);
        assertEquals(0.6, a_.getOptimizedHoldings(), 1e-9);
        assertEquals(0.054, p_.minimize().optValue, 1e-9);
        assertEquals(0.4, a_.getOptimizedHoldings(), 1e-9);
    }

    @Test
    void anImpossibleBudgetIsExplainedToAVisitor() throws PortfolioException {
        // a, b ∈ [0, 0.3] hold at most 0.6, short of the budget 1. Without the budget the sum
        // lies in [0, 0.6]; without a's bound, a = 1 − b lies in [0.7, 1].
        new ExpectedReturnObjective(p_, all_);
        longOnly();
        new MaxHoldingsConstraint(p_, a_, 0.3, Units.Absolute);
        new MaxHoldingsConstraint(p_, b_, 0.3, Units.Absolute);
        // The diagnosis must be requested before maximize; without it the causes are null.
        p_.setNeedsInfeasDiag(true);
        Portfolio.OptStatus status = p_.maximize();
        assertSame(Portfolio.Status.NoSolutionFound, status.status);
        // A one-element array lets the anonymous visitor hand the interval out.
        Interval[] budget = new Interval[1];
        status.cause1.accept(new InfeasibilityVisitor() {
            public void visitAssetBound(AssetBoundInfeasibility infeasibility) {
            }

            public void visitBudget(BudgetInfeasibility infeasibility) {
                budget[0] = infeasibility.getInterval();
            }

            public void visitConstraintBound(ConstraintBoundInfeasibility infeasibility) {
            }

            public void visitFactorExposureBound(FactorExposureBoundInfeasibility infeasibility) {
            }

            public void visitWashRuleBound(WashRuleBoundInfeasibility infeasbility) {
            }
        });
        assertEquals(0, budget[0].getLower(), 1e-9);
        assertEquals(0.6, budget[0].getUpper(), 1e-9);
        // cause2 points at a's bound: with the budget kept, a = 1 − b lies in [0.7, 1].
        AssetBoundInfeasibility bound = assertInstanceOf(AssetBoundInfeasibility.class, status.cause2);
        assertEquals(a_, bound.getAsset());
        assertEquals(0.7, bound.getInterval().getLower(), 1e-9);
        assertEquals(1, bound.getInterval().getUpper(), 1e-9);
        // Without the diagnosis asked for, no cause is given.
        p_.setNeedsInfeasDiag(false);
        assertNull(p_.maximize().cause1);
    }

    @Test
    void setSolutionRestoresAnEarlierSolution() throws PortfolioException {
        new ExpectedReturnObjective(p_, all_);
        new VarianceObjective(p_, all_, model_, -1.0);
        p_.maximize();
        // The memento records a = 0.3, b = 0.7 from this solve.
        SolutionMemento memento = p_.createSolutionMemento();
        // Alphas 0.05 and 0.06: 0.05 − 0.08 a = 0.06 − 0.02 (1 − a) gives a = 0.1.
        a_.setAlpha(0.05);
        b_.setAlpha(0.06);
        // The new alphas take effect even with the memento passed: a moves to 0.1.
        p_.maximize(memento);
        assertEquals(0.1, a_.getOptimizedHoldings(), 1e-6);
        // setSolution puts back the recorded holdings without solving again.
        p_.setSolution(memento);
        assertEquals(0.3, a_.getOptimizedHoldings(), 1e-6);
        assertEquals(0.7, b_.getOptimizedHoldings(), 1e-6);
        // The memento holds a native handle and must be released.
        memento.release();
    }

    @Test
    void aCallBackThatAbortsStopsOptimize() throws PortfolioException {
        int[] calls = new int[1];
        CallBack stop = new CallBack() {
            protected void execute() {
                calls[0]++;
                // Aborting on the first call stops optimize. The status is NoSolutionFound and the
                // holdings stay at their initial 0.5.
                abort();
            }
        };
        new ExpectedReturnObjective(p_, all_);
        new VarianceObjective(p_, all_, model_, -1.0);
        p_.useCallBack(stop);
        assertSame(Portfolio.Status.NoSolutionFound, p_.maximize().status);
        assertEquals(1, calls[0]);
        assertEquals(0.5, a_.getOptimizedHoldings());
        stop.release();
    }

    @Test
    void aSoftConstraintGivesWayAsItsPenaltyDecides() throws PortfolioException {
        // Each unit that a holds beyond 0.4 earns 0.06 − 0.05 = 0.01. A quadratic penalty
        // 0.05 v² costs 0.1 v at the margin, so v = 0.1: a = 0.5, and the objective is
        // 0.03 + 0.025 − 0.05 · 0.01 = 0.0545. Capped at 0.05, v = 0.05.
        new ExpectedReturnObjective(p_, all_);
        longOnly();
        MaxHoldingsConstraint cap = new MaxHoldingsConstraint(p_, a_, 0.4, Units.Absolute);
        // The penalty is 0.05 v², where v is the amount over 0.4.
        cap.setSoftConstraint(PenaltyType.Quadratic, 0.05);
        Portfolio.OptStatus status = p_.maximize();
        assertEquals(0.5, a_.getOptimizedHoldings(), 1e-6);
        assertEquals(0.0545, status.optValue, 1e-9);
        assertEquals(0.1, cap.getCurrentViolation(), 1e-6);
        // The third argument caps the violation at 0.05, so a stops at 0.45.
        cap.setSoftConstraint(PenaltyType.Quadratic, 0.05, 0.05);
        p_.maximize();
        assertEquals(0.45, a_.getOptimizedHoldings(), 1e-6);
        // A linear penalty above the 0.01 earned holds the bound.
        cap.setSoftConstraint(PenaltyType.Linear, 0.02);
        p_.maximize();
        assertEquals(0.4, a_.getOptimizedHoldings(), 1e-6);
    }

    @Test
    void aSlackLinearSoftConstraintLeavesTheOptimumAtAnyPenalty() throws PortfolioException {
        // The optimum a = 0.3, b = 0.7, 0.0445, lies within a ≤ 0.5, so softening it changes
        // nothing, whatever its penalty.
        new ExpectedReturnObjective(p_, all_);
        new VarianceObjective(p_, all_, model_, -1.0);
        longOnly();
        MaxHoldingsConstraint cap = new MaxHoldingsConstraint(p_, a_, 0.5, Units.Absolute);
        // Penalties from 0.01 to 1000 must all leave the optimum alone.
        for (double penalty : new double[] { 0.01, 0.05, 1, 1000 }) {
            cap.setSoftConstraint(PenaltyType.Linear, penalty);
            assertEquals(0.0445, p_.maximize().optValue, 1e-9);
            assertEquals(0.3, a_.getOptimizedHoldings(), 1e-6);
        }
    }

    @Test
    void printXMLWritesAFileThatParsesAndNamesEachAsset() throws Exception {
        new ExpectedReturnObjective(p_, all_);
        new MaxHoldingsConstraint(p_, a_, 0.6, Units.Absolute);
        File file = File.createTempFile("portfolio", ".xml");
        XmlUtil.printXML(p_, file.getPath());
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        NodeList assets = doc.getElementsByTagName("asset");
        assertEquals(2, assets.getLength());
        // Assets are written in creation order, A then B.
        assertEquals("A", assets.item(0).getAttributes().getNamedItem("id").getNodeValue());
        assertEquals("B", assets.item(1).getAttributes().getNamedItem("id").getNodeValue());
        Element constraint = (Element) doc.getElementsByTagName("constraint").item(0);
        assertEquals("MaxHoldingsConstraint", constraint.getAttribute("kind"));
        // The rhs is written as given, in absolute units.
        assertEquals("0.6", constraint.getAttribute("rhs"));
        Files.delete(file.toPath());
    }

    @Test
    void aRelativeRhsIsAFractionOfTheReferenceSize() throws PortfolioException {
        // Reference size 100: a Relative 0.3 is 30, as an Absolute 30 is.
        p_.setReferenceSize(100);
        MaxHoldingsConstraint relative = new MaxHoldingsConstraint(p_, a_, 0.3, Units.Relative);
        MaxHoldingsConstraint absolute = new MaxHoldingsConstraint(p_, a_, 30, Units.Absolute);
        // getRhs always returns the absolute value.
        assertEquals(30, relative.getRhs());
        assertEquals(relative.getRhs(), absolute.getRhs());
        // With a Relative 0.003, a ≤ 0.3.
        new ExpectedReturnObjective(p_, all_);
        longOnly();
        // 0.003 of 100 is 0.3.
        relative.setRhs(0.003, Units.Relative);
        p_.maximize();
        assertEquals(0.3, a_.getOptimizedHoldings(), 1e-9);
    }

    @Test
    void sideAndVariableTypeChooseTheLeftHandSide() throws PortfolioException {
        // Holdings a = 0.5, b = −0.2; initial 0.5, 0.5, so trades 0 and −0.7; benchmark 0.5
        // each of reference size 1, so active holdings 0 and −0.7.
        AssetGroup h = new AssetGroup();
        h.put(a_, 0.5);
        h.put(b_, -0.2);
        // The net holding is 0.5 − 0.2 = 0.3.
        assertEquals(0.3, new MaxHoldingsConstraint(p_, all_, 1, Units.Absolute).evaluateLhs(h), 1e-12);
        assertEquals(0.5, new MaxLongHoldingsConstraint(p_, all_, 1, Units.Absolute).evaluateLhs(h), 1e-12);
        assertEquals(0.2, new MaxShortHoldingsConstraint(p_, all_, 1, Units.Absolute).evaluateLhs(h), 1e-12);
        assertEquals(0.7, new MaxAbsoluteHoldingsConstraint(p_, all_, 1, Units.Absolute).evaluateLhs(h), 1e-12);
        assertEquals(0, new MaxBuyConstraint(p_, all_, 1, Units.Absolute).evaluateLhs(h), 1e-12);
        assertEquals(0.7, new MaxSellConstraint(p_, all_, 1, Units.Absolute).evaluateLhs(h), 1e-12);
        // The trades are signed and summed: 0 + (−0.7).
        assertEquals(-0.7, new MinTransactionConstraint(p_, all_, 0, Units.Absolute).evaluateLhs(h), 1e-12);
        assertEquals(-0.7, new MinActiveHoldingsConstraint(p_, all_, 0, Units.Absolute).evaluateLhs(h), 1e-12);
        // Side.Under counts only holdings below the benchmark: |−0.7|.
        assertEquals(0.7, new SimpleConstraint(p_, all_, RelOp.Leq, 1, Units.Absolute,
                VariableType.ActiveHolding, Side.Under).evaluateLhs(h), 1e-12);
    }

    @Test
    void maxTransactionBoundsTheNetTradeAndMaxTurnoverTheSumOfTrades() throws PortfolioException {
        // From 0.5, 0.5 with a + b = 1, a's gain is b's loss: the net trade is always 0, so a
        // MaxTransaction of 0.2 leaves a = 1; a MaxTurnover of 0.2 allows |t_a| + |t_b| = 0.2,
        // so a = 0.6.
        new ExpectedReturnObjective(p_, all_);
        longOnly();
        // Both holdings start at 0.5 and sum to 1, so the net trade is always 0 and this bound
        // never binds.
        MaxTransactionConstraint transaction = new MaxTransactionConstraint(p_, all_, 0.2, Units.Absolute);
        p_.maximize();
        assertEquals(1, a_.getOptimizedHoldings(), 1e-9);
        // setActive(false) switches the constraint off without removing it.
        transaction.setActive(false);
        MaxTurnoverConstraint turnover = new MaxTurnoverConstraint(p_, all_, 0.2, Units.Absolute);
        p_.maximize();
        assertEquals(0.6, a_.getOptimizedHoldings(), 1e-9);
        // On one asset, a sell of 0.3 is a transaction of size 0.3: over 0.2 by 0.1 both ways.
        AssetGroup sell = new AssetGroup();
        sell.put(a_, 0.2);
        sell.put(b_, 0.8);
        MaxTransactionConstraint onA = new MaxTransactionConstraint(p_, a_, 0.2, Units.Absolute);
        // |0.2 − 0.5| = 0.3 for A; the turnover also adds B's |0.8 − 0.5|, giving 0.6.
        assertEquals(0.3, onA.evaluateLhs(sell), 1e-12);
        assertEquals(0.6, turnover.evaluateLhs(sell), 1e-12);
    }

    @Test
    void activeHoldingsAreMeasuredFromTheBenchmark() throws PortfolioException {
        // A's benchmark weight is 0.5: an active bound of 0.1 lets a reach 0.6, a plain one 0.1.
        new ExpectedReturnObjective(p_, all_);
        longOnly();
        // An active bound is measured from A's benchmark weight 0.5, so it allows up to 0.6.
        MaxActiveHoldingsConstraint active = new MaxActiveHoldingsConstraint(p_, a_, 0.1, Units.Absolute);
        p_.maximize();
        assertEquals(0.6, a_.getOptimizedHoldings(), 1e-9);
        active.setActive(false);
        new MaxHoldingsConstraint(p_, a_, 0.1, Units.Absolute);
        p_.maximize();
        assertEquals(0.1, a_.getOptimizedHoldings(), 1e-9);
    }

    @Test
    void aRiskConstraintBinds() throws PortfolioException {
        // σ ≤ 0.15: 0.04 a² + 0.01 (1 − a)² = 0.0225, so 0.05 a² − 0.02 a − 0.0125 = 0 and
        // a = 0.2 + √0.29 = 0.738516.
        new ExpectedReturnObjective(p_, all_);
        longOnly();
        RiskConstraint risk = new RiskConstraint(p_, all_, 0.15, Units.Absolute, model_);
        Portfolio.OptStatus status = p_.maximize();
        assertSame(Portfolio.Status.SolutionFound, status.status);
        assertEquals(0.2 + Math.sqrt(0.29), a_.getOptimizedHoldings(), 1e-4);
        assertEquals(0.15, risk.evaluateLhs(p_.getOptimizedHoldings()), 1e-4);
    }

    @Test
    void aFrontierOverARiskBoundRisesWithTheBoundAndPutsTheRhsBack() throws PortfolioException {
        // σ ≤ r with a + b = 1: 0.05 a² − 0.02 a + 0.01 ≤ r², so a = 0.2 + √(0.04 + 20 (r² − 0.01))
        // and the return is 0.05 + 0.01 a: r = 0.1, 0.15, 0.2 give a = 0.4, 0.2 + √0.29, 1 and
        // 0.054, 0.052 + 0.01 √0.29, 0.06.
        new ExpectedReturnObjective(p_, all_);
        longOnly();
        // The rhs 0.5 is what the frontier must put back afterwards.
        RiskConstraint risk = new RiskConstraint(p_, all_, 0.5, Units.Absolute, model_);
        // Three points from 0.1 to 0.2, so 0.1, 0.15 and 0.2. With a reference size of 1, Relative
        // equals Absolute.
        Frontier.Result[] results = new Frontier(p_, risk, 0.1, 0.2, Units.Relative, 3).compute();
        assertEquals(0.15, results[1].evaluationPoints[0], 1e-12);
        assertEquals(0.054, results[0].objectiveValue, 1e-5);
        assertEquals(0.052 + 0.01 * Math.sqrt(0.29), results[1].objectiveValue, 1e-5);
        assertEquals(0.06, results[2].objectiveValue, 1e-5);
        assertEquals(0.5, risk.getRhs());
        // restoreSolution puts back the holdings found at that frontier point.
        results[0].restoreSolution(p_);
        assertEquals(0.4, a_.getOptimizedHoldings(), 1e-4);
    }

    @Test
    void aFrontierOverAVarianceMultiplierMovesTowardTheLessRiskyAsset() throws PortfolioException {
        // ER − m · variance with a + b = 1 is largest where 0.01 = m (0.1 a − 0.02), a = 0.1/m + 0.2:
        // m = 0.5 gives a = 0.4, 0.054 − 0.5 · (0.0064 + 0.0036) = 0.049; m = 1 gives 0.0445.
        new ExpectedReturnObjective(p_, all_);
        Objective variance = new VarianceObjective(p_, all_, model_, -2.0);
        longOnly();
        // The multiplier is swept from −0.5 to −1 in 2 points; afterwards it is back at −2.
        Frontier.Result[] results = new Frontier(p_, variance, -0.5, -1, 2).compute();
        assertEquals(0.049, results[0].objectiveValue, 1e-9);
        assertEquals(0.0445, results[1].objectiveValue, 1e-9);
        assertEquals(-2, variance.getMultiplier());
    }

    @Test
    void anObjectiveHierarchyHoldsEachLevelWithinItsToleranceAndRunsAgain() throws PortfolioException {
        // Level 0 maximises the return: a = 1, 0.06. A 5% tolerance keeps it ≥ 0.057, so a ≥ 0.7,
        // and level 1's least variance 0.04 a² + 0.01 (1 − a)² (free at a = 0.2) is at a = 0.7:
        // 0.0196 + 0.0009 = 0.0205. An absolute 0.002 keeps a ≥ 0.8: 0.0256 + 0.0004 = 0.026.
        Objective expected = new ExpectedReturnObjective(p_, all_);
        Objective variance = new VarianceObjective(p_, all_, model_, -1.0);
        longOnly();
        ObjectiveHierarchy hierarchy = new ObjectiveHierarchy(p_);
        // A relative tolerance of 0.05 keeps the return at or above 0.06 · 0.95 = 0.057.
        hierarchy.add(0, expected, 0.05);
        hierarchy.add(1, variance);
        for (int run = 0; run < 2; run++) {
            ObjectiveHierarchy.Result[] results = hierarchy.apply();
            assertEquals(0.06, results[0].objectiveValue, 1e-9);
            // The level-1 value includes the multiplier −1, so it is negative.
            assertEquals(-0.0205, results[1].objectiveValue, 1e-9);
            assertEquals(0.7, a_.getOptimizedHoldings(), 1e-6);
            // The bound added for level 0 is removed after each apply; only the long-only
            // constraint stays.
            assertEquals(1, p_.getConstraints().length);
        }
        ObjectiveHierarchy absolute = new ObjectiveHierarchy(p_);
        // An absolute tolerance of 0.002 keeps the return at or above 0.058, so a ≥ 0.8.
        absolute.add(0, expected, 0.002, ObjectiveHierarchy.TOLERANCE_ABSOLUTE);
        absolute.add(1, variance);
        assertEquals(-0.026, absolute.apply()[1].objectiveValue, 1e-9);
        // A shortfall model with no data makes the first optimize throw: each multiplier is as before.
        Objective shortfall = new GSShortfallObjective(p_, all_, new GSShortfallModel(env_, "gs"), -3.0);
        // apply throws, yet the multipliers it changed are restored, as the checks below show.
        assertThrows(PortfolioException.class, absolute::apply);
        assertEquals(-3, shortfall.getMultiplier());
        assertEquals(-1, variance.getMultiplier());
    }

    @Test
    void aConstraintHierarchyRelaxesALevelThatFailsAndGivesUpOnABaseThatDoes() throws Exception {
        // Level 0, a ≤ 0.8, holds: a = 0.8, return 0.058. Level 1, b ≤ 0.1, cannot with a + b = 1.
        // Softened with the objectives off, the least violation is b = 0.2, 0.1 over; rehardened at
        // 0.1 + 1.01 · 0.1 = 0.201, a = 0.8 again, with a violation of 0.101 reported. Level 2,
        // a ≤ 0.9, holds as it is. No level's memento is left when apply is done.
        new ExpectedReturnObjective(p_, all_);
        longOnly();
        MaxHoldingsConstraint capA = new MaxHoldingsConstraint(p_, a_, 0.8, Units.Absolute);
        MaxHoldingsConstraint capB = new MaxHoldingsConstraint(p_, b_, 0.1, Units.Absolute);
        ConstraintHierarchy hierarchy = new ConstraintHierarchy(p_);
        hierarchy.add(0, capA);
        hierarchy.add(1, capB);
        hierarchy.add(2, new MaxHoldingsConstraint(p_, a_, 0.9, Units.Absolute));
        // The handles taken before apply are compared with those after, so any memento apply
        // leaves behind shows up.
        Set<Long> mementos = liveMementos();
        ConstraintHierarchy.Result[] results = hierarchy.apply();
        Set<Long> left = liveMementos();
        left.removeAll(mementos);
        assertEquals(Set.of(), left);
        assertTrue(results[2].feasible);
        assertTrue(results[0].feasible);
        assertEquals(0.058, results[0].objectiveValue, 1e-9);
        assertFalse(results[1].feasible);
        assertEquals(0.058, results[1].objectiveValue, 1e-9);
        assertEquals(0.101, results[1].maxTotalViolation, 1e-9);
        assertEquals(capB, results[1].violatedConstraints[0]);
        // The relaxed rhs is put back and the constraint stays active.
        assertEquals(0.1, capB.getRhs());
        assertTrue(capB.isActive());
        // With a, b ≤ 0.3 outside the hierarchy even the softened level 0 fails, and so does the base.
        new MaxHoldingsConstraint(p_, a_, 0.3, Units.Absolute);
        new MaxHoldingsConstraint(p_, b_, 0.3, Units.Absolute);
        // When the base is infeasible, apply throws and leaves capA active.
        assertThrows(PortfolioException.class, hierarchy::apply);
        assertTrue(capA.isActive());
    }

    @Test
    void aDecompositionSplitsTheOptimumByTheOptimalityConditions() throws PortfolioException {
        // ER − variance with a ≤ 0.2 gives a = 0.2, b = 0.8. Stationarity: α − 2Σh + ν e_A + μ𝟙 = 0,
        // so 0.05 − 0.016 + μ = 0 gives μ = −0.034, and 0.06 − 0.016 + ν + μ = 0 gives ν = −0.01.
        // Through the variance's curvature −2Σ, ER buys Σ⁻¹α/2 = (0.75, 2.5), the cap
        // (−0.125, 0), and the rest (the budget's μ) Σ⁻¹μ𝟙/2 = (−0.425, −1.7): in all (0.2, 0.8).
        Objective expected = new ExpectedReturnObjective(p_, all_);
        Objective variance = new VarianceObjective(p_, all_, model_, -1.0);
        longOnly();
        Constraint cap = new MaxHoldingsConstraint(p_, a_, 0.2, Units.Absolute);
        p_.optimize();
        // The decomposition reads the current solution, so it must be built after optimize.
        Decomposition decomposition = new Decomposition(p_);
        assertEquals(-0.01, decomposition.getAlphaContribution(cap).get(a_), 1e-6);
        assertEquals(-0.016, decomposition.getAlphaContribution(variance).get(b_), 1e-6);
        assertEquals(-0.034, decomposition.getAlphaResidual().get(b_), 1e-6);
        AssetGroup fromExpected = decomposition.getHoldingContribution(expected, variance);
        // The excluded objectives can be given singly or as an array.
        AssetGroup fromCap = decomposition.getHoldingContribution(cap, new Objective[] { variance });
        AssetGroup rest = decomposition.getHoldingResidual(variance);
        assertEquals(0.75, fromExpected.get(a_), 1e-6);
        assertEquals(-0.125, fromCap.get(a_), 1e-6);
        assertEquals(-1.7, rest.get(b_), 1e-6);
        assertEquals(0.2, fromExpected.get(a_) + fromCap.get(a_) + rest.get(a_), 1e-6);
        assertEquals(0.8, fromExpected.get(b_) + fromCap.get(b_) + rest.get(b_), 1e-6);
        AssetSet onlyA = new AssetSet();
        onlyA.add(a_);
        // Restricting the base set to A leaves one entry in the residual.
        decomposition.setBaseSet(onlyA);
        assertEquals(1, decomposition.getHoldingResidual(variance).size());
    }

    @Test
    void eachObjectiveAndTermEvaluatesToItsHandWorkedValue() throws PortfolioException {
        // At a = 0.3, b = 0.7 from 0.5, 0.5: trades −0.2, 0.2; against the benchmark 0.5, 0.5
        // active −0.2, 0.2, of variance 0.04 · 0.04 + 0.01 · 0.04 = 0.002; total variance
        // 0.04 · 0.09 + 0.01 · 0.49 = 0.0085.
        AssetGroup h = new AssetGroup();
        h.put(a_, 0.3);
        h.put(b_, 0.7);
        // The weights are 1 for each asset: the active term below is |−0.2| + |0.2| = 0.4.
        AssetGroup ones = new AssetGroup(all_);
        assertEquals(0.2, new LinearObjective(p_, all_, Side.Buy, VariableType.Transaction).evaluate(h), 1e-12);
        assertEquals(0.002, new ActiveVarianceObjective(p_, all_, model_).evaluate(h), 1e-12);
        assertEquals(Math.sqrt(0.002), new ActiveRiskObjective(p_, all_, model_).evaluate(h), 1e-12);
        assertEquals(Math.sqrt(0.0085), new RiskObjective(p_, all_, model_).evaluate(h), 1e-12);
        Term sold = new AssetTerm(p_, ones, VariableType.Transaction, Side.Sell);
        assertEquals(0.2, sold.evaluate(h), 1e-12);
        assertEquals(0.4, new AbsoluteAssetTerm(p_, ones, Side.All, VariableType.ActiveHolding).evaluate(h), 1e-12);
        Term variance = new VarianceTerm(p_, all_, model_);
        assertEquals(0.0085, variance.evaluate(h), 1e-12);
        assertEquals(Math.sqrt(0.0085), new GenericRiskTerm(p_, all_, model_).evaluate(h), 1e-12);
        // One factor with exposures 1 and 0.5: 0.3 + 0.35 = 0.65.
        FactorRiskModel factors = new FactorRiskModel(env_, "factors", 1);
        factors.addAsset("A", 0.06, 0.1);
        factors.addAsset("B", 0.05, 0.1);
        factors.setExposure(0, "A", 1);
        factors.setExposure(0, "B", 0.5);
        // On factor 0: 0.3 · 1 + 0.7 · 0.5 = 0.65, and the entry's coefficient 2 makes it 1.3.
        FactorExposure exposure = new FactorExposure(new RiskTerm(p_, all_, factors), 0);
        FactorExposureEntry[] entries = { new FactorExposureEntry(exposure, 2) };
        assertEquals(1.3, new FactorExposureTerm(p_, entries).evaluate(h), 1e-12);
        // 2 · 0.2 + 10 · 0.0085 = 0.485.
        TermEntry[] terms = { new TermEntry(sold, 2), new TermEntry(variance, 10) };
        assertEquals(0.485, new GenericConstraint(p_, terms, RelOp.Leq, 1, Units.Absolute).evaluateLhs(h), 1e-12);
        // Short sales: at a = 1.2, b = −0.2, 0.2; long / short = 6.
        AssetGroup shorted = new AssetGroup();
        shorted.put(a_, 1.2);
        shorted.put(b_, -0.2);
        assertEquals(0.2, new ShortSellObjective(p_, all_).evaluate(shorted), 1e-12);
        assertEquals(0.2, new ShortSellConstraint(p_, ones, 1, Units.Absolute).evaluateLhs(shorted), 1e-12);
        // The long side 1.2 over the short side 0.2 gives 6.
        assertEquals(6, new LongShortRatioConstraint(p_, all_, RelOp.Geq, 2).evaluateLhs(shorted), 1e-12);
    }

    @Test
    void theOtherConstraintsMeasureAsTheirJavadocsSay() throws PortfolioException {
        AssetGroup h = new AssetGroup();
        h.put(a_, 0.3);
        h.put(b_, 0.7);
        // Deviation from the benchmark 0.5, 0.5: 0.2 + 0.2.
        assertEquals(0.4, new BenchmarkDeviationConstraint(p_, all_, 1, Units.Absolute).evaluateLhs(h), 1e-12);
        // Weights 1 and 3 averaged over 0.3 and 0.7: 2.4; the benchmark's average is 2.
        AssetGroup weights = new AssetGroup();
        weights.put(a_, 1);
        weights.put(b_, 3);
        // (0.3 · 1 + 0.7 · 3) = 2.4; the benchmark's average is 0.5 · 1 + 0.5 · 3 = 2.
        assertEquals(2.4, new WeightedAverageConstraint(p_, all_, weights, RelOp.Geq, 2).evaluateLhs(h), 1e-12);
        WeightedAverageConstraint relative = new WeightedAverageConstraint(p_, all_, weights, RelOp.Leq, 0.2,
                p_.getPrimaryBenchmark(), Units.Relative);
        // In Relative form the lhs is the gap to the benchmark: 2.4 − 2 = 0.4.
        assertEquals(0.4, relative.evaluateLhs(h), 1e-12);
        // Minimizing the average within 0.2 of the benchmark's: 1 · a + 3 (1 − a) ≤ 2.2, a ≥ 0.4.
        new ExpectedReturnObjective(p_, all_);
        longOnly();
        p_.minimize();
        assertEquals(0.4, a_.getOptimizedHoldings(), 1e-9);
        assertEquals(0, relative.getCurrentViolation(), 1e-9);
        // A range on a of [0.45, 0.6] starts 0 off at 0.5 and is met at 0.45.
        SimpleRangeConstraint range = new SimpleRangeConstraint(p_, a_, 0.45, 0.6, Units.Absolute);
        // The initial 0.5 lies inside [0.45, 0.6].
        assertEquals(0, range.getInitialViolation());
        p_.minimize();
        assertEquals(0.45, a_.getOptimizedHoldings(), 1e-9);
    }

    @Test
    void anAssetOfAnotherPortfolioIsRefused() throws PortfolioException {
        Portfolio other = new Portfolio(env_, "Q", 1);
        // The asset belongs to portfolio Q, so a constraint on p_ refuses it.
        Asset stranger = new Asset(other, env_.findAssetSymbol("A"), 1);
        assertThrows(PortfolioException.class,
                () -> new MaxHoldingsConstraint(p_, stranger, 1, Units.Absolute));
    }
}
