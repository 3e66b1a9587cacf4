/*
 * Checks two risk-model behaviours by hand-worked numbers: that a factor model (exposures, factor
 * covariance and specific covariance) and a dense model filled with the resulting asset covariance
 * give `Analytics.computeCovariance` the same answers, and that `makePositiveSemidefinite`
 * replaces an indefinite factor covariance by its clipped form. Each test builds its models in a
 * fresh `Environment` and releases it last.
 */
package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RiskModelTest {
    /** A group that holds the symbol with weight 1. */
    private static AssetSymbolGroup unit(AssetSymbol symbol) {
        // With weight 1 on one symbol, `computeCovariance` of two such groups returns a single
        // entry of the asset covariance, which the asserts compare with Σ.
        AssetSymbolGroup group = new AssetSymbolGroup();
        group.put(symbol, 1);
        return group;
    }

    @Test
    void factorAndDenseModelsGiveTheSameAssetCovariance() throws PortfolioException {
        // X = [[1, 0.5], [0.2, 1]] (rows A, B), F = [[0.04, 0.01], [0.01, 0.09]]:
        // X F = [[0.045, 0.055], [0.018, 0.092]], X F Xᵀ = [[0.0725, 0.064], [0.064, 0.0956]].
        // D = [[0.1², 0.005], [0.005, 0.2²]] = [[0.01, 0.005], [0.005, 0.04]].
        // Σ = X F Xᵀ + D = [[0.0825, 0.069], [0.069, 0.1356]].
        Environment env = new Environment();
        FactorRiskModel factors = new FactorRiskModel(env, "factors", 2);
        AssetSymbol a = factors.addAsset("A", 0, 0.1);
        AssetSymbol b = factors.addAsset("B", 0, 0.2);
        // Exposures are set by id for A and by the returned symbol for B; the assert below reads
        // B's factor-0 exposure back by id.
        factors.setExposure(0, "A", 1);
        factors.setExposure(1, "A", 0.5);
        factors.setExposure(0, b, 0.2);
        factors.setExposure(1, b, 1);
        // Only the upper triangle is set; the asserts expect (1, 0) to follow (0, 1).
        factors.setCovariance(0, 0, 0.04);
        factors.setCovariance(0, 1, 0.01);
        factors.setCovariance(1, 1, 0.09);
        factors.setSpecificCovariance(a, b, 0.005);
        assertEquals(0.2, factors.getFactor(0).get("B"));

        DenseRiskModel dense = new DenseRiskModel(env, "dense");
        dense.setCovariance("A", "A", 0.0825);
        dense.setCovariance("A", "B", 0.069);
        dense.setCovariance("B", "B", 0.1356);

        AssetSymbolGroup onlyA = unit(a);
        AssetSymbolGroup onlyB = unit(b);
        assertEquals(0.0825, Analytics.computeCovariance(factors, onlyA, onlyA), 1e-12);
        assertEquals(0.069, Analytics.computeCovariance(factors, onlyA, onlyB), 1e-12);
        assertEquals(0.069, Analytics.computeCovariance(factors, onlyB, onlyA), 1e-12);
        assertEquals(0.1356, Analytics.computeCovariance(factors, onlyB, onlyB), 1e-12);
        assertEquals(0.0825, Analytics.computeCovariance(dense, onlyA, onlyA), 1e-12);
        assertEquals(0.069, Analytics.computeCovariance(dense, onlyB, onlyA), 1e-12);
        assertEquals(0.1356, Analytics.computeCovariance(dense, onlyB, onlyB), 1e-12);
        env.release();
    }

    @Test
    void makePositiveSemidefiniteClipsTheNegativeEigenvalue() throws PortfolioException {
        // F = [[1, 2], [2, 1]] has eigenvalues 3, on (1, 1)/√2, and -1, on (1, -1)/√2.
        // Clipping -1 to 0 leaves 3 (1, 1)ᵀ(1, 1)/2 = [[1.5, 1.5], [1.5, 1.5]].
        Environment env = new Environment();
        FactorRiskModel model = new FactorRiskModel(env, "indefinite", 2);
        model.setCovariance(0, 0, 1);
        model.setCovariance(0, 1, 2);
        model.setCovariance(1, 1, 1);

        // The test expects the call to return the clipped eigenvalue, −1.
        assertEquals(-1, model.makePositiveSemidefinite(0), 1e-12);
        assertEquals(1.5, model.getCovariance(0, 0), 1e-12);
        assertEquals(1.5, model.getCovariance(0, 1), 1e-12);
        assertEquals(1.5, model.getCovariance(1, 0), 1e-12);
        // Every entry is 1.5, so this checks lookup by name works but not which index the name
        // maps to.
        assertEquals(1.5, model.getCovariance("Factor1", "Factor1"), 1e-12);
        env.release();
    }
}
