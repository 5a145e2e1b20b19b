/*
 * Packs upper and lower into one 64-bit word, then derives three more words, each from the one
 * before, to form a four-word state.
 */
package com.mirinix.hyprandroidcommon.internal;

public final class SeedStateGenerator {

    static long[] createSeedState(int upper, int lower) {
        long state[] = new long[4];
        state[0] = (long)((long)upper & 0xffffffffL) << 32 | (long)lower & 0xffffffffL;
        for (int i = 1; i < 4; i++) {
            state[i] = (long)i + 0x6c078965 * (state[i-1] ^ state[i-1] >> 30);
        }

        return state;
    }

}
