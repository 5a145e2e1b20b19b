package com.sylatix.jose.jwe.envelope;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a representation of the flattened JWE envelope.
 *
 */
public class JWEFlattenedEnvelope {

    /**
     * Gson maps this field to the JSON name "protected", which is a Java keyword.
     */
    @SerializedName("protected")
    private String protectedHeader;

    private Map unprotected = new HashMap();
    
    /**
     * This is the per-recipient header, kept apart from the shared unprotected map. Both start
     * empty, never null.
     */
    private Map header = new HashMap();
    
    /**
     * The field name matches the JSON member name "encrypted_key" because Gson uses field names
     * here.
     */
    private byte[] encrypted_key;

    private byte[] iv;

    private String aad;

    private byte[] ciphertext;

    private byte[] tag;

    /**
     * Returns the protected header.
     * @return the protected header
     */
    public String getProtectedHeader() {
        return protectedHeader;
    }

    /**
     * Sets the protected header.
     * @param header the protected header to set
     */
    public void setProtectedHeader(String header) {
        this.protectedHeader = header;
    }
    
    public Map getUnprotected() {
        return unprotected;
    }

    public void setUnprotected(Map unprotected) {
        this.unprotected = unprotected;
    }    
    
    public Map getHeader() {
        return header;
    }

    public void setHeader(Map header) {
        this.header = header;
    }    

    /**
     * Returns the encrypted_key.
     * @return the encrypted_key
     */
    public byte[] getEncrypted_key() {
        // A null encrypted_key passes through as null. Only iv and tag reject null.
        return encrypted_key != null ? encrypted_key.clone() : null;
    }

    /**
     * Sets the encrypted_key.
     * @param encrypted_key the encrypted_key to set
     */
    public void setEncrypted_key(byte[] encrypted_key) {
        if (encrypted_key != null) {
            this.encrypted_key =  encrypted_key.clone();
        } else {
            this.encrypted_key = null;
        }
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
        // This throws NullPointerException if tag was never set.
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
