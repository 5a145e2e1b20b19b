package com.mirinix.hyprandroidcommon.asm;

/**
 * Encoded look-up used by this package. The table it reads is not part of this source tree, so
 * every call stops here with an UnsupportedOperationException; nothing is decoded.
 */
public final class ClassLookup {

    private ClassLookup() {
    }

    public static Object lookup(int a, int b, char c) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }

    public static Object resolve(int a, int b, char c) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }

    public static Object loadClass(int a, int b, char c) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }

    public static Object findClass(int a, int b, char c) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
