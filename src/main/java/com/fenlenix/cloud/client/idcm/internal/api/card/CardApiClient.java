/*
 * Contract for an account's card operations: add or delete a card by its number, and list either
 * all cards or the provisioned ones. Each call returns a NetworkTask typed by its response DTO.
 */
package com.fenlenix.cloud.client.idcm.internal.api.card;

import com.fenlenix.cloud.client.idcm.internal.dto.BaseCard;
import com.fenlenix.cloud.client.idcm.internal.dto.CardList;
import com.fenlenix.cloud.client.idcm.internal.dto.ProvisionedCards;
import com.fenlenix.cloud.client.network.NetworkTask;

public interface CardApiClient {

    NetworkTask<BaseCard> addCard(final String cardNumber);

    NetworkTask<Void> deleteCard(final String cardNumber);

    NetworkTask<CardList> getCards();

    NetworkTask<ProvisionedCards> getProvisionedCards();
}
