package com.mirinix.hyprandroidcommon.fidoclient.client;

/**
 * Encoded look-up used by this package. The table it reads is not part of this source tree, so
 * every call stops here with an UnsupportedOperationException; nothing is decoded.
 */
public final class EncodedClassLoader {

    private EncodedClassLoader() {
    }

    public static Object loadClass(int a, char b, int c) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
