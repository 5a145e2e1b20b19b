/*
 * Reply of getTransactionStatus, which Gson reads into a status and the transaction id. Unlike the
 * other response types here, it does not extend SDKDtoResponse.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;

public class TransactionStatusResponse {

    /**
     * Status is an unchecked string, so callers compare it against whatever values the service
     * sends.
     */
    @SerializedName(value = "status")
    private String status;

    @SerializedName(value = "transactionId")
    private String transactionId;

    public TransactionStatusResponse() {
    }

    public String getStatus() {
        return status;
    }

    public TransactionStatusResponse setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public TransactionStatusResponse setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    @Override
    public String toString() {
        return "TransactionStatusResponse{" + "status='" + status + '\'' + ", transactionId='" + transactionId + '\'' + '}';
    }
}
