package com.sylatix.jose.jwe.content;

/**
 * Fields required to decrypt a cipher text.
 *
 */
public class EncryptedData {
    /**
     * Encoded cipher text of clear text.
     */
    private byte[] cipherText;
    /**
     * Authentication tag.
     */
    private byte[] tag;
    /**
     * Initialization vector.
     */
    private byte[] iv;

    /**
     * Creates Encrypted data with required fields.
     *
     * @param cipherText cipher text.
     * @param tag        tag.
     * @param iv         initialization vector.
     */
    public EncryptedData(final byte[] cipherText, final byte[] tag, final byte[] iv) {

        if (cipherText != null) {
            this.cipherText = cipherText.clone();
        } else {
            this.cipherText = null;
        }
        if (tag != null) {
            this.tag = tag.clone();
        } else {
            this.tag = null;
        }
        if (iv != null) {
            this.iv = iv.clone();
        } else {
            this.iv = null;
        }
    }

    /**
     * Gets cipher text.
     *
     * @return cipher text.
     */
    public byte[] getCipherText() {
        if (this.cipherText != null) {
            return cipherText.clone();
        } else {
            return null;
        }
    }

    /**
     * Gets tag.
     *
     * @return tag.
     */
    public byte[] getTag() {
        if (this.tag != null) {
            return this.tag.clone();
        } else {
            return null;
        }
    }

    /**
     * Gets iv.
     *
     * @return iv.
     */
    public byte[] getIv() {
        if (this.iv != null) {
            return iv.clone();
        } else {
            return null;
        }
    }

}
