package com.mirinix.hyprandroidfacevoiceframework.model.data;

/**
 * Encoded look-up used by the face/voice verify and voice enroll screens. The encoded tables
 * behind it are not part of this build, so every look-up fails with
 * UnsupportedOperationException; nothing is decoded here.
 */
public final class ClassResolver {

    private ClassResolver() {
    }

    public static Object resolve(int offset, int length, char key) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }

    public static Object invokeFactory(int offset, int length, char key) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
