package com.sylatix.jose.jwe.content;

import com.sylatix.jose.jwe.exception.ContentEncryptionAlgorithmNotSupportedException;

/**
 * Content encryption algorithms.
 */
public enum ContentEncryptionAlgorithm {
    /**
     * AES128CBC and HMAC SHA-256.
     */
    A128CBC_HS256("A128CBC-HS256"),

    /**
     * AES192CBC and HMAC SHA-384.
     */
    A192CBC_HS384("A192CBC-HS384"),

    /**
     * AES256CBC and HMAC SHA-512.
     */
    A256CBC_HS512("A256CBC-HS512"),

    /**
     * AES128GCM.
     */
    A128GCM("A128GCM"),

    /**
     * AES192GCM.
     */
    A192GCM("A192GCM"),

    /**
     * AES256GCM.
     */
    A256GCM("A256GCM");

    /**
     * Algorithm not supported.
     */
    private static final String EXCEPTION_ALGORITHM_NOT_SUPPORTED = " algorithm is not supported.";

    /**
     * Null or empty value is not supported.
     */
    private static final String EXCEPTION_NULL_OR_EMPTY_VALUE = "Null or empty value is not supported.";

    /**
     * Algorithm value.
     */
    private String algorithm;

    /**
     * Constuctor.
     *
     * @param pAlgorithm algorithm
     */

    private ContentEncryptionAlgorithm(final String pAlgorithm) {
        this.algorithm = pAlgorithm;
    }

    /**
     * Gets ContentEncryptionAlgorithm for the given
     * content encryption algorithm.
     * @param value content encryption algorithm.
     * @return ContentEncryptionAlgorithm
     */
    public static ContentEncryptionAlgorithm getContentEncryptionAlgorithmFor(
            final String value) {
        if (value == null || value.isEmpty()) {
            throw new ContentEncryptionAlgorithmNotSupportedException(
                    EXCEPTION_NULL_OR_EMPTY_VALUE, null);
        }
        for (ContentEncryptionAlgorithm contentEncAlgorithm :
                ContentEncryptionAlgorithm.values()) {
            if (contentEncAlgorithm.getAlgorithm().equals(value)) {
                return contentEncAlgorithm;
            }
        }

        throw new ContentEncryptionAlgorithmNotSupportedException(
                value + EXCEPTION_ALGORITHM_NOT_SUPPORTED,
                new IllegalArgumentException());
    }

    /**
     * Gets algorithm.
     *
     * @return algorithm
     */
    public String getAlgorithm() {
        return algorithm;
    }
}
