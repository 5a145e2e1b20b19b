/*
 * Builds an IDCMTransaction from the message fields of a notification. transactionId, amount,
 * currency and merchantName are required and must be non-empty, while the other fields fall back
 * to defaults or null. Any failure is logged and rethrown, so the caller must handle a failed
 * read.
 */
package com.fenlenix.cloud.client.idcm.impl.notification;

import com.fenlenix.cloud.client.idcm.model.IDCMAssuranceLevel;
import com.fenlenix.cloud.client.idcm.model.IDCMNotification;
import com.fenlenix.cloud.client.idcm.model.IDCMTransaction;

import timber.log.Timber;

public class IDCMTransactionReader {

    public IDCMTransaction read(IDCMNotification idcmNotification) {
        try {
            // Required fields are checked in order, so the first missing one is named in the
            // IllegalArgumentException, for example "amount is null or empty".
            String transactionId = getMessageFieldNotNull("transactionId", idcmNotification);
            String amount = getMessageFieldNotNull("amount", idcmNotification);
            String currency = getMessageFieldNotNull("currency", idcmNotification);
            // Defaults to "3DS" when the field is missing or empty.
            String transactionAuthType = optMessageField("transactionAuthType",
                    idcmNotification, "3DS");
            String merchantName = getMessageFieldNotNull("merchantName", idcmNotification);
            String auxiliaryData = optMessageField("auxiliaryData", idcmNotification);
            String dateTimeCreated = optMessageField("dateTimeCreated", idcmNotification);
            String status = optMessageField("status",
                    idcmNotification, IDCMTransaction.Status.VERIFICATION_PENDING.getValue());
            String assuranceLevel = optMessageField("assuranceLevel",
                    idcmNotification, IDCMAssuranceLevel.HIGH.getValue());

            return new IDCMTransaction(transactionId, transactionAuthType, assuranceLevel)
                    .setAmount(amount)
                    .setCurrency(currency)
                    .setAuxiliaryData(auxiliaryData)
                    .setStatus(IDCMTransaction.Status.from(status))
                    .setCreatedDateWithTime(dateTimeCreated)
                    .setMerchantName(merchantName);
        } catch (Exception e) {
            Timber.e(e, "IDCMTransactionReader.read fail ");
            // The exception is rethrown after logging, so read never returns a partially built
            // transaction.
            throw e;
        }
    }

    private String getMessageFieldNotNull(String key, IDCMNotification idcmNotification) {
        String fieldValue = idcmNotification.getMessageField(key);
        if (fieldValue == null || fieldValue.isEmpty()) {
            throw new IllegalArgumentException(key + " is null or empty");
        }
        return fieldValue;
    }

    private String optMessageField(String key, IDCMNotification idcmNotification) {
        return optMessageField(key, idcmNotification, null);
    }
    private String optMessageField(String key, IDCMNotification idcmNotification, String defaultValue) {
        String fieldValue = idcmNotification.getMessageField(key);
        // An empty string is treated like a missing field, so "" with the default "3DS" yields
        // "3DS".
        return (fieldValue == null || fieldValue.isEmpty()) ? defaultValue : fieldValue;
    }
}
