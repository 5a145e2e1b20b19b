package com.fenlenix.cloud.client.idcm.services;

import com.fenlenix.cloud.client.idcm.internal.dto.CardList;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.model.EnrolledCard;
import com.fenlenix.cloud.client.idcm.model.ProvisionedCardList;

/**
 * MasterCard enrolled cards manager.
 *
 */
public interface CardManager {
    /**
     * Gets enrolled cards.
     *
     * @param apiListener listener for receiving result
     * @see ApiListener
     */
    void getCards(ApiListener<CardList> apiListener);

    /**
     * Adds card by card data.
     *
     * @param cardData    card data string
     * @param apiListener listener for receiving result
     * @see ApiListener
     */
    void addCard(String cardData, ApiListener<EnrolledCard> apiListener);

    /**
     * Fetches all provisioned cards
     *
     * @param apiListener listener for receiving the result
     */
    void getProvisionedCards(ApiListener<ProvisionedCardList> apiListener);

    /**
     * Deletes card by id.
     *
     * @param id          enrolled card id
     * @param apiListener listener for receiving result
     * @see ApiListener
     */
    void deleteCard(String id, ApiListener<Void> apiListener);
}
