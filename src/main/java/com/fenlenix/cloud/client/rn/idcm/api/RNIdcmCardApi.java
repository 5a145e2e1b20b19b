package com.fenlenix.cloud.client.rn.idcm.api;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * Card operations exposed to JavaScript. Each method reports its result or error only through the
 * given promise, not through a return value.
 */
public interface RNIdcmCardApi {

    /**
     * Retrieves the list of card previously added to the IDCM client
     * */
    void getCards(Promise promise);

    /**
     * Deletes a card from the IDCM client
     * */
    void deleteCard(ReadableMap cardJSON, Promise promise);

    /**
     * Adds a new card to the IDCM client
     * */
    void addCard(ReadableMap cardJSON, Promise promise);
}
