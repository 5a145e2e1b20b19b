/*
 * Decodes a byte stream in blocks of 4 to 8 bytes, XORing each block with bytes of one word from a
 * multiply-with-carry generator that StateSeeder seeds from the constructor's ints and that
 * advances once per block. One byte is read ahead so the last block is known before it is
 * returned, and its final decoded byte sets how much padding to cut. Bulk reads and skips go
 * through single-byte read, and mark is not supported.
 */
package com.mirinix.hyprandroidfingerprintframework.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class KeyedInputStream extends FilterInputStream {

    private final int blockSize;
    private long[] keyA, keyB;
    private int[] block;
    private int blockPos;
    private short phase;
    private int nextByte;

    public KeyedInputStream(InputStream in, int keyIv1, int keyIv2, short keyIv3, int securityLevelSeed, int userIdSeed) throws IOException {
        super(in);
        // Clamped to 4..8: a keyIv3 of 2 gives 4, 6 stays 6, 20 gives 8; eight is as many bytes as
        // one 64-bit generator word supplies.
        blockSize = Math.min(Math.max(keyIv3, 4), 8);
        block = new int[blockSize];
        keyA = new long[4];
        keyB = new long[4];
        // Starting at the end of a block makes the first read load one.
        blockPos = blockSize;

        keyA = StateSeeder.seedState(keyIv1 ^ userIdSeed, blockSize ^ userIdSeed);
        keyB = StateSeeder.seedState(keyIv2 ^ userIdSeed, securityLevelSeed ^ userIdSeed);

        // The look-ahead byte lets read tell whether the block it is filling is the last.
        nextByte = in.read();
    }

    @Override
    public final int read() throws IOException {
        if (blockPos == blockSize) {
            if (nextByte == -1) {
                Arrays.fill(block, -1);
            } else {
                block[0] = nextByte;
                for (int i = 1; i < blockSize; i++) {
                    block[i] = in.read();
                }

                // Multiply-with-carry step: keyA holds the values, keyB the carries
                long next = (keyA[phase % 4] * 2147483085L + keyB[(phase + 2) % 4]) % 2147483647L;
                keyB[(phase + 3) % 4] = (keyA[(phase + 3) % 4] * 2147483085L + keyB[(phase + 2) % 4]) / 2147483647L;
                keyA[(phase + 3) % 4] = next;

                for (int i = 0; i < blockSize; i++) {
                    block[i] ^= (keyA[phase] >> (i << 3)) & 0xFFL;
                }
                // Phase cycles 0 to 3, so the next block uses the next of the four words.
                ++phase;
                phase %= 4;

                nextByte = in.read();

                // Last block: its final byte tells how many padding bytes to drop
                if (nextByte == -1) {
                    // With block size 4 and a final byte of 1 this gives 3, so slot 3 becomes -1
                    // and three bytes come out before end of stream.
                    int val = blockSize - block[blockSize - 1];
                    Arrays.fill(block, val, blockSize, -1);
                }
            }
            blockPos = 0;
        }
        return block[blockPos++];
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        // Returns -1 only when no byte was read; a later end returns the count read so far.
        if (len == 0) return 0;
        int c = read();
        if (c == -1) return -1;
        b[off] = (byte) c;
        int i = 1;
        for (; i < len; i++) {
            c = read();
            if (c == -1) return i;
            b[off + i] = (byte) c;
        }
        return i;
    }

    @Override
    public final long skip(long n) throws IOException {
        long i = 0;
        for (; i < n; i++) {
            if (read() == -1) return i;
        }
        return i;
    }

    @Override
    public final int available() throws IOException {
        // Counts only slots left in the current decoded block; the underlying stream is not asked.
        return blockSize - blockPos;
    }

    @Override
    public final boolean markSupported() {
        return false;
    }
}
