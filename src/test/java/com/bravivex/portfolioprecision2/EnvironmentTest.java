/*
 * Checks that an Environment keeps parameter values until resetParameters restores the defaults,
 * refuses codes outside the known parameters, and refuses any use once it is released.
 */
package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class EnvironmentTest {
    @Test
    void keepsAParameterAndResetsItToItsDefault() throws PortfolioException {
        Environment env = new Environment();
        // The default is read first, so the reset can be checked without writing the default value
        // into the test.
        double defaultGap = env.getDoubleParameter(Environment.DoubleParam.RelMipGap);
        env.setDoubleParameter(Environment.DoubleParam.RelMipGap, 0.25);
        env.setIntParameter(Environment.IntParam.RiskApproximation,
                Environment.RiskApproximationType.BTNRiskApprox);
        assertEquals(0.25, env.getDoubleParameter(Environment.DoubleParam.RelMipGap));
        // The approximation type is set by its constant and read back as the integer 2; after the
        // reset it reads 0.
        assertEquals(2, env.getIntParameter(Environment.IntParam.RiskApproximation));

        env.resetParameters();
        assertEquals(defaultGap, env.getDoubleParameter(Environment.DoubleParam.RelMipGap));
        assertEquals(0, env.getIntParameter(Environment.IntParam.RiskApproximation));
        env.release();
    }

    @Test
    void refusesAnUnknownParameterCode() throws PortfolioException {
        Environment env = new Environment();
        // The enumeration's end code is not accepted as a parameter, and neither is the raw code
        // −1.
        assertThrows(PortfolioException.class,
                () -> env.getDoubleParameter(Environment.DoubleParam.DoubleParamsEnd));
        assertThrows(PortfolioException.class, () -> env.setBooleanParameter(-1, true));
        env.release();
    }

    @Test
    void aReleasedEnvironmentCanNoLongerBeUsed() throws PortfolioException {
        Environment env = new Environment();
        env.release();
        // Use after release throws IllegalStateException, not the PortfolioException that a bad
        // code gives.
        assertThrows(IllegalStateException.class,
                () -> env.getIntParameter(Environment.IntParam.CardBranchSelect));
    }
}
