package org.pf4j;

/**
 * Information about pf4j library.
 */
public class Pf4jInfo {

    /**
     * The pf4j library version.
     */
    public static final String VERSION = "3.15.1";

}
