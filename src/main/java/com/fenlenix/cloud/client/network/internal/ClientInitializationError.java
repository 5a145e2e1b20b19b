/*
 * An unchecked wrapper that lets constructors rethrow checked key-store and TLS setup exceptions.
 */
package com.fenlenix.cloud.client.network.internal;

public class ClientInitializationError extends RuntimeException {
    public ClientInitializationError(Throwable throwable) {
        super(throwable);
    }
}
