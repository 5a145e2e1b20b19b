/*
 * Holds a PIN token string, set only in the constructor and then read back.
 */
package com.fenlenix.cloud.client.crypto.pin;

public class PinToken {
    private String value;

    public PinToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
