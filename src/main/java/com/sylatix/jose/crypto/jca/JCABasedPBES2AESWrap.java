package com.sylatix.jose.crypto.jca;

import com.sylatix.jose.crypto.BaseJavaCryptoSpi;
import com.sylatix.jose.jwe.exception.CryptoException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * This implementation of JavaCryptoSpi interface uses JCA for deriving key using PBKDF and Wrapping and
 * Unwrapping of keys using AESWRAP.
 */
public class JCABasedPBES2AESWrap extends BaseJavaCryptoSpi {


    /*
     * (non-Javadoc)
     * 
     * @see com.sylatix.jose.crypto.BaseJavaCryptoSpi#deriveKeyUsingPBKDF2(java.lang.
     * String, int, java.security.Key, byte[], int)
     */
    @Override
    public Key deriveKeyUsingPBKDF2(String macAlgorithm, int keySizeInOctets, Key password, byte[] salt,
                                    int iterations) {

        byte[] derivedKey;
        try {
            Mac mac = Mac.getInstance(macAlgorithm);
            // The block size equals the PRF output length, for example 32 bytes for HmacSHA256.
            int hashLength = mac.getMacLength();
            // generating no. of blocks in the derived key.
            int l = (keySizeInOctets + hashLength - 1) / hashLength;
            byte[] mOctets = new byte[4];
            // Whole blocks are stored first and then trimmed. For example, 40 octets with
            // HmacSHA256 gives l = 2, so 64 bytes are computed and 40 are kept.
            byte[] outBytes = new byte[l * hashLength];
            for (int i = 1; i <= l; i++) {
                intToOctet(mOctets, i);
                // password must be a SecretKey. Any other Key fails with ClassCastException, not
                // CryptoException. Block i is written at offset (i - 1) * hashLength.
                computePbkdf2Block((SecretKey) password, salt, iterations, mOctets, outBytes, (i - 1) * hashLength, mac);
            }
            derivedKey = new byte[keySizeInOctets];
            System.arraycopy(outBytes, 0, derivedKey, 0, keySizeInOctets);
            // The size here is counted in bytes, not bits.
            return new SecretKeySpec(derivedKey, "AES");
        } catch (NoSuchAlgorithmException ex) {
            throw new CryptoException(ex.getMessage(), ex);
        } catch (InvalidKeyException ex) {
            throw new CryptoException(ex.getMessage(), ex);
        }
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sylatix.jose.crypto.JavaCryptoSpi#wrap(java.security.Key,
     * java.security.Key, java.lang.String)
     */
    @Override
    public byte[] wrap(Key key, Key contentKey, String keyEncryptAlgorithm) {
        try {
            Cipher cipher = Cipher.getInstance(keyEncryptAlgorithm);
            cipher.init(Cipher.WRAP_MODE, contentKey);
            return cipher.wrap(key);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (NoSuchPaddingException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (InvalidKeyException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (IllegalBlockSizeException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sylatix.jose.crypto.JavaCryptoSpi#unwrap(byte[],
     * java.security.Key, java.lang.String)
     */
    @Override
    public Key unwrap(byte[] key, Key contentKey, String algorithm) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.UNWRAP_MODE, contentKey);
            return cipher.unwrap(key, algorithm, Cipher.SECRET_KEY);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (NoSuchPaddingException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (InvalidKeyException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    /**
     * converts the integer to a octets (big-endian) and stores it in the byte
     * array octets
     *
     * @param octets
     *            should be 4 bytes long byte array.
     * @param index
     */
    private void intToOctet(byte[] octets, int index) {
        // big-endian
        octets[0] = (byte) (index >>> 24);
        // Writes the block index big-endian, so 1 becomes 00 00 00 01.
        octets[1] = (byte) (index >>> 16);
        octets[2] = (byte) (index >>> 8);
        octets[3] = (byte) (index >>> 0);
    }

    /**
     * F(k, salt, iteration) = U1 \xor U2 \xor ... \xor Ui U1 = PRF(k, salt ||
     * int(i)) U2 = PRF(k, U1) Ui = PRF(k, Ui-1)
     *
     * @param password
     * @param salt
     * @param iteration
     * @param octets
     * @param outBytes
     * @param outOff
     * @param mac
     * @throws InvalidKeyException
     */
    private void computePbkdf2Block(SecretKey password, byte[] salt, int iteration, byte[] octets,
                                    byte[] outBytes, int outOff, Mac mac) throws InvalidKeyException {
        // U1 = PRF(password, salt || int(i))
        mac.init(password);
        // A null salt is treated as empty.
        if (salt != null) {
            mac.update(salt, 0, salt.length);
        }
        // The salt comes before the block index, as in U1 = PRF(password, salt || INT(i)).
        mac.update(octets, 0, octets.length);
        // doFinal resets the Mac but keeps its key, so each following update starts a fresh PRF
        // call with the same password.
        byte[] u = mac.doFinal();
        System.arraycopy(u, 0, outBytes, outOff, u.length);
        // An iteration count of 1 leaves U1 as the block. A count of 0 throws
        // IllegalArgumentException, which is not wrapped, after U1 has already been written to
        // outBytes.
        if (iteration != 0) {
            for (int j = 1; j < iteration; j++) {
                mac.update(u, 0, u.length);
                u = mac.doFinal();
                for (int k = 0; k != u.length; k++) {
                    // Each Uj is XORed into the output in place, so the block builds up as U1 ^ U2
                    // ^ ... ^ Uc.
                    outBytes[outOff + k] ^= u[k];
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
    }


}
