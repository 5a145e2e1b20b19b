package com.sylatix.jose.jwe.content;

import com.sylatix.jose.jwe.cek.CEKData;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

/**
 * Holds the data used for content encryption such as the AAD,
 * the protected header and the CEK data.
 */
public class ContentCryptoData {
    /**
     * JWE additional authenticated data.
     */
    private String jweAad;
    /**
     * protected header.
     */
    private String protectedheader;
    /**
     * cekData of JWE
     */
    private CEKData cekData;

    /**
     * Contructs with all required fields.
     *
     * @param jweAad            additional authenticated data.
     * @param protectedheader protected header.
     * @param cekData            instance of {@link CEKData}.
     */
    public ContentCryptoData(final String jweAad
            , final String protectedheader, final CEKData cekData) {
        this.jweAad = jweAad;
        this.protectedheader = protectedheader;
        this.cekData = cekData;
    }

    /**
     * Get {@link CEKData} object.
     *
     * @return cek data
     */
    public CEKData getCekData() {
        return cekData;
    }

    /**
     * Set {@link CEKData} object.
     *
     * @param cekData cek data
     */
    public void setCekData(final CEKData cekData) {
        this.cekData = cekData;
    }

    /**
     * Gets base64Encoded AAD output.
     *
     * @return aad Base64String Encoded AAD output of JWE.
     */
    public String getJweAad() {
        return jweAad;
    }

    /**
     * Sets bytes of aad.
     * @param aad aad byte array which will be URLSafe base64 encoded.
     */
    public void setJweAad(final byte[] aad) {
        if (aad != null) {
            this.jweAad =
                    Base64EncodeDecoder.encodeBase64URLSafeString(aad);
        } else {
            this.jweAad = null;
        }
    }

    /**
     * Sets the jwe aad string.
     *
     * @param str the string. It must be base64Encoded output.
     */
    public void setJweAad(final String str) {
        this.jweAad = str;
    }

    /**
     * Gets protected header string.
     *
     * @return Base64URLSafe Encoded string.
     */
    public String getProtectedheader() {
        return protectedheader;
    }

    /**
     * Sets protected header string.
     *
     * @param str protected Header string.
     */
    public void setProtectedheader(final String str) {
        this.protectedheader = str;
    }
}
