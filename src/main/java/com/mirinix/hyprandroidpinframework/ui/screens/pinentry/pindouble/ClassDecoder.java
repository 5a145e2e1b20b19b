package com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pindouble;

/**
 * Encoded look-up used by HyprPinSingleVerifyFragment. The encoded tables behind it are not part of this build, so
 * every look-up fails with UnsupportedOperationException; nothing is decoded here.
 */
public final class ClassDecoder {

    private ClassDecoder() {
    }

    public static Object decode(char key, int offset, int length) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
