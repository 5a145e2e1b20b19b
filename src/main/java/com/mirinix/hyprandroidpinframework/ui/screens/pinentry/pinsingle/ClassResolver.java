package com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pinsingle;

/**
 * Encoded look-up used by HyprPinSingleVerifyPresenter. The encoded tables behind it are not part of this build, so
 * every look-up fails with UnsupportedOperationException; nothing is decoded here.
 */
public final class ClassResolver {

    private ClassResolver() {
    }

    public static Object resolve(char key, int offset, int length) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
