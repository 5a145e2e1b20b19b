/*
 * Checked exception raised by BiometricSupport token calls after authentication.
 */
package com.fenlenix.cloud.client.crypto.biometric;

public class InvalidTokenDataException extends Exception {

    public InvalidTokenDataException(final String msg) {
        super(msg);
    }

}
