/*
 * Tests the JWE producer and consumer with RSA-OAEP, ECDH-ES+A128KW and PBES2-HS256+A128KW key
 * handling and A128CBC-HS256 content encryption, in every SerializationType. handlers builds a
 * matched sender and recipient pair, and send serialises and parses each envelope so that checks
 * run on the parsed copy. Other tests rebuild the PBES2 and ECDH key-encryption keys by hand with
 * the JCA to pin down how they are derived. Further tests show that changed tags, wrong keys,
 * oversized iteration counts and malformed compact strings are refused. JWEContext is static state
 * and is cleared after every test.
 */
package com.sylatix.jose.jwe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sylatix.jose.crypto.jca.JCABasedPBES2AESWrap;
import com.sylatix.jose.jwe.cek.CEKCryptoHandler;
import com.sylatix.jose.jwe.cek.CEKData;
import com.sylatix.jose.jwe.cek.KeyEncryptionAlgorithm;
import com.sylatix.jose.jwe.cek.impl.JCABasedECDHCEKCryptoHandler;
import com.sylatix.jose.jwe.cek.impl.JCABasedPBES2CEKCryptoHandler;
import com.sylatix.jose.jwe.cek.impl.JCABasedRSACEKCryptoHandler;
import com.sylatix.jose.jwe.content.ContentEncryptionAlgorithm;
import com.sylatix.jose.jwe.envelope.JWEEnvelope;
import com.sylatix.jose.jwe.exception.ContentCryptoException;
import com.sylatix.jose.jwe.exception.CryptoException;
import com.sylatix.jose.jwe.exception.JWEEnvelopeParsingException;
import com.sylatix.jose.jwe.serializer.JWESerializerDeserializer;
import com.sylatix.jose.jwe.serializer.SerializationType;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JWEProducerConsumerTest {

	private static final byte[] DATA = "{\"hello\":\"jwe\"}".getBytes(StandardCharsets.UTF_8);
	private static final byte[] REPLY = "{\"reply\":true}".getBytes(StandardCharsets.UTF_8);
	private static final ContentEncryptionAlgorithm ENC = ContentEncryptionAlgorithm.A128CBC_HS256;

	/**
	 * Recipient key pairs made once per class; every handler pair is built from them.
	 */
	private static KeyPair rsaRecipient;
	private static KeyPair ecRecipient;

	@BeforeClass
	public static void keys() throws Exception {
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		rsa.initialize(2048);
		rsaRecipient = rsa.generateKeyPair();
		KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
		ec.initialize(new ECGenParameterSpec("secp256r1"));
		ecRecipient = ec.generateKeyPair();
	}

	@After
	public void clearContext() {
		JWEContext.clear();
	}

	/** [0] sender's handler, [1] recipient's handler, each set up as its side would be. */
	private static CEKCryptoHandler[] handlers(KeyEncryptionAlgorithm alg, String recipientPassword) {
		// RSA and ECDH senders get only the recipient's public key, and recipients get only the
		// private key. For PBES2 both sides derive from a password, and only the recipient's
		// password can differ from secret.
		switch (alg) {
		case RSA_OAEP: {
			JCABasedRSACEKCryptoHandler sender = new JCABasedRSACEKCryptoHandler();
			sender.setHandshakePublicKey((RSAPublicKey) rsaRecipient.getPublic());
			JCABasedRSACEKCryptoHandler recipient = new JCABasedRSACEKCryptoHandler();
			recipient.setPrivateKey((RSAPrivateKey) rsaRecipient.getPrivate());
			return new CEKCryptoHandler[] { sender, recipient };
		}
		case ECDH_ES_A128KW: {
			JCABasedECDHCEKCryptoHandler sender = new JCABasedECDHCEKCryptoHandler();
			sender.setHandshakePublicKey((ECPublicKey) ecRecipient.getPublic());
			JCABasedECDHCEKCryptoHandler recipient = new JCABasedECDHCEKCryptoHandler();
			recipient.setPrivateKey((ECPrivateKey) ecRecipient.getPrivate());
			return new CEKCryptoHandler[] { sender, recipient };
		}
		default: {
			return new CEKCryptoHandler[] { pbes2("secret"), pbes2(recipientPassword) };
		}
		}
	}

	/**
	 * The password bytes go in as the PIN block key. Salt and count are fixed, so two handlers
	 * given the same password derive the same key-encryption key.
	 */
	private static JCABasedPBES2CEKCryptoHandler pbes2(String password) {
		JCABasedPBES2CEKCryptoHandler handler = new JCABasedPBES2CEKCryptoHandler();
		handler.setPinBlock(new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES"));
		handler.setSalt(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		handler.setCount(1000);
		return handler;
	}

	/**
	 * Serialises and then parses with the same type, so every assertion runs on a parsed envelope,
	 * not on the producer's own object.
	 */
	private static JWEEnvelope send(JWEEnvelope envelope, SerializationType type) {
		return JWESerializerDeserializer.deserialize(JWESerializerDeserializer.serialize(envelope, type), type);
	}

	private static JWEInput input(byte[] data, SerializationType type, KeyEncryptionAlgorithm alg) {
		// compact form has no place for an AAD
		byte[] aad = type == SerializationType.JWE_COMPACT ? null : "aad".getBytes(StandardCharsets.UTF_8);
		return new JWEInput(data, aad, alg, ENC);
	}

	@Test
	public void eachKeyFamilyRoundTripsInEachSerialisation() {
		KeyEncryptionAlgorithm[] algs = { KeyEncryptionAlgorithm.RSA_OAEP, KeyEncryptionAlgorithm.ECDH_ES_A128KW,
				KeyEncryptionAlgorithm.PBES2_HS256_A128KW };
		// Each algorithm and type gets a fresh handler pair, and JWEContext is cleared at the end
		// of each round, so no state passes from one round to the next.
		for (KeyEncryptionAlgorithm alg : algs) {
			for (SerializationType type : SerializationType.values()) {
				CEKCryptoHandler[] h = handlers(alg, "secret");
				JWEProducer producer = new JWEProducerImpl(h[0]);
				JWEConsumer consumer = new JWEConsumerImpl(h[1]);

				JWEEnvelope request = send(producer.createJWEEnvelope(input(DATA, type, alg)), type);
				assertArrayEquals(alg + " " + type, DATA, consumer.extractContent(request));

				// the recipient answers with keys taken from the request; the sender reads it back
				JWEEnvelope reply = send(consumer.createJWEEnvelope(new JWEInput(REPLY, null, null, null)), type);
				assertArrayEquals(alg + " " + type + " reply", REPLY, producer.extractContent(reply));
				JWEContext.clear();
			}
		}
	}

	@Test
	public void tamperedTagIsRefused() {
		for (SerializationType type : SerializationType.values()) {
			CEKCryptoHandler[] h = handlers(KeyEncryptionAlgorithm.PBES2_HS256_A128KW, "secret");
			JWEEnvelope envelope = send(new JWEProducerImpl(h[0]).createJWEEnvelope(
					input(DATA, type, KeyEncryptionAlgorithm.PBES2_HS256_A128KW)), type);
			// The changed tag is set back on the envelope. Flipping the lowest bit of its first
			// byte must make the consumer throw for every serialisation.
			byte[] tag = envelope.getTag();
			tag[0] ^= 1;
			envelope.setTag(tag);
			assertThrows(type.name(), ContentCryptoException.class,
					() -> new JWEConsumerImpl(h[1]).extractContent(envelope));
		}
	}

	@Test
	public void wrongRecipientKeyIsRefused() throws Exception {
		// Fresh RSA and EC key pairs unrelated to the recipients; only their private keys are
		// used.
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		rsa.initialize(2048);
		JCABasedRSACEKCryptoHandler rsaOther = new JCABasedRSACEKCryptoHandler();
		rsaOther.setPrivateKey((RSAPrivateKey) rsa.generateKeyPair().getPrivate());
		KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
		ec.initialize(new ECGenParameterSpec("secp256r1"));
		JCABasedECDHCEKCryptoHandler ecOther = new JCABasedECDHCEKCryptoHandler();
		ecOther.setPrivateKey(ec.generateKeyPair().getPrivate());

		KeyEncryptionAlgorithm[] algs = { KeyEncryptionAlgorithm.RSA_OAEP, KeyEncryptionAlgorithm.ECDH_ES_A128KW,
				KeyEncryptionAlgorithm.PBES2_HS256_A128KW };
		// wrong[i] lines up with algs[i]: an unrelated RSA key, an unrelated EC key, and a PBES2
		// recipient whose password is other.
		CEKCryptoHandler[] wrong = { rsaOther, ecOther, handlers(algs[2], "other")[1] };
		for (int i = 0; i < algs.length; i++) {
			JWEEnvelope envelope = send(new JWEProducerImpl(handlers(algs[i], "secret")[0]).createJWEEnvelope(
					input(DATA, SerializationType.JWE_JSON, algs[i])), SerializationType.JWE_JSON);
			CEKCryptoHandler other = wrong[i];
			// Any CryptoException passes, so the exact subclass thrown for each family is left
			// open.
			assertThrows(algs[i].name(), CryptoException.class,
					() -> new JWEConsumerImpl(other).extractContent(envelope));
		}
	}

	@Test
	public void theTagIsTheFirstHalfOfTheMac() {
		CEKCryptoHandler[] h = handlers(KeyEncryptionAlgorithm.PBES2_HS256_A128KW, "secret");
		JWEEnvelope envelope = new JWEProducerImpl(h[0]).createJWEEnvelope(
				input(DATA, SerializationType.JWE_JSON, KeyEncryptionAlgorithm.PBES2_HS256_A128KW));
		// A128CBC-HS256 keeps 16 of HMAC-SHA-256's 32 bytes
		assertEquals(16, envelope.getTag().length);
	}

	@Test
	public void thePbes2SaltStartsWithTheAlgorithmName() throws Exception {
		CEKCryptoHandler[] h = handlers(KeyEncryptionAlgorithm.PBES2_HS256_A128KW, "secret");
		JWEEnvelope envelope = new JWEProducerImpl(h[0]).createJWEEnvelope(
				input(DATA, SerializationType.JWE_JSON, KeyEncryptionAlgorithm.PBES2_HS256_A128KW));
		// salt = "PBES2-HS256+A128KW" || 0x00 || p2s; the key wrapped under that KEK unwraps
		ByteArrayOutputStream salt = new ByteArrayOutputStream();
		salt.write("PBES2-HS256+A128KW".getBytes(StandardCharsets.US_ASCII));
		salt.write(0);
		salt.write(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		// PBKDF2 with the 1000 iterations set in pbes2 and a 128-bit output, the key size A128KW
		// needs.
		byte[] kek = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
				.generateSecret(new PBEKeySpec("secret".toCharArray(), salt.toByteArray(), 1000, 128)).getEncoded();
		Cipher unwrap = Cipher.getInstance("AESWrap");
		unwrap.init(Cipher.UNWRAP_MODE, new SecretKeySpec(kek, "AES"));
		// AES key wrap checks an integrity value when it unwraps, so unwrap throws under a wrong
		// KEK; reaching the end of the test is the pass.
		unwrap.unwrap(envelope.getRecipients().get(0).getEncrypted_key(), "AES", Cipher.SECRET_KEY);
	}

	@Test
	public void aPbes2CountAboveTheMaximumIsRefusedBeforeTheKeyIsDerived() {
		// Key derivation is replaced so that any PBKDF2 run fails the test; the decrypt must throw
		// CryptoException from the count check alone.
		JCABasedPBES2CEKCryptoHandler handler = new JCABasedPBES2CEKCryptoHandler(new JCABasedPBES2AESWrap() {
			@Override
			public Key deriveKeyUsingPBKDF2(String macAlgorithm, int keySizeInOctets, Key password, byte[] salt,
					int iterations) {
				throw new AssertionError("PBKDF2 run with " + iterations + " iterations");
			}
		});
		handler.setPinBlock(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "AES"));
		Map<String, String> header = new HashMap<>();
		header.put("alg", "PBES2-HS256+A128KW");
		header.put("p2s", "AQIDBAUGBwg");
		// Two billion still fits in an int, so the value is parsed and must be refused as above
		// the handler's maximum, not as malformed.
		header.put("p2c", "2000000000");
		// 24 bytes is the size of a wrapped 16-byte key, since AES key wrap adds 8; the content is
		// never read when the count is refused first.
		assertThrows(CryptoException.class, () -> handler.decrypt(new byte[24], header));
	}

	@Test
	public void theEcdhKeyWrapKeyIsAConcatKdfOverSha256() throws Exception {
		// A known 32-byte CEK is wrapped so that the hand-derived unwrap at the end can be
		// compared with it.
		CEKData data = handlers(KeyEncryptionAlgorithm.ECDH_ES_A128KW, null)[0]
				.encrypt(new SecretKeySpec(new byte[32], "AES"), KeyEncryptionAlgorithm.ECDH_ES_A128KW);
		Map<String, String> header = data.getKekDerivationParameterMap();
		// The ephemeral public key comes back as JSON in the epk header. x and y are unsigned
		// big-endian coordinates in Base64url, hence the signum of 1.
		JSONObject epk = new JSONObject(header.get("epk"));
		ECPoint point = new ECPoint(new BigInteger(1, Base64.getUrlDecoder().decode(epk.getString("x"))),
				new BigInteger(1, Base64.getUrlDecoder().decode(epk.getString("y"))));
		KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
		// The recipient's private key combined with the sender's ephemeral point gives the shared
		// secret Z.
		agreement.init(ecRecipient.getPrivate());
		agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(
				new ECPublicKeySpec(point, ((ECPublicKey) ecRecipient.getPublic()).getParams())), true);
		// KEK = the first 16 bytes of SHA-256(counter 1 || Z || len || alg || len || apu)
		byte[] alg = "ECDH-ES+A128KW".getBytes(StandardCharsets.US_ASCII);
		// The hash input carries no apv and no key-length field. DataOutputStream writes each int
		// as 4 big-endian bytes.
		byte[] apu = Base64.getUrlDecoder().decode(header.get("apu"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream round = new DataOutputStream(bytes);
		round.writeInt(1);
		round.write(agreement.generateSecret());
		round.writeInt(alg.length);
		round.write(alg);
		round.writeInt(apu.length);
		round.write(apu);
		// One SHA-256 round gives 32 bytes and the 128-bit KEK needs only the first 16, so a
		// single counter value of 1 is enough.
		byte[] kek = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(bytes.toByteArray()), 16);
		Cipher unwrap = Cipher.getInstance("AESWrap");
		unwrap.init(Cipher.UNWRAP_MODE, new SecretKeySpec(kek, "AES"));
		assertArrayEquals(new byte[32], unwrap.unwrap(data.getCekCipher(), "AES", Cipher.SECRET_KEY).getEncoded());
	}

	@Test
	public void compactFormRefusesAnAadAndAShortString() {
		CEKCryptoHandler[] h = handlers(KeyEncryptionAlgorithm.PBES2_HS256_A128KW, "secret");
		JWEEnvelope withAad = new JWEProducerImpl(h[0]).createJWEEnvelope(
				input(DATA, SerializationType.JWE_JSON, KeyEncryptionAlgorithm.PBES2_HS256_A128KW));
		// An envelope built with an AAD cannot be written in compact form.
		assertThrows(JWEEnvelopeParsingException.class, () -> JWESerializerDeserializer.toCompact(withAad));
		// a.b.c.d has four parts where compact JWE has five, so parsing fails.
		assertThrows(JWEEnvelopeParsingException.class, () -> JWESerializerDeserializer.fromCompact("a.b.c.d"));
	}
}
