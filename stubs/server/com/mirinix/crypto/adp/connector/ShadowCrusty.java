/*
 * Test stand-in for the native library behind Crusty (libHYPRCrypto), which reaches the trusted
 * app in a device's TEE and is not rebuilt. As a Robolectric shadow it answers send1 the way the
 * trusted app's protocol reads from EcdhHandshake and SecureComm: the ECDH handshake (0x11, and
 * 0x15 for a signed reset) and encrypted commands (0x16), whose data it echoes back, encrypted or
 * (when the data starts with 'H') in the clear under an HMAC. Tests can queue status codes for the
 * next commands, tamper its reset signature, or make it dead. A test uses it with
 * @Config(shadows = ShadowCrusty.class, instrumentedPackages = "com.mirinix.crypto.adp.connector.Crusty").
 */
package com.mirinix.crypto.adp.connector;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Crusty.class)
public class ShadowCrusty {
  private static final int MARKER = 0xA0000042;

  public static final Deque<Integer> queuedStatus = new ArrayDeque<>();
  public static boolean dead;
  public static boolean tamperResetSignature;
  public static long counter;
  private static byte[] sessionKey;
  private static byte[] hmacKey;

  public static void reset() {
    queuedStatus.clear();
    dead = false;
    tamperResetSignature = false;
    counter = 0;
    sessionKey = null;
    hmacKey = null;
  }

  /**
   * An empty body here makes Robolectric skip Crusty's own static initializer, which the JVM would
   * otherwise run when the class is first initialized.
   */
  @Implementation
  protected static void __staticInitializer__() {}

  @Implementation
  protected boolean close() {
    return true;
  }

  @Implementation
  protected int send1(byte[] keyType, int keyTypeLen, byte[] message, int messageLen, byte[] answer, int answerLen)
      throws Exception {
    if (dead) {
      return -1;
    }
    ByteBuffer in = ByteBuffer.wrap(message, 0, messageLen).order(ByteOrder.LITTLE_ENDIAN);
    ByteBuffer out = ByteBuffer.wrap(answer).order(ByteOrder.LITTLE_ENDIAN);
    int statusAt = answerLen - 8;
    in.getInt();
    byte ins = in.get();
    if (ins == 0x16) {
      Integer status = queuedStatus.poll();
      if (status != null && status != 0) {
        out.putInt(statusAt, status);
        return 0;
      }
      int ctLen = in.getInt();
      int padLen = in.getInt();
      byte[] iv = new byte[in.getInt()];
      in.get(iv);
      byte[] ct = new byte[ctLen];
      in.get(ct);
      byte[] data = Arrays.copyOf(aes(Cipher.DECRYPT_MODE, iv, ct), ctLen - padLen);
      counter++;
      if (data.length > 0 && data[0] == 'H') {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(hmacKey, "HmacSHA256"));
        out.putInt(32).put(mac.doFinal(data)).putInt(data.length).put(data);
      } else {
        byte[] padded = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
        byte[] replyIv = new byte[16];
        byte[] replyCt = aes(Cipher.ENCRYPT_MODE, replyIv, padded);
        out.putInt(replyCt.length).putInt(padded.length - data.length).putInt(16).put(replyIv).put(replyCt);
      }
      out.putInt(statusAt, 0);
      return 0;
    }
    byte[] resetSignature = null;
    byte[] sessionId = null;
    if (ins == 0x15) {
      int idLen = in.getInt();
      in.getInt();
      byte[] signature = new byte[in.getInt()];
      sessionId = new byte[idLen];
      in.get(sessionId);
      in.get(signature);
      resetSignature = signature;
      in.getInt();
      in.get();
    }
    in.getInt(); // marker
    in.getInt(); // key length
    in.getInt(); // key type
    int idLen = in.getInt();
    byte[] clientKey = new byte[65];
    in.get(clientKey);
    in.position(in.position() + idLen);
    if (resetSignature != null && !Arrays.equals(resetSignature, sign(counter, clientKey))) {
      out.putInt(statusAt, 0xFFFF0001);
      return 0;
    }

    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
    generator.initialize(new ECGenParameterSpec("secp256r1"));
    KeyPair ta = generator.generateKeyPair();
    out.putInt(MARKER).putInt(65).put(encode((ECPublicKey) ta.getPublic()));
    if (resetSignature != null) {
      byte[] signature = sign(counter + 1, sessionId);
      if (tamperResetSignature) {
        signature[0] ^= 1;
      }
      out.putInt(64).put(signature);
      counter += 2;
    }
    KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
    agreement.init(ta.getPrivate());
    agreement.doPhase(decode(clientKey, (ECPublicKey) ta.getPublic()), true);
    MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
    sessionKey = sha256.digest(agreement.generateSecret());
    hmacKey = sha256.digest(sessionKey);
    out.putInt(statusAt, 0);
    return 0;
  }

  private static byte[] aes(int mode, byte[] iv, byte[] data) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
    cipher.init(mode, new SecretKeySpec(sessionKey, "AES"), new IvParameterSpec(iv));
    return cipher.doFinal(data);
  }

  private static byte[] sign(long messageCounter, byte[] data) throws Exception {
    Mac mac = Mac.getInstance("HmacSHA512");
    mac.init(new SecretKeySpec(hmacKey, "HmacSHA512"));
    mac.update(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(messageCounter).array());
    return mac.doFinal(data);
  }

  private static byte[] encode(ECPublicKey key) {
    byte[] encoded = new byte[65];
    encoded[0] = 4;
    byte[] x = key.getW().getAffineX().toByteArray();
    byte[] y = key.getW().getAffineY().toByteArray();
    System.arraycopy(x, Math.max(0, x.length - 32), encoded, 1 + 32 - Math.min(32, x.length), Math.min(32, x.length));
    System.arraycopy(y, Math.max(0, y.length - 32), encoded, 33 + 32 - Math.min(32, y.length), Math.min(32, y.length));
    return encoded;
  }

  private static java.security.PublicKey decode(byte[] point, ECPublicKey sameCurve) throws Exception {
    java.math.BigInteger x = new java.math.BigInteger(1, Arrays.copyOfRange(point, 1, 33));
    java.math.BigInteger y = new java.math.BigInteger(1, Arrays.copyOfRange(point, 33, 65));
    return java.security.KeyFactory.getInstance("EC").generatePublic(
        new java.security.spec.ECPublicKeySpec(new java.security.spec.ECPoint(x, y), sameCurve.getParams()));
  }
}
