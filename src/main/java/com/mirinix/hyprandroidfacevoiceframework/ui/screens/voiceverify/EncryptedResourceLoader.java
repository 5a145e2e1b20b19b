package com.mirinix.hyprandroidfacevoiceframework.ui.screens.voiceverify;

/**
 * Encoded look-up used by HyprVoiceVerifyFragment and MicLines. The encoded tables behind it are
 * not part of this build, so every look-up fails with UnsupportedOperationException; nothing is
 * decoded here.
 */
public final class EncryptedResourceLoader {

    private EncryptedResourceLoader() {
    }

    public static Object loadClass(char key, int offset, int length) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }

    public static Object createCharObject(char key, int offset, int length) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
