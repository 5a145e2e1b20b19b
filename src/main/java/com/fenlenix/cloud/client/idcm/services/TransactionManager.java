package com.fenlenix.cloud.client.idcm.services;

import androidx.fragment.app.FragmentActivity;

import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.listeners.AuthorizationListener;
import com.fenlenix.cloud.client.idcm.model.IDCMNotification;
import com.fenlenix.cloud.client.idcm.model.IDCMTransaction;
import com.fenlenix.cloud.client.idcm.model.NotificationProcessResult;
import com.fenlenix.cloud.client.idcm.model.TransactionFilterParams;
import com.fenlenix.cloud.client.idcm.model.TransactionInfo;
import com.fenlenix.cloud.client.idcm.model.TransactionsPage;

/**
 * Helper class for transactions management: processing notifications,
 * fetching last transactions and approvements/rejects.
 *
 */
@SuppressWarnings("unused")
public interface TransactionManager {
    /**
     * Sends authorization response with performing biometric check
     *
     * @param transaction     transaction to approve
     * @param assuranceLevel  assurance level string
     * @param activity        the fragment activity where biometrics dialog or pin dialog will be displayed
     * @param listener the listener of approval flow events
     */
    void authorizeTransaction(IDCMTransaction transaction,
                              String assuranceLevel,
                              FragmentActivity activity,
                              AuthorizationListener listener);

    /**
     * Rejects authorization transaction.
     *
     * @param transactionId transaction id for rejection
     * @param title the notification title
     * @param body notification details
     * @param notify whether other devices should be notified about the reject
     * @param apiListener listener that will receive notification on async operation result
     */
    void rejectTransaction(String transactionId, String title, String body, boolean notify, ApiListener<Void> apiListener);

    /**
     * Sets explicit filter params and returns a page of {@link TransactionInfo} via callback.
     *
     * @param transactionFilterParams filter params
     * @param apiListener listener
     */
    void getTransactions(TransactionFilterParams transactionFilterParams,
                         ApiListener<TransactionsPage> apiListener);

    /**
     * Gets transaction by id.
     *
     * @param transactionId transaction id
     * @param apiListener   listener to receive transaction
     */
    void getTransaction(String transactionId, ApiListener<TransactionInfo> apiListener);

    /**
     * Checks the transaction status on the server-side.
     *
     * @param transactionId transaction id for checking the status
     * @param deviceNickname nickname of the current device
     * @param apiListener listener to receive status
     */
    void getTransactionStatus(String transactionId,
                              String deviceNickname,
                              ApiListener<IDCMTransaction.Status> apiListener);

    /**
     * Processes transaction-related notification
     *
     * @param notification parsed notification object
     * @return the process result
     */
    NotificationProcessResult processNotification(IDCMNotification notification);

}
