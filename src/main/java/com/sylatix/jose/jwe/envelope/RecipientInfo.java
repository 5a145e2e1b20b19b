package com.sylatix.jose.jwe.envelope;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a representation of a recipient in the JWE envelope.
 *
 */
public class RecipientInfo {

    /**
     * The map starts empty, so getHeader returns null only after setHeader(null).
     */
    private Map header = new HashMap();

    /**
     * The name matches the JSON member "encrypted_key"; renaming it changes the serialized form.
     */
    private byte[] encrypted_key;

    /**
     * Returns the header.
     * @return the header
     */
    public Map getHeader() {
        return header;
    }

    /**
     * Sets the header.
     * @param header the header to set
     */
    public void setHeader(Map header) {
        this.header = header;
    }

    /**
     * Returns the encrypted_key.
     * @return the encrypted_key
     */
    public byte[] getEncrypted_key() {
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
}
