/*
 * Wraps and unwraps a content encryption key with PBES2: a PBKDF2 key-encryption key made from a
 * secret pin block, then AES key wrap through a JavaCryptoSpi. The pin block must be set before
 * either call; encrypt also needs a salt and an iteration count of at least 1000 set through the
 * setters. encrypt reports alg, count and the raw salt as derivation parameters, and decrypt reads
 * them back from the alg, p2c and p2s headers, rebuilding the same salted input. Each call stores
 * the resolved algorithm data in a field.
 */
package com.sylatix.jose.jwe.cek.impl;

import com.sylatix.jose.crypto.JavaCryptoSpi;
import com.sylatix.jose.crypto.jca.JCABasedPBES2AESWrap;
import com.sylatix.jose.jwe.cek.CEKCryptoHandler;
import com.sylatix.jose.jwe.cek.CEKData;
import com.sylatix.jose.jwe.cek.KeyEncryptionAlgorithm;
import com.sylatix.jose.jwe.exception.CEKCryptoException;
import com.sylatix.jose.jwe.exception.CryptoException;
import com.sylatix.jose.jwe.exception.KeyEncryptionAlgorithmNotSupportedException;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import java.util.Map;

import javax.crypto.SecretKey;

public class JCABasedPBES2CEKCryptoHandler implements CEKCryptoHandler {

	/**
	 * Upper bound on p2c accepted by decrypt; encrypt checks only the lower bound of 1000.
	 */
	private static final int MAX_COUNT = 1000000;
	private JCABasedPBESAlgorithmData jcaBasedPBESAlgorithmData;
	private byte[] salt;
	private int count;
	/**
	 * Secret fed to PBKDF2 as the password for both encrypt and decrypt.
	 */
	private SecretKey pinBlock;
	private JavaCryptoSpi javaCryptoSpi;
	
	public JCABasedPBES2CEKCryptoHandler() {
		this(new JCABasedPBES2AESWrap());
	}

	public JCABasedPBES2CEKCryptoHandler(JavaCryptoSpi javaCryptoSpi) {
		if(javaCryptoSpi == null){
			throw new CEKCryptoException("javaCryptoSpi is null.", new NullPointerException());
		}
		this.javaCryptoSpi = javaCryptoSpi;
	}


	@Override
	public CEKData encrypt(Object cek, KeyEncryptionAlgorithm keyEncryptionAlgorithmFor)
			throws CEKCryptoException, CryptoException {

		validateAlgorithm(keyEncryptionAlgorithmFor);
		validatePinBlock(pinBlock);
		
		/*
		 * for encryption:
		 * - Provide count and salt
		 * - count should be >= 1000
		 */
		if(salt == null ){
			throw new CryptoException("Provide count and salt for PBES implementaion", new NullPointerException());
		}

		if(this.count < 1000){
			throw new IllegalArgumentException("iteration count must be greate than or equals 1000");
		}

		// Picks the HMAC and derived key size, e.g. PBES2-HS384+A192KW gives HMacSHA384 and 24
		// bytes.
		jcaBasedPBESAlgorithmData = JCABasedPBESAlgorithmData.resolve(keyEncryptionAlgorithmFor);
		
		byte[] newSalt = computeSalt(salt,keyEncryptionAlgorithmFor.getAlgorithm());	
		SecretKey kek = (SecretKey)javaCryptoSpi.deriveKeyUsingPBKDF2(jcaBasedPBESAlgorithmData.macAlgo,
				jcaBasedPBESAlgorithmData.derivedByteKeyLength, 
				pinBlock, newSalt, this.count);
		
		byte[] cekCipher = javaCryptoSpi.wrap((SecretKey)cek, kek, "AESWrap");
		// The raw salt, not newSalt, goes into the parameters; decrypt prefixes the algorithm name
		// again itself.
		PBES2KEKDerivationParameters pbes2kekDerivationParameters = new PBES2KEKDerivationParameters(keyEncryptionAlgorithmFor,count,salt);
		return new CEKData(cek, cekCipher, pbes2kekDerivationParameters);
	}



	@Override
	public Object decrypt(byte[] cipher, Map<String, String> protectedHeaderMap)
			throws CEKCryptoException, CryptoException {
		
		validatePinBlock(pinBlock);

		/*
		 * decrypt()
		 * get salt, key derivation algorithm and the count from protectedHeaderMap
		 * count and salt are required parameters here.
		 */
		byte[] saltInput = Base64EncodeDecoder.decodeBase64(protectedHeaderMap.get("p2s"));
		// p2c arrives as text; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		String count = protectedHeaderMap.get("p2c");
		if(count==null || count.isEmpty() || saltInput==null) {
			throw new CryptoException("p2c/p2s is not provided in protected header map for PBES implementaion", new NullPointerException());
		}
		// Caps the work a header can request; e.g. a p2c of 2000000 is rejected before any
		// derivation. No lower limit is applied on this path.
		if(Integer.parseInt(count) > MAX_COUNT) {
			throw new CryptoException("p2c is above the maximum iteration count for PBES implementaion", new IllegalArgumentException());
		}

		// alg is checked after p2s and p2c, so a header missing those fails with the p2c/p2s error
		// even for a non-PBES2 alg.
		KeyEncryptionAlgorithm keyEncryptionAlgorithmFor = KeyEncryptionAlgorithm.getKeyEncryptionAlgorithmFor(protectedHeaderMap.get("alg"));
		validateAlgorithm(keyEncryptionAlgorithmFor);
		jcaBasedPBESAlgorithmData = JCABasedPBESAlgorithmData.resolve(keyEncryptionAlgorithmFor);

		byte[] newSalt = computeSalt(saltInput,keyEncryptionAlgorithmFor.getAlgorithm());
		SecretKey kek = (SecretKey)javaCryptoSpi.deriveKeyUsingPBKDF2(jcaBasedPBESAlgorithmData.macAlgo,
				jcaBasedPBESAlgorithmData.derivedByteKeyLength, pinBlock, 
				newSalt, Integer.parseInt(count));		


		Object cek = javaCryptoSpi.unwrap(cipher, kek, "AESWrap");
		return cek;
	}

	private void validatePinBlock(SecretKey pinBlock) {
		if(pinBlock == null){
			throw new CryptoException("Provide pinBlock  PBES implementaion", new NullPointerException());
		}

	}

	private void validateAlgorithm(KeyEncryptionAlgorithm keyEncryptionAlgorithmFor) {
		if(KeyEncryptionAlgorithm.PBES2_HS256_A128KW.equals(keyEncryptionAlgorithmFor) ||
				KeyEncryptionAlgorithm.PBES2_HS384_A192KW.equals(keyEncryptionAlgorithmFor) ||
				KeyEncryptionAlgorithm.PBES2_HS512_A256KW.equals(keyEncryptionAlgorithmFor)){
			return;
		}else{
			throw new KeyEncryptionAlgorithmNotSupportedException("This implemetation only supports PBES-HS***-A***KW algorithms.", new IllegalArgumentException());
		}
	}

	/**
	 * Builds the algorithm bytes, one zero byte, then the salt: PBES2-HS256+A128KW (18 bytes) with
	 * an 8-byte salt gives 18 + 1 + 8 = 27 bytes. getBytes uses the platform default charset.
	 */
	private byte[] computeSalt(byte[] saltInput, String algorithm) {
		byte[] zero = new byte[]{ 0 };
		byte[] algorithmBytes = algorithm.getBytes();
		byte[] newSalt = new byte[algorithmBytes.length + zero.length + saltInput.length];
		System.arraycopy(algorithmBytes, 0, newSalt, 0, algorithmBytes.length);
		System.arraycopy(zero, 0, newSalt, algorithmBytes.length, zero.length);
		System.arraycopy(saltInput, 0, newSalt, algorithmBytes.length + zero.length, saltInput.length);
		return newSalt;
	}

	public void setPinBlock(SecretKey pinBlock){
		this.pinBlock=pinBlock;
	}
	
	/**
	 * Stores a copy, so later changes to the caller's array do not alter the salt; null clears it
	 * and makes encrypt fail.
	 */
	public void setSalt(byte[] salt){
		if (salt!=null) {
			this.salt = salt.clone();
		}else {
			this.salt=null;
		}
	}

	public void setCount(int count){
		this.count=count;
	}

	/**
	 * Per-algorithm PBKDF2 settings: the HMAC name for the JCA and the derived key length in
	 * bytes, which equals the AES key-wrap size (16, 24 or 32).
	 */
	static class JCABasedPBESAlgorithmData {
		public String macAlgo;
		public int derivedByteKeyLength;
		public JCABasedPBESAlgorithmData(String macAlgo, int derivedByteKeyLength){
			this.macAlgo                = macAlgo;
			this.derivedByteKeyLength   = derivedByteKeyLength;
		}
		public static JCABasedPBESAlgorithmData resolve(KeyEncryptionAlgorithm keyEncryptionAlgorithmFor){
			JCABasedPBESAlgorithmData aPBESAlgoData = null;
			if(KeyEncryptionAlgorithm.PBES2_HS256_A128KW.equals(keyEncryptionAlgorithmFor)){
				aPBESAlgoData = new JCABasedPBESAlgorithmData("HMacSHA256", 16);
			}
			else if(KeyEncryptionAlgorithm.PBES2_HS384_A192KW.equals(keyEncryptionAlgorithmFor)){
				aPBESAlgoData = new JCABasedPBESAlgorithmData("HMacSHA384", 24);
			}
			else if(KeyEncryptionAlgorithm.PBES2_HS512_A256KW.equals(keyEncryptionAlgorithmFor)){
				aPBESAlgoData = new JCABasedPBESAlgorithmData("HMacSHA512", 32);
			}
			else{
				// Not reached from encrypt or decrypt, which run validateAlgorithm first.
				throw new CEKCryptoException("Not supported PBES algorithm.", new IllegalArgumentException());
			}

			return aPBESAlgoData;
		}
	}

}
