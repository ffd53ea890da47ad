/*
 * Holds shared constants: a version string and the working directory.
 */
package com.jaldelor.spiralview;

public class Globals {
    public static final String VERSION = "2.0.22";
    /**
     * Read once, when the class is initialized, from the JVM's user.dir property.
     */
    public static final String USER_DIR = System.getProperty("user.dir");
}
