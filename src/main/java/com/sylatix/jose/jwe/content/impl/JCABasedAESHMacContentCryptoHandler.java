/*
 * Encrypts and decrypts JWE content with AES-CBC plus HMAC, and accepts only the three CBC-HS
 * content algorithms. Each public call first maps the algorithm to key sizes and cipher and MAC
 * names through parseContentEncAlgo. EncAndMacKeys then splits the CEK into a MAC key and an
 * encryption key, using the same layout that generateCEK produces. Encryption draws a fresh
 * 16-byte IV, encrypts, and MACs the AAD, IV, ciphertext and AAD length. Decryption rebuilds that
 * MAC and checks it against the tag before it decrypts anything.
 */
package com.sylatix.jose.jwe.content.impl;

import com.sylatix.jose.crypto.JavaCryptoSpi;
import com.sylatix.jose.crypto.jca.JCABasedAESHMAC;
import com.sylatix.jose.jwe.content.AADGenerator;
import com.sylatix.jose.jwe.content.ContentCryptoData;
import com.sylatix.jose.jwe.content.ContentCryptoHandler;
import com.sylatix.jose.jwe.content.ContentEncryptionAlgorithm;
import com.sylatix.jose.jwe.content.EncryptedData;
import com.sylatix.jose.jwe.exception.ContentCryptoException;
import com.sylatix.jose.jwe.exception.ContentEncryptionAlgorithmNotSupportedException;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class JCABasedAESHMacContentCryptoHandler extends BaseContentCryptoHandler implements
		ContentCryptoHandler {

	/**
	 * IV length in bytes, equal to the 16-byte AES block size for every key size.
	 */
	private static final int IV_BYTE_LENGTH = 16;

	private JavaCryptoSpi cryptoSpi;

	/**
	 * Defaults to the JCA-backed AES/HMAC provider and the header-plus-AAD generator.
	 */
	public JCABasedAESHMacContentCryptoHandler() {
		this(new JCABasedAESHMAC(), new AADGeneratorImpl());
	}

	public JCABasedAESHMacContentCryptoHandler(JavaCryptoSpi javaCryptoSpi) {
		this(javaCryptoSpi, new AADGeneratorImpl());
	}

	public JCABasedAESHMacContentCryptoHandler(JavaCryptoSpi javaCryptoSpi, AADGenerator aadGenerator) {
		// Rejecting null here means the crypto provider, which is only assigned in this
		// constructor, is never null in later calls.
		if (javaCryptoSpi == null) {
			throw new ContentCryptoException("JavaCryptoSpi is null.", new NullPointerException());
		}
		if (aadGenerator == null) {
			throw new ContentCryptoException("AADGenerator is null.", new NullPointerException());
		}
		this.cryptoSpi = javaCryptoSpi;
		this.aadGenerator = aadGenerator;
	}

	@Override
	public Object generateCEK(ContentEncryptionAlgorithm enc)
			throws ContentCryptoException {
		// The two keys are generated separately and joined as MAC key first, then encryption key.
		// For example, A128CBC-HS256 gives 16 + 16 = 32 bytes, which EncAndMacKeys later splits at
		// byte 16.
		JCABasedAESHMACAlgo algo = parseContentEncAlgo(enc);
		SecretKey authKey = (SecretKey) cryptoSpi.generateKey(
				algo.getAuthKeyAlgo(), algo.getAuthKeySize());
		SecretKey encKey = (SecretKey) cryptoSpi.generateKey(algo.getKeyAlgo(),
				algo.getKeySize());
		byte[] authKeyData = authKey.getEncoded();
		byte[] encKeyData = encKey.getEncoded();
		byte[] keyData = new byte[authKeyData.length + encKeyData.length];
		System.arraycopy(authKeyData, 0, keyData, 0, authKeyData.length);
		System.arraycopy(encKeyData, 0, keyData, authKeyData.length, encKeyData.length);
		// The "AES" label only tags the combined bytes; EncAndMacKeys relabels each half with its
		// own algorithm.
		SecretKey cek = new SecretKeySpec(keyData, "AES");
		return cek;
	}
	
	@Override
	public EncryptedData encrypt(byte[] rawData, ContentCryptoData cryptoData, ContentEncryptionAlgorithm jweEnc)
			throws ContentCryptoException {
		JCABasedAESHMACAlgo algo = parseContentEncAlgo(jweEnc);
		// A new random IV is drawn on each call and returned in EncryptedData, so decrypt can
		// rebuild the same MAC input.
		byte[] iv = generateInitializationVector(IV_BYTE_LENGTH);
		EncAndMacKeys keys = new EncAndMacKeys((SecretKey)cryptoData.getCekData().getCek(), algo);
		byte[] cipherText = cryptoSpi.encrypt(rawData, keys.encKey, iv, algo.getEncAlgo());
		byte[] macInput = generateRawAuthTag(aadGenerator.generateAAD(cryptoData), iv, cipherText);
		byte[] hMac = cryptoSpi.generateMac(macInput, keys.macKey, algo.getAuthAlgo());
		// Only the first half of the HMAC output is kept as the tag, so 32 bytes of HMAC-SHA256
		// become a 16-byte tag. Decrypt truncates the same way so that the two lengths match.
		hMac = Arrays.copyOf(hMac, hMac.length / 2);
		return new EncryptedData(cipherText, hMac, iv);
	}

	@Override
	public byte[] decrypt(EncryptedData data, ContentCryptoData contentData, ContentEncryptionAlgorithm jweEnc)
			throws ContentCryptoException {
		JCABasedAESHMACAlgo algo = parseContentEncAlgo(jweEnc);
		EncAndMacKeys keys = new EncAndMacKeys((SecretKey)contentData.getCekData().getCek(), algo);
		byte[] iv = data.getIv();
		byte[] macInput = generateRawAuthTag(aadGenerator.generateAAD(contentData), iv, data.getCipherText());
		byte[] hMac = cryptoSpi.generateMac(macInput, keys.macKey, algo.getAuthAlgo());
		hMac = Arrays.copyOf(hMac, hMac.length / 2);
		// MessageDigest.isEqual compares the whole arrays regardless of where they first differ.
		// The check runs before decryption, so ciphertext that fails integrity is never decrypted.
		if (!MessageDigest.isEqual(hMac, data.getTag())) {
			throw new ContentCryptoException("Integrity check failed on received data.", null);	
		}
		return cryptoSpi.decrypt(data.getCipherText(), keys.encKey, iv, algo.getEncAlgo());
	}

	// MAC input: AAD || IV || ciphertext || AL
	private byte[] generateRawAuthTag(byte[] aad, byte[] iv, byte[] cipherText) {
		// Encrypt and decrypt both build this input, so the field order must stay identical;
		// changing it makes tags on data produced earlier fail to verify.
		byte[] al = calculateAL(aad);
		byte[] macInputByte = new byte[aad.length + iv.length + cipherText.length
				+ al.length];
		System.arraycopy(aad, 0, macInputByte, 0, aad.length);
		System.arraycopy(iv, 0, macInputByte, aad.length, iv.length);
		System.arraycopy(cipherText, 0, macInputByte, aad.length + iv.length,
				cipherText.length);
		System.arraycopy(al, 0, macInputByte, aad.length + iv.length + cipherText.length,
				al.length);
		return macInputByte;
	}

	private JCABasedAESHMACAlgo parseContentEncAlgo(ContentEncryptionAlgorithm enc) {
		JCABasedAESHMACAlgo algo = new JCABasedAESHMACAlgo();
		// Only the three CBC-HS algorithms pass this check. Anything else, including null, throws
		// before any key work starts.
		if (!ContentEncryptionAlgorithm.A128CBC_HS256.equals(enc)
				&& !ContentEncryptionAlgorithm.A192CBC_HS384.equals(enc)
				&& !ContentEncryptionAlgorithm.A256CBC_HS512.equals(enc)) {
			throw new ContentEncryptionAlgorithmNotSupportedException(
					"This implemetation only supports A***CBC-HS*** algorithms.",
					new IllegalArgumentException());
		}
		// The name is split at '-': the first word sets the cipher and key size, and the second
		// sets the HMAC. A word that matches no branch leaves those fields unset.
		String[] algoWords = enc.getAlgorithm().split("-");
		setEncryptionAlgorithm(algo, algoWords[0]);
		if (algoWords.length > 1) {
			setAuthenticationAlgorithm(algo, algoWords[1]);
		}
		return algo;
	}

	private void setEncryptionAlgorithm(JCABasedAESHMACAlgo algo,
			String encryptionAlgo) {
		if ("A128CBC".equalsIgnoreCase(encryptionAlgo)) {
			algo.setKeyAlgo("AES");
			algo.setKeySize(128);
			algo.setEncAlgo("AES/CBC/PKCS7Padding");
		} else if ("A256CBC".equalsIgnoreCase(encryptionAlgo)) {
			algo.setKeyAlgo("AES");
			algo.setKeySize(256);
			algo.setEncAlgo("AES/CBC/PKCS7Padding");
		} else if ("A192CBC".equalsIgnoreCase(encryptionAlgo)) {
			algo.setKeyAlgo("AES");
			algo.setKeySize(192);
			algo.setEncAlgo("AES/CBC/PKCS7Padding");
		}
	}

	private void setAuthenticationAlgorithm(JCABasedAESHMACAlgo algo,
			String authAlgo) {
		if ("HS256".equalsIgnoreCase(authAlgo)) {
			algo.setAuthKeyAlgo("HMacSHA256");
			// The MAC key size equals the paired AES key size: 128, 192 or 256 bits for HS256,
			// HS384 and HS512 respectively.
			algo.setAuthKeySize(128);
			algo.setAuthAlgo("HMacSHA256");
		} else if ("HS512".equalsIgnoreCase(authAlgo)) {
			algo.setAuthKeyAlgo("HMacSHA512");
			algo.setAuthKeySize(256);
			algo.setAuthAlgo("HMacSHA512");
		} else if ("HS384".equalsIgnoreCase(authAlgo)) {
			algo.setAuthKeyAlgo("HMacSHA384");
			algo.setAuthKeySize(192);
			algo.setAuthAlgo("HMacSHA384");
		}
	}

	// Splits the CEK into the MAC key (first part) and the encryption key (second part)
	private class EncAndMacKeys {
		private SecretKey encKey;
		private SecretKey macKey;

		private EncAndMacKeys(SecretKey cek, JCABasedAESHMACAlgo algo) {
			// Sizes are in bits. For example, A256CBC-HS512 gives a 32-byte MAC key at offset 0
			// and a 32-byte encryption key at offset 32 of a 64-byte CEK.
			int authKeyLengthInBytes = algo.getAuthKeySize() / 8;
			int encKeyLengthInBytes = algo.getKeySize() / 8;
			byte[] macKeyData = new byte[authKeyLengthInBytes];
			System.arraycopy(cek.getEncoded(), 0, macKeyData, 0,
					macKeyData.length);
			byte[] encKeyData = new byte[encKeyLengthInBytes];
			System.arraycopy(cek.getEncoded(), authKeyLengthInBytes, encKeyData,
					0, encKeyLengthInBytes);
			encKey = new SecretKeySpec(encKeyData, algo.getKeyAlgo());
			macKey = new SecretKeySpec(macKeyData, algo.getAuthKeyAlgo());
		}
	}
}
