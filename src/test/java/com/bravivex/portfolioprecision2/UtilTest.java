package com.bravivex.portfolioprecision2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class UtilTest {
    /** Run in a JVM of its own: Util is the first class of the library that it touches. */
    public static void main(String[] args) {
        // Printed without a newline, so the parent parses the whole output as one number.
        System.out.print(Util.computePhiInv(0.975));
    }

    @Test
    void utilLoadsTheLibrariesItself() throws Exception {
        // A fresh JVM gets this one's library path and class path, so Util is the first class it
        // loads. Stderr joins stdout, so a failure's text shows in the exit-code assertion's
        // message.
        Process java = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), UtilTest.class.getName())
                .redirectErrorStream(true).start();
        // Read to the end before waiting, so a full pipe cannot stall the child.
        String out = new String(java.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, java.waitFor(), out);
        assertEquals(1.959963985, Double.parseDouble(out), 1e-9);
    }

    @Test
    void invertsTheNormalAndChiSquaredDistributions() {
        // Phi(1.959963985) = 0.975, from the normal table.
        assertEquals(1.959963985, Util.computePhiInv(0.975), 1e-9);
        // The normal is symmetric, so the 2.5% point is minus the 97.5% point.
        assertEquals(-1.959963985, Analytics.computePhiInv(0.025), 1e-9);
        // Chi-squared with 2 degrees of freedom is exponential with mean 2: x = -2 ln(0.05).
        assertEquals(5.991464547, Util.computeChiSqInv(0.95, 2), 1e-9);
        assertEquals(Math.sqrt(5.991464547), Analytics.computeSqrtChiSquareInv(0.95, 2), 1e-9);
    }

    @Test
    void holdsAtLargeDegreesOfFreedomAndFarInTheTail() {
        // The 95% and 99% points of chi-squared with 200 and 500 degrees of freedom, and the
        // 1e-12 point of the normal, from the tables (Wilson-Hilferty puts the first at 234.0).
        assertEquals(233.994268892, Util.computeChiSqInv(0.95, 200), 1e-8);
        assertEquals(576.492812512, Util.computeChiSqInv(0.99, 500), 1e-8);
        assertEquals(Math.sqrt(287.881500522), Analytics.computeSqrtChiSquareInv(0.95, 250), 1e-9);
        assertEquals(-7.034483825, Util.computePhiInv(1e-12), 1e-9);
    }

    @Test
    void refusesArgumentsOutOfRange() {
        // These are out of range: p above 1, p at 0, and zero degrees of freedom.
        assertThrows(PortfolioException.class, () -> Util.computePhiInv(1.5));
        assertThrows(PortfolioException.class, () -> Util.computeChiSqInv(0, 2));
        assertThrows(PortfolioException.class, () -> Analytics.computeSqrtChiSquareInv(0.95, 0));
    }
}
