package com.bravivex.portfolioprecision2;

/** Standalone class providing a facility for generating XML
    descriptions of low-level Axioma objects. Currently supports
    Portfolios. */

public class XmlUtil {
    /** Print the given Portfolio as XML to the file with the
        provided filename. */
    public static native void printXML(Portfolio portfolio, String filename);

    /**
     * Private so the static printXML is used without an instance.
     */
    private XmlUtil() {}
}
