/*
 * Static helpers for the byte-level work of an authenticator. They build little-endian TLV
 * elements, each a 2-byte tag, a 2-byte length and a value, and concatenate them. They read
 * little-endian shorts and ints from raw arrays and streams, hash and hex-encode data, and produce
 * random nonces and strings. They also derive the calling app's facet ID, which goes into a
 * base64url final-challenge string. The only shared state is the app's default SharedPreferences,
 * where a key set by setStringArrayPref is read back by getStringArrayPref.
 */
package com.mirinix.hyprandroidcommon.authenticator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.fidomodel.data.FinalChallengeParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every member is static and the class keeps no fields, so calls can come in any order from any
 * thread.
 */
public final class BasicTlvUtils {

    public static byte[] convertToByte(String s) throws UnsupportedEncodingException {
        byte[] byteString;

        byteString = s.getBytes("UTF-8");
        return byteString;

    }

    //Generate a random number for challenge
    public static Long generateNonce() {
        // Eight SecureRandom bytes become a signed long through BigInteger's two's-complement
        // reading, so the nonce can be negative; bytes ff..ff give -1.
        Random rnd = new SecureRandom();
        byte[] randBytes = new byte[8];
        rnd.nextBytes(randBytes);
        Long signChallenge = new BigInteger(randBytes).longValue();
        return signChallenge;
    }
    public static byte[] longToBytes(long x) {
        // Long.BYTES is 8 and ByteBuffer defaults to big-endian, so 1L becomes {0,0,0,0,0,0,0,1}.
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(x);
        return buffer.array();
    }

    /**
     * remove tag and payload length
     */
    public static byte[] stripMetaData(byte[] tlvElement) {
        ByteInputStream bis = new ByteInputStream(tlvElement);
        // The steps move through the buffer by fixed offsets: skip three bytes, read a length,
        // skip that many plus one, read a second length, skip one byte, then return that second
        // length minus one bytes.
        bis.read(3);
        int payloadLength = bis.readUnsigned();
        bis.read(payloadLength + 1);
        payloadLength = bis.readUnsigned();
        bis.read(1);
        byte[] finalTlvElement = bis.read(payloadLength-1);
        try {
            // The bytes are already copied out, so a failure to close is ignored.
            bis.close();
        } catch (IOException e) {
            //just catch..nothing to do
        }
        return finalTlvElement;
    }

    public static String generateChallange() {
        SecureRandom random = new SecureRandom();
        // A 130-bit random number written in base 32 gives at most 26 characters (130 / 5), and
        // fewer when its high digits are zero.
        String challenge = new BigInteger(130, random).toString(32);
        return challenge;
    }

    public static int getInt(byte[] buf, int offset) {
        // Decodes the first four bytes of buf as a little-endian int, so {1,0,0,0} gives 1.
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static String getBytesAsString(byte[] tlvElement) throws UnsupportedEncodingException {
        String stringVal ;
        int intval = -1;
        try {
            // The UTF-8 text is decoded first so that it can be returned when the value is not
            // treated as a number.
            stringVal = new String(tlvElement, "UTF-8");

            if (tlvElement.length == 1) {
                intval = (int) tlvElement[0];
                // Masking turns the signed byte into 0..255, so a byte of 0xFF is returned as
                // "255", not "-1".
                intval &= 0xff;
            } else if (tlvElement.length == 4) {
                intval = getInt(tlvElement, 0);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("ACME_CM_BasicTlvUtils", "exception", e);
            return null;
        }
        // -1 marks "not a number", so a 4-byte value that decodes to -1 (ff ff ff ff) falls back
        // to its UTF-8 text.
        if (intval == -1) {
            return stringVal;
        } else {
            return String.valueOf(intval);
        }
    }


    /**
     * Concatenates the UTF-8 bytes of both strings, the counter as four little-endian bytes
     * and the two trailing single bytes
     * @throws UnsupportedEncodingException
     */
    public static byte[] getAuthLongResult(String auth_public_key, String signedChallenge, long signcounter, int appIDfirst256Byte, int length) throws UnsupportedEncodingException {
        byte[] byte1 = auth_public_key.getBytes("UTF-8");
        byte[] byte2 = signedChallenge.getBytes("UTF-8");
        // Only the low 32 bits of the counter are kept, in little-endian order.
        byte[] byte3 = intToByteArray(signcounter);
        // The casts keep the low 8 bits, so a length of 300 is written as 44 (300 - 256).
        byte byte4 = (byte) appIDfirst256Byte;
        byte byte5 = (byte) length;

        byte[] bytes = null;
        try {
            ByteArrayOutputStream output_stream = new ByteArrayOutputStream();
            output_stream.write(byte1);
            output_stream.write(byte2);
            output_stream.write(byte3);
            output_stream.write(byte4);
            output_stream.write(byte5);
            bytes = output_stream.toByteArray();
        } catch (Exception ex) {
            // If a write fails the error is logged and null is returned instead of a partial
            // array.
            Log.e("ACME_CM_BasicTlvUtils", "exception", ex);
        }
        return bytes;
    }

    /**
     * Convert the low four bytes of a value to a little-endian byte array
     */
    public static byte[] intToByteArray(long value) {
        // Example: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}; any bits above bit 31 are dropped.
        return new byte[] {
                (byte) (value & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 24) & 0xFF)};
    }

    public static short byteToShort(byte[] byteValue) {

        ByteBuffer bb = ByteBuffer.allocate(2);

        bb.order(ByteOrder.LITTLE_ENDIAN);

        // Only the first two bytes are read, in little-endian order, so {0x34, 0x12} gives 0x1234;
        // shorter input throws ArrayIndexOutOfBoundsException.
        bb.put(byteValue[0]);

        bb.put(byteValue[1]);

        return bb.getShort(0);
    }

    /**
     * SHA256 digest of the bytes, decoded as an ISO-8859-1 string (one char per digest byte)
     */
    public static String makeSHA256(byte[] bytes) throws UnsupportedEncodingException {
        String byteAsString = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(bytes);
            byte[] hash = digest.digest();
            // ISO-8859-1 maps each byte 0..255 to exactly one char, so the 32-byte digest becomes
            // a 32-char string that encodes back to the same bytes.
            byteAsString = new String(hash, "ISO-8859-1");
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Log.e("ACME_CM_BasicTlvUtils", "exception", e);
            // On failure an empty string is returned, not null.
            return byteAsString;
        }
        return byteAsString;
    }

    public static String generateSessionId(String machineId, String sessionId) {
        return machineId+"_"+sessionId;
    }

    public static byte[] signedBytes(byte[] facetHash, byte[] payloadHash, byte[] version, byte[] credentialID) {
        ByteBuffer signbuffer;
        byte[] signedBytes;
        // the last part is given a fixed size of 65 bytes
        signedBytes = new byte[1 + facetHash.length + payloadHash.length + version.length + 65];
        signbuffer = ByteBuffer.wrap(signedBytes);

        // Layout: a leading 0x00 byte, then facetHash, payloadHash, version and credentialID, with
        // no length fields between them.
        signbuffer
                .put((byte) 0x00)
                .put(facetHash)
                .put(payloadHash)
                .put(version)
                .put(credentialID);
        return signedBytes;
    }

    public static byte[] computeSha256(byte[] clientData) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(clientData);
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a standard JCA algorithm, so the checked exception is rethrown unchecked
            // instead of being passed to callers.
            throw new RuntimeException(e);
        }
    }

    public static byte[] computeSha256(String clientDataAsString) throws UnsupportedEncodingException {
        return computeSha256(clientDataAsString.getBytes("UTF-8"));
    }

    public static int getShort(DataInputStream stream) throws IOException {
        byte b[] = new byte[2];
        // readFully blocks until both bytes arrive and throws EOFException if the stream ends
        // first.
        stream.readFully(b);

        // The little-endian short is sign-extended to int, so bytes {0xFF, 0xFF} give -1, not
        // 65535.
        return getShortLittleEndian(b);
    }

    public static short getShortFromInputStream(DataInputStream stream) throws IOException {
        byte b[] = new byte[2];
        stream.readFully(b);

        return getShortLittleEndian(b);
    }

    public static int getIntFromInputStream(DataInputStream stream) throws IOException {
        byte b[] = new byte[4];
        stream.readFully(b);
        // Example: bytes {0x10, 0x00, 0x00, 0x00} give 16.
        int length = (int) getIntLittleEndian(b);

        return length;
    }

    public static short getShortLittleEndian(byte[] data) {
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(data[0]);
        bb.put(data[1]);
        // Example: {0x01, 0x02} gives 0x0201 (513); data must hold at least two bytes.
        return bb.getShort(0);
    }

    public static int getIntLittleEndian(byte[] data) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(data[0]);
        bb.put(data[1]);
        bb.put(data[2]);
        bb.put(data[3]);
        // Reads exactly the first four bytes; {0xFF, 0xFF, 0xFF, 0x7F} gives Integer.MAX_VALUE.
        return bb.getInt(0);
    }

    // reads the first two bytes in big-endian order
    public static short getShortValue(byte[] data) {
        // No order is set, so ByteBuffer's default big-endian is used: {0x12, 0x34} gives 0x1234,
        // the reverse of getShortLittleEndian.
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.put(data[0]);
        bb.put(data[1]);
        return bb.getShort(0);
    }

    public static byte[] createTlvValueByteArray(byte[]... arguments) {
        int numArguments = arguments.length;

        int length = 0;
        // The first pass sums the lengths so the result can be allocated once; a null argument
        // throws NullPointerException.
        for (int iterator = 0; iterator < numArguments; iterator++) {
            length += arguments[iterator].length;
        }

        byte[] result = new byte[length];
        int index = 0;

        for (byte[] argument : arguments) {
            // Arguments are copied in order, so ({1,2}, {3}) gives {1,2,3}; with no arguments the
            // result is an empty array.
            System.arraycopy(argument, 0, result, index, argument.length);
            index += argument.length;
        }

        return result;
    }

    public static byte[] createTlvValueByteArray(List<byte[]> arguments) {
        int length = 0;
        Iterator<byte[]> it = arguments.iterator();
        while (it.hasNext()) {
            length += it.next().length;
        }
        byte[] result = new byte[length];
        // A new iterator is needed because the first one was used up while summing lengths.
        it = arguments.iterator();
        int index = 0;
        while (it.hasNext()) {
            byte[] item = it.next();
            System.arraycopy(item, 0, result, index, item.length);
            index += item.length;
        }

        return result;
    }

    public static byte[] createEmptyTlvElement(short tag) {
        byte[] tlvElement = new byte[4];
        ByteBuffer buffer = ByteBuffer.wrap(tlvElement);
        // Only the tag is written; the length bytes stay zero because a new array is zero-filled,
        // e.g. tag 0x2E01 gives {0x01, 0x2E, 0x00, 0x00}.
        buffer.order(ByteOrder.LITTLE_ENDIAN).putShort(tag);

        return tlvElement;
    }

    public static byte[] createOneTlvElement(short tag, short length, byte[] data) {
        // The array is sized from length, not from data, so data longer than length makes put
        // throw BufferOverflowException and shorter data leaves trailing zeros.
        byte[] tlvElement = new byte[length + 4];
        ByteBuffer buffer = ByteBuffer.wrap(tlvElement);

        buffer.order(ByteOrder.LITTLE_ENDIAN).putShort(tag).putShort(length).put(data);

        return tlvElement;
    }

    public static byte[] createOneTlvElement(short tag, short length, byte data) {
        byte[] tlvElement = new byte[5];
        // The header length is always 1, giving a 5-byte element: tag, {0x01, 0x00}, then the
        // value byte.
        ByteBuffer.wrap(tlvElement).order(ByteOrder.LITTLE_ENDIAN).putShort(tag).putShort((short) 1).put(data);

        return tlvElement;
    }

    public static byte[] createOneTlvElement(short tag, short length, short data) {
        byte[] tlvElement = new byte[6];
        ByteBuffer buffer = ByteBuffer.wrap(tlvElement);
        // The header length is always 2, and the value is written as a little-endian short.
        buffer.order(ByteOrder.LITTLE_ENDIAN).putShort(tag).putShort((short) 2).putShort(data);

        return tlvElement;
    }

    public static byte[] createOneTlvElement(short tag, short length, int data) {
        byte[] tlvElement = new byte[8];
        ByteBuffer buffer =
                ByteBuffer.wrap(tlvElement)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putShort(tag)
                        .putShort((short) 4);
        buffer.putInt(data);

        return tlvElement;
    }

    public static String byteArrayToHexString(byte[] byteArray) {
        StringBuilder stringBuilder = new StringBuilder();
        int len = byteArray.length;
        int i = 0;
        while (i < len) {
            // Masking with 255 makes the byte unsigned, and values under 16 get a leading zero, so
            // {0x0A, 0xFF} gives "0aff" in lowercase.
            int value = byteArray[i] & 255;
            if (value < 16) {
                stringBuilder.append("0");
            }
            stringBuilder.append(Integer.toHexString(value));

            i++;
        }
        return stringBuilder.toString();
    }

    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair of characters becomes one byte, so "0aff" gives {0x0A, (byte) 0xFF}; an
            // odd-length string throws StringIndexOutOfBoundsException on the last pair.
            data[i / 2] =
                    (byte)
                            ((Character.digit(s.charAt(i), 16) << 4)
                                    + Character.digit(s.charAt(i + 1), 16));
        }

        return data;
    }

    public static SecretKey generateKey(char[] password, byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        int iterations = 1000;
        int outputKeyLength = 256;
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // PBKDF2 with HMAC-SHA1 runs 1000 iterations and yields a 256-bit key; the same password
        // and salt always give the same key.
        PBEKeySpec keySpec = new PBEKeySpec(password, salt, iterations, outputKeyLength);
        SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
        return secretKey;
    }

    public static boolean checkSecret(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String defaultValue = null;
        // Only checks whether "secretBase64" exists in the default preferences; the stored value
        // is not read or checked.
        String secret = preferences.getString("secretBase64", defaultValue);
        boolean retVal = false; // return value initially false (if no secret exists)
        if (secret != null) {
            retVal = true; // a secret is stored
        }
        return retVal;
    }

    /**
     * for random alphanumeric generation
     */
    public static String generateRandomString() {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < 8) {
            sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
                    .charAt((int) (Math.random() * 62)));
            i++;
        }
        return sb.toString();
    }

    public static void setStringArrayPref(Context context, String key, List<String> values) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray a = new JSONArray();
        int i = 0;
        while (i < values.size()) {
            a.put(values.get(i));
            i++;
        }
        // For an empty list putString is given null, which SharedPreferences treats as removing
        // the key, so a later read returns an empty list.
        if (!values.isEmpty()) {
            editor.putString(key, a.toString());
        } else {
            editor.putString(key, null);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static List<String> getStringArrayPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key, null);
        List<String> urls = new ArrayList<String>();
        if (json != null) {
            try {
                // Malformed JSON fails in the constructor, so the error is logged and an empty
                // list is returned.
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    // optString returns "" for a JSON null and the string form of numbers or
                    // booleans.
                    String url = a.optString(i);
                    urls.add(url);
                }
            } catch (JSONException e) {
                Log.e("ACME_CM_BasicTlvUtils", "exception", e);
            }
        }
        return urls;
    }
    public static String getFinalChallenge(Context context, String rpId, String challenge) throws UnsupportedEncodingException {
        FinalChallengeParams finalChallengeParams = new FinalChallengeParams();
        finalChallengeParams.setAppId(rpId);
        // Binder.getCallingUid identifies the app on the other side of the current IPC call;
        // outside a binder transaction it returns this process's own uid.
        finalChallengeParams.setFacetId(getAndroidFacetID(
                context,Binder.getCallingUid()));
        finalChallengeParams.setChallenge(challenge);
        // base64url (URL-safe alphabet) with no padding and no line breaks, as UAF asks.
        return Base64.encodeToString(new Gson().toJson(finalChallengeParams).getBytes("UTF-8"),
                Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String getAndroidFacetID(Context context, int uid) {
        String[] callingPkg = context.getPackageManager().getPackagesForUid(uid);
        // A uid with no packages yields no facet ID, and callers receive null.
        if (callingPkg == null) return null;

        PackageInfo packageInfo;
        try {
            // Only the first package for the uid and its first signing certificate are used.
            packageInfo = context.getPackageManager().getPackageInfo(callingPkg[0], PackageManager.GET_SIGNATURES);
            Signature sig = packageInfo.signatures[0];
            byte[] certificateBytes = sig.toByteArray();

            InputStream certstream = new ByteArrayInputStream(certificateBytes);

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(certstream);
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            // The SHA-1 digest of the whole encoded certificate is 20 bytes, which is 27 Base64
            // characters once padding is removed.
            byte[] sigHash = digest.digest(certificate.getEncoded());
            String facetId = "android:apk-key-hash:" + Base64.encodeToString(sigHash,
                    Base64.NO_PADDING | Base64.NO_WRAP);
            if (App.isShowRelease(context, 1048576L) || (context.getString(R.string.hypr_facet_id_override).equals("YES"))) {
                Log.e("ACME_CM_BasicTlvUtils", "facetId:" + facetId);
            }
            return facetId;
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException
                | CertificateException e) {
            if (App.isShowRelease(context, 1114241L)) {
                Log.e("ACME_CM_BasicTlvUtils", "getAndroidFacetID exception", e);
            }
            return null;
        }
    }
}
