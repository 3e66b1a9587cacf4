/*
 * Builds small portfolios and reads them back through the library's accessors. The first test
 * gives A, B and C holdings of 60, 40 and 0 and checks sets, iteration, the benchmark, betas and
 * shares. The second test expects an unknown symbol, an out-of-range factor and a released group
 * to throw. Each test creates its own Environment and releases it last.
 */
package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class UniverseTest {
    @Test
    void readsAPortfolioBackThroughItsGroupsSetsAndBenchmark() throws PortfolioException {
        Environment env = new Environment();
        Portfolio p = new Portfolio(env, "P", 100, 100);
        // The figures after the symbol are read below as holding, benchmark weight, alpha and
        // beta: 60, 0.5, 0.08 and 1.2 for A.
        Asset a = new Asset(p, new AssetSymbol(env, "A"), 60, 0.5, 0.08, 1.2);
        new Asset(p, new AssetSymbol(env, "B"), 40, 0.5, 0.05, 0.8);
        // C's zero holding and zero benchmark weight are what keep it out of the set and the
        // benchmark below.
        new Asset(p, new AssetSymbol(env, "C"), 0, 0, 0.03, 1.0);
        assertEquals("P", env.getPortfolios()[0].getName());

        // Without zeros, the initial holdings give the set {A, B}.
        AssetSet held = new AssetSet(p.getInitialHoldings(), false);
        assertEquals(2, held.size());
        assertFalse(held.contains(p.findAsset("C")));

        // Over the iteration: 60 + 40 + 0 = 100, and 60 * 0.08 + 40 * 0.05 + 0 * 0.03 = 6.8.
        AssetGroup alphas = p.getAlphas();
        double sum = 0;
        double alphaWeighted = 0;
        for (AssetGroup.Entry e : p.getInitialHoldings()) {
            sum += e.weight;
            alphaWeighted += e.weight * alphas.get(e.asset);
        }
        assertEquals(100, sum, 1e-12);
        assertEquals(6.8, alphaWeighted, 1e-12);

        // The assets' benchmark weights: A and B at 0.5; C, at 0, is not in it.
        Benchmark benchmark = new Benchmark(p);
        assertEquals(2, benchmark.size());
        assertEquals(0.5, benchmark.get("A"));
        // Betas are times the primary benchmark weights: 1.2 * 0.5 = 0.6 for A, 0 for C.
        assertEquals(0.6, p.getBetas().get(a), 1e-12);
        assertEquals(0, p.getBetas().get("C"));
        // Shares are holdings over price: 60 / 20 = 3.
        a.setPrice(20);
        assertEquals(3, a.getInitialShares(), 1e-12);
        env.release();
    }

    @Test
    void refusesAnUnknownAssetAFactorOutOfRangeAndAReleasedGroup() throws PortfolioException {
        Environment env = new Environment();
        // Built with 2, so index 2 is the one getFactor is expected to refuse.
        FactorRiskModel model = new FactorRiskModel(env, "M", 2);
        Portfolio p = new Portfolio(env, "P", 1);
        new Asset(p, model.addAsset("A", 0.1, 0.2));
        assertThrows(PortfolioException.class, () -> model.getSpecificRisk("NOPE"));
        assertThrows(PortfolioException.class, () -> p.getFactor(model, 2));

        AssetGroup holdings = p.getInitialHoldings();
        holdings.release();
        // Once a group is released, a call on it throws IllegalStateException rather than
        // PortfolioException.
        assertThrows(IllegalStateException.class, holdings::size);
        env.release();
    }
}
