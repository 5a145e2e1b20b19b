/*
 * Builds four longs from two ints: word 0 packs the first high and the second low, and each later
 * word derives from the one before.
 */
package com.mirinix.hyprandroidfingerprintframework.internal;

public final class StateSeeder {
    static long[] seedState(final int keyIv1, final int blockSize) {
        long[] seed = new long[4];
        seed[0] = ((long) blockSize & 0xFFFFFFFFL) | (((long) keyIv1 & 0xFFFFFFFFL) << 32);
        for (int i = 1; i < 4; i++) {
            seed[i] = 1812433253L * (seed[i - 1] ^ (seed[i - 1] >> 30)) + i;
        }
        return seed;
    }
}
