package com.fenlenix.cloud.client.rn.idcm.api;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * Transaction calls take their parameters as a JS map. Results and errors come back only through
 * the promise, never as return values.
 */
public interface RNIdcmTransactionApi {

    /**
     * Retrieves the list of transaction previously added to the IDCM client
     * */
    void getTransactions(ReadableMap paramsJSON, Promise promise);

    /**
     * Retrieves a transaction from the IDCM client
     * */
    void getTransaction(ReadableMap paramsJSON, Promise promise);

    /**
     * Retrieves the status of a transaction from the IDCM client
     * */
    void getTransactionStatus(ReadableMap paramsJSON, Promise promise);

    /**
     * Authorizes a transaction
     * */
    void authorizeTransaction(ReadableMap paramsJSON, Promise promise);

    /**
     * Rejects a transaction
     * */
    void rejectTransaction(ReadableMap paramsJSON, Promise promise);
}
