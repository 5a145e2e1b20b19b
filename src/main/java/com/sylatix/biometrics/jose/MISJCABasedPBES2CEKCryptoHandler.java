/*
 * Wraps and unwraps a content encryption key (CEK) under a key derived with PBKDF2 from a secret
 * pin block, a salt and an iteration count. The IV, pin block and count must be set through the
 * setters before encrypt or decrypt runs. Both paths share performValidationsAndGenerateKEK, which
 * checks the inputs, maps the algorithm to an HMAC name and key length through
 * resolveAlgorithmData, and asks the JavaCryptoSpi to derive the key. encrypt draws a fresh salt
 * and returns it with the count in CEKData, while decrypt reads the algorithm and the base64 salt
 * from the header map. Both run AES/CBC/PKCS5Padding with the stored IV.
 */
package com.sylatix.biometrics.jose;

import android.util.Log;

import com.sylatix.jose.crypto.JavaCryptoSpi;
import com.sylatix.jose.crypto.jca.JCABasedPBES2AESWrap;
import com.sylatix.jose.jwe.cek.CEKCryptoHandler;
import com.sylatix.jose.jwe.cek.CEKData;
import com.sylatix.jose.jwe.cek.KeyEncryptionAlgorithm;
import com.sylatix.jose.jwe.cek.impl.PBES2KEKDerivationParameters;
import com.sylatix.jose.jwe.exception.CEKCryptoException;
import com.sylatix.jose.jwe.exception.CryptoException;
import com.sylatix.jose.jwe.exception.KeyEncryptionAlgorithmNotSupportedException;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;
import com.sylatix.jose.jwe.utils.CommonUtils;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Default part of the CEK encryption/ decryption support for java mis SDK
 *
 */
class MISJCABasedPBES2CEKCryptoHandler implements CEKCryptoHandler {

    private static final String TAG = "MISJCAPBES2CEKHandler";
    /**
     * Lowest iteration count accepted, checked on every encrypt and decrypt, so a count of 999 is
     * rejected and 1000 passes.
     */
    private static final int MIN_ITERATION_COUNT = 1000;
    /**
     * Private copy made by setIv and reused for every encrypt and decrypt; if it is never set,
     * building the IvParameterSpec fails inside the try blocks and surfaces as a CryptoException.
     */
    private byte[] iv;
    /**
     * Secret that PBKDF2 uses as the password; it must be set before use or validatePinBlock
     * throws.
     */
    private SecretKey pinBlock;
    /**
     * Defaults to 0, which fails the minimum check until setCount is called with at least 1000.
     */
    private int count;
    private JavaCryptoSpi javaCryptoSpi;
    /**
     * Derived key lengths in bytes, 16, 24 and 32, giving 128, 192 and 256 bit AES keys for the
     * three supported algorithms.
     */
    private static final int DERIVED_BYTE_KEY_LENGTH_16 = 16;
    private static final int DERIVED_BYTE_KEY_LENGTH_24 = 24;
    private static final int DERIVED_BYTE_KEY_LENGTH_32 = 32;

    /**
     * constructor
     */
    MISJCABasedPBES2CEKCryptoHandler() {
        // Uses JCABasedPBES2AESWrap as the key derivation provider.
        this(new JCABasedPBES2AESWrap());
    }

    /**
     * constructor
     *
     * @param spi JavaCryptoSpi implementation for cryptography support
     */
    MISJCABasedPBES2CEKCryptoHandler(final JavaCryptoSpi spi) {
        // Rejecting null here means the derivation call in performValidationsAndGenerateKEK never
        // sees a null provider.
        if (spi == null) {
            Log.e(TAG, "JavaCryptoSpi is null");
            throw new CEKCryptoException("javaCryptoSpi is null.", new NullPointerException());
        }
        this.javaCryptoSpi = spi;
    }

    @Override
    public CEKData encrypt(final Object cek, final KeyEncryptionAlgorithm kwa)
            throws CEKCryptoException, CryptoException {
        Log.d(TAG, "CEK encryption started");
        // A new random salt on each call means two encryptions of the same CEK use different
        // derived keys.
        byte[] salt = CommonUtils.generateSecureRandom(JOSEUtils.SALT_RANDOM_DATA_KEY_LENGTH);
        SecretKey derivedKey = performValidationsAndGenerateKEK(kwa, salt);
        byte[] encryptedCEK;
        try {
             Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
             cipher.init(Cipher.ENCRYPT_MODE, derivedKey, new IvParameterSpec(iv));
             // The cast expects cek to be a SecretKey; a ClassCastException here, like any cipher
             // failure, is wrapped in a CryptoException.
             encryptedCEK = cipher.doFinal(((SecretKey) cek).getEncoded());
        } catch (Exception e) {
            throw new CryptoException(e.getMessage(), e);
        }
        // The raw salt is returned, not the value from computeSalt, because decrypt sends the salt
        // it reads back through the same computeSalt step.
        PBES2KEKDerivationParameters kekDerivationParameters = new PBES2KEKDerivationParameters(kwa, count, salt);
        return new CEKData(cek, encryptedCEK, kekDerivationParameters);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: a null salt gives
     * CryptoException, a count below 1000 gives IllegalArgumentException, an unsupported algorithm
     * gives KeyEncryptionAlgorithmNotSupportedException and a missing pin block gives
     * CryptoException. Only after all of them pass is the key derived.
     */
    private SecretKey performValidationsAndGenerateKEK(final KeyEncryptionAlgorithm kwa, final byte[] salt) {
        if (salt == null) {
            throw new CryptoException("Provide count and salt for PBES implementaion", new NullPointerException());
        }

        if (this.count < MIN_ITERATION_COUNT) {
            throw new IllegalArgumentException("iteration count must be greate than or equals 1000");
        }

        validateAlgorithm(kwa);

        validatePinBlock(this.pinBlock);

        MISJCABasedPBESAlgorithmData misjcaBasedPBESAlgorithmData = resolveAlgorithmData(kwa);

        // PBKDF2 does not get the raw salt as is; it gets a salt computed from the raw salt
        // together with the MAC algorithm name.
        byte[] saltNew = JOSEUtils.computeSalt(salt, misjcaBasedPBESAlgorithmData.getMacAlgo());

        return (SecretKey) javaCryptoSpi.deriveKeyUsingPBKDF2(misjcaBasedPBESAlgorithmData.getMacAlgo(),
                misjcaBasedPBESAlgorithmData.getDerivedByteKeyLength(), this.pinBlock, saltNew, this.count);
    }

    private void validatePinBlock(final SecretKey pinBlock) {
        if (pinBlock == null) {
            Log.e(TAG, "pinBlock is null");
            throw new CryptoException("Provide pinBlock PBES implementaion", new NullPointerException());
        }
    }

    /**
     * This method will decrypt CEK using decryption algorithm specified in headers. additionally it will
     * contain parameters required per algorithm for KEK generation
     *
     * @param encryptedCEK     octet stream of encrypted CEK
     * @param headersParamsMap headers map
     * @return CEK in object form. expectation is object type would be {@code SecretKey}
     * @throws CEKCryptoException CEK crypto exception
     * @throws CryptoException    crypto exception
     */
    @Override
    public Object decrypt(final byte[] encryptedCEK, final Map<String, String> headersParamsMap)
            throws CEKCryptoException, CryptoException {
        Log.d(TAG, "CEK decryption started");

        SecretKey kek;

        // Only alg and p2s are read from the headers; the count and IV come from the fields, so
        // they must match the values used when the CEK was encrypted.
        String alg = headersParamsMap.get("alg");

        KeyEncryptionAlgorithm kwa = KeyEncryptionAlgorithm.getKeyEncryptionAlgorithmFor(alg);
        Log.d(TAG, "p2s value: " + headersParamsMap.get("p2s"));
        kek = performValidationsAndGenerateKEK(kwa, Base64EncodeDecoder.decodeBase64(headersParamsMap.get("p2s")));

        byte[] resultBytes;
        try {
             Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
             cipher.init(Cipher.DECRYPT_MODE, kek, new IvParameterSpec(iv));
             byte[] decryptedMessage= cipher.doFinal(encryptedCEK);
             resultBytes=decryptedMessage;
        } catch (Exception e) {
            throw new CryptoException(e.getMessage(), e);
        }
        // The decrypted bytes are wrapped as an AES key with no check on their length.
        return new SecretKeySpec(resultBytes, "AES");
    }

    /**
     * Accepts exactly the three PBES2 HMAC with AES key-wrap variants; anything else, including
     * null, is rejected.
     */
    private void validateAlgorithm(final KeyEncryptionAlgorithm kwa) {
        if (!(KeyEncryptionAlgorithm.PBES2_HS256_A128KW.equals(kwa)
                || KeyEncryptionAlgorithm.PBES2_HS384_A192KW.equals(kwa)
                || KeyEncryptionAlgorithm.PBES2_HS512_A256KW.equals(kwa))) {
            Log.e(TAG, "This implemetation only supports PBES-HS***-A***KW algorithms.");
            throw new KeyEncryptionAlgorithmNotSupportedException("This implemetation only supports PBES-HS***-A***KW algorithms.",
                    new IllegalArgumentException());
        }
    }

    /**
     * set initialization vector(IV) bytes
     * @param iv Initialization vector bytes
     */
    void setIv(byte[] iv) {
        // Copies the array so later changes to the caller's array do not alter the stored IV; a
        // null argument throws NullPointerException.
        this.iv=new byte[iv.length];
        System.arraycopy(iv, 0, this.iv, 0, iv.length);
    }

    /**
     * set pinBlock {@link SecretKey} instance
     * @param pinBlock secret pinBlock
     */
    void setPinBlock(SecretKey pinBlock) {
        this.pinBlock = pinBlock;
    }

    /**
     * set iteration count
     * @param count iteration count
     */
    void setCount(int count) {
        // Not validated here; the minimum is enforced each time a key is derived.
        this.count = count;
    }

    /**
     * Maps a supported algorithm to its HMAC name and key length; for example, PBES2_HS384_A192KW
     * gives HMacSHA384 and 24 bytes. validateAlgorithm runs first, so the else branch is reached
     * only by a caller that skips that check.
     */
    private MISJCABasedPBESAlgorithmData resolveAlgorithmData(final KeyEncryptionAlgorithm kwa) {
        MISJCABasedPBESAlgorithmData algorithmData;
        String macAlgo;
        int derivedByteKeyLength;

        if (KeyEncryptionAlgorithm.PBES2_HS256_A128KW.equals(kwa)) {
            macAlgo = "HMacSHA256";
            derivedByteKeyLength = DERIVED_BYTE_KEY_LENGTH_16;
        } else if (KeyEncryptionAlgorithm.PBES2_HS384_A192KW.equals(kwa)) {
            macAlgo = "HMacSHA384";
            derivedByteKeyLength = DERIVED_BYTE_KEY_LENGTH_24;
        } else if (KeyEncryptionAlgorithm.PBES2_HS512_A256KW.equals(kwa)) {
            macAlgo = "HMacSHA512";
            derivedByteKeyLength = DERIVED_BYTE_KEY_LENGTH_32;
        } else {
            throw new CEKCryptoException("Not supported PBES algorithm.", new IllegalArgumentException());
        }

        algorithmData = new MISJCABasedPBESAlgorithmData(macAlgo, derivedByteKeyLength);

        return algorithmData;
    }
}
