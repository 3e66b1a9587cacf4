package standin;

import com.bravivex.portfolioprecision2.LibraryLoader;
import com.bravivex.portfolioprecision2.PortfolioException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.CRC32;

/**
 * Stands in for the native libraries' licence handling, which asks a licence server: this
 * stand-in is that server's, so it refuses every code. It makes no key and lets none pass.
 */
public class LicenseHandlerImpl {
    /** The values that registerGUI was given. */
    private static long licenseUI_;
    private static long hwndParent_;

    /** @return the library's version, the one that LibraryLoader loads */
    public static String getPortfolioPrecision() throws ReflectiveOperationException {
        Field version = LibraryLoader.class.getDeclaredField("version_");
        version.setAccessible(true);
        return (String) version.get(null);
    }

    /** @return the CRC-32 of the host id, in eight hex digits */
    public static String getAlphaFactor() throws IOException {
        CRC32 crc = new CRC32();
        crc.update(getHostID().getBytes(StandardCharsets.UTF_8));
        return String.format("%08X", crc.getValue());
    }

    /** @return this machine's host name */
    public static String getHostID() throws IOException {
        return Files.readString(Paths.get("/proc/sys/kernel/hostname")).trim();
    }

    /** @return false: the licence server refuses every code */
    public static boolean hasValidLicense(String code) {
        return false;
    }

    /** @return why the code is refused */
    public static String getErrorMsg(String code) {
        return "license code '" + code + "' refused: the stand-in's licence server accepts no code";
    }

    /** @return that a refused code has no expiration date */
    public static String getExpirationDate(String code) {
        return "none: " + getErrorMsg(code);
    }

    /**
     * Fails, as the licence server refuses the code.
     *
     * @throws PortfolioException with getErrorMsg's reason
     */
    public static void validate(String code) throws PortfolioException {
        throw new PortfolioException(getErrorMsg(code));
    }

    /** Withdraws a verification: as no code was ever verified, there is none to withdraw. */
    public static void invalidate(String code) {
    }

    /** Keeps the two values. */
    public static synchronized void registerGUI(long licenseUI, long hwndParent) {
        licenseUI_ = licenseUI;
        hwndParent_ = hwndParent;
    }
}
