package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UtilTest {
    @BeforeAll
    static void loadTheLibrary() throws PortfolioException {
        new Environment().release();
    }

    @Test
    void invertsTheNormalAndChiSquaredDistributions() {
        // Phi(1.959963985) = 0.975, from the normal table.
        assertEquals(1.959963985, Util.computePhiInv(0.975), 1e-9);
        assertEquals(-1.959963985, Analytics.computePhiInv(0.025), 1e-9);
        // Chi-squared with 2 degrees of freedom is exponential with mean 2: x = -2 ln(0.05).
        assertEquals(5.991464547, Util.computeChiSqInv(0.95, 2), 1e-9);
        assertEquals(Math.sqrt(5.991464547), Analytics.computeSqrtChiSquareInv(0.95, 2), 1e-9);
    }

    @Test
    void refusesArgumentsOutOfRange() {
        assertThrows(PortfolioException.class, () -> Util.computePhiInv(1.5));
        assertThrows(PortfolioException.class, () -> Util.computeChiSqInv(0, 2));
        assertThrows(PortfolioException.class, () -> Analytics.computeSqrtChiSquareInv(0.95, 0));
    }
}
