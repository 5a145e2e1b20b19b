package com.fenlenix.cloud.client.crypto.pin;

/**
 * Tokens are kept per id and protected by pinValue. get returns null only when nothing is stored
 * for id.
 */
public interface PinTokenProvider {

    /**
     * Get stored PinToken
     */
    PinToken get(String id, String pinValue) throws Exception;

    /**
     * Store PinToken
     */
    void store(String id, String token, String pinValue) throws Exception;

    /**
     * Generates and Stores PinToken
     */
    PinToken generateAndStore(String id, String pinValue) throws Exception;

    /**
     * Deletes PinToken
     */
    void delete(String id) throws Exception;
}
