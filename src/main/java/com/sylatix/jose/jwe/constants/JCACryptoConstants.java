package com.sylatix.jose.jwe.constants;

/**
 * JCA algorithm identifiers.
 */
public class JCACryptoConstants {
    /**
     * Advanced encryption standard.
     */
    public static final String AES = "AES";
    /**
     * AES CBC PKCS7 Padding.
     */
    public static final String AES_CBC_PKCS7_PADDING = "AES/CBC/PKCS7Padding";
    /**
     * AES wrap algorithm.
     */
    public static final String AES_WRAP = "AESWrap";
    /**
     * EC algorithm.
     */
    public static final String EC = "EC";
    /**
     * ECDH Key Agreement algorithm.
     */
    public static final String ECDH = "ECDH";
    /**
     * HMacSHA256 algorithm.
     */
    public static final String H_MAC_SHA256 = "HMacSHA256";
    /**
     * HMACSHA-384 algorithm.
     */
    public static final String H_MAC_SHA384 = "HMacSHA384";
    /**
     * HMACSHA-512 algorithm.
     */
    public static final String H_MAC_SHA512 = "HMacSHA512";
    /**
     * RSA encryption algorithm.
     */
    public static final String RSA = "RSA";
    /**
     * OAEP using SHA-256 and MGF1 padding.
     */
    public static final String RSA_ECB_OAEP_WITH_SHA_256_AND_MGF1_PADDING
            = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
    /**
     * OAEP using SHA-1 and MGF1 padding.
     */
    public static final String RSA_ECB_OAEP_WITH_SHA_1_AND_MGF1_PADDING
            = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";
    /**
     * RSA-PKCS1v1_5.
     */
    public static final String RSA_ECB_PKCS1_PADDING
            = "RSA/ECB/PKCS1Padding";
    /**
     * Secure hash algorithm-1.
     */
    public static final String SHA_1 = "SHA-1";
    /**
     * Secp256r1 Elliptic curve name.
     */
    public static final String SECP256R1 = "secp256r1";

    /**
     * Private constructor.
     */
    private JCACryptoConstants() {
    }

}
