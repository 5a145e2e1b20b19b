package com.sylatix.jose.jwe.constants;

/**
 * Character encoding names.
 */
public class CharsetConstants {
    /**
     * Unicode transformation format - 8.
     */
    public static final String UTF_8 = "UTF-8";
    /**
     * American Standard Code For Information Interchange.
     */
    public static final String ASCII = "ASCII";
    /**
     * US-ASCII character set.
     */
    public static final String US_ASCII = "US-ASCII";
    /**
     * Private constructor.
     */
    private CharsetConstants() {
    };

}
