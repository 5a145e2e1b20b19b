package com.mirinix.hyprandroidcommon.authenticator;

/**
 * Encoded look-up used by this package. The table it reads is not part of this source tree, so
 * every call stops here with an UnsupportedOperationException; nothing is decoded.
 */
public final class AuthClassDecoder {

    private AuthClassDecoder() {
    }

    public static Object decode(int a, char b, int c) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
