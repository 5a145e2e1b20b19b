package com.mirinix.hyprandroidpinframework.internal;

/**
 * Key schedule of BlockCipherStream, which belongs to the encoded look-up machinery. The schedule
 * is not part of this build, so building one fails; nothing is decoded here.
 */
final class CipherKeySchedule {
    int[] wordKeys;
    int[] roundKeys;

    CipherKeySchedule(int[] key, int rounds, boolean decrypt) {
        throw new UnsupportedOperationException("encoded look-up not available");
    }
}
