/*
 * Holds the constants shared by both envelope builders (header names, channel version, IV and
 * nonce sizes, PBES2 iteration count and the three JWA algorithm choices) plus small stateless
 * helpers for random material, EC public key decoding, salts, AAD and the PIN key. Each call to a
 * random-based helper gives new output.
 */
package com.sylatix.biometrics.jose;

import android.util.Log;

import com.sylatix.jose.jwe.cek.KeyEncryptionAlgorithm;
import com.sylatix.jose.jwe.content.ContentEncryptionAlgorithm;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;
import com.sylatix.jose.jwe.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

class JOSEUtils {

  static final String NONCE_KEY = "nonce";
  static final String TIMESTAMP_KEY = "timestamp";

  private static final String TAG = "JoseUtils";
  static final String KEY_PAIR_SPEC = "secp256r1";
  private static final String KEY_PAIR_ALGORITHM = "EC";

  public static final String CHANNEL_VERSION = "2";

  /**
   * "iv" is unprotected in both builders; "id" and "operation" are unprotected in EnvelopeHelper,
   * while EnvelopeHelper2 moves "operation" into the protected header.
   */
  static final String CEK_IV_UNPROTECTED_HEADER_NAME = "iv";
  static final String CEK_DEVICE_NICKNAME_UNPROTECTED_HEADER_NAME = "id";
  static final String CEK_DEVICE_OPERATION_HEADER_NAME = "operation";

  static final String CEK_CHANNEL_VER_PROTECTED_HEADER_NAME = "channelVer";
  static final String CEK_KID_PROTECTED_HEADER_NAME = "kid";
  static final String CEK_SEQNUM_PROTECTED_HEADER_NAME = "seqNum";
  static final String CEK_PUBLIC_CERT_HEADER_NAME = "publicCert";

  static final String DEVICE_ID_PROTECTED_HEADER_NAME = "did";

  static final int SALT_RANDOM_DATA_KEY_LENGTH = 8;
  static final int IV_BYTE_LENGTH = 16;
  /**
   * Feeds the PBES2 key derivation, so sender and receiver must use the same value or envelopes
   * fail to decrypt.
   */
  static final int PBES_ITERATION_COUNT = 10000;
  private static final int NONCE_LENGTH = 8;

  static final KeyEncryptionAlgorithm PBES_KEY_ENC_ALG = KeyEncryptionAlgorithm.PBES2_HS256_A128KW;
  static final KeyEncryptionAlgorithm ECDH_KEY_ENC_ALG = KeyEncryptionAlgorithm.ECDH_ES_A128KW;
  static final ContentEncryptionAlgorithm CONTENT_ENC_ALG = ContentEncryptionAlgorithm.A128CBC_HS256;

  /**
   * Takes base64 of an X.509-encoded key; returns null for null input, an invalid key spec, or key
   * material that is not an EC public key, logging the last two.
   */
  static ECPublicKey generatePublicKey(String pubKey) {
    if (pubKey == null) return null;
    // Restore the public key to java object from byte array
    byte[] decodedKey = Base64EncodeDecoder.decodeBase64(pubKey);
    X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedKey);
    KeyFactory keyFactory = null;
    try {
      keyFactory = KeyFactory.getInstance(KEY_PAIR_ALGORITHM);
    } catch (NoSuchAlgorithmException e) {
      Log.e(TAG, "Cryptography error: could not initialize EC key factory: " + e.getMessage());
    }
    try {
      return (ECPublicKey) keyFactory.generatePublic(x509KeySpec);
    } catch (InvalidKeySpecException ike) {
      Log.w(TAG, "Received invalid key specification from client: " + ike.getMessage());
    } catch (ClassCastException cce) {
      Log.w(TAG, "Received valid X.509 key from client but it was not EC Public Key material: " + cce.getMessage());
    }
    return null;
  }

  static byte[] generateRandomBytes(int size) {
    return CommonUtils.generateSecureRandom(size);
  }

  /**
   * ByteArrayOutputStream writes into memory, so the IOException catch only satisfies the declared
   * signature.
   */
  static byte[] concatBytes(byte[] d1, byte[] d2) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      baos.write(d1);
      baos.write(d2);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return baos.toByteArray();
  }

  static byte[] concatBytes(byte[] d1, byte[] d2, byte[] d3, byte[] d4) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      baos.write(d1);
      baos.write(d2);
      baos.write(d3);
      baos.write(d4);
    } catch (IOException e) {
      e.printStackTrace();
    }

    return baos.toByteArray();
  }

  /**
   * Lays out the alg bytes, one zero byte, then the random bytes: a 5-byte alg with 8 random bytes
   * gives a 14-byte salt with the zero at index 5.
   */
  static byte[] computeSalt(byte[] saltRandomBytes, String alg) {

    byte[] delimiter = new byte[] { 0x00 };

    byte[] algBytes = alg.getBytes();

    byte[] salt = new byte[algBytes.length + delimiter.length + saltRandomBytes.length];

    System.arraycopy(algBytes, 0, salt, 0, algBytes.length);
    System.arraycopy(delimiter, 0, salt, algBytes.length, delimiter.length);
    System.arraycopy(saltRandomBytes, 0, salt, algBytes.length + delimiter.length, saltRandomBytes.length);

    return salt;
  }

  /**
   * Returns 8 characters drawn uniformly from 62 letters and digits; the loop bound is the
   * builder's capacity, which stays NONCE_LENGTH because exactly that many characters are
   * appended.
   */
  static String generateNonce() {
    SecureRandom rnd = new SecureRandom();
    String characters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    StringBuilder sb = new StringBuilder(NONCE_LENGTH);
    for (int i = 0; i < sb.capacity(); i++)
      sb.append(characters.charAt(rnd.nextInt(characters.length())));
    return sb.toString();
  }

  /**
   * Serialises a fresh nonce and the time in milliseconds as a string into JSON bytes; returns
   * null if the JSON cannot be built, and callers pass that on as the AAD.
   */
  static byte[] generateAAD() {
    JSONObject jo = new JSONObject();
    try {
      jo.put(NONCE_KEY, JOSEUtils.generateNonce());
      jo.put(TIMESTAMP_KEY, Long.toString(new Date().getTime()));
    } catch (JSONException e) {
      Log.e(TAG, "There was a problem generating Additional Authentication Data");
      return null;
    }
    return jo.toString().getBytes();
  }

  /**
   * The PIN's default-charset bytes become the key material directly, labelled AES, for the PBES2
   * handler.
   */
  static SecretKeySpec generateJCAPinBlock(String pin) {
    return new SecretKeySpec(pin.getBytes(), "AES");
  }

}
