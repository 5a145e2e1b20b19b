package com.sylatix.jose.jwe.cek.impl;

import com.sylatix.jose.jwe.cek.KEKDerivationParameters;
import com.sylatix.jose.jwe.cek.KeyEncryptionAlgorithm;
import com.sylatix.jose.jwe.constants.JWKConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Key derivation parameters for RSA key derivation.
 */
public class RSAKEKDerivationParameters implements KEKDerivationParameters {

    /**
     * Json web key.
     */
    private String jwk;
    /**
     * Key encryption algorithm.
     */
    private KeyEncryptionAlgorithm kekDerivationAlgorithm;

    /**
     * @param jwkString Json web key.
     * @param algorithm Any one of {@link KeyEncryptionAlgorithm#RSA1_5}
     *                  or {@link KeyEncryptionAlgorithm#RSA_OAEP}
     *                  or {@link KeyEncryptionAlgorithm#RSA_OAEP_256}
     */
    public RSAKEKDerivationParameters(final String jwkString
            , final KeyEncryptionAlgorithm algorithm) {
        this.jwk = jwkString;
        this.kekDerivationAlgorithm = algorithm;
    }

    /**
     *
     * @return Json web key.
     */
    public String getJwk() {
        return jwk;
    }

    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(JWKConstants.JWK, jwk);
        map.put(JWKConstants.ALG, kekDerivationAlgorithm.getAlgorithm());
        return map;
    }

    @Override
    public KeyEncryptionAlgorithm getKekDerivationAlgorithm() {
        return kekDerivationAlgorithm;
    }
}
