/*
 * Builds envelopes by placing headers into JWEContext custom header maps before createJWEEnvelope,
 * rather than adding them to the finished envelope, which moves nonce, timestamp, identifiers and
 * key material into the protected header. Its static methods hide, not override, the parent's, so
 * a call made through EnvelopeHelper still runs the parent version. It shares the parent's static
 * seqNum and producerCEKCryptoHandler, so the inherited decryptWithECDH opens replies to envelopes
 * made here and resetSequenceNumber restarts the counter used here.
 */
package com.sylatix.biometrics.jose;

import android.text.TextUtils;

import com.sylatix.jose.jwe.JWEContext;
import com.sylatix.jose.jwe.JWEInput;
import com.sylatix.jose.jwe.JWEProducer;
import com.sylatix.jose.jwe.JWEProducerImpl;
import com.sylatix.jose.jwe.envelope.JWEEnvelope;
import com.sylatix.jose.jwe.serializer.JWESerializerDeserializer;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import java.security.interfaces.ECPublicKey;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvelopeHelper2 extends EnvelopeHelper {

  private static final String TAG = "EnvelopeHelper2";

  public static String encryptWithPBES(String nickName, String data, String operation, String pin) {
    JWEContext.clear(); // headers of an earlier envelope on this thread must not reach this one

    MISJCABasedPBES2CEKCryptoHandler pbeCryptoHandler = new MISJCABasedPBES2CEKCryptoHandler();
    pbeCryptoHandler.setPinBlock(JOSEUtils.generateJCAPinBlock(pin));
    pbeCryptoHandler.setCount(JOSEUtils.PBES_ITERATION_COUNT);

    byte[] ivRandomData = JOSEUtils.generateRandomBytes(JOSEUtils.IV_BYTE_LENGTH);
    pbeCryptoHandler.setIv(ivRandomData);

    JWEProducer jwe = new JWEProducerImpl(pbeCryptoHandler, new MISJCABasedAESHMacContentCryptoHandler());

    // Prepare unprotected header Hashmap
    Map<String, String> customUnprotectedHeader = new HashMap<>();
    // Only the IV stays unprotected, base64url-encoded so the receiver can rebuild the PBES2
    // handler.
    customUnprotectedHeader.put(JOSEUtils.CEK_IV_UNPROTECTED_HEADER_NAME,
        Base64EncodeDecoder.encodeBase64URLSafeString(ivRandomData));
    JWEContext.setCustomUnprotectedHeader(customUnprotectedHeader);

    // Prepare protected header hashmap
    Map<String, String> customProtectedHeader = new HashMap<>();

    customProtectedHeader.put(JOSEUtils.TIMESTAMP_KEY, Long.toString(new Date().getTime()));
    customProtectedHeader.put(JOSEUtils.NONCE_KEY, JOSEUtils.generateNonce());
    customProtectedHeader.put(JOSEUtils.CEK_CHANNEL_VER_PROTECTED_HEADER_NAME, JOSEUtils.CHANNEL_VERSION);
    customProtectedHeader.put(JOSEUtils.CEK_DEVICE_OPERATION_HEADER_NAME, operation); // operation
    customProtectedHeader.put(JOSEUtils.CEK_KID_PROTECTED_HEADER_NAME, nickName); // Nickname
    // Pre-increment: right after resetSequenceNumber seqNum is 0, so this envelope carries "1" and
    // the next "2"; the counter is static and shared by every caller.
    customProtectedHeader.put(JOSEUtils.CEK_SEQNUM_PROTECTED_HEADER_NAME, ++seqNum + ""); // seqnum
    // The key is kept in the map with a null value; PBES has no ephemeral public key to send.
    customProtectedHeader.put(JOSEUtils.CEK_PUBLIC_CERT_HEADER_NAME, null); // publicCert

    JWEContext.setCustomProtectedHeader(customProtectedHeader);

    // Preparing JWE input
    JWEInput jweInput = new JWEInput();
    jweInput.setData(data.getBytes());
    jweInput.setAlg(JOSEUtils.PBES_KEY_ENC_ALG);
    jweInput.setEnc(JOSEUtils.CONTENT_ENC_ALG);
    jweInput.setAad(JOSEUtils.generateAAD());

    // Runs only after both JWEContext maps are set, since the headers reach the envelope through
    // that context.
    JWEEnvelope jweEnvelope = jwe.createJWEEnvelope(jweInput);
    String enrollRequestMessage = JWESerializerDeserializer.toJSON(jweEnvelope);
    return enrollRequestMessage;
  }

  /////////// FIDO Envelop encryption /////////

  public static String encryptWithECDH(String deviceNickName, String deviceKID, String clientPublicKey,
                                       String clientNonce, JSONObject sdkInfo) {
    // Unlike the parent, the payload holds only SDKInfo and clientRandomData; nonce and timestamp
    // move to the protected header.
    JWEContext.clear();
    JSONObject clientData = new JSONObject();
    try {
      clientData.put("SDKInfo", sdkInfo);
      clientData.put("clientRandomData", clientNonce);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Stored in the inherited static field so EnvelopeHelper.decryptWithECDH can decrypt the reply
    // with this key agreement.
    producerCEKCryptoHandler = new MISJCABasedECDHCEKCryptoHandler();

    ECPublicKey consumerHandshakePublicKey = JOSEUtils.generatePublicKey(clientPublicKey);
    producerCEKCryptoHandler.setHandshakePublicKey(consumerHandshakePublicKey);

    byte[] ivRandomData = JOSEUtils.generateRandomBytes(JOSEUtils.IV_BYTE_LENGTH);
    producerCEKCryptoHandler.setIv(ivRandomData);

    JWEProducer jweProducer =
        new JWEProducerImpl(producerCEKCryptoHandler, new MISJCABasedAESHMacContentCryptoHandler());

    // Prepare unprotected header Hashmap
    Map<String, String> customUnprotectedHeader = new HashMap<>();
    customUnprotectedHeader.put(JOSEUtils.CEK_IV_UNPROTECTED_HEADER_NAME,
        Base64EncodeDecoder.encodeBase64URLSafeString(ivRandomData));
    JWEContext.setCustomUnprotectedHeader(customUnprotectedHeader);

    // Read before createJWEEnvelope because it must sit in the protected header map, which the
    // context needs before the envelope is created.
    ECPublicKey registerKey = producerCEKCryptoHandler.getEphemeralPublicKey();

    // Prepare protected header hashmap
    Map<String, String> customProtectedHeader = new HashMap<>();

    customProtectedHeader.put(JOSEUtils.TIMESTAMP_KEY, Long.toString(new Date().getTime()));
    customProtectedHeader.put(JOSEUtils.NONCE_KEY, JOSEUtils.generateNonce());
    // Base64url-encoded here, unlike the raw bytes the parent puts in its unprotected header.
    customProtectedHeader.put(JOSEUtils.CEK_PUBLIC_CERT_HEADER_NAME,
        Base64EncodeDecoder.encodeBase64URLSafeString(registerKey.getEncoded()));

    // Exactly one identifier is sent: a null or empty nickname sends deviceKID as "kid"; otherwise
    // the nickname goes as "did" and deviceKID is dropped.
    if (TextUtils.isEmpty(deviceNickName))
      customProtectedHeader.put(JOSEUtils.CEK_KID_PROTECTED_HEADER_NAME, deviceKID);
    else
      customProtectedHeader.put(JOSEUtils.DEVICE_ID_PROTECTED_HEADER_NAME, deviceNickName);

    customProtectedHeader.put(JOSEUtils.CEK_CHANNEL_VER_PROTECTED_HEADER_NAME, JOSEUtils.CHANNEL_VERSION);

    JWEContext.setCustomProtectedHeader(customProtectedHeader);
    byte[] dataPayloadBytes;
    dataPayloadBytes = clientData.toString().getBytes();

    JWEInput jweInput = new JWEInput();
    jweInput.setAlg(JOSEUtils.ECDH_KEY_ENC_ALG);
    jweInput.setData(dataPayloadBytes);
    jweInput.setEnc(JOSEUtils.CONTENT_ENC_ALG);

    JWEEnvelope jweEnvelope = jweProducer.createJWEEnvelope(jweInput);
    String enrollRequestMessage = JWESerializerDeserializer.toJSON(jweEnvelope);

    return enrollRequestMessage;
  }

}
