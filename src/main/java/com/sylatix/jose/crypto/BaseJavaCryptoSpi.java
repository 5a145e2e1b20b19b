package com.sylatix.jose.crypto;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

/**
 * This is a implementation of JavaCryptoSpi interface which
 * should act as base class for all the JavaCryptoSpi implementers. This should
 * provide default implementation of all the JavaCryptoSpi api.
 */
public abstract class BaseJavaCryptoSpi implements JavaCryptoSpi {

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#generateKey(java.lang.String, int)
     */
    @Override
    public Key generateKey(String algorithm, int keysize) {
        // Every default throws UnsupportedOperationException, so a subclass overrides only the
        // operations it supports. A caller finds a missing operation when it makes the call, not
        // when it builds the object.
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#encrypt(byte[], java.security.Key, byte[], java.lang.String)
     */
    @Override
    public byte[] encrypt(byte[] data, Key key, byte[] iv, String algorithm) {
        // Unsupported here. JCABasedAESHMAC supplies this operation.
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#decrypt(byte[], java.security.Key, byte[], java.lang.String)
     */
    @Override
    public byte[] decrypt(byte[] data, Key key, byte[] iv, String algorithm) {
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#generateMac(byte[], java.security.Key, java.lang.String)
     */
    @Override
    public byte[] generateMac(byte[] aad, Key macKey, String macAlgorithm) {
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#wrap(java.security.Key, java.security.Key, java.lang.String)
     */
    @Override
    public byte[] wrap(Key key2Wrap, Key wrappingKey, String encryptionAlgorithm) {
        // Unsupported here. JCABasedECDHAESWrap and JCABasedPBES2AESWrap each supply their own
        // wrap and unwrap.
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#unwrap(byte[], java.security.Key, java.lang.String)
     */
    @Override
    public Key unwrap(byte[] wrappedKey, Key unwrappingKey, String algorithm) {
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#generateRSAKeyPair(java.lang.String, int)
     */
    @Override
    public KeyPair generateRSAKeyPair(String algorithm, int keysize) {
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#encryptKey(java.security.Key, java.security.Key, java.lang.String)
     */
    @Override
    public byte[] encryptKey(Key key, Key publicKey, String algorithm) {
        // Unsupported here. JCABasedRSA supplies encryptKey, decryptKey and generateRSAKeyPair.
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#decryptKey(byte[], java.security.Key, java.lang.String)
     */
    @Override
    public Key decryptKey(byte[] key, Key decryptionKey, String algorithm) {
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#generateECKeyPair(java.lang.String, java.lang.String)
     */
    @Override
    public KeyPair generateECKeyPair(String algorithm, String standardCurveNamePublic) {
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#deriveKeyUsingPBKDF2(java.lang.String, int, java.security.Key, byte[], int)
     */
    @Override
    public Key deriveKeyUsingPBKDF2(String algorithm, int keySize, Key password, byte[] salt, int iterations) {
        // Unsupported here. JCABasedPBES2AESWrap supplies this operation.
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }
    
    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#deriveKeyUsingKDF(java.lang.String, int, java.security.Key, byte[])
     */
    @Override
    public Key deriveKeyUsingKDF(String digestAlgorithmID, int keyBitLength, Key sharedSecret, byte[] otherInfo) {
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }

    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#generateECDHSharedSecretKey(java.security.interfaces.ECPublicKey, java.security.interfaces.ECPrivateKey)
     */
    @Override
    public Key generateECDHSharedSecretKey(ECPublicKey ephemeralPublicKey, ECPrivateKey privateKey) {
        // Unsupported here. JCABasedECDHAESWrap supplies the ECDH, EC key and KDF operations.
        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }


    /* (non-Javadoc)
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#deriveECPublicKey(java.math.BigInteger, java.math.BigInteger, java.lang.String)
     */
    @Override
    public ECPublicKey deriveECPublicKey(BigInteger xCoordinate, BigInteger yCoordinate, String curveName) {

        throw new UnsupportedOperationException(API_IS_NOT_SUPPORTED);
    }

    /**
     * Every default above uses this one message, so callers can tell an unsupported operation from
     * a real crypto failure by the exception type and this text.
     */
    public static final String API_IS_NOT_SUPPORTED = "API is not supported.";
}
