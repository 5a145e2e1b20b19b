package com.mirinix.hyprandroidcommon.asm;

/**
 * Encoded look-up used by this package. The table it reads is not part of this source tree, so
 * every call stops here with an UnsupportedOperationException; nothing is decoded.
 */
public final class ClassDecoder {

    private ClassDecoder() {
    }

    public static Object decode(int a, int b, char c) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
