/*
 * Mutable pair of a token id and its value, handed to AuthenticationPrompt callbacks on success.
 * Each setter returns this, so calls can be chained, and toString prints both fields.
 */
package com.fenlenix.cloud.client.crypto.biometric;

public class BiometricToken {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public BiometricToken setId(String id) {
        this.id = id;
        return this;
    }

    public String getValue() {
        return value;
    }

    public BiometricToken setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public String toString() {
        return "BiometricToken{" +
                "id='" + id + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
