/*
 * Builds the lookup tables for an AES-style block cipher once, when the class loads, and turns a
 * 16-byte key into a round-key schedule. The static block first fills the S-box by stepping
 * through the nonzero bytes of GF(2^8). From the S-box it then derives the inverse S-box, four
 * rotated column tables and the round constants. expandKey builds the forward schedule and passes
 * it to finalizeRoundKeys, which reverses the round order and runs the inner rounds through the
 * column tables. toBitPairs is a separate helper that splits a word into 2-bit fields.
 */
package com.mirinix.hyprandroidcommon.internal;

public final class AesTables {

    /**
     * Indexed by input byte. Index 0 is filled separately, after the generator loop, because zero
     * has no inverse.
     */
    private static byte sBox[] = new byte[256];

    static final byte invSBox[] = new byte[256];

    /**
     * Entry S[x] packs 14x, 9x, 13x and 11x in GF(2^8), top byte first. Tables 1 to 3 hold the
     * same word rotated right by 8, 16 and 24 bits.
     */
    static final int encTable0[] = new int[256];

    static final int encTable1[] = new int[256];

    static final int encTable2[] = new int[256];

    static final int encTable3[] = new int[256];

    /**
     * Entry j holds 2^j in GF(2^8) in the top byte, one per round, so ten entries cover at most
     * ten rounds.
     */
    private static int roundConstants[] = new int[10];

    // Static block to initialize every table
    static {
        byte e = (byte)0x01;
        byte[] sb = sBox;
        byte f = (byte)0x01;
        int i;

        // Generate S-box: e walks the powers of 3, f the matching inverses
        do {
            // Multiplies e by 3 as (e << 1) ^ e, reducing by 0x1b when the top bit was set. The
            // byte cast trims the result to 8 bits.
            e = (byte)(((e & 0x80) != 0 ? 0x1b : 0x00) ^ (e << 1 ^ e));
            // These four steps multiply f by the inverse of 3: shifts without reduction, then the
            // 0x09 fix for the carried bit. This keeps f equal to 1/e.
            f = (byte)((int)f ^ (int)f << 1);
            f = (byte)((int)f ^ (int)f << 2);
            f = (byte)((int)f ^ (int)f << 4);
            f = (byte)((int)f ^ (((int)f & 0x80) != 0 ? 9 : 0));
            // The loop ends when e cycles back to 1, after each nonzero byte has been reached
            // once.
            i = (int)(e & 0xFF);
            int k = (int)(f & 0xFF);
            // Affine step: f XOR its left rotations by 1 to 4 bits XOR 0x63. The int shifts spill
            // past bit 7, but the byte cast drops those bits, leaving true 8-bit rotations.
            sb[i] = (byte)(f ^ 0x63 ^ (k << 1 | k >> 7) ^ (k << 2 | k >> 6) ^ (k << 3 | k >> 5) ^ (k >> 4 | k << 4));
        } while (i != 1);

        // Generate inverse S-box and lookup tables
        sb[0] = 99;
        i = 0;
        do {
            byte d = sBox[i];
            int j = d & 0xFF;
            // Storing i at index S[i] makes the two boxes undo each other.
            invSBox[j] = (byte)((byte)i);
            // i * 2 in GF(2^8)
            int dblI = i << 1;
            // Reducing by 0x11b keeps each product a byte. For example, i = 0x80 doubles to 0x100,
            // which becomes 0x1b.
            if (dblI >= 256) dblI ^= 0x011b;
            
            // i * 4 in GF(2^8)
            int quadI = dblI << 1;
            if (quadI >= 256) quadI ^= 0x011b;
            
            // i * 8 in GF(2^8)
            int octI = quadI << 1;
            if (octI >= 256) octI ^= 0x011b;
            
            // fb starts as 9i. It is then packed as 14i, 9i, 13i (9i ^ 4i) and 11i (9i ^ 2i).
            int fb = octI ^ i;
            fb = (dblI ^ (quadI ^ octI)) << 24 | fb << 16 | (fb ^ quadI) << 8 | fb ^ dblI;
            
            // Stored at S[i], not i, so a lookup made through the S-box yields products of the
            // original byte.
            encTable0[j] = fb;
            
            encTable1[j] = fb << 24 | fb >>> 8;
            encTable2[j] = fb << 16 | fb >>> 16;
            encTable3[j] = fb << 8 | fb >>> 24;
            i++;
        } while (i < 256);

        // Generate round constants
        roundConstants[0] = 16777216;
        // Doubles from 1 in GF(2^8). At j = 8, 128 doubles to 256, which reduces to 0x1b.
        i = 1;
        for (int j = 1; j < 10; j++) {
            // i * 2 in GF(2^8)
            i <<= 1;
            if (i >= 256) i ^= 0x011b;
            roundConstants[j] = i << 24;
        }
    }

    static int[] expandKey(byte key[], int numberOfRounds) throws IllegalArgumentException {
        // numberOfRounds must not exceed 10, since each round consumes one round constant.
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int keys[] = new int[(numberOfRounds + 1) * 4];
        int i = 0;
        for (int o = 0; i < 4; i++) {
            // Packs the key big-endian. The unmasked top byte's sign bits are shifted out anyway.
            keys[i] = key[o++] << 24 | (key[o++] & 0xFF) << 16 | (key[o++] & 0xFF) << 8 | key[o++] & 0xFF;
        }

        int p = 0;
        int rconIndex = 0;
        for (int roundKeyIndex = 4; roundKeyIndex < keys.length; roundKeyIndex++) {
            int t = keys[roundKeyIndex - 1];
            // p counts down from 4, so words 4, 8, 12 and so on get the rotate-substitute step
            // plus a round constant.
            if (p == 0) {
                // Reading bytes 2, 1, 0, 3 rotates the word left by 8 bits before substitution, so
                // 0x01020304 is looked up as 02, 03, 04, 01.
                int tempt = (byte)sBox[t >>> 16 & 0xff] & 0xff;
                tempt <<= 8;
                tempt |= (byte)sBox[t >>> 8 & 0xff] & 0xff;
                tempt <<= 8;
                tempt |= (byte)sBox[t & 0xff] & 0xff;
                tempt <<= 8;
                tempt |= (byte)sBox[t >>> 24] & 0xff;
                t = tempt ^ roundConstants[rconIndex++];
                p = 4;
            }
            keys[roundKeyIndex] = t ^ keys[roundKeyIndex - 4];
            p--;
        }

        return finalizeRoundKeys(key, keys, numberOfRounds);
    }

    private static int[] finalizeRoundKeys(byte key[], int roundKeys[], int numberOfRounds) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int result[] = new int[(numberOfRounds + 1) * 4];
        // rounds * 4 is the index of the last round key, which becomes the first output round.
        int SIZE = numberOfRounds * 4;
        result[0] = roundKeys[SIZE++];
        result[1] = roundKeys[SIZE++];
        result[2] = roundKeys[SIZE++];
        result[3] = roundKeys[SIZE++];
        int r = 4;
        // SIZE is now rounds * 4 + 4, so i starts at the second-to-last round. Each pass reads
        // four words and then steps back eight, so for 10 rounds i runs 36, 32, ... 4 and ends at
        // 0.
        int i = SIZE - 8;
        // Reverse the round order; inner round keys go through the lookup tables
        for (int round = 1; round < numberOfRounds; round++) {
            int t = roundKeys[i++];
            // Going through sBox cancels the tables' S[x] placement, so this XOR mixes t's own
            // bytes with 14, 9, 13 and 11.
            result[r++] = encTable0[sBox[t >>> 24] & 255] ^ encTable1[sBox[t >>> 16 & 255] & 255] ^ encTable2[sBox[t >>> 8 & 255] & 255] ^ encTable3[sBox[t & 255] & 255];
            t = roundKeys[i++];
            result[r++] = encTable0[sBox[t >>> 24] & 255] ^ encTable1[sBox[t >>> 16 & 255] & 255] ^ encTable2[sBox[t >>> 8 & 255] & 255] ^ encTable3[sBox[t & 255] & 255];
            t = roundKeys[i++];
            result[r++] = encTable0[sBox[t >>> 24] & 255] ^ encTable1[sBox[t >>> 16 & 255] & 255] ^ encTable2[sBox[t >>> 8 & 255] & 255] ^ encTable3[sBox[t & 255] & 255];
            t = roundKeys[i++];
            result[r++] = encTable0[sBox[t >>> 24] & 255] ^ encTable1[sBox[t >>> 16 & 255] & 255] ^ encTable2[sBox[t >>> 8 & 255] & 255] ^ encTable3[sBox[t & 255] & 255];
            i -= 8;
        }

        // The key's own words, from index 0, become the last output round.
        result[r++] = roundKeys[i++];
        result[r++] = roundKeys[i++];
        result[r++] = roundKeys[i++];
        result[r] = roundKeys[i];
        return result;
    }

    /**
     * Splits in into four bytes, lowest first, and each byte into four 2-bit fields, lowest first.
     * A low byte of 0x1B gives {3, 2, 1, 0}.
     */
    public static byte[][] toBitPairs(int in) {
        byte out[][] = new byte[4][];
        for (int idx = 0; idx < 4; idx++) {
            int k = in >>> idx * 8;
            out[idx] = (new byte[] {
                (byte)(k & 3), (byte)(k >> 2 & 3), (byte)(k >> 4 & 3), (byte)(k >> 6 & 3)
            });
        }

        return out;
    }

}
