package com.bravivex.portfolioprecision2;

/**
 * Utility for manipulating PortfolioPrecision licenses
 * 
 */
public class LicenseHandler {
    static {
        // Runs once, when the class is first used; every native method below needs the libraries
        // in place.
        LibraryLoader.loadLibraries();
    }

    /**
     * Get the full version number of PortfolioPrecision.
     */
    public static native String getPortfolioPrecision();

    /**
     * Get the alpha factor code.
     */
    public static native String getAlphaFactor();

    /**
     * Get the HostID.
     */
    public static native String getHostID();

    /**
     * Check whether a given license code is valid.
     *
     * @param code the license code
     * @return return true if the code is valid; otherwise, return false.
     */
    public static native boolean hasValidLicense(String code);

    /**
     * Get the error associated with a given license code.
     *
     * @param code the license code
     * @return the error associated with the license code.
     */
    public static native String getErrorMsg(String code);

    /**
     * Get the expiration of the given license code.
     *
     * @param code the license code
     * @return the expiration date of the license.
     *
     */
    public static native String getExpirationDate(String code);

    /** Verify the license. */
    public static native void validate(String code);

    /** Invalidate the verification of the license. */
    public static native void invalidate(String code);

    /**
     * Both arguments are raw native values passed through unchanged.
     */
    public static native void registerGUI(long licenseUI, long hwndParent);
}
