/*
 * Wraps and unwraps a content encryption key with a key derived from an ECDH shared secret. The
 * constructor makes an ephemeral secp256r1 key pair. A caller must set the peer's handshake public
 * key and the IV through the setters before encrypt or decrypt, since both read those fields. Both
 * directions combine handshakePublicKey with the ephemeral private key and build otherInfo from
 * the length-prefixed algorithm name, APU and APV. They then derive a KEK with a SHA-1 KDF whose
 * length comes from the algorithm, and run AES/CBC/PKCS5Padding with the stored IV. encrypt also
 * returns the ephemeral public key as a JSON JWK for the header.
 */
package com.sylatix.biometrics.jose;

import android.util.Log;

import com.sylatix.jose.crypto.JavaCryptoSpi;
import com.sylatix.jose.crypto.jca.JCABasedECDHAESWrap;
import com.sylatix.jose.jwe.cek.CEKCryptoHandler;
import com.sylatix.jose.jwe.cek.CEKData;
import com.sylatix.jose.jwe.cek.KeyEncryptionAlgorithm;
import com.sylatix.jose.jwe.cek.impl.ECDHKEKDerivationParameters;
import com.sylatix.jose.jwe.exception.CEKCryptoException;
import com.sylatix.jose.jwe.exception.CryptoException;
import com.sylatix.jose.jwe.exception.KeyEncryptionAlgorithmNotSupportedException;
import com.sylatix.jose.jwe.exception.KeyNotFoundException;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;
import com.sylatix.jose.jwe.utils.CommonUtils;
import com.sylatix.jose.jwe.utils.JsonUtils;
import com.sylatix.jose.jwk.JWKECDHPublicKey;

import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * JCE based implementation for CEKCryptoHandler.
 * <p>
 * Supported algorithms:
 * </p>
 * ECDH-ES-A128KW,ECDH-ES-A192KW,ECDH-ES-A256KW
 * 
 *
 */
class MISJCABasedECDHCEKCryptoHandler implements CEKCryptoHandler {

	private static final String TAG = "MISJCABasedECDHCEKCryptoHandler";
	/**
	 * Used to generate the ephemeral pair and written into the epk JWK; createEpk does not read
	 * the curve from the key it is given.
	 */
	private String crv = "secp256r1";
	private static final int KEY_SIZE_128 = 128;
	private static final int KEY_SIZE_192 = 192;
	private static final int KEY_SIZE_256 = 256;
	/**
	 * APU and APV are fixed strings, so the KDF input depends only on the algorithm name; both
	 * ends must use the same values to derive the same KEK.
	 */
	private static final String APU = "APUValue";
	private static final String APV = "ValueAPV";
	private JavaCryptoSpi javaCryptoSpi;
	private KeyPair ephemeralKeyPair;
	private ECPublicKey ephemeralPublicKey;
	private ECPrivateKey ephemeralPrivateKey;
	/**
	 * Shared by encrypt and decrypt and set only through setIv; it stays null until then.
	 */
	byte[] iv;
	public byte[] getIv() {
		return iv;
	}


	private ECPublicKey handshakePublicKey;

	/**
	 * sets the crypto spi.
	 */
	MISJCABasedECDHCEKCryptoHandler() {
		this(new JCABasedECDHAESWrap());
	}

	/**
	 * sets crypto spi which is passed as param.
	 *
	 * @param javaCryptoSpi
	 *            The crypto spi implementation class.
	 */
	MISJCABasedECDHCEKCryptoHandler(JavaCryptoSpi javaCryptoSpi) {
		if (javaCryptoSpi == null) {
			Log.e(TAG, "JavaCryptoSpi is null");
			throw new CEKCryptoException("javaCryptoSpi is null.", new NullPointerException());
		}
		// Each handler instance gets a new ephemeral key pair, so encrypt and decrypt on the same
		// instance use the same private key unless setPrivateKey replaces it.
		this.ephemeralKeyPair = javaCryptoSpi.generateECKeyPair("EC", crv);
		this.ephemeralPublicKey = (ECPublicKey) ephemeralKeyPair.getPublic();
		this.ephemeralPrivateKey = (ECPrivateKey) ephemeralKeyPair.getPrivate();
		this.javaCryptoSpi = javaCryptoSpi;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sylatix.jose.jwe.cek.CEKCryptoHandler#decrypt(byte[], java.util.Map)
	 */
	@Override
	public Object decrypt(byte[] encryptedCek, Map<String, String> headerParams) throws CEKCryptoException,
			CryptoException {
		Log.d(TAG, "CEK decryption started");
		// A missing or unknown "alg" header yields a value that validateAlgorithm rejects, because
		// none of the three constants equals it.
		KeyEncryptionAlgorithm encryptionAlgorithm = KeyEncryptionAlgorithm.getKeyEncryptionAlgorithmFor(headerParams
				.get("alg"));
		validateAlgorithm(encryptionAlgorithm);
		ECPrivateKey ephemeralPrivateKey = this.ephemeralPrivateKey;
		SecretKey decryptedCek = null;
		if (ephemeralPrivateKey != null) {
			// The shared secret uses the stored handshakePublicKey, so setHandshakePublicKey must
			// have been called before decrypting.
			SecretKey secretKey = (SecretKey) javaCryptoSpi.generateECDHSharedSecretKey(this.handshakePublicKey, ephemeralPrivateKey);

			// validateAlgorithm has already run, so this is 128, 192 or 256 and never the 0
			// fallback.
			int keyLen = getbitKeyLength(encryptionAlgorithm);
			byte[] otherInfo = CommonUtils.concat(
					CommonUtils.concatDataWithLength(encryptionAlgorithm.getAlgorithm().getBytes(Charset.forName("ASCII"))),
					CommonUtils.concatDataWithLength(APU.getBytes(Charset.forName("ASCII"))),
					CommonUtils.concatDataWithLength(APV.getBytes(Charset.forName("ASCII"))));

			SecretKey kek = (SecretKey) javaCryptoSpi.deriveKeyUsingKDF(getMDAlgorithm(), keyLen, secretKey,
					otherInfo);

			try {
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

				// A null iv, a wrong KEK or bad padding all fail inside the try and are rethrown
				// as CryptoException.
				cipher.init(Cipher.DECRYPT_MODE, kek, new IvParameterSpec(iv));

				byte[] cekData = cipher.doFinal(encryptedCek);

				decryptedCek = new SecretKeySpec(cekData, "AES");
			} catch (Exception e) {
				throw new CryptoException(e.getMessage(), e);
			}
		} else {
			throw new KeyNotFoundException("private key can not be null.", new NullPointerException());
		}

		return decryptedCek;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sylatix.jose.jwe.cek.CEKCryptoHandler#encrypt(java.lang.Object,
	 * com.sylatix.jose.jwe.cek. KeyEncryptionAlgorithm)
	 */
	@Override
	public CEKData encrypt(Object cek, KeyEncryptionAlgorithm keyEncAlgo) throws CEKCryptoException, CryptoException {
		Log.d(TAG, "CEK encryption started");
		validateAlgorithm(keyEncAlgo);
		// Read once into a local so the null check and the key agreement use the same value.
		ECPublicKey handshakePublicKey = this.handshakePublicKey;
		if (handshakePublicKey != null) {
			SecretKey secretKey = (SecretKey) javaCryptoSpi.generateECDHSharedSecretKey(handshakePublicKey,
					ephemeralPrivateKey);

			int keyLen = getbitKeyLength(keyEncAlgo);

			byte[] otherInfo = CommonUtils.concat(
					CommonUtils.concatDataWithLength(keyEncAlgo.getAlgorithm().getBytes(Charset.forName("ASCII"))),
					CommonUtils.concatDataWithLength(APU.getBytes(Charset.forName("ASCII"))),
					CommonUtils.concatDataWithLength(APV.getBytes(Charset.forName("ASCII"))));

			SecretKey kek = (SecretKey) javaCryptoSpi.deriveKeyUsingKDF(getMDAlgorithm(), keyLen, secretKey,
					otherInfo);
			final byte[] wrappedKey;
			try {
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, kek, new IvParameterSpec(iv));
				// The CEK must be a SecretKey; its raw encoded bytes are what gets encrypted under
				// the KEK.
				wrappedKey = cipher.doFinal(((SecretKey) cek).getEncoded());
			} catch (Exception e) {
				throw new CryptoException(e.getMessage(), e);
			}
			// The ephemeral public key goes to the receiver, who needs it to compute the same
			// shared secret.
			String createEpk = createEpk(ephemeralPublicKey);

			// Additional Params - ECDH-ES Key Wrapping
			ECDHKEKDerivationParameters derivationParameters = new ECDHKEKDerivationParameters(createEpk, keyEncAlgo,
					Base64EncodeDecoder.encodeBase64URLSafeString(APU.getBytes()));
			// CEKData carries the plain CEK, the wrapped bytes and the header parameters together.
			return new CEKData(cek, wrappedKey, derivationParameters);
		} else {
			throw new KeyNotFoundException("HandshakePublic key can not be null.", new NullPointerException());
		}
	}

	/**
	 * Sets the IV.
	 *
	 * @param arr
	 *            the IV bytes, copied into this handler.
	 */
	void setIv(byte[] arr) {
		// The IV is copied, so later changes to the caller's array do not affect this handler.
		iv = new byte[arr.length];
		System.arraycopy(arr, 0, iv, 0, arr.length);
	}

	/**
	 * Maps each supported algorithm to its KEK length in bits; any other value gives 0.
	 */
	private int getbitKeyLength(KeyEncryptionAlgorithm encryptionAlgorithm) {
		int keySize = 0;
		if (KeyEncryptionAlgorithm.ECDH_ES_A128KW.equals(encryptionAlgorithm)) {
			keySize = KEY_SIZE_128;
		} else if (KeyEncryptionAlgorithm.ECDH_ES_A192KW.equals(encryptionAlgorithm)) {
			keySize = KEY_SIZE_192;
		} else if (KeyEncryptionAlgorithm.ECDH_ES_A256KW.equals(encryptionAlgorithm)) {
			keySize = KEY_SIZE_256;
		}
		return keySize;
	}

	private void validateAlgorithm(KeyEncryptionAlgorithm encryptionAlgorithm) {
		if (KeyEncryptionAlgorithm.ECDH_ES_A128KW.equals(encryptionAlgorithm)
				|| KeyEncryptionAlgorithm.ECDH_ES_A192KW.equals(encryptionAlgorithm)
				|| KeyEncryptionAlgorithm.ECDH_ES_A256KW.equals(encryptionAlgorithm)) {
			// no op
		} else {
			Log.d(TAG, "This implemetation only supports ECDH-ES-A***KW algorithms.");
			throw new KeyEncryptionAlgorithmNotSupportedException(
					"This implemetation only supports ECDH-ES-A***KW algorithms.", new IllegalArgumentException());
		}
	}

	void setHandshakePublicKey(ECPublicKey handshakePublicKey) {
		this.handshakePublicKey = handshakePublicKey;
	}

	void setHandshakePublicKey(X509Certificate cert) {
		// The certificate's key must be an EC key, or the cast throws ClassCastException.
		this.handshakePublicKey = (ECPublicKey) cert.getPublicKey();
	}

	ECPublicKey getEphemeralPublicKey() {
		return this.ephemeralPublicKey;
	}

	ECPrivateKey getEphemeralPrivateKey() {
		return this.ephemeralPrivateKey;
	}

	void setPrivateKey(PrivateKey ephemeralPrivateKey) {
		// Replaces only the private key; ephemeralPublicKey and ephemeralKeyPair still hold the
		// pair made in the constructor.
		this.ephemeralPrivateKey = (ECPrivateKey) ephemeralPrivateKey;
	}

	String createEpk(ECPublicKey publickey) {
		ECPoint w = publickey.getW();

		JWKECDHPublicKey jwkPublicKey = new JWKECDHPublicKey();
		// Rounds the field size up to whole bytes, e.g. (256 + 7) / 8 = 32 for secp256r1, so each
		// coordinate is padded to a fixed 32 bytes even when it has leading zeros.
		int len = (publickey.getParams().getCurve().getField().getFieldSize() + 7) / 8;
		String x = Base64EncodeDecoder.encodeBase64URLSafeString(CommonUtils.toFixedLength(w.getAffineX(), len));
		String y = Base64EncodeDecoder.encodeBase64URLSafeString(CommonUtils.toFixedLength(w.getAffineY(), len));

		jwkPublicKey.setX(x);
		jwkPublicKey.setY(y);
		jwkPublicKey.setCrv(this.crv);
		jwkPublicKey.setUse("enc");

		return JsonUtils.toJson(jwkPublicKey);
	}

	private String getMDAlgorithm() {
		return "SHA-1";
	}

}
