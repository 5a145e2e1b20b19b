/*
 * Wraps the card API client in listener-style calls: each public method builds a request on
 * CardApiClientImpl, enqueues it with a ResponseCallback, and relays the outcome to the caller's
 * ApiListener on the default callback executor. On success the response body is passed through as
 * is, mapped to a public model through DtoMappingHelper, or replaced by null for deletion. On
 * error the VCKError is forwarded unchanged to onFail. The client is created once in the
 * constructor and shared by all requests.
 */
package com.fenlenix.cloud.client.idcm.impl.card;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.impl.AbstractApiManager;
import com.fenlenix.cloud.client.idcm.internal.DtoMappingHelper;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.card.CardApiClient;
import com.fenlenix.cloud.client.idcm.internal.api.card.impl.CardApiClientImpl;
import com.fenlenix.cloud.client.idcm.internal.dto.BaseCard;
import com.fenlenix.cloud.client.idcm.internal.dto.CardList;
import com.fenlenix.cloud.client.idcm.internal.dto.ProvisionedCards;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.model.EnrolledCard;
import com.fenlenix.cloud.client.idcm.model.ProvisionedCardList;
import com.fenlenix.cloud.client.idcm.services.CardManager;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import timber.log.Timber;

public class CardManagerImpl extends AbstractApiManager implements CardManager {

    private CardApiClient cardApiClient;

    public CardManagerImpl(IDCMSdkContext sdkContext, IDCMConfiguration configuration) {
        super(sdkContext, configuration);
        // Must run in the constructor because every request method dereferences cardApiClient.
        initApiClient();
    }

    private void initApiClient() {
        Timber.d("initApiClient");
        cardApiClient = new CardApiClientImpl(sdkContext, configuration);
    }

    @Override
    public void getCards(final ApiListener<CardList> listener) {
        Timber.d("getCards");
        // The body is handed over as the internal CardList DTO with no mapping, unlike the
        // provisioned-card and add-card requests.
        cardApiClient.getCards().enqueue(new ResponseCallback<CardList>() {
            @Override
            public void onSuccess(ResponseEntity<CardList> response) {
                listener.onSuccess(response.getResponseBody());
            }

            @Override
            public void onError(VCKError error) {
                // Errors reach the listener as received, with no logging or wrapping here.
                listener.onFail(error);
            }
        }, getDefaultCallbackExecutor());
    }

    @Override
    public void getProvisionedCards(final ApiListener<ProvisionedCardList> listener) {
        Timber.d("getProvisionedCards");
        cardApiClient.getProvisionedCards().enqueue(new ResponseCallback<ProvisionedCards>() {
            @Override
            public void onSuccess(ResponseEntity<ProvisionedCards> response) {
                Timber.d("getProvisionedCards success: %s", response.getResponseBody());
                // Maps the ProvisionedCards DTO to the public ProvisionedCardList before delivery,
                // after logging the raw body.
                ProvisionedCardList result = DtoMappingHelper.PROVISIONED_CARD_LIST_MAPPER.apply(response.getResponseBody());
                listener.onSuccess(result);
            }

            @Override
            public void onError(VCKError error) {
                listener.onFail(error);
            }
        }, getDefaultCallbackExecutor());
    }

    @Override
    public void deleteCard(String pan, final ApiListener<Void> listener) {
        Timber.d("delete pan");
        // The PAN goes to the client as given, with no check made in this method.
        cardApiClient.deleteCard(pan).enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(ResponseEntity<Void> response) {
                // The response entity carries no body, so success is reported with null.
                listener.onSuccess(null);
            }

            @Override
            public void onError(VCKError error) {
                listener.onFail(error);
            }
        }, getDefaultCallbackExecutor());
    }

    @Override
    public void addCard(String pan, final ApiListener<EnrolledCard> listener) {
        cardApiClient.addCard(pan).enqueue(new ResponseCallback<BaseCard>() {
            @Override
            public void onSuccess(ResponseEntity<BaseCard> response) {
                Timber.d("add card success: %s", response.getResponseBody());
                // Converts the returned BaseCard into the EnrolledCard model the listener expects.
                EnrolledCard card = DtoMappingHelper.CARD_MAPPER.apply(response.getResponseBody());
                listener.onSuccess(card);
            }

            @Override
            public void onError(VCKError error) {
                listener.onFail(error);
            }
        }, getDefaultCallbackExecutor());
    }
}
