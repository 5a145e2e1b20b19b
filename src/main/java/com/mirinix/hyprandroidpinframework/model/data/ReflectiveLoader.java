package com.mirinix.hyprandroidpinframework.model.data;

/**
 * Encoded look-up used by HyprPinActivity. The encoded tables behind it are not part of this build, so
 * every look-up fails with UnsupportedOperationException; nothing is decoded here.
 */
public final class ReflectiveLoader {

    private ReflectiveLoader() {
    }

    public static Object invokeCharMethod(char key, int offset, int length) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
