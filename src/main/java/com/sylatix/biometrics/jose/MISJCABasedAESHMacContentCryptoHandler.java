/*
 * Encrypts and decrypts JWE content with AES-CBC and an HMAC tag, for the three AES-CBC/HMAC
 * content algorithms listed below. Each public method first turns the algorithm constant into a
 * JCABasedAESHMACAlgo holding key algorithms, key sizes and cipher or MAC names. EncAndMacKeys
 * then splits the combined CEK into a MAC key, taken from its leading bytes, and an encryption
 * key, taken from the bytes after it. generateCEK joins its keys in that same MAC-then-encryption
 * order, so the two must change together. The tag is the first half of an HMAC over AAD, IV,
 * ciphertext and the AAD bit length, and decrypt runs the cipher only after that tag matches.
 */
package com.sylatix.biometrics.jose;

import android.util.Log;

import com.sylatix.jose.crypto.JavaCryptoSpi;
import com.sylatix.jose.crypto.jca.JCABasedAESHMAC;
import com.sylatix.jose.jwe.content.AADGenerator;
import com.sylatix.jose.jwe.content.ContentCryptoData;
import com.sylatix.jose.jwe.content.ContentCryptoHandler;
import com.sylatix.jose.jwe.content.ContentEncryptionAlgorithm;
import com.sylatix.jose.jwe.content.EncryptedData;
import com.sylatix.jose.jwe.content.impl.AADGeneratorImpl;
import com.sylatix.jose.jwe.content.impl.BaseContentCryptoHandler;
import com.sylatix.jose.jwe.content.impl.JCABasedAESHMACAlgo;
import com.sylatix.jose.jwe.exception.ContentCryptoException;
import com.sylatix.jose.jwe.exception.ContentEncryptionAlgorithmNotSupportedException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * JCE based implementation for ContentCryptoHandler.
 * <p>
 * Supported algorithms:
 * </p>
 * A128CBC-HS256,A256CBC-HS512,A192CBC-HS384
 *
 */
class MISJCABasedAESHMacContentCryptoHandler extends BaseContentCryptoHandler implements ContentCryptoHandler {

	/**
	 * Sizes are in bits and are divided by 8 where byte counts are needed.
	 */
	private static final String TAG = "ContentCryptoHandler";
	private static final int KEY_SIZE_128 = 128;
	private static final int KEY_SIZE_192 = 192;
	private static final int KEY_SIZE_256 = 256;
	private JavaCryptoSpi cryptoSpi;
	/**
	 * Every encrypt call draws a fresh IV of one 16-byte AES block, which is returned inside
	 * EncryptedData for decrypt to reuse.
	 */
	private static final int IV_BYTE_LENGTH = 16;

	/**
	 * constructor, which inits by using {@link JCABasedAESHMAC} instance and
	 * {@link AADGeneratorImpl}
	 */
	MISJCABasedAESHMacContentCryptoHandler() {
		this(new JCABasedAESHMAC(), new AADGeneratorImpl());
	}

	/**
	 * constructor, which inits by using passed parameters.
	 * 
	 * @param cryptoSpi
	 *            {@link JavaCryptoSpi}
	 * @param aadGenerator
	 *            {@link AADGenerator}
	 */
	MISJCABasedAESHMacContentCryptoHandler(JavaCryptoSpi cryptoSpi, AADGenerator aadGenerator) {
		if (cryptoSpi == null) {
			Log.e(TAG, "JavaCryptoSpi is null");
			throw new ContentCryptoException("JavaCryptoSpi is null.", new NullPointerException());
		}
		if (aadGenerator == null) {
			Log.e(TAG, "AADGenerator is null");
			throw new ContentCryptoException("AADGenerator is null.", new NullPointerException());
		}
		this.cryptoSpi = cryptoSpi;
		// aadGenerator is inherited from BaseContentCryptoHandler; both the encrypt and decrypt
		// paths call it to build the AAD.
		this.aadGenerator = aadGenerator;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sylatix.jose.jwe.content.ContentCryptoHandler#generateCEK(com.
	 * mastercard.jose.jwe.content.ContentEncryptionAlgorithm)
	 */
	@Override
	public Object generateCEK(ContentEncryptionAlgorithm encryptionAlgorithm) throws ContentCryptoException {
		Log.d(TAG, "CEK generation started");
		// The throw for an unsupported algorithm happens here, before any key is generated.
		JCABasedAESHMACAlgo algo = parseContentEncAlgo(encryptionAlgorithm);
		SecretKey authKey = (SecretKey) cryptoSpi.generateKey(algo.getAuthKeyAlgo(), algo.getAuthKeySize());
		SecretKey encKey = (SecretKey) cryptoSpi.generateKey(algo.getKeyAlgo(), algo.getKeySize());
		// The result is the MAC key followed by the encryption key, the order EncAndMacKeys reads
		// back; for A128CBC-HS256 this is 16 + 16 = 32 bytes.
		return new SecretKeySpec(JOSEUtils.concatBytes(authKey.getEncoded(), encKey.getEncoded()), "AES");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sylatix.jose.jwe.content.ContentCryptoHandler#encrypt(byte[] ,
	 * com.sylatix.jose.jwe.content. ContentCryptoData,
	 * com.sylatix.jose.jwe.content. ContentEncryptionAlgorithm)
	 */
	@Override
	public EncryptedData encrypt(byte[] content, ContentCryptoData contentCryptoData,
			ContentEncryptionAlgorithm encryptionAlgorithm) throws ContentCryptoException {
		Log.d(TAG, "Content/Message encryption started");
		JCABasedAESHMACAlgo algo = parseContentEncAlgo(encryptionAlgorithm);
		byte[] iv = generateInitializationVector(IV_BYTE_LENGTH);
		// The CEK is cast to SecretKey, so a CEK of any other type fails with ClassCastException.
		EncAndMacKeys encAndMacKeys = new EncAndMacKeys((SecretKey) contentCryptoData.getCekData().getCek(), algo);

		byte[] encryptedData = cryptoSpi.encrypt(content, encAndMacKeys.encKey, iv, algo.getEncAlgo());
		byte[] generateAAD = aadGenerator.generateAAD(contentCryptoData);
		byte[] rawAuthTag
				= generateRawAuthTag(generateAAD, iv, encryptedData);
		byte[] authTag
				= cryptoSpi.generateMac(rawAuthTag, encAndMacKeys.macKey,
				algo.getAuthAlgo());
		// Only the first half of the MAC is kept, e.g. 32 HMAC-SHA256 bytes become a 16-byte tag
		// and 64 HMAC-SHA512 bytes become 32.
		byte[] trimmedAuthTag = new byte[authTag.length / 2];
		System.arraycopy(authTag, 0, trimmedAuthTag, 0, authTag.length / 2);
		return new EncryptedData(encryptedData, trimmedAuthTag, iv);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sylatix.jose.jwe.content.ContentCryptoHandler#decrypt(com.sylatix
	 * .jose.jwe.content.EncryptedData, com.sylatix.jose.jwe.content.ContentCryptoData,
	 * com.sylatix.jose.jwe.content.ContentEncryptionAlgorithm)
	 */
	@Override
	public byte[] decrypt(EncryptedData encryptedData, ContentCryptoData contentCryptoData,
			ContentEncryptionAlgorithm encryptionAlgorithm) throws ContentCryptoException {
		Log.d(TAG, "Content/Message decryption started");
		JCABasedAESHMACAlgo algo = parseContentEncAlgo(encryptionAlgorithm);
		EncAndMacKeys encAndMacKeys = new EncAndMacKeys((SecretKey) contentCryptoData.getCekData().getCek(), algo);

		byte[] iv = encryptedData.getIv();
		// The MAC input must be built exactly as in encrypt (same AAD, IV and ciphertext in the
		// same order), or genuine data will fail the check.
		byte[] rawAuthTag = generateRawAuthTag(aadGenerator.generateAAD(contentCryptoData),
				iv, encryptedData.getCipherText());
		byte[] generatedAuthTag = cryptoSpi.generateMac(rawAuthTag, encAndMacKeys.macKey, algo.getAuthAlgo());
		byte[] trimmedAuthTag = new byte[generatedAuthTag.length / 2];
		System.arraycopy(generatedAuthTag, 0, trimmedAuthTag, 0, generatedAuthTag.length / 2);

		byte[] receivedTag = encryptedData.getTag();
		// isEqual compares the whole arrays, so a tag of the wrong length fails; a null tag also
		// fails and falls through to the exception.
		if (receivedTag != null && MessageDigest.isEqual(trimmedAuthTag, receivedTag)) {
			return cryptoSpi.decrypt(encryptedData.getCipherText(), encAndMacKeys.encKey, iv, algo.getEncAlgo());
		}
		// The exception carries no cause, so callers cannot tell a wrong key from altered data.
		throw new ContentCryptoException("Integrity check failed on received data.", null);
	}

	/**
	 * Builds the MAC input as AAD, then IV, then ciphertext, then the four-byte AAD length in
	 * bits.
	 */
	private byte[] generateRawAuthTag(byte[] aad, byte[] iv, byte[] cipherText) {
		return JOSEUtils.concatBytes(aad, iv, cipherText, calculateAL2(aad));
	}

	/**
	 * Encodes the bit length of arr as a 4-byte big-endian int; for a 40-byte AAD, 40 * 8 = 320
	 * gives 00 00 01 40. The int product wraps for arrays of 2^28 bytes or more.
	 */
	private byte[] calculateAL2(byte[] arr) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		byteBuffer.order(ByteOrder.BIG_ENDIAN);
		byteBuffer.putInt(arr.length * 8);
		return byteBuffer.array();
	}

	private JCABasedAESHMACAlgo parseContentEncAlgo(ContentEncryptionAlgorithm encryptionAlgorithm) {
		JCABasedAESHMACAlgo algo = new JCABasedAESHMACAlgo();
		if (ContentEncryptionAlgorithm.A128CBC_HS256.equals(encryptionAlgorithm)
				|| ContentEncryptionAlgorithm.A192CBC_HS384.equals(encryptionAlgorithm)
				|| ContentEncryptionAlgorithm.A256CBC_HS512.equals(encryptionAlgorithm)) {
			// For a name such as "A128CBC-HS256", split[0] is "A128CBC" and selects the cipher,
			// and split[1] is "HS256" and selects the MAC.
			String[] split = encryptionAlgorithm.getAlgorithm().split("-");
			setEncryptionAlgorithm(algo, split[0]);
			if (split.length > 1) {
				setAuthenticationAlgorithm(algo, split[1]);
			}
		} else {
			throw new ContentEncryptionAlgorithmNotSupportedException(
					"This implemetation only supports A***CBC-HS*** algorithms.", new IllegalArgumentException());
		}

		return algo;
	}

	/**
	 * An unmatched name leaves algo unchanged, but parseContentEncAlgo only calls this for the
	 * three names it accepts.
	 */
	private void setEncryptionAlgorithm(JCABasedAESHMACAlgo algo, String encAlgo) {
		if ("A128CBC".equalsIgnoreCase(encAlgo)) {
			algo.setKeyAlgo("AES");
			algo.setKeySize(KEY_SIZE_128);
			algo.setEncAlgo("AES/CBC/PKCS5Padding");
		} else if ("A256CBC".equalsIgnoreCase(encAlgo)) {
			algo.setKeyAlgo("AES");
			algo.setKeySize(KEY_SIZE_256);
			algo.setEncAlgo("AES/CBC/PKCS5Padding");
		} else if ("A192CBC".equalsIgnoreCase(encAlgo)) {
			algo.setKeyAlgo("AES");
			algo.setKeySize(KEY_SIZE_192);
			algo.setEncAlgo("AES/CBC/PKCS5Padding");
		}

	}

	private void setAuthenticationAlgorithm(JCABasedAESHMACAlgo algo, String authAlgo) {
		if ("HS256".equalsIgnoreCase(authAlgo)) {
			algo.setAuthKeyAlgo("HMacSHA256");
			// The auth key size equals the AES size of the matching pair (128 for HS256, 256 for
			// HS512, 192 for HS384), so the CEK is twice the AES key length.
			algo.setAuthKeySize(KEY_SIZE_128);
			algo.setAuthAlgo("HMacSHA256");
		} else if ("HS512".equalsIgnoreCase(authAlgo)) {
			algo.setAuthKeyAlgo("HMacSHA512");
			algo.setAuthKeySize(KEY_SIZE_256);
			algo.setAuthAlgo("HMacSHA512");
		} else if ("HS384".equalsIgnoreCase(authAlgo)) {
			algo.setAuthKeyAlgo("HMacSHA384");
			algo.setAuthKeySize(KEY_SIZE_192);
			algo.setAuthAlgo("HMacSHA384");
		}

	}

	/**
	 * Holds the two keys cut from one CEK for a single encrypt or decrypt call.
	 */
	private class EncAndMacKeys {

		private SecretKey encKey;
		private SecretKey macKey;

		/**
		 * The CEK must hold at least authKeySize/8 + keySize/8 bytes; a shorter one makes
		 * arraycopy throw. For A256CBC-HS512 the MAC key is bytes 0 to 31 and the encryption key
		 * is bytes 32 to 63.
		 */
		private EncAndMacKeys(SecretKey cek, JCABasedAESHMACAlgo algo) {
			int authKeySecretBytes = algo.getAuthKeySize() / 8;
			int encKeySecretBytes = algo.getKeySize() / 8;

			byte[] macKeys = new byte[authKeySecretBytes];
			System.arraycopy(cek.getEncoded(), 0, macKeys, 0, macKeys.length);
			byte[] encKeys = new byte[encKeySecretBytes];
			System.arraycopy(cek.getEncoded(), macKeys.length, encKeys, 0, encKeys.length);
			this.encKey = new SecretKeySpec(encKeys, algo.getKeyAlgo());
			this.macKey = new SecretKeySpec(macKeys, algo.getAuthKeyAlgo());
		}

	}
}
