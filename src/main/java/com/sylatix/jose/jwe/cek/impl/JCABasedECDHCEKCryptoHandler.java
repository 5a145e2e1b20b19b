/*
 * Wraps and unwraps a content encryption key with ECDH-ES plus AES key wrap, doing all crypto
 * through a JavaCryptoSpi. encrypt needs the recipient's handshake public key set first; it makes
 * an ephemeral key pair, agrees a shared secret, derives a key-encryption key over the algorithm
 * name and 64 random party bytes, and AES-wraps the key. decrypt needs the recipient's private key
 * set first; it rebuilds the sender's public key from the epk header and repeats the derivation to
 * unwrap. Both methods write the key fields, so one instance carries state between calls.
 */
package com.sylatix.jose.jwe.cek.impl;

import com.sylatix.jose.crypto.JavaCryptoSpi;
import com.sylatix.jose.crypto.jca.JCABasedECDHAESWrap;
import com.sylatix.jose.jwe.cek.CEKCryptoHandler;
import com.sylatix.jose.jwe.cek.CEKData;
import com.sylatix.jose.jwe.cek.KeyEncryptionAlgorithm;
import com.sylatix.jose.jwe.exception.CEKCryptoException;
import com.sylatix.jose.jwe.exception.CryptoException;
import com.sylatix.jose.jwe.exception.KeyEncryptionAlgorithmNotSupportedException;
import com.sylatix.jose.jwe.exception.KeyNotFoundException;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;
import com.sylatix.jose.jwe.utils.CommonUtils;
import com.sylatix.jose.jwe.utils.JsonUtils;
import com.sylatix.jose.jwk.JWKECDHPublicKey;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.util.Map;

import javax.crypto.SecretKey;

public class JCABasedECDHCEKCryptoHandler implements CEKCryptoHandler {
	
	/**
	 * Peer public key: set by the caller before encrypt, and replaced by the key parsed from epk
	 * on each decrypt.
	 */
	private ECPublicKey handshakePublicKey;
	private ECPrivateKey privateKey;	

	/**
	 * Curve name used for the ephemeral key pair and for rebuilding the epk key; the crv inside a
	 * received epk is not consulted.
	 */
	private String  crv = "secp256r1";
	
	private JavaCryptoSpi javaCryptoSpi;
	
	public JCABasedECDHCEKCryptoHandler(JavaCryptoSpi javaCryptoSpi) {
		if(javaCryptoSpi == null){
			throw new CEKCryptoException("javaCryptoSpi is null.", new NullPointerException());
		}
		this.javaCryptoSpi = javaCryptoSpi;
	}
	
	public JCABasedECDHCEKCryptoHandler() {
		this(new JCABasedECDHAESWrap());
	}
	
	@Override
	public CEKData encrypt(Object cek, KeyEncryptionAlgorithm keyEncryptionAlgorithmFor) throws CEKCryptoException, CryptoException {
						
		validateAlgorithm(keyEncryptionAlgorithmFor);
		if(handshakePublicKey == null){
			throw new KeyNotFoundException("HandshakePublic key can not be null.", new NullPointerException());
		}
		KeyPair generateECKeyPair = javaCryptoSpi.generateECKeyPair("EC",crv);
		ECPublicKey publicKey = (ECPublicKey)generateECKeyPair.getPublic();
		// The ephemeral private key is kept in the privateKey field, replacing any key given
		// through setPrivateKey.
		privateKey=(ECPrivateKey)generateECKeyPair.getPrivate();
		
		SecretKey key=(SecretKey)javaCryptoSpi.generateECDHSharedSecretKey(handshakePublicKey, privateKey);
		int bitKeyLength = getbitKeyLength(keyEncryptionAlgorithmFor);
		String algorithm = keyEncryptionAlgorithmFor.getAlgorithm();
		// Fresh random party info for each call; it is sent base64url-encoded as apu so decrypt
		// can rebuild the same KDF input.
		byte[] apu = CommonUtils.generateSecureRandom(64);		
		// KDF input is the ASCII algorithm name and then apu, each passed through
		// concatDataWithLength; decrypt must build these bytes in the same order or the derived
		// key differs.
		byte[] algLength = CommonUtils.concatDataWithLength(algorithm.getBytes(Charset.forName("ASCII")));
		byte[] partyUInfo = CommonUtils.concatDataWithLength(apu);
		// Key length follows the algorithm, e.g. ECDH-ES+A192KW gives 192 bits, matching the AES
		// key used for wrapping.
		key=(SecretKey)javaCryptoSpi.deriveKeyUsingKDF(getMDAlgorithm(keyEncryptionAlgorithmFor),bitKeyLength, key,
				CommonUtils.concat(algLength, partyUInfo));
		byte[] cekCipher = javaCryptoSpi.wrap((SecretKey)cek, key, "AESWrap");
		String epk=createEpk(publicKey);
		ECDHKEKDerivationParameters ecdhkekDerivationParameters=new ECDHKEKDerivationParameters(epk, keyEncryptionAlgorithmFor, Base64EncodeDecoder.encodeBase64URLSafeString(apu));
		return new CEKData(cek, cekCipher,ecdhkekDerivationParameters);
	}

	@Override
	public Object decrypt(byte[] cekCipher, Map<String, String> protectedHeaderMap)
			throws CEKCryptoException, CryptoException {
		
		// alg is read from the header; a missing or empty value makes getKeyEncryptionAlgorithmFor
		// throw before any key work.
		KeyEncryptionAlgorithm keyEncryptionAlgorithmFor = KeyEncryptionAlgorithm.getKeyEncryptionAlgorithmFor(protectedHeaderMap.get("alg"));
		
		validateAlgorithm(keyEncryptionAlgorithmFor);
		
		if(privateKey ==null){
			throw new KeyNotFoundException("private key can not be null.", new NullPointerException());
		}
		handshakePublicKey = derivePublicKey(protectedHeaderMap.get("epk"));
		
		SecretKey key=(SecretKey)javaCryptoSpi.generateECDHSharedSecretKey(handshakePublicKey, privateKey);
		int bitKeyLength=getbitKeyLength(keyEncryptionAlgorithmFor);
		byte[] algLength= CommonUtils.concatDataWithLength(keyEncryptionAlgorithmFor.getAlgorithm().getBytes(Charset.forName("ASCII")));
		// apu is optional here: without it the KDF input is only the algorithm part, which matches
		// only a sender that also left apu out.
		String apuStr = protectedHeaderMap.get("apu");
		byte[] info=algLength;
		if(apuStr!=null) {
			byte[] apu = CommonUtils.concatDataWithLength(Base64EncodeDecoder.decodeBase64(apuStr));
			info = CommonUtils.concat(algLength, apu);
		}
		key=(SecretKey)javaCryptoSpi.deriveKeyUsingKDF(getMDAlgorithm(keyEncryptionAlgorithmFor),bitKeyLength, key,
				info);
		return (SecretKey) javaCryptoSpi.unwrap(cekCipher, key, "AESWrap");
	}


	/**
	 * Returns 0 for any algorithm outside the three ECDH-ES key-wrap variants; encrypt and decrypt
	 * run validateAlgorithm first, so they never reach that case.
	 */
	private int getbitKeyLength(KeyEncryptionAlgorithm keyEncryptionAlgorithmFor) {
		if(KeyEncryptionAlgorithm.ECDH_ES_A128KW.equals(keyEncryptionAlgorithmFor)){
			return 128;
		}else if(KeyEncryptionAlgorithm.ECDH_ES_A192KW.equals(keyEncryptionAlgorithmFor)){
			return 192;
		}else if(KeyEncryptionAlgorithm.ECDH_ES_A256KW.equals(keyEncryptionAlgorithmFor)){
			return 256;
		}
		return 0;
	}
	
	private void validateAlgorithm(KeyEncryptionAlgorithm keyEncryptionAlgorithmFor) {
		if(KeyEncryptionAlgorithm.ECDH_ES_A128KW.equals(keyEncryptionAlgorithmFor) ||
				KeyEncryptionAlgorithm.ECDH_ES_A192KW.equals(keyEncryptionAlgorithmFor) ||
				KeyEncryptionAlgorithm.ECDH_ES_A256KW.equals(keyEncryptionAlgorithmFor)){
			return;
		}else{
			throw new KeyEncryptionAlgorithmNotSupportedException("This implemetation only supports ECDH-ES-A***KW algorithms.", new IllegalArgumentException());
		}
	}

	private ECPublicKey derivePublicKey(String epkStr) {		
		if (epkStr == null) {
			throw new CEKCryptoException("Missing epk in protected header", new NullPointerException());
		}
		JWKECDHPublicKey jwkPublicKey=(JWKECDHPublicKey)JsonUtils.fromJson(epkStr, JWKECDHPublicKey.class);
		// x and y are decoded as unsigned magnitudes (signum 1), so a coordinate whose first byte
		// has its top bit set is not read as negative.
		BigInteger keyX=new BigInteger(1, Base64EncodeDecoder.decodeBase64(jwkPublicKey.getX()));
		BigInteger keyY=new BigInteger(1, Base64EncodeDecoder.decodeBase64(jwkPublicKey.getY()));
		return javaCryptoSpi.deriveECPublicKey(keyX, keyY, crv);
	}
	
	public void setHandshakePublicKey(ECPublicKey handshakePublicKey) {
		this.handshakePublicKey=handshakePublicKey;
	}
	
	public void setHandshakePublicKey(X509Certificate x509Certificate) {
		this.handshakePublicKey=(ECPublicKey)x509Certificate.getPublicKey();
	}
	
	public void setPrivateKey(PrivateKey jwePrivateKey) {
		this.privateKey=(ECPrivateKey)jwePrivateKey;
	}
	
	public String createEpk(ECPublicKey publicKey) {
		ECPoint ecPoint = publicKey.getW();
		
		JWKECDHPublicKey jwkPublicKey = new JWKECDHPublicKey();
		// Coordinate byte length is the field size rounded up to whole bytes: a 256-bit field
		// gives (256 + 7) / 8 = 32; toFixedLength brings each coordinate to that length before
		// base64url encoding.
		int length = (publicKey.getParams().getCurve().getField().getFieldSize() + 7) / 8;
		String x = Base64EncodeDecoder.encodeBase64URLSafeString(CommonUtils.toFixedLength(ecPoint.getAffineX(), length));
		String y = Base64EncodeDecoder.encodeBase64URLSafeString(CommonUtils.toFixedLength(ecPoint.getAffineY(), length));
		jwkPublicKey.setX(x);
		jwkPublicKey.setY(y);
		jwkPublicKey.setCrv(crv);
		jwkPublicKey.setUse("enc");
		return JsonUtils.toJson(jwkPublicKey);
	}
	
	private String getMDAlgorithm(KeyEncryptionAlgorithm keyEncryptionAlgorithmFor) {
		return "SHA-256";
	}

}
