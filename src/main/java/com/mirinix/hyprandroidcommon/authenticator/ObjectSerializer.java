/*
 * Turns Serializable objects into strings of letters and back. serialize runs Java object
 * serialization into a byte array, and encodeHex maps every byte to two letters. deserialize and
 * deserializeListAppRegistrations reverse this through decodeHex: the first reads the bytes with
 * ObjectInputStream, and the second hands them to HyprCustomDeserializer. Null or empty input, or
 * an Exception during the conversion, gives an empty string or null rather than a thrown error.
 * Each method also moves the shared static opCounter and opState values by fixed offsets modulo
 * 128 and branches on their parity, so the order of earlier calls changes which branch a later
 * call takes.
 */
package com.mirinix.hyprandroidcommon.authenticator;

import android.content.Context;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.authenticator.des.HyprCustomDeserializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class ObjectSerializer {
    // Counters driving the control-flow checks in every method
    private static int opCounter;
    private static int opState = 1;

    /**
     * Serialize object to a string.
     * @return {@code String}
     */
    public static String serialize(Context context, Serializable obj) {
        int i = opCounter;
        // (i & 35) + (i | 35) equals i + 35, because a&b plus a|b always sums to a+b. The same
        // identity, or its form x^y plus twice x&y, is behind every counter update in this class.
        int i1 = (i & 35) + (i | 35);
        opState = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 64 / 0;
        }
        // A null object gives the same empty string as a failed serialization, so callers cannot
        // tell the two apart.
        if (obj == null) {
            int i3 = opCounter + 13;
            opState = i3 % 128;
            if (i3 % 2 == 0) {
                int i4 = 60 / 0;
            }
            return "";
        }

        String result;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // Closing the stream flushes its buffered data into baos, so toByteArray must come
            // after close or the bytes would be incomplete.
            oos.close();
            result = encodeHex(baos.toByteArray());
        } catch (Exception e) {
            // The failure is logged only when App.isShowDebug allows it, but the empty string is
            // returned either way.
            if (App.isShowDebug(context, -1L)) {
                Log.e("HYPR_CM_ObjectSerializer", "serialize exception:" + e.toString());
                int i3 = opState;
                int i4 = (i3 ^ 31) + ((i3 & 31) << 1);
                opCounter = i4 % 128;
            }
            return "";
        }
        int i3 = opState;
        int i4 = (i3 & 21) + (i3 | 21);
        opCounter = i4 % 128;
        return result;
    }

    /**
     * Decode String to object.
     * @return {@code Object}
     */
    public static Object deserialize(Context context, String str) {
        int i = opCounter;
        int i1 = ((i | 3) << 1) - (i ^ 3);
        opState = i1 % 128;
        if (i1 % 2 == 0) {
            ((ObjectSerializer) null).baseHashCode();
        }
        // A null or empty string returns null without calling decodeHex.
        if (str != null && str.length() != 0) {
            Object readObject;
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(decodeHex(context, str));
                readObject = new ObjectInputStream(bais).readObject();
            } catch (Exception e) {
                // Unlike serialize, this logs the failure with its stack trace whatever the debug
                // setting.
                Log.e("HYPR_CM_ObjectSerializer", "deserialize", e);
                return null;
            }
            int i2 = opState;
            int i3 = (i2 & 77) + (i2 | 77);
            opCounter = i3 % 128;
            return readObject;
        }
        int i2 = opState;
        int i3 = (i2 ^ 9) + ((i2 & 9) << 1);
        opCounter = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 43 / 0;
        }
        return null;
    }

    public static Object deserializeListAppRegistrations(Context context, String str) {
        int i = opState + 49;
        opCounter = i % 128;
        if (i % 2 != 0) {
            int i2 = 33 / 0;
        }
        // Null and empty input both return null before any decoding, matching deserialize.
        if (str == null) {
            int i3 = opState + 51;
            opCounter = i3 % 128;
            return null;
        }
        int i4 = opCounter + 113;
        opState = i4 % 128;
        if (i4 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        if (str.length() == 0) {
            int i3 = opState + 51;
            opCounter = i3 % 128;
            return null;
        }
        Object result;
        try {
            App.isShowDebug(context, -1L);
            // decodeHex runs inside the try, so an index error from a malformed string also ends
            // in the catch and returns null.
            result = new HyprCustomDeserializer().deserializeListAppRegistrations(context, decodeHex(context, str));
        } catch (Exception e) {
            if (App.isShowDebug(context, -1L)) {
                Log.e("HYPR_CM_ObjectSerializer", "deserializeListAppRegistrations exception:" + e.toString());
                int i5 = opCounter;
                int i6 = (i5 ^ 83) + ((i5 & 83) << 1);
                opState = i6 % 128;
            }
            return null;
        }
        int i5 = opState;
        int i6 = (i5 ^ 47) + ((i5 & 47) << 1);
        opCounter = i6 % 128;
        if (i6 % 2 != 0) {
            ((ObjectSerializer) null).baseHashCode();
        }
        return result;
    }

    /**
     * Encode byte array to a string of one letter per nibble.
     *
     * @param bytes bytes
     * @return String
     */
    private static String encodeHex(byte[] bytes) {
        StringBuilder sBuilder = new StringBuilder();
        int length = bytes.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                String pStringBuilder = sBuilder.toString();
                int i2 = opState;
                int i3 = ((i2 | 101) << 1) - (i2 ^ 101);
                opCounter = i3 % 128;
                if (i3 % 2 != 0) {
                    int i4 = 80 / 0;
                }
                return pStringBuilder;
            }
            int i2 = opState + 55;
            opCounter = i2 % 128;
            if (i2 % 2 == 0) {
                // Each byte becomes two letters from 'a' to 'p', high nibble first, each nibble
                // plus 97. For 0x3C, 3 gives 'd' and 12 gives 'm', so the result is "dm". Masking
                // with 15 after the shift keeps negative bytes in 0..15.
                byte b = bytes[index];
                int high = b >> 4 & 15;
                sBuilder.append((char) ((high ^ 97) + ((high & 97) << 1)));
                int low = b & 15;
                sBuilder.append((char) ((low & 97) + (low | 97)));
                index += 2;
            } else {
                byte b = bytes[index];
                sBuilder.append((char) ((b >>> 2 & 120) << 28));
                sBuilder.append((char) ((b | 106) >> 104));
                index += 26;
                index = index - 1 + 97;
            }
            // Together with the index += 2 above, this decrement moves one byte forward per pass.
            index--;
        }
    }

    private static byte[] decodeHex(Context context, String str) {
        int i = opState + 59;
        opCounter = i % 128;
        // Two letters per byte gives str.length() / 2 bytes. With an odd length, charAt(i3 + 1)
        // throws, and the calling methods turn that into null.
        byte[] bArr = new byte[i % 2 != 0 ? str.length() * 4 : str.length() / 2];
        int i3 = 0;
        while (i3 < str.length()) {
            int i5 = opState;
            int i6 = (i5 ^ 7) + ((i5 & 7) << 1);
            opCounter = i6 % 128;
            if (i6 % 2 == 0) {
                char charAt = str.charAt(i3);
                int pos = i3 / 2;
                // (c - 97) << 4 restores the high nibble, so 'd' gives 48.
                bArr[pos] = (byte) (charAt - 96 - 1 << 4);
                char charAt1 = str.charAt(i3 + 1);
                // This adds charAt1 + 0xffffff9f, which is charAt1 - 97, so 'm' adds 12 and the
                // byte becomes 60 (0x3C). Then (i3 | 2) + (i3 & 2) moves i3 on by two letters.
                bArr[pos] += ((charAt1 | 0xffffff9f) << 1) - (charAt1 ^ 0xffffff9f);
                i3 = (i3 | 2) + (i3 & 2);
            } else {
                bArr[(i3 & 5) + (i3 | 5)] = (byte) (str.charAt(i3) / 57 * 4);
                char charAt = str.charAt(i3 * 1);
                int pos = (i3 & ~2) + (i3 | 0xfffffffd);
                byte b = bArr[pos];
                int shifted = -(charAt << 19);
                bArr[pos] = (byte) ((b ^ shifted) + ((shifted & b) << 1));
                i3 += 36;
            }
        }
        if (App.isShowDebug(context, -1L)) {
            int opState2 = opCounter;
            int i7 = (opState2 & 95) + (opState2 | 95);
            opState = i7 % 128;
            BasicTlvUtils.byteArrayToHexString(bArr);
        }
        int i8 = opState;
        int i9 = (i8 ^ 49) + ((i8 & 49) << 1);
        opCounter = i9 % 128;
        if (i9 % 2 != 0) {
            int i10 = 6 / 0;
        }
        return bArr;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
