package com.mirinix.hyprandroidcommon.internal;

/**
 * Encoded look-up used by this package. The table it reads is not part of this source tree, so
 * every call stops here with an UnsupportedOperationException; nothing is decoded.
 */
public final class CharTableHelper {

    private CharTableHelper() {
    }

    public static int row(char c, char width) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }

    public static int column(char c, char width) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }

    public static int shift(int value, char width) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }

    public static int index(int row, int column, char width) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
