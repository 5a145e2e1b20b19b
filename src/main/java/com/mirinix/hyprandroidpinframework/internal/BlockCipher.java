package com.mirinix.hyprandroidpinframework.internal;

/**
 * Block transform of BlockCipherStream, which belongs to the encoded look-up machinery. It is not
 * part of this build, so every call fails; nothing is decoded here.
 */
final class BlockCipher {

    private BlockCipher() {
    }

    static void cryptBlock(int left, int right, boolean encrypt, int rounds, int[] wordKeys, int[] roundKeys, int[] out) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
