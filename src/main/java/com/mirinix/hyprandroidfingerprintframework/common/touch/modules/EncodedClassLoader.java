package com.mirinix.hyprandroidfingerprintframework.common.touch.modules;

/**
 * Encoded look-up used by HyprFingerprintActivity. The encoded tables behind it are not part of this build, so
 * every look-up fails with UnsupportedOperationException; nothing is decoded here.
 */
public final class EncodedClassLoader {

    private EncodedClassLoader() {
    }

    public static Object loadClass(char key, int offset, int length) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
