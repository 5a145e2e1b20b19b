package com.sylatix.jose.jwe.content;

import com.sylatix.jose.jwe.exception.ContentCryptoException;

/**
 * Handler to generate CEK and perform encryption and decryption.
 */
public interface ContentCryptoHandler {
    /**
     * Encrypts the data using content encryption Algorithm.
     *
     * @param clearText             clear text.
     * @param jweContentCryptoData  JWE content crypto data.
     * @param encAlgorithm Content encryption algorithm to use.
     * @return {@link EncryptedData} encrypted cipher text.
     */
    EncryptedData encrypt(byte[] clearText,
                          ContentCryptoData jweContentCryptoData
                        , ContentEncryptionAlgorithm encAlgorithm)
            throws ContentCryptoException;

    /**
     * Decrypts the cipher text.
     *
     * @param encryptedData        pojo of encrypted data
     * @param jweContentCryptoData JWE content crypto data.
     * @param encAlgorithm the Content encryption algorithm to use.
     * @return clearText as byte[].
     */
    byte[] decrypt(EncryptedData encryptedData,
                   ContentCryptoData jweContentCryptoData,
                   ContentEncryptionAlgorithm encAlgorithm)
            throws ContentCryptoException;

    /**
     * Generates CEK for content encryption Algorithm.
     *
     * @param algorithm the Content encryption algorithm.
     * @return Generated CEK key as plain text.
     */
    Object generateCEK(ContentEncryptionAlgorithm algorithm)
			throws ContentCryptoException;
    
}
