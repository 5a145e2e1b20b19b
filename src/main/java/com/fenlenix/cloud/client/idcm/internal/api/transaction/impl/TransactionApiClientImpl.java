/*
 * Builds REST requests for transaction calls and passes each one to the inherited vckClient,
 * returning the NetworkTask it gives back. Every request starts from one of two builders.
 * baseRequest marks the call as authenticated and roots the path at accounts/@me, while
 * baseAnonymousRequest marks it unauthenticated and roots it at accounts/{accountId}. Each public
 * method then appends its own segments in order, sets a body for the POST calls, and picks get or
 * post.
 */
package com.fenlenix.cloud.client.idcm.internal.api.transaction.impl;

import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.AbstractApiClient;
import com.fenlenix.cloud.client.idcm.internal.api.transaction.TransactionApiClient;
import com.fenlenix.cloud.client.idcm.internal.dto.AuthenticationRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.AuthenticationResponse;
import com.fenlenix.cloud.client.idcm.internal.dto.FidoAckRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.FidoAckResponse;
import com.fenlenix.cloud.client.idcm.internal.dto.RejectTransactionRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.RejectTransactionResponse;
import com.fenlenix.cloud.client.idcm.internal.dto.TransactionStatusResponse;
import com.fenlenix.cloud.client.idcm.internal.dto.TransactionsInfoResponse;
import com.fenlenix.cloud.client.idcm.model.FilterParams;
import com.fenlenix.cloud.client.idcm.model.TransactionInfo;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.models.RequestEntity;

import java.util.Map;

public class TransactionApiClientImpl extends AbstractApiClient implements TransactionApiClient {

    /**
     * Path segment literals shared by the builders; the order in which each method appends them
     * fixes its URL path.
     */
    private static final String ACCOUNTS = "accounts";
    private static final String FIDO = "fido";
    private static final String TRANSACTIONS = "transactions";
    private static final String AUTHENTICATION = "authentication";
    private static final String ACK = "ack";
    private static final String REJECT = "reject";
    private static final String STATUS = "status";

    /**
     * Passes both arguments straight to AbstractApiClient; the class adds no fields of its own.
     */
    public TransactionApiClientImpl(IDCMSdkContext sdkContext, IDCMConfiguration configuration) {
        super(sdkContext, configuration);
    }

    @Override
    public NetworkTask<TransactionsInfoResponse> getTransactions(FilterParams filterParams) {
        // Starts at the authenticated accounts/@me root, and Void marks that the GET carries no
        // body.
        RequestEntity.Builder<Void> builder = baseRequest(Void.class).addPathSegment(TRANSACTIONS);
        // Each filter entry becomes one query parameter, in the map's iteration order. An empty
        // map adds none, and a null filterParams or a null map throws here.
        for (Map.Entry<String, String> p : filterParams.getParams().entrySet()) {
            builder.addQueryParam(p.getKey(), p.getValue());
        }
        return vckClient.get(builder.build(), TransactionsInfoResponse.class);
    }

    @Override
    public NetworkTask<AuthenticationResponse> fidoAuthentication(String accountId, String transactionId, AuthenticationRequest authenticationRequest) {
        // With accountId A1 and transactionId T9, this posts without authentication to
        // accounts/A1/fido/transactions/T9/authentication.
        RequestEntity<AuthenticationRequest> request = baseAnonymousRequest(AuthenticationRequest.class, accountId)
                    .addPathSegment(FIDO)
                    .addPathSegment(TRANSACTIONS)
                    .addPathSegment(transactionId)
                    .addPathSegment(AUTHENTICATION)
                    .setBody(authenticationRequest)
                    .build();
        return vckClient.post(request, AuthenticationResponse.class);
    }

    @Override
    public NetworkTask<FidoAckResponse> fidoAck(String accountId, String transactionId, FidoAckRequest fidoAckRequest) {
        // Uses the same path as fidoAuthentication plus an ack segment, giving
        // accounts/A1/fido/transactions/T9/authentication/ack.
        RequestEntity<FidoAckRequest> request = baseAnonymousRequest(FidoAckRequest.class, accountId)
                    .addPathSegment(FIDO)
                    .addPathSegment(TRANSACTIONS)
                    .addPathSegment(transactionId)
                    .addPathSegment(AUTHENTICATION)
                    .addPathSegment(ACK)
                    .setBody(fidoAckRequest)
                    .build();
        return vckClient.post(request, FidoAckResponse.class);
    }

    @Override
    public NetworkTask<RejectTransactionResponse> rejectTransaction(String accountId, String transactionId, RejectTransactionRequest rejectTransactionRequest) {
        // Reject sits directly under the transaction, as accounts/A1/fido/transactions/T9/reject,
        // with no authentication segment.
        RequestEntity<RejectTransactionRequest> request = baseAnonymousRequest(RejectTransactionRequest.class, accountId)
                    .addPathSegment(FIDO)
                    .addPathSegment(TRANSACTIONS)
                    .addPathSegment(transactionId)
                    .addPathSegment(REJECT)
                    .setBody(rejectTransactionRequest)
                    .build();
        return vckClient.post(request, RejectTransactionResponse.class);
    }

    @Override
    public NetworkTask<TransactionStatusResponse> getTransactionStatus(String accountId, String transactionId) {
        // Unlike the other anonymous calls, this path has no fido segment:
        // accounts/A1/transactions/T9/status.
        RequestEntity<Void> request = baseAnonymousRequest(Void.class, accountId)
                    .addPathSegment(TRANSACTIONS)
                    .addPathSegment(transactionId)
                    .addPathSegment(STATUS)
                    .build();
        return vckClient.get(request, TransactionStatusResponse.class);
    }

    @Override
    public NetworkTask<TransactionInfo> getTransaction(String transactionId) {
        // No account id is taken, because the @me root gives accounts/@me/transactions/T9.
        RequestEntity<TransactionInfo> request = baseRequest(TransactionInfo.class)
                    .addPathSegment(TRANSACTIONS)
                    .addPathSegment(transactionId)
                    .build();
        return vckClient.get(request, TransactionInfo.class);
    }

    /**
     * Overriding base request to special case of "me" as account ID in the path
     */
    @Override
    protected <T> RequestEntity.Builder<T> baseRequest(Class<T> clazz) {
        // Builds the parent request first, then appends accounts and @me, so every path from this
        // override begins accounts/@me before the caller's own segments.
        return super.baseRequest(clazz)
                    .setAuthenticationRequired(true)
                    .addPathSegment(ACCOUNTS)
                    .addEncodedPath("@me");
    }

    /**
     * Builds a request without authentication, using the given account ID in the path
     */
    protected <T> RequestEntity.Builder<T> baseAnonymousRequest(Class<T> clazz, String accountId) {
        // Calls super.baseRequest rather than the override above, which would yield
        // accounts/@me/accounts/A1. The account id goes in through addEncodedPath, as @me does,
        // whereas transaction ids use addPathSegment.
        return super.baseRequest(clazz)
                    .setAuthenticationRequired(false)
                    .addPathSegment(ACCOUNTS)
                    .addEncodedPath(accountId);
    }
}
