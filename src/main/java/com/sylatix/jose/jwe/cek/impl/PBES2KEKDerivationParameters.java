package com.sylatix.jose.jwe.cek.impl;

import com.sylatix.jose.jwe.cek.KEKDerivationParameters;
import com.sylatix.jose.jwe.cek.KeyEncryptionAlgorithm;
import com.sylatix.jose.jwe.constants.JWKConstants;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link KEKDerivationParameters} for password based encryption.
 */
public class PBES2KEKDerivationParameters implements KEKDerivationParameters {
    /**
     * The salt value for key derivation.
     */
    private byte[] saltValue;
    /**
     * Iteration count.
     */
    private int count;
    /**
     * Key encryption algorithm.
     */
    private KeyEncryptionAlgorithm keyEncryptionAlgorithm;

    /**
     * Creates an instance using all the required fields.
     *
     * @param keyEncryptionAlgo key encryption algorithm.
     * @param iterationCount  iteration count.
     * @param salt   salt value for key derivation
     */
    public PBES2KEKDerivationParameters(final KeyEncryptionAlgorithm keyEncryptionAlgo, final int iterationCount
            , final byte[] salt) {
        if (salt != null) {
            this.saltValue = salt.clone();
        } else {
            this.saltValue = null;
        }
        this.count = iterationCount;
        this.keyEncryptionAlgorithm = keyEncryptionAlgo;
    }

    /**
     * Gets a copy of the salt value.
     *
     * @return salt value, or null if none is set.
     */
    public final byte[] getSaltInput() {
        if (saltValue != null) {
            return saltValue.clone();
        } else {
            return null;
        }
    }

    /**
     * Gets the iteration count.
     *
     * @return iteration count.
     */
    public final int getIterationCount() {
        int iterationCount = count;
        return iterationCount;
    }

    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(JWKConstants.ALG, this.keyEncryptionAlgorithm.getAlgorithm());
        map.put(JWKConstants.P2C, String.valueOf(this.count));
        map.put(JWKConstants.P2S,
                Base64EncodeDecoder.encodeBase64URLSafeString(this.saltValue));
        return map;
    }

    @Override
    public KeyEncryptionAlgorithm getKekDerivationAlgorithm() {
        return keyEncryptionAlgorithm;
    }


    /**
     * Sets the key encryption algorithm.
     *
     * @param algo key encryption algorithm.
     */
    public void setKeyEncryptionAlgorithm(final KeyEncryptionAlgorithm algo) {
        this.keyEncryptionAlgorithm = algo;
    }

}
