/*
 * Builds and opens JWE envelopes in JSON serialization for two key-management modes: a key derived
 * from a PIN with PBES2, and ECDH-ES key agreement against a client-supplied EC public key. Each
 * encryption picks a fresh random IV, gives it to the key handler and writes it base64url-encoded
 * into the unprotected "iv" header, where the decrypt methods read it back. The ECDH handler lives
 * in a static field so decryptWithECDH can open a reply with the same key agreement state, which
 * needs encryptWithECDH to have run first.
 */
package com.sylatix.biometrics.jose;

import android.util.Log;

import com.sylatix.jose.jwe.JWEContext;
import com.sylatix.jose.jwe.JWEInput;
import com.sylatix.jose.jwe.JWEProducer;
import com.sylatix.jose.jwe.JWEProducerImpl;
import com.sylatix.jose.jwe.envelope.JWEEnvelope;
import com.sylatix.jose.jwe.exception.CryptoException;
import com.sylatix.jose.jwe.serializer.JWESerializerDeserializer;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import java.security.interfaces.ECPublicKey;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvelopeHelper {

  /**
   * Also written by EnvelopeHelper2.encryptWithECDH; decryptWithECDH uses whichever handler was
   * stored last.
   */
  protected static MISJCABasedECDHCEKCryptoHandler producerCEKCryptoHandler;
  /**
   * Source of the seqNum protected header, pre-incremented by EnvelopeHelper2.encryptWithPBES.
   */
  protected static int seqNum = 0;
  private static final String TAG = "EnvelopeHelper";

  /**
   * Nickname, operation and IV are added to the unprotected section after createJWEEnvelope, so
   * they sit outside the protected header.
   */
  public static String encryptWithPBES(String nickName, String data, String operation, String pin) {
    JWEContext.clear(); // headers of an earlier envelope on this thread must not reach this one

    MISJCABasedPBES2CEKCryptoHandler pbeCryptoHandler = new MISJCABasedPBES2CEKCryptoHandler();
    pbeCryptoHandler.setPinBlock(JOSEUtils.generateJCAPinBlock(pin));
    // PIN key and iteration count must match on the decrypting side, or key unwrapping derives a
    // different key.
    pbeCryptoHandler.setCount(JOSEUtils.PBES_ITERATION_COUNT);

    byte[] ivRandomData = JOSEUtils.generateRandomBytes(JOSEUtils.IV_BYTE_LENGTH);
    pbeCryptoHandler.setIv(ivRandomData);

    JWEProducer jwe = new JWEProducerImpl(pbeCryptoHandler, new MISJCABasedAESHMacContentCryptoHandler());

    JWEInput jweInput = new JWEInput();
    jweInput.setData(data.getBytes());
    jweInput.setAlg(JOSEUtils.PBES_KEY_ENC_ALG);
    jweInput.setEnc(JOSEUtils.CONTENT_ENC_ALG);
    jweInput.setAad(JOSEUtils.generateAAD());

    JWEEnvelope jweEnvelope = jwe.createJWEEnvelope(jweInput);

    jweEnvelope.getUnprotected().put(JOSEUtils.CEK_IV_UNPROTECTED_HEADER_NAME,
        Base64EncodeDecoder.encodeBase64URLSafeString(ivRandomData));
    jweEnvelope.getUnprotected().put(JOSEUtils.CEK_DEVICE_NICKNAME_UNPROTECTED_HEADER_NAME, nickName);
    jweEnvelope.getUnprotected().put(JOSEUtils.CEK_DEVICE_OPERATION_HEADER_NAME, operation);
    String enrollRequestMessage = JWESerializerDeserializer.toJSON(jweEnvelope);
    return enrollRequestMessage;
  }

  /**
   * Rebuilds a PBES2 handler from the same PIN and count plus the envelope's "iv" header; returns
   * the plaintext as a default-charset string, or null when extractContent throws CryptoException.
   */
  public static String decryptWithPBES(String requestData, String pin) {

    JWEEnvelope jweEnvelopeIn = JWESerializerDeserializer.fromJSON(requestData);

    MISJCABasedPBES2CEKCryptoHandler pbes2ConsumerCryptoHandler =
        new MISJCABasedPBES2CEKCryptoHandler();
    pbes2ConsumerCryptoHandler.setPinBlock(JOSEUtils.generateJCAPinBlock(pin));
    pbes2ConsumerCryptoHandler.setCount(JOSEUtils.PBES_ITERATION_COUNT);

    byte[] ivRandomData = Base64EncodeDecoder.decodeBase64((String) jweEnvelopeIn.getUnprotected()
        .get(JOSEUtils.CEK_IV_UNPROTECTED_HEADER_NAME));
    pbes2ConsumerCryptoHandler.setIv(ivRandomData);

    JWEProducer jweProducer =
        new JWEProducerImpl(pbes2ConsumerCryptoHandler, new MISJCABasedAESHMacContentCryptoHandler());

    byte[] decryptedPayload = null;
    try {
      decryptedPayload = jweProducer.extractContent(jweEnvelopeIn);
      return new String(decryptedPayload);
    } catch (CryptoException e) {
      Log.d(TAG, "Exception during decryption: " + e.getMessage());
      e.printStackTrace();
    }
    return null;
  }

  /////////// FIDO Envelop encryption /////////

  public static String encryptWithECDH(String deviceNickName, String clientPublicKey, String clientNonce,
                                       JSONObject sdkInfo) {
    // The payload carries SDKInfo, clientRandomData, a fresh nonce and the time in milliseconds as
    // a string; a JSONException is only printed, leaving whatever fields were already set.
    JWEContext.clear();
    JSONObject clientData = new JSONObject();
    try {
      clientData.put("SDKInfo", sdkInfo);
      clientData.put("clientRandomData", clientNonce);
      clientData.put(JOSEUtils.NONCE_KEY, JOSEUtils.generateNonce());
      clientData.put(JOSEUtils.TIMESTAMP_KEY, Long.toString(new Date().getTime()));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Each call replaces the static handler, so decryptWithECDH can only follow the most recent
    // ECDH encryption.
    producerCEKCryptoHandler = new MISJCABasedECDHCEKCryptoHandler();

    // A null, malformed or non-EC key yields null, which is then set as the handshake key.
    ECPublicKey consumerHandshakePublicKey = JOSEUtils.generatePublicKey(clientPublicKey);
    producerCEKCryptoHandler.setHandshakePublicKey(consumerHandshakePublicKey);

    byte[] ivRandomData = JOSEUtils.generateRandomBytes(JOSEUtils.IV_BYTE_LENGTH);
    producerCEKCryptoHandler.setIv(ivRandomData);

    JWEProducer jweProducer =
        new JWEProducerImpl(producerCEKCryptoHandler, new MISJCABasedAESHMacContentCryptoHandler());

    byte[] dataPayloadBytes;
    dataPayloadBytes = clientData.toString().getBytes();

    JWEInput jweInput = new JWEInput();
    jweInput.setAlg(JOSEUtils.ECDH_KEY_ENC_ALG);
    jweInput.setData(dataPayloadBytes);
    jweInput.setEnc(JOSEUtils.CONTENT_ENC_ALG);

    JWEEnvelope jweEnvelope = jweProducer.createJWEEnvelope(jweInput);

    ECPublicKey registerKey = producerCEKCryptoHandler.getEphemeralPublicKey();

    jweEnvelope.getUnprotected().put(JOSEUtils.CEK_IV_UNPROTECTED_HEADER_NAME,
        Base64EncodeDecoder.encodeBase64URLSafeString(ivRandomData));
    // The ephemeral key goes in as the raw byte array from getEncoded, whereas EnvelopeHelper2
    // base64url-encodes it.
    jweEnvelope.getUnprotected().put(JOSEUtils.CEK_PUBLIC_CERT_HEADER_NAME, registerKey.getEncoded());
    jweEnvelope.getUnprotected().put(JOSEUtils.CEK_DEVICE_NICKNAME_UNPROTECTED_HEADER_NAME, deviceNickName);

    String enrollRequestMessage = JWESerializerDeserializer.toJSON(jweEnvelope);

    return enrollRequestMessage;
  }

  /**
   * Only the IV comes from the incoming envelope; the key agreement comes from the stored handler,
   * and exceptions from extractContent reach the caller.
   */
  public static String decryptWithECDH(String requestData) {
    String decryptedRequestData = null;
    JWEEnvelope jweEnvelopeIn = null;
    byte[] decryptedPayload;
    jweEnvelopeIn = JWESerializerDeserializer.fromJSON(requestData);

    byte[] ivRandomData = Base64EncodeDecoder.decodeBase64((String) jweEnvelopeIn.getUnprotected()
        .get(JOSEUtils.CEK_IV_UNPROTECTED_HEADER_NAME));

    producerCEKCryptoHandler.setIv(ivRandomData);

    JWEProducer jweProducer =
        new JWEProducerImpl(producerCEKCryptoHandler, new MISJCABasedAESHMacContentCryptoHandler());
    decryptedPayload = jweProducer.extractContent(jweEnvelopeIn);
    decryptedRequestData = new String(decryptedPayload);
    return decryptedRequestData;
  }

  //// Reset Sequence Number
  public static void resetSequenceNumber() {
    // After a reset the next EnvelopeHelper2.encryptWithPBES sends seqNum "1".
    seqNum = 0;
  }

}
