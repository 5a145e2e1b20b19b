/*
 * Contract for reading and acting on transactions. It covers a filtered list, a single
 * transaction, a per-device status lookup, and the FIDO acknowledge, authenticate and reject steps
 * for one transaction on one device. The constants name the query parameters used to page and
 * filter the list.
 */
package com.fenlenix.cloud.client.idcm.internal.api.transaction;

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

public interface TransactionApiClient {

    /**
     * As interface fields these are implicitly public static final. They supply the query keys for
     * paging (page, page_size), the date range and the status filter.
     */
    String PARAM_PAGE = "page";
    String PARAM_SIZE = "page_size";
    String PARAM_FROM = "fromDate";
    String PARAM_TO = "toDate";
    String PARAMS_STATUS = "status";


    /**
     * FilterParams carries the page, size, date and status values that map onto the query keys
     * above.
     */
    NetworkTask<TransactionsInfoResponse> getTransactions(final FilterParams params);

    NetworkTask<TransactionInfo> getTransaction(String transactionId);

    /**
     * Status and the three action methods below take both a device ID and a transaction ID, while
     * the two getters above need no device.
     */
    NetworkTask<TransactionStatusResponse> getTransactionStatus(String deviceId, String transactionId);

    NetworkTask<FidoAckResponse> fidoAck(String deviceId, String transactionId, FidoAckRequest body);

    NetworkTask<AuthenticationResponse> fidoAuthentication(String deviceId, String transactionId, AuthenticationRequest body);

    NetworkTask<RejectTransactionResponse> rejectTransaction(String deviceId, String transactionId, RejectTransactionRequest body);
}
