package com.sylatix.jose.jwe.cek.impl;

import com.sylatix.jose.crypto.JavaCryptoSpi;
import com.sylatix.jose.crypto.jca.JCABasedRSA;
import com.sylatix.jose.jwe.cek.CEKCryptoHandler;
import com.sylatix.jose.jwe.cek.CEKData;
import com.sylatix.jose.jwe.cek.KeyEncryptionAlgorithm;
import com.sylatix.jose.jwe.constants.JCACryptoConstants;
import com.sylatix.jose.jwe.exception.CEKCryptoException;
import com.sylatix.jose.jwe.exception.CryptoException;
import com.sylatix.jose.jwe.exception.KeyNotFoundException;
import com.sylatix.jose.jwe.utils.JsonUtils;
import com.sylatix.jose.jwk.JWKRSAPublicKey;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * Implementation of {@link CEKCryptoHandler} using JCA for
 * key encryption with RSA algorithms.
 */
public class JCABasedRSACEKCryptoHandler implements CEKCryptoHandler {

    /**
     * Bit length for key.
     */
    private static final int BIT_KEY_LENGTH = 2048;
    /**
     * Private key to be used for symmetric key decryption.
     */
    private RSAPrivateKey privateKey;
    /**
     * Public key to be used for encrypting symmetric key
     */
    private RSAPublicKey publicKey;
    /**
     * Implementation of crypto operations.
     */
    private JavaCryptoSpi javaCryptoSpi;
    /**
     * Handshake public key to be used for encrypting a content encryption key.
     */
    private RSAPublicKey handshakePublicKey;

    /**
     * Empty constructor to be used when setter injection is used.
     */
    public JCABasedRSACEKCryptoHandler() {
        this(new JCABasedRSA());
    }

    /**
     * Constructor with dependency injection.
     * @param javaCryptoSpi Java crypt spi.
     */
    public JCABasedRSACEKCryptoHandler(final JavaCryptoSpi javaCryptoSpi) {
        if (javaCryptoSpi == null) {
            throw new CEKCryptoException("JavaCryptoSpi is null."
                            , new NullPointerException());
        }
        this.javaCryptoSpi = javaCryptoSpi;
    }

    @Override
    public CEKData encrypt(final Object cek
            , final KeyEncryptionAlgorithm algorithm)
            throws CEKCryptoException, CryptoException {

        String jcaAlgoAndVerify = getJcaAlgoAndVerify(algorithm);
        SecretKey cekKey = (SecretKey) cek;
        //Encrypt using handshake public key
        RSAPublicKey tmpPublicKey = handshakePublicKey;

        if (tmpPublicKey == null) {
            throw new KeyNotFoundException("HandshakePublic key can not be null."
                            , new NullPointerException());
        }

        byte[] encryptedKey = javaCryptoSpi.encryptKey(cekKey, tmpPublicKey,
                jcaAlgoAndVerify);
        // create public key for header
        String jwk = createJWK();
        RSAKEKDerivationParameters rsaKEKDerivationParameters =
                new RSAKEKDerivationParameters(jwk, algorithm);
        return new CEKData(cek, encryptedKey, rsaKEKDerivationParameters);
    }

    /**
     * Creates the JWK public key, and sets {@link #publicKey} and
     * {@link #privateKey}.
     *
     * @return string representation of new public key.
     */
    public String createJWK() {
        JWKRSAPublicKey jwkPublicKey = new JWKRSAPublicKey();
        KeyPair keyPair = javaCryptoSpi.generateRSAKeyPair(
                JCACryptoConstants.RSA, BIT_KEY_LENGTH);
        this.publicKey = (RSAPublicKey) keyPair.getPublic();
        this.privateKey = (RSAPrivateKey) keyPair.getPrivate();

        jwkPublicKey.setKty("RSA");
        jwkPublicKey.setUse("enc");
        jwkPublicKey.setE(publicKey.getPublicExponent().toString());
        jwkPublicKey.setN(publicKey.getModulus().toString());

        return JsonUtils.toJson(jwkPublicKey);
    }


    @Override
    public Object decrypt(final byte[] encryptedKey
            , final Map<String, String> headerParams)
            throws CEKCryptoException, CryptoException {
        KeyEncryptionAlgorithm algorithm =
                KeyEncryptionAlgorithm
                        .getKeyEncryptionAlgorithmFor(headerParams.get("alg"));
        String jcaAlgoAndVerify = getJcaAlgoAndVerify(algorithm);

        RSAPrivateKey tmpPrivatekey = privateKey;
        if (tmpPrivatekey == null) {
            throw new KeyNotFoundException("Private key can not be null."
                            , new NullPointerException());
        }

        derivePublicKey(headerParams.get("jwk"));
        return javaCryptoSpi.decryptKey(encryptedKey, tmpPrivatekey
                , jcaAlgoAndVerify);
    }

    /**
     * Derive the public key from protected header parameters.
     *
     * @param epk the json object containing the public key.
     */
    private void derivePublicKey(final String epk) {
        if (epk == null) {
            throw new CEKCryptoException("Missing epk in protected header"
                            , new NullPointerException());
        }
        JWKRSAPublicKey jwkrsaPublicKey = (JWKRSAPublicKey) JsonUtils.
                fromJson(epk, JWKRSAPublicKey.class);
        RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(
                new BigInteger(jwkrsaPublicKey.getN()),
                new BigInteger(jwkrsaPublicKey.getE()));
        KeyFactory keyFactory;
        try {
            keyFactory = KeyFactory.getInstance(JCACryptoConstants.RSA);
        } catch (NoSuchAlgorithmException e) {
            throw new CEKCryptoException("No such algorithm exception", e);
        }

        RSAPublicKey rsaPublicKey = null;
        try {
            rsaPublicKey = (RSAPublicKey) keyFactory
                    .generatePublic(rsaPublicKeySpec);
            this.handshakePublicKey = rsaPublicKey;
        } catch (InvalidKeySpecException e) {
            throw new CEKCryptoException("Invalid KeySpecException", e);
        }
    }


    /**
     * Sets the handshake public key used for encrypting content encryption key.
     *
     * @param handshakePublicKey the handshake public key.
     */
    public void setHandshakePublicKey(final RSAPublicKey handshakePublicKey) {
        this.handshakePublicKey = handshakePublicKey;
    }


    /**
     * Sets the handshake public key from certificate used for encrypting content encryption key.
     *
     * @param certificate the certificate.
     */
    public void setHandshakePublicKey(final X509Certificate certificate) {
        this.handshakePublicKey = (RSAPublicKey) certificate.getPublicKey();
    }


    /**
     * Sets the private key to be used for content decryption.
     *
     * @param privateKey the RSA private key.
     */
    public void setPrivateKey(final RSAPrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * Return jca algorithm name and verifies the algorithm is supported or not.
     * @param algorithm supports algorithms such as RSA_OAEP_256, RSA_OAEP, RSA1_5.
     * @return JCA algo.
     */
    private String getJcaAlgoAndVerify(final KeyEncryptionAlgorithm algorithm) {
        String jcaAlgoAndVerify;
        if (KeyEncryptionAlgorithm.RSA_OAEP.equals(algorithm)) {
            jcaAlgoAndVerify = JCACryptoConstants.RSA_ECB_OAEP_WITH_SHA_1_AND_MGF1_PADDING;
        } else if (KeyEncryptionAlgorithm.RSA_OAEP_256.equals(algorithm)) {
            jcaAlgoAndVerify = JCACryptoConstants.RSA_ECB_OAEP_WITH_SHA_256_AND_MGF1_PADDING;
        } else if (KeyEncryptionAlgorithm.RSA1_5.equals(algorithm)) {
            jcaAlgoAndVerify = JCACryptoConstants.RSA_ECB_PKCS1_PADDING;
        } else {
            throw new CryptoException("This implemetation only supports RSA-*** algorithms."
                            , new IllegalArgumentException());
        }
        return jcaAlgoAndVerify;
    }
}
