package com.mirinix.hyprandroidfingerprintframework.common.touch.modules;

/**
 * Encoded look-up used by HyprAsmAuthenticators and the enroll/verify screens. The encoded tables
 * behind it are not part of this build, so every look-up fails with
 * UnsupportedOperationException; nothing is decoded here.
 */
public final class ClassResolver {

    private ClassResolver() {
    }

    public static Object resolve(char key, int offset, int length) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }

    public static Object resolveClass(char key, int offset, int length) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }

    public static Object _new(char key, int offset, int length) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
