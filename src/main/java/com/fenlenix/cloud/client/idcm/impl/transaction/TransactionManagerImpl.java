/*
 * Serves the SDK's transaction operations: authorizing and rejecting a transaction, listing
 * transactions page by page, fetching one transaction or its status, and turning a push
 * notification into a pending transaction. Authorization and rejection each go to a fresh task
 * object built on the shared sdkContext and the single TransactionApiClient made in the
 * constructor. The three queries enqueue an asynchronous call on that client and report through an
 * ApiListener on the executor from getDefaultCallbackExecutor. Every query forwards a VCKError
 * unchanged to onFail.
 */
package com.fenlenix.cloud.client.idcm.impl.transaction;

import androidx.fragment.app.FragmentActivity;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.impl.AbstractApiManager;
import com.fenlenix.cloud.client.idcm.impl.notification.IDCMTransactionReader;
import com.fenlenix.cloud.client.idcm.internal.DtoMappingHelper;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.transaction.TransactionApiClient;
import com.fenlenix.cloud.client.idcm.internal.api.transaction.impl.TransactionApiClientImpl;
import com.fenlenix.cloud.client.idcm.internal.dto.TransactionStatusResponse;
import com.fenlenix.cloud.client.idcm.internal.dto.TransactionsInfoResponse;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.listeners.AuthorizationListener;
import com.fenlenix.cloud.client.idcm.model.IDCMNotification;
import com.fenlenix.cloud.client.idcm.model.IDCMTransaction;
import com.fenlenix.cloud.client.idcm.model.NotificationProcessResult;
import com.fenlenix.cloud.client.idcm.model.PaginationData;
import com.fenlenix.cloud.client.idcm.model.TransactionFilterParams;
import com.fenlenix.cloud.client.idcm.model.TransactionInfo;
import com.fenlenix.cloud.client.idcm.model.TransactionsPage;
import com.fenlenix.cloud.client.idcm.services.TransactionManager;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import timber.log.Timber;

public class TransactionManagerImpl extends AbstractApiManager implements TransactionManager {

    /**
     * Created once per manager in the constructor and shared by the tasks and the queries.
     */
    private TransactionApiClient transactionApiClient;
    /**
     * The initializer value true is replaced in the constructor by
     * configuration.isAwaitAckOnError(), so the configuration alone decides the flag passed to
     * each authorization task.
     */
    private boolean awaitAckOnError = true;

    public TransactionManagerImpl(IDCMSdkContext sdkContext, IDCMConfiguration configuration) {
        super(sdkContext, configuration);
        transactionApiClient = new TransactionApiClientImpl(sdkContext, configuration);
        awaitAckOnError = configuration.isAwaitAckOnError();
    }

    @Override
    public void authorizeTransaction(IDCMTransaction idcmTransaction, String tenantAccountId, FragmentActivity activity, AuthorizationListener authorizationListener) {
        // Each call builds a new TransactionAuthTask. The activity and listener go to start rather
        // than into TaskInput, so the input carries only the transaction, the tenant account and
        // the acknowledgement flag.
        new TransactionAuthTask(sdkContext, transactionApiClient)
                .start(new TransactionAuthTask.TaskInput()
                        .setIdcmTransaction(idcmTransaction)
                        .setTenantAccountId(tenantAccountId)
                        .setAwaitAckOnError(awaitAckOnError), activity, authorizationListener);

    }

    @Override
    public void rejectTransaction(String transactionId, String transactionAuthType, String tenantAccountId, boolean reportFraudulent, ApiListener<Void> listener) {
        Timber.d("rejectTransaction (%b): %s, type: %s", reportFraudulent, transactionId, transactionAuthType);
        // As with authorization, a new task is built per call. reportFraudulent travels as the
        // fraud flag of the input, and the listener receives Void on success.
        new RejectTransactionTask(sdkContext, transactionApiClient)
                .start(new RejectTransactionTask.TaskInput()
                                .setTransactionId(transactionId)
                                .setTransactionAuthType(transactionAuthType)
                                .setTenantAccountId(tenantAccountId)
                                .setFraud(reportFraudulent),
                        listener);
    }

    @Override
    public void getTransactions(TransactionFilterParams filterParams, ApiListener<TransactionsPage> callback) {
        Timber.d("getTransactions");
        // The request runs asynchronously, so the callback methods run on the default callback
        // executor rather than on the thread that called getTransactions.
        transactionApiClient.getTransactions(filterParams)
                .enqueue(new ResponseCallback<TransactionsInfoResponse>() {
                    @Override
                    public void onSuccess(ResponseEntity<TransactionsInfoResponse> result) {
                        TransactionsInfoResponse responseBody = result.getResponseBody();
                        // The body supplies only the transaction list. The page index, size and
                        // totals are filled in next from the whole ResponseEntity, so both steps
                        // must finish before the page reaches the caller.
                        TransactionsPage page = DtoMappingHelper.TRANSACTION_MAPPER.apply(responseBody);
                        applyPaginationData(page, result);

                        callback.onSuccess(page);
                    }

                    @Override
                    public void onError(VCKError error) {
                        callback.onFail(error);
                    }
                }, getDefaultCallbackExecutor());
    }

    /**
     * Overwrites all four paging values on the page with those from PaginationData, replacing
     * whatever the mapper left there.
     */
    private void applyPaginationData(TransactionsPage page, ResponseEntity<TransactionsInfoResponse> result) {
        PaginationData paginationData = PaginationData.from(result);
        page.setPageIndex(paginationData.getPageIndex());
        page.setPageSize(paginationData.getPageSize());
        page.setTotalPages(paginationData.getTotalPages());
        page.setTotalRecords(paginationData.getTotalRecords());
    }

    @Override
    public void getTransactionStatus(String tenantAccountId, String transactionId, ApiListener<IDCMTransaction.Status> listener) {
        Timber.d("getTransactionStatus: %s", transactionId);
        transactionApiClient.getTransactionStatus(tenantAccountId, transactionId)
                .enqueue(new ResponseCallback<TransactionStatusResponse>() {
                             @Override
                             public void onSuccess(ResponseEntity<TransactionStatusResponse> result) {
                                 TransactionStatusResponse response = result.getResponseBody();
                                 // The raw status field is converted with
                                 // IDCMTransaction.Status.from, so the listener gets the typed
                                 // status, not the response value.
                                 IDCMTransaction.Status status = IDCMTransaction.Status.from(response.getStatus());
                                 listener.onSuccess(status);
                             }

                             @Override
                             public void onError(VCKError error) {
                                 listener.onFail(error);
                             }
                         },
                        getDefaultCallbackExecutor());
    }

    @Override
    public void getTransaction(String transactionId, ApiListener<TransactionInfo> listener) {
        Timber.d("getTransaction: %s", transactionId);
        transactionApiClient.getTransaction(transactionId)
                .enqueue(new ResponseCallback<TransactionInfo>() {
                             @Override
                             public void onSuccess(ResponseEntity<TransactionInfo> result) {
                                 // Unlike the other two queries, the body is already the model
                                 // type TransactionInfo and is passed on without mapping.
                                 listener.onSuccess(result.getResponseBody());
                             }

                             @Override
                             public void onError(VCKError error) {
                                 listener.onFail(error);
                             }
                         },
                        getDefaultCallbackExecutor());
    }

    @Override
    public NotificationProcessResult processNotification(IDCMNotification idcmNotification) {
        Timber.d("processNotification: %s", idcmNotification);

        // A new IDCMTransactionReader builds the transaction on each call, and the result is
        // handed to notifyPendingTransaction before answering.
        IDCMTransaction pendingTransaction = from(idcmNotification);
        notifyPendingTransaction(pendingTransaction);

        // Whenever reading completes, the result is userActionRequired for the same notification;
        // this method produces no other outcome.
        return NotificationProcessResult.userActionRequired(idcmNotification);
    }

    private IDCMTransaction from(IDCMNotification idcmNotification) {
        return new IDCMTransactionReader().read(idcmNotification);
    }

    private void notifyPendingTransaction(IDCMTransaction pendingTransaction) {
    }
}
