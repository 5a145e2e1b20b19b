/*
 * Carries an authenticator identifier; the value is only stored and shown through toString, since
 * no getter exposes it.
 */
package com.fenlenix.cloud.client.network.authentication.impl;

public class AuthenticationMetadata {

    private String authenticatorId;

    public AuthenticationMetadata(String authenticatorId) {
        this.authenticatorId = authenticatorId;
    }

    @Override
    public String toString() {
        return "AuthenticationMetadata{" +
                "authenticatorId='" + authenticatorId + '\'' +
                '}';
    }
}
