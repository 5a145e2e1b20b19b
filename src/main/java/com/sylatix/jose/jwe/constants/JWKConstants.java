package com.sylatix.jose.jwe.constants;

/**
 * Constants used for accessing JWE protected header paramters.
 */
public class JWKConstants {
    /**
     * Key encryption algorithm parameter.
     */
    public static final String ALG = "alg";
    /**
     * Content encryption algorithm parameter.
     */
    public static final String ENC = "enc";
    /**
     * Iteration count parameter of PBES2 key wrapping algorithms.
     */
    public static final String P2C = "p2c";
    /**
     * Base64String encoded salt input for PBES2 key derivation.
     */
    public static final String P2S = "p2s";
    /**
     * Ephemeral public key parameter.
     */
    public static final String EPK = "epk";
    /**
     * JSON web key parameter.
     */
    public static final String JWK = "jwk";
    /**
     * Identifies the message sender.
     */
    public static final String APU = "apu";
    /**
     * Identifies the message recipient.
     */
    public static final String APV = "apv";

    /**
     * Private constructor.
     */
    private JWKConstants() {
    };

}
