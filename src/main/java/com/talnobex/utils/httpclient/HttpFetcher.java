/*
 * Repeats sendRequest on one AndroidHttpClient until a call returns or the attempt limit is
 * reached, then returns that response or rethrows the last IOException.
 */
package com.talnobex.utils.httpclient;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;

/**
 * A retryable http fetcher.
 *
 */
public class HttpFetcher {

    private final int retries;
    private final AndroidHttpClient client;

    /**
     * Constructor
     *
     * @param retries The maximum number of attempts
     */
    public HttpFetcher(AndroidHttpClient client, int retries) {
        this.client = client;
        this.retries = retries;
    }

    public byte[] fetch() throws KeyStoreException, KeyManagementException, IOException {
        int tries = 0;
        boolean httpExceptionEncountered;
        byte[] response = null;
        IOException toPropagate = null;
        // The do-while always makes at least one attempt: with retries 0 or 1 there is one try,
        // and with retries 3 and three failures the third exception is thrown. KeyStoreException
        // and KeyManagementException are not caught, so they propagate at once.
        do {
            httpExceptionEncountered = false;
            try {
                response = client.sendRequest();
            } catch (IOException httpException) {
                toPropagate = httpException;
                tries++;
                httpExceptionEncountered = true;
            }
        } while (httpExceptionEncountered && tries < retries);
        if (response == null) {
            if (toPropagate != null) {
                throw toPropagate;
            } else {
                // Reached only if sendRequest returned null without throwing.
                throw new AssertionError("Unknown error while getting command");
            }
        }
        return response;
    }
}
