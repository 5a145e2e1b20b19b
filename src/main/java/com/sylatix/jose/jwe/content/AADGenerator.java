package com.sylatix.jose.jwe.content;

/**
 * Additional authenticated data for content encryption
 * generator.
 */
public interface AADGenerator {
    /**
     * Generates AAD using given instance of content crypto data.
     * @param contentCryptoData jwe content crypto data.
     * @return byte array of aad.
     */
	byte[] generateAAD(ContentCryptoData contentCryptoData);
}
