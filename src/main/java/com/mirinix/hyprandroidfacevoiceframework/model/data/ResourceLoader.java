package com.mirinix.hyprandroidfacevoiceframework.model.data;

/**
 * Encoded look-up used by HyprAsmAuthenticators, HyprFaceVoiceActivity and the enroll/verify
 * screens. The encoded tables behind it are not part of this build, so every look-up fails with
 * UnsupportedOperationException; nothing is decoded here.
 */
public final class ResourceLoader {

    private ResourceLoader() {
    }

    public static Object invokeFactory(int offset, int length, char key) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }

    public static Object getEnrollCancelClickHandler(int offset, int length, char key) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }

    public static Object loadClass(int offset, int length, char key) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
