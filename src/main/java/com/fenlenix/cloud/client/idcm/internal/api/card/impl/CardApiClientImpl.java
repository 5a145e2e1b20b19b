/*
 * Implements the card operations against account-scoped endpoints. Every method starts from the
 * overridden baseRequest, which adds accounts/@me and marks the request as needing authentication.
 * The method then appends its own segments, builds the entity and hands it to the shared client as
 * a GET or a POST. Add and delete send the card number in a CardRequest body, while the two
 * listings send no body.
 */
package com.fenlenix.cloud.client.idcm.internal.api.card.impl;

import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.AbstractApiClient;
import com.fenlenix.cloud.client.idcm.internal.api.card.CardApiClient;
import com.fenlenix.cloud.client.idcm.internal.dto.BaseCard;
import com.fenlenix.cloud.client.idcm.internal.dto.CardList;
import com.fenlenix.cloud.client.idcm.internal.dto.CardRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.ProvisionedCards;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.models.RequestEntity;

public class CardApiClientImpl extends AbstractApiClient implements CardApiClient {

    private static final String ACCOUNTS = "accounts";
    private static final String CARDS = "cards";
    private static final String CARD = "card";
    public static final String DELETE = "delete";
    private static final String PROVISIONS = "provisions";
    private static final String VERIFY_HOLDER = "verifyholder";

    public CardApiClientImpl(IDCMSdkContext sdkContext, IDCMConfiguration configuration) {
        super(sdkContext, configuration);
    }

    @Override
    public NetworkTask<BaseCard> addCard(String cardNumber) {
        // The card number goes in the request body rather than in a path segment.
        CardRequest requestBody = new CardRequest().setCardNumber(cardNumber);
        // The builder is typed by the body class, and the reply type BaseCard is given to post.
        // The resulting path is base/accounts/@me/cards.
        RequestEntity request = baseRequest(CardRequest.class)
                .addPathSegment(CARDS)
                .setBody(requestBody)
                .build();
        return vckClient.post(request, BaseCard.class);
    }

    @Override
    public NetworkTask<Void> deleteCard(String cardNumber) {
        CardRequest requestBody = new CardRequest().setCardNumber(cardNumber);
        // Deletion is a POST to card/delete, with the singular card segment and the number in the
        // body, not an HTTP DELETE on a card path. The Void reply type means no response body is
        // decoded.
        RequestEntity request = baseRequest(CardRequest.class)
                .addPathSegment(CARD)
                .addPathSegment(DELETE)
                .setBody(requestBody)
                .build();
        return vckClient.post(request, Void.class);
    }

    @Override
    public NetworkTask<CardList> getCards() {
        RequestEntity request = baseRequest(Void.class)
                .addPathSegment(CARDS)
                .build();
        return vckClient.get(request, CardList.class);
    }

    @Override
    public NetworkTask<ProvisionedCards> getProvisionedCards() {
        // Provisioned cards sit one level below the list that getCards fetches:
        // base/accounts/@me/cards/provisions.
        RequestEntity request = baseRequest(Void.class)
                .addPathSegment(CARDS)
                .addPathSegment(PROVISIONS)
                .build();
        return vckClient.get(request, ProvisionedCards.class);
    }

    @Override
    protected <T> RequestEntity.Builder<T> baseRequest(final Class<T> responseType) {
        return super.baseRequest(responseType)
                .setAuthenticationRequired(true)
                .addPathSegment(ACCOUNTS)
                .addEncodedPath("@me");
    }
}
