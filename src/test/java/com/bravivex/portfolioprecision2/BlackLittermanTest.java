package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Two assets with Σ = [[0.04, 0.01], [0.01, 0.09]], market weights 0.6 and 0.4, δ = 2.5 and
 * τ = 0.05: Π = 2.5 · (0.028, 0.042) = (0.07, 0.105). For the view "A outperforms B", p = (1, −1):
 * pΠ = −0.035, Σpᵀ = (0.03, −0.08) and pΣpᵀ = 0.11.
 */
class BlackLittermanTest {
    private Environment env_;
    private BlackLittermanModel model_;
    private AssetSymbolGroup aOverB_;

    @BeforeEach
    void twoAssets() throws Exception {
        env_ = new Environment();
        DenseRiskModel risk = new DenseRiskModel(env_, "dense");
        // The covariances are set by symbol id below.
        AssetSymbol a = risk.addAsset("A", 0, 1);
        AssetSymbol b = risk.addAsset("B", 0, 1);
        risk.setCovariance("A", "A", 0.04);
        risk.setCovariance("A", "B", 0.01);
        risk.setCovariance("B", "B", 0.09);
        AssetSymbolGroup market = new AssetSymbolGroup();
        market.put(a, 0.6);
        market.put(b, 0.4);
        model_ = new BlackLittermanModel(env_, "bl", risk, market);
        // δ scales Π = δ Σ w: 2.5 · (0.028, 0.042).
        model_.setAversion(2.5);
        model_.setTau(0.05);
        aOverB_ = new AssetSymbolGroup();
        aOverB_.put(a, 1);
        aOverB_.put(b, -1);
    }

    @AfterEach
    void release() {
        env_.release();
    }

    @Test
    void withoutViewsTheModelAlphasAreTheMarketImpliedReturns() throws Exception {
        // The second argument is the market cap. The call below with 50 halves the weights, and Π
        // with them.
        AssetSymbolGroup alphas = model_.computeModelAlphas(1, 100);
        assertEquals(0.07, alphas.get("A"), 1e-12);
        assertEquals(0.105, alphas.get("B"), 1e-12);
        // Half the market cap halves the weights, and so Π.
        assertEquals(0.035, model_.computeMarketImpliedReturns(50).get("A"), 1e-12);
    }

    @Test
    void aViewMovesByItsConfidenceInStandardDeviations() throws Exception {
        // "A outperforms B by 2%" (rhs 2 > 1 is a percentage). At confidence c, Ω = pτΣpᵀ / c²:
        // the view's return moves c² / (1 + c²) of the way from −0.035 to 0.02, and the alphas
        // from Π by that share of Σpᵀ (0.02 + 0.035) / 0.11 = (0.015, −0.04). At c = 1, halfway:
        // (0.0775, 0.085).
        BlackLittermanView view = new BlackLittermanView(model_, "A over B", aOverB_, 2, 1, false);
        // The factor is 1 / c²: 1 at c = 1 and 0.25 at c = 2.
        assertEquals(1, view.getCalibratingFactor());
        AssetSymbolGroup alphas = model_.computeModelAlphas(1, 100);
        assertEquals(0.0775, alphas.get("A"), 1e-12);
        assertEquals(0.085, alphas.get("B"), 1e-12);
        // getModelAlphas returns the alphas of the last computeModelAlphas.
        assertEquals(0.0775, model_.getModelAlphas().get("A"), 1e-12);
        // At c = 2, surer than the prior, 4/5 of the way: (0.082, 0.073).
        view.setConfidence(2);
        assertEquals(0.25, view.getCalibratingFactor());
        alphas = model_.computeModelAlphas(1, 100);
        assertEquals(0.082, alphas.get("A"), 1e-12);
        assertEquals(0.073, alphas.get("B"), 1e-12);
    }

    @Test
    void aViewWithoutConfidenceOrOnAnUnknownAssetIsRefused() {
        AssetSymbolGroup unknown = new AssetSymbolGroup();
        // C was never added to the risk model, so a view on it is refused.
        unknown.put(new AssetSymbol(env_, "C"), 1);
        assertThrows(BlackLittermanException.class,
                () -> new BlackLittermanView(model_, "C up", unknown, 0.02, 1, false));
        // The confidence must be positive: both zero and negative values are refused.
        for (double confidence : new double[] { 0, -1 })
            assertThrows(BlackLittermanException.class,
                    () -> new BlackLittermanView(model_, "A over B", aOverB_, 0.02, confidence, false));
    }
}
