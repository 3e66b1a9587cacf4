/*
 * Loads the native libraries that the package's native methods need, unless automatic loading has
 * been turned off.
 */
package com.bravivex.portfolioprecision2;

public class LibraryLoader {
    static void loadLibraries() {
        // setAutomaticLoad(false) must run before the first call here, such as from
        // LicenseHandler's static block, or it has no effect.
        if (automaticLoad_) {
            // On Linux the loader library is loaded first so its native method can bring in the
            // implementation layer.
            if (isLinux()) {
                System.loadLibrary("jPortfolioPrecisionLoader-" + version_);
                loadImplementationLayer();
            }
            System.loadLibrary("jPortfolioPrecision-" + version_);
        }
    }
    
    public static void setAutomaticLoad(boolean al) { automaticLoad_ = al; }
    
    private static boolean isLinux() {
        return System.getProperty("os.name").toLowerCase().indexOf("linux") > -1;
    }
    
    // method in the loader library that loads the implementation layer
    // (only called on linux systems)
    private static native void loadImplementationLayer();
    
    private static boolean automaticLoad_ = true;
    private static String version_ = "2.27.0";
}
