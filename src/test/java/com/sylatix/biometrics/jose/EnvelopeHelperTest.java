/*
 * Checks the JWE envelopes built by EnvelopeHelper and EnvelopeHelper2. It checks which fields sit
 * in the protected header and which in the unprotected one, that v2 envelopes open through the v1
 * decrypt calls, and that a wrong PIN or altered bytes are refused. A P-256 tenant key is made
 * once per class, and its public half is the server key the ECDH envelopes are sealed to.
 * serverOpenAndReply plays the server: it opens a request with the tenant private key and seals a
 * reply, which the helper then decrypts. JWEContext and the v1 sequence counter are static state,
 * so both are reset after every test.
 */
package com.sylatix.biometrics.jose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sylatix.jose.jwe.JWEContext;
import com.sylatix.jose.jwe.JWEInput;
import com.sylatix.jose.jwe.JWEProducerImpl;
import com.sylatix.jose.jwe.envelope.JWEEnvelope;
import com.sylatix.jose.jwe.exception.ContentCryptoException;
import com.sylatix.jose.jwe.serializer.JWESerializerDeserializer;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EnvelopeHelperTest {

  private static KeyPair tenant;
  /**
   * The tenant public key in its X.509 encoding, written as Base64url, which is the form the
   * helpers take it in.
   */
  private static String tenantPublic;

  @BeforeClass
  public static void tenantKey() throws Exception {
    KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
    ec.initialize(new ECGenParameterSpec("secp256r1"));
    tenant = ec.generateKeyPair();
    tenantPublic = Base64EncodeDecoder.encodeBase64URLSafeString(tenant.getPublic().getEncoded());
  }

  @After
  public void clear() {
    // JWEContext holds custom headers across calls; clearing it keeps one test's headers out of
    // the next one's envelopes.
    JWEContext.clear();
    EnvelopeHelper.resetSequenceNumber();
  }

  /**
   * The protected header travels as Base64url JSON under protected, so it is decoded before its
   * fields can be read; the unprotected header is plain JSON.
   */
  private static JSONObject protectedOf(String json) throws Exception {
    String b64 = new JSONObject(json).getString("protected");
    return new JSONObject(new String(Base64EncodeDecoder.decodeBase64(b64), StandardCharsets.UTF_8));
  }

  private static JSONObject unprotectedOf(String json) throws Exception {
    return new JSONObject(json).getJSONObject("unprotected");
  }

  /** The server side of the ECDH exchange: opens the request with the tenant key; [1] is its reply. */
  private static String[] serverOpenAndReply(String request, String clientPublicCert, String reply) {
    JWEEnvelope in = JWESerializerDeserializer.fromJSON(request);
    MISJCABasedECDHCEKCryptoHandler server = new MISJCABasedECDHCEKCryptoHandler();
    // The server side holds the tenant private key and takes the client's key from the request's
    // publicCert as the other half of the ECDH exchange.
    server.setPrivateKey(tenant.getPrivate());
    server.setHandshakePublicKey(JOSEUtils.generatePublicKey(clientPublicCert));
    // The handler gets the request's iv from the unprotected header before it opens the content.
    server.setIv(Base64EncodeDecoder.decodeBase64((String) in.getUnprotected().get("iv")));
    String opened = new String(new JWEProducerImpl(server, new MISJCABasedAESHMacContentCryptoHandler())
        .extractContent(in), StandardCharsets.UTF_8);

    // Cleared so that no header set while opening the request reaches the reply. The new iv is
    // both given to the handler and put in the reply's unprotected header, so the reply carries
    // the iv it was sealed with.
    JWEContext.clear();
    byte[] iv = JOSEUtils.generateRandomBytes(JOSEUtils.IV_BYTE_LENGTH);
    server.setIv(iv);
    JWEContext.setCustomUnprotectedHeader("iv", Base64EncodeDecoder.encodeBase64URLSafeString(iv));
    // The reply reuses the handler already set up for the request, so both directions rest on the
    // same key pair.
    JWEEnvelope out = new JWEProducerImpl(server, new MISJCABasedAESHMacContentCryptoHandler()).createJWEEnvelope(
        new JWEInput(reply.getBytes(StandardCharsets.UTF_8), null, JOSEUtils.ECDH_KEY_ENC_ALG, JOSEUtils.CONTENT_ENC_ALG));
    return new String[] { opened, JWESerializerDeserializer.toJSON(out) };
  }

  @Test
  public void v1EnvelopesCarryUnprotectedHeadersAndOpen() throws Exception {
    // The v1 PBES envelope keeps id and operation in the unprotected header. Its protected header
    // holds the algorithms and a p2c of 10000 written as a string, with no operation.
    String pbes = EnvelopeHelper.encryptWithPBES("nick", "{\"a\":1}", "LIST_DEVICES", "pin-1");
    JSONObject unprotected = unprotectedOf(pbes);
    assertEquals("nick", unprotected.getString("id"));
    assertEquals("LIST_DEVICES", unprotected.getString("operation"));
    JSONObject prot = protectedOf(pbes);
    assertEquals("PBES2-HS256+A128KW", prot.getString("alg"));
    assertEquals("A128CBC-HS256", prot.getString("enc"));
    assertEquals("10000", prot.getString("p2c"));
    assertFalse(prot.has("operation"));
    // Decrypting with the same PIN gives back the exact payload text.
    assertEquals("{\"a\":1}", EnvelopeHelper.decryptWithPBES(pbes, "pin-1"));

    JSONObject sdkInfo = new JSONObject().put("os", "android");
    // The v1 ECDH request carries the client's public key as publicCert in its unprotected header;
    // the server side reads it to open the request and seal its reply.
    String ecdh = EnvelopeHelper.encryptWithECDH("nick", tenantPublic, "client-random", sdkInfo);
    assertEquals("ECDH-ES+A128KW", protectedOf(ecdh).getString("alg"));
    String[] server = serverOpenAndReply(ecdh, unprotectedOf(ecdh).getString("publicCert"),
        "{\"serverRandomData\":\"srv\"}");
    // The opened payload holds the client random data and the SDK info passed to the call, plus a
    // nonce and a timestamp the helper adds.
    JSONObject payload = new JSONObject(server[0]);
    assertEquals("client-random", payload.getString("clientRandomData"));
    assertEquals("android", payload.getJSONObject("SDKInfo").getString("os"));
    assertTrue(payload.has("nonce") && payload.has("timestamp"));
    // decryptWithECDH takes no key, so it works from state left by the encryptWithECDH call made
    // earlier in this test.
    assertEquals("{\"serverRandomData\":\"srv\"}", EnvelopeHelper.decryptWithECDH(server[1]));
  }

  @Test
  public void v2EnvelopesCarryProtectedHeadersAndOpenThroughV1() throws Exception {
    // The after-test reset covers only the v1 counter, so the v2 counter is reset here to make the
    // first envelope get seqNum 1 and the second get 2.
    EnvelopeHelper2.resetSequenceNumber();
    String first = EnvelopeHelper2.encryptWithPBES("channel-7", "{\"b\":2}", "FIDO_ENROLL_ACCOUNT", "pin-2");
    String second = EnvelopeHelper2.encryptWithPBES("channel-7", "{\"b\":3}", "FIDO_COMPLETE_ENROLLMENT", "pin-2");
    JSONObject prot = protectedOf(first);
    assertEquals("2", prot.getString("channelVer"));
    assertEquals("channel-7", prot.getString("kid"));
    assertEquals("1", prot.getString("seqNum"));
    assertEquals("FIDO_ENROLL_ACCOUNT", prot.getString("operation"));
    assertTrue(prot.has("nonce") && prot.has("timestamp"));
    assertTrue(unprotectedOf(first).has("iv"));
    assertEquals("2", protectedOf(second).getString("seqNum"));
    // The v1 decrypt opens v2 envelopes, whose fields sit in the protected header instead.
    assertEquals("{\"b\":2}", EnvelopeHelper.decryptWithPBES(first, "pin-2"));
    assertEquals("{\"b\":3}", EnvelopeHelper.decryptWithPBES(second, "pin-2"));

    // With a device id, the v2 ECDH header names the device as did and carries no kid. An empty
    // device id, as below, gives kid set to the nickname and no did.
    String ecdh = EnvelopeHelper2.encryptWithECDH("device-1", "nick", tenantPublic, "cr", new JSONObject());
    JSONObject eprot = protectedOf(ecdh);
    assertEquals("device-1", eprot.getString("did"));
    assertFalse(eprot.has("kid"));
    assertEquals("2", eprot.getString("channelVer"));
    // In v2 publicCert is read from the protected header, unlike v1, where it sits in the
    // unprotected one.
    String[] server = serverOpenAndReply(ecdh, eprot.getString("publicCert"), "{\"channelId\":\"c-9\"}");
    assertEquals("cr", new JSONObject(server[0]).getString("clientRandomData"));
    assertEquals("{\"channelId\":\"c-9\"}", EnvelopeHelper.decryptWithECDH(server[1]));

    JSONObject byKid = protectedOf(EnvelopeHelper2.encryptWithECDH("", "nick", tenantPublic, "cr", new JSONObject()));
    assertEquals("nick", byKid.getString("kid"));
    assertFalse(byKid.has("did"));
  }

  @Test
  public void headersOfOneEnvelopeDoNotReachTheNext() throws Exception {
    // An ECDH envelope is made first so that any did or publicCert left in shared state would show
    // up in the next PBES envelope.
    EnvelopeHelper2.encryptWithECDH("device-1", "nick", tenantPublic, "cr", new JSONObject());
    JSONObject v2pbes = protectedOf(EnvelopeHelper2.encryptWithPBES("channel-7", "{}", "LIST_DEVICES", "pin"));
    assertFalse(v2pbes.has("did"));
    assertFalse(v2pbes.has("publicCert"));

    // v1 envelopes made after v2 ones must carry none of the v2 protected fields.
    String v1pbes = EnvelopeHelper.encryptWithPBES("nick", "{}", "LIST_DEVICES", "pin");
    JSONObject v1prot = protectedOf(v1pbes);
    assertFalse(v1prot.has("channelVer") || v1prot.has("kid") || v1prot.has("seqNum") || v1prot.has("operation"));

    String v1ecdh = EnvelopeHelper.encryptWithECDH("nick", tenantPublic, "cr", new JSONObject());
    assertFalse(unprotectedOf(v1ecdh).has("operation"));
  }

  @Test
  public void wrongPinOrTamperedEnvelopeIsRefused() throws Exception {
    // A wrong PIN makes decryptWithPBES return null instead of throwing.
    String pbes = EnvelopeHelper2.encryptWithPBES("channel-7", "{}", "LIST_DEVICES", "pin");
    assertNull(EnvelopeHelper.decryptWithPBES(pbes, "other-pin"));
    JSONObject tampered = new JSONObject(pbes);
    byte[] ct = Base64EncodeDecoder.decodeBase64(tampered.getString("ciphertext"));
    // Flipping the lowest bit of the first ciphertext byte is enough to make decryption return
    // null.
    ct[0] ^= 1;
    tampered.put("ciphertext", Base64EncodeDecoder.encodeBase64URLSafeString(ct));
    assertNull(EnvelopeHelper.decryptWithPBES(tampered.toString(), "pin"));

    // On the ECDH path a changed tag throws ContentCryptoException, where the PBES path returns
    // null.
    String ecdh = EnvelopeHelper.encryptWithECDH("nick", tenantPublic, "cr", new JSONObject());
    String reply = serverOpenAndReply(ecdh, unprotectedOf(ecdh).getString("publicCert"), "{}")[1];
    JSONObject badTag = new JSONObject(reply);
    byte[] tag = Base64EncodeDecoder.decodeBase64(badTag.getString("tag"));
    tag[0] ^= 1;
    badTag.put("tag", Base64EncodeDecoder.encodeBase64URLSafeString(tag));
    assertThrows(ContentCryptoException.class, () -> EnvelopeHelper.decryptWithECDH(badTag.toString()));
  }
}
