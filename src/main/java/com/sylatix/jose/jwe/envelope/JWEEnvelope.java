package com.sylatix.jose.jwe.envelope;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a representation of the JWE envelope.
 *
 */
public class JWEEnvelope {

    /**
     * Gson reads and writes this field under the JSON name "protected", which is a Java keyword.
     */
    @SerializedName("protected")
    private String protectedHeader;

    /**
     * This starts as an empty map, so it is null only if the setter is given null.
     */
    private Map unprotected = new HashMap();

    private List<RecipientInfo> recipients;

    /**
     * The iv and tag accessors copy the array and throw NullPointerException when it is null.
     * Ciphertext accepts and returns null.
     */
    private byte[] iv;

    private String aad;

    private byte[] ciphertext;

    private byte[] tag;

    /**
     * Returns the protectedHeader.
     * @return the protectedHeader
     */
    public String getProtectedHeader() {
        return protectedHeader;
    }

    /**
     * Sets the protectedHeader.
     * @param protectedHeader the protectedHeader to set
     */
    public void setProtectedHeader(String protectedHeader) {
        this.protectedHeader = protectedHeader;
    }

    public Map getUnprotected() {
        return unprotected;
    }

    public void setUnprotected(Map unprotected) {
        this.unprotected = unprotected;
    }

    /**
     * Returns the recipients.
     * @return the recipients
     */
    public List<RecipientInfo> getRecipients() {
        return recipients;
    }

    /**
     * Sets the recipients.
     * @param recipients the recipients to set
     */
    public void setRecipients(List<RecipientInfo> recipients) {
        this.recipients = recipients;
    }

    /**
     * Returns the iv.
     * @return the iv
     */
    public byte[] getIv() {
        // This throws NullPointerException if iv was never set.
        return iv.clone();
    }

    /**
     * Sets the iv.
     * @param iv the iv to set
     */
    public void setIv(byte[] iv) {
          this.iv = iv.clone();
    }

    /**
     * Returns the aad.
     * @return the aad
     */
    public String getAad() {
        return aad;
    }

    /**
     * Sets the aad.
     * @param aad the aad to set
     */
    public void setAad(String aad) {
        this.aad = aad;
    }

    /**
     * Returns the ciphertext.
     * @return the ciphertext
     */
    public byte[] getCiphertext() {
        // A null ciphertext is returned as null, unlike iv and tag.
        return ciphertext != null ? ciphertext.clone() : null;
    }

    /**
     * Sets the ciphertext.
     * @param ciphertext the ciphertext to set
     */
    public void setCiphertext(byte[] ciphertext) {
        if (ciphertext != null) {
            this.ciphertext =  ciphertext.clone();
        } else {
            this.ciphertext = null;
        }
    }

    /**
     * Returns the tag.
     * @return the tag
     */
    public byte[] getTag() {
        return tag.clone();
    }

    /**
     * Sets the tag.
     * @param tag the tag to set
     */
    public void setTag(byte[] tag) {
          this.tag = tag.clone();
    }
}
