/*
 * Checks that a licence code is refused consistently by hasValidLicense, getErrorMsg and validate.
 */
package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LicenseHandlerTest {
    @Test
    void refusesALicenseCodeWithItsMessage() {
        String code = "ABCD-1234-EFGH-5678";
        assertFalse(LicenseHandler.hasValidLicense(code));
        String message = LicenseHandler.getErrorMsg(code);
        assertTrue(message.contains(code) && message.contains("refused"), message);
        // validate throws with exactly the message that getErrorMsg gives, which names the code
        // and says it was refused.
        Exception refused = assertThrows(PortfolioException.class, () -> LicenseHandler.validate(code));
        assertEquals(message, refused.getMessage());
        // The version is expected as a fixed string.
        assertEquals("2.27.0", LicenseHandler.getPortfolioPrecision());
    }
}
