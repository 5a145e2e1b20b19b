/*
 * Performs RSA key management through the JCA: generating key pairs and encrypting or decrypting a
 * content key with a cipher transformation named by the caller. encryptKey encrypts the raw
 * encoded bytes of a secret key under a public key, and decryptKey reverses this with the private
 * key and rebuilds the bytes as an AES secret key. No state is kept between calls, and checked JCA
 * failures are rethrown as CryptoException with the original cause.
 */
package com.sylatix.jose.crypto.jca;

import com.sylatix.jose.crypto.BaseJavaCryptoSpi;
import com.sylatix.jose.jwe.exception.CryptoException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class implements RSA based operations from JavaCryptoSpi by using
 * JCE's implementation of the RSA algorithm.
 */
public class JCABasedRSA extends BaseJavaCryptoSpi {

    /*
     * (non-Javadoc)
     * 
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#generateRSAKeyPair(java.lang.String, int)
     */
    @Override
    public KeyPair generateRSAKeyPair(String algorithm, int size)
            throws CryptoException {
        try {
            KeyPairGenerator kgen = KeyPairGenerator.getInstance(algorithm);
            // The size is the modulus length in bits, for example 2048; a size the generator
            // rejects raises the unchecked InvalidParameterException, which passes through
            // unwrapped.
            kgen.initialize(size);
            return kgen.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sylatix.jose.crypto.JavaCryptoSpi#encryptKey(java.security.Key,
     * java.security.Key, java.lang.String)
     */
    @Override
    public byte[] encryptKey(Key key, Key publicKey, String encAlgo) {
        try {
            Cipher cipher = Cipher.getInstance(encAlgo);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The key must be a SecretKey or the cast throws ClassCastException; its encoded
            // bytes, for example 16 for an AES-128 key, must fit within the modulus less the
            // padding overhead of the chosen transformation, or IllegalBlockSizeException is
            // wrapped below.
            return cipher.doFinal(((SecretKey) key).getEncoded());
        } catch (NoSuchAlgorithmException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (NoSuchPaddingException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (InvalidKeyException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (IllegalBlockSizeException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (BadPaddingException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sylatix.jose.crypto.JavaCryptoSpi#decryptKey(byte[],
     * java.security.Key, java.lang.String)
     */
    @Override
    public SecretKey decryptKey(byte[] key, Key privateKey, String dataParams) {
        try {
            Cipher cipher = Cipher.getInstance(dataParams);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] out = cipher.doFinal(key);
            // The recovered bytes are labelled AES whatever their length or the original key's
            // algorithm, so the caller always gets an AES SecretKeySpec back.
            return new SecretKeySpec(out, AES);
        } catch (NoSuchAlgorithmException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (NoSuchPaddingException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (InvalidKeyException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (IllegalBlockSizeException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (BadPaddingException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        }
    }

    /**
     * Algorithm name given to each key that decryptKey rebuilds.
     */
    private static final String AES = "AES";
}
