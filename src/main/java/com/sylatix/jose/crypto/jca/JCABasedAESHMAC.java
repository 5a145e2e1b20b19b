/*
 * Provides the symmetric steps of content encryption through the JCA: generating secret keys,
 * encrypting and decrypting with a named cipher transformation, and computing a MAC. Each method
 * looks up a provider instance by the algorithm string it is given, uses it once and drops it, so
 * no state is shared between calls and they may be called in any order. Checked JCA failures are
 * rethrown as CryptoException carrying the original message and cause, so callers deal with one
 * exception type.
 */
package com.sylatix.jose.crypto.jca;

import com.sylatix.jose.crypto.BaseJavaCryptoSpi;
import com.sylatix.jose.jwe.exception.CryptoException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

/**
 * This implementation of the JCA interface implements the key generation,
 * AES encryption/decryption and HMAC steps of content encryption.
 */
public class JCABasedAESHMAC extends BaseJavaCryptoSpi {

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sylatix.jose.crypto.JavaCryptoSpi#generateKey(java.lang.String,
     * int)
     */
    @Override
    public SecretKey generateKey(String algorithm, int keysize) {
        try {
            KeyGenerator kg = KeyGenerator.getInstance(algorithm);
            // The size is in bits, as KeyGenerator expects, for example 128 for a 16-byte AES key;
            // a size the algorithm rejects raises the unchecked InvalidParameterException, which
            // is not caught here.
            kg.init(keysize);
            return kg.generateKey();
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#encrypt(byte[],
     * java.security.Key, byte[], java.lang.String)
     */
    @Override
    public byte[] encrypt(byte[] data, Key key, byte[] iv, String algorithm) {
        try {
            Cipher c = Cipher.getInstance(algorithm);
            // With no IV the cipher is set up from the key alone, so the transformation must not
            // need parameters; with an IV, its length must suit the transformation, for example 16
            // bytes for AES in CBC mode, or InvalidAlgorithmParameterException is wrapped below.
            if (iv == null) {
                c.init(Cipher.ENCRYPT_MODE, key);
            } else {
                c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            }
            // The whole input is processed in one call and a new array is returned, so with PKCS5
            // padding and a 16-byte block, 20 bytes of input become 32.
            return c.doFinal(data);
        } catch (NoSuchAlgorithmException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (NoSuchPaddingException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (InvalidKeyException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (InvalidAlgorithmParameterException e1) {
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
     * com.sylatix.jose.crypto.JavaCryptoSpi#generateMac(byte[],
     * java.security.Key, java.lang.String)
     */
    @Override
    public byte[] generateMac(byte[] aad, Key macKey, String macAlgorithm) {
        try {
            Mac mac = Mac.getInstance(macAlgorithm);
            // The buffer is sized from the MAC length before init, for example 32 bytes for
            // HmacSHA256, so the doFinal below fills it exactly.
            byte[] ret = new byte[mac.getMacLength()];
            mac.init(macKey);
            // The full length of aad is read directly, so aad must not be null.
            mac.update(aad, 0, aad.length);
            mac.doFinal(ret, 0);
            return ret;
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (InvalidKeyException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (ShortBufferException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (IllegalStateException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sylatix.jose.crypto.JavaCryptoSpi#decrypt(byte[],
     * java.security.Key, byte[], java.lang.String)
     */
    @Override
    public byte[] decrypt(byte[] data, Key key, byte[] iv, String algorithm) {
        try {
            Cipher c = Cipher.getInstance(algorithm);
            // Decryption needs the same transformation, key and IV as encryption; a wrong key or
            // damaged ciphertext usually shows up as BadPaddingException, which is wrapped like
            // the other failures.
            if (iv == null) {
                c.init(Cipher.DECRYPT_MODE, key);
            } else {
                c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            }
            return c.doFinal(data);
        } catch (NoSuchAlgorithmException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (NoSuchPaddingException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (InvalidKeyException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (InvalidAlgorithmParameterException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (IllegalBlockSizeException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        } catch (BadPaddingException e1) {
            throw new CryptoException(e1.getMessage(), e1);
        }
    }

}
