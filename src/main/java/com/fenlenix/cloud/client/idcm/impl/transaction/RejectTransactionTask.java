/*
 * Rejects a transaction in three steps. On the core executor the IdCheck service prepares cancel
 * data, which is then posted through rejectTransaction, and the server's answer is passed back to
 * the service to complete the cancel. An error at any step goes to the ApiListener through
 * ErrorNotifier. Success calls onSuccess(null), because there is no result value. Inputs come from
 * TaskInput, whose fraud flag defaults to false.
 */
package com.fenlenix.cloud.client.idcm.impl.transaction;

import com.sylatix.biometrics.IdCheckData;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.core.VCKPlatformExecutors;
import com.fenlenix.cloud.client.idcm.ErrorNotifier;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.transaction.TransactionApiClient;
import com.fenlenix.cloud.client.idcm.internal.dto.RejectTransactionRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.RejectTransactionResponse;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

public class RejectTransactionTask extends AbstractTransactionTask {

    /**
     * The constructor is protected, so only code in this package or a subclass can create the
     * task.
     */
    protected RejectTransactionTask(IDCMSdkContext sdkContext, TransactionApiClient apiClient) {
        super(sdkContext, apiClient);
    }

    public void start(TaskInput taskInput, ApiListener<Void> callback) {
        startImpl(taskInput, callback);
    }


    private void startImpl(TaskInput taskInput, ApiListener<Void> callback) {
        // These ids are read on the calling thread before the work moves to the executor. The
        // initialize call below reads taskInput again when the runnable runs.
        final String tenantAccountId = taskInput.getTenantAccountId();
        final String transactionId = taskInput.getTransactionId();

        VCKPlatformExecutors.CORE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on CORE_EXECUTOR and passes the transaction id, auth type and fraud flag to
                // the IdCheck service.
                IdCheckData idCheckData = sdkContext.getIdCheckService().initializeCancelTransaction(taskInput.getTransactionId(), taskInput.getTransactionAuthType(), taskInput.isFraud());
                // On error no network request is made, and the error goes straight to the
                // listener.
                if (idCheckData.hasError()) {
                    ErrorNotifier.notifySDKError(idCheckData.getError(), callback);
                } else {
                    // The cast is needed because setMcSdkRequest is declared to return a wider
                    // type than RejectTransactionRequest.
                    RejectTransactionRequest request = (RejectTransactionRequest) new RejectTransactionRequest().setMcSdkRequest(idCheckData.getSdkData());

                    // Callbacks are delivered through MAIN_THREAD_EXECUTOR, so completeReject and
                    // error reporting run there rather than on the core executor.
                    apiClient.rejectTransaction(
                            tenantAccountId,
                            transactionId,
                            request

                    ).enqueue(new ResponseCallback<RejectTransactionResponse>() {
                        @Override
                        public void onSuccess(ResponseEntity<RejectTransactionResponse> response) {
                            completeReject(response.getResponseBody(), callback);
                        }

                        @Override
                        public void onError(VCKError vckError) {
                            ErrorNotifier.notifyVCKError(vckError, callback);
                        }
                    }, VCKPlatformExecutors.MAIN_THREAD_EXECUTOR);
                }
            }
        });
    }

    /**
     * Hands the server's SDK payload back to the IdCheck service, and the reject counts as done
     * only when the service reports no error.
     */
    private void completeReject(RejectTransactionResponse response, ApiListener<Void> callback) {
        IdCheckData idCheckData = sdkContext.getIdCheckService().completeCancelTransaction(response.getMcSDKResponse());

        if (idCheckData.hasError()) {
            ErrorNotifier.notifySDKError(idCheckData.getError(), callback);
        } else {
            callback.onSuccess(null);
        }
    }



    /**
     * Holds required input
     */
    public static class TaskInput {

        private String tenantAccountId;
        private String transactionId;
        private String transactionAuthType;
        /**
         * Defaults to false, so a reject is sent as non-fraud unless setFraud(true) is called.
         */
        private boolean fraud = false;


        public String getTransactionId() {
            return transactionId;
        }

        public TaskInput setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public String getTransactionAuthType() {
            return transactionAuthType;
        }

        public TaskInput setTransactionAuthType(String transactionAuthType) {
            this.transactionAuthType = transactionAuthType;
            return this;
        }

        public boolean isFraud() {
            return fraud;
        }

        public TaskInput setFraud(boolean fraud) {
            this.fraud = fraud;
            return this;
        }

        public String getTenantAccountId() {
            return tenantAccountId;
        }

        public TaskInput setTenantAccountId(String tenantAccountId) {
            this.tenantAccountId = tenantAccountId;
            return this;
        }
    }
}
