/*
 * Static checks that throw ValidationException with code DATA_NULL_EMPTY when required data is
 * missing; callers get no return value, only an exception at the first failure. TextUtils.isEmpty
 * treats both null and the empty string as missing, but a string of spaces passes.
 */
package com.sylatix.biometrics;

import android.text.TextUtils;
import android.util.Log;

import com.sylatix.biometrics.models.AssuranceLevel;
import com.sylatix.biometrics.models.OfflineTransaction;

/**
 * Generic validations, related to SDK data.
 */
public final class SDKValidations {

    private static final String TAG = "SDKValidations";

    private SDKValidations() {
        // No implementation needed.
    }

    /**
     * Checks run in the order assurance level, transaction ID, transaction type, so only the first
     * missing item is named in the message.
     */
    static void validateOfflineTransaction(OfflineTransaction offlineTransaction) throws ValidationException {
        if (offlineTransaction == null) {
            throw new ValidationException(ValidationException.DATA_NULL_EMPTY, "Transaction object is null");
        } else {
            if (offlineTransaction.getAssuranceLevel() == null) {
                throw new ValidationException(ValidationException.DATA_NULL_EMPTY, "Assurance level of transaction object is null");
            }
            if (TextUtils.isEmpty(offlineTransaction.getTransactionId())) {
                throw new ValidationException(ValidationException.DATA_NULL_EMPTY, "Empty Transaction ID");
            }
            if (TextUtils.isEmpty(offlineTransaction.getTransactionType())) {
                throw new ValidationException(ValidationException.DATA_NULL_EMPTY, "Empty Transaction Type");
            }
        }
    }


    static void validateAppId(String appId) throws ValidationException {
        if (TextUtils.isEmpty(appId)) {
            throw new ValidationException(ValidationException.DATA_NULL_EMPTY, "Missing AppId");
        }
    }

    /**
     * Throws at the first null or empty argument without a message, so the caller cannot tell
     * which field failed; calling it with no arguments passes.
     */
    public static void validateStringData(String... fields) throws ValidationException {
        for (String field: fields) {
            Log.d(TAG, "Validating: " + field);
            if (TextUtils.isEmpty(field)) {
                throw new ValidationException(ValidationException.DATA_NULL_EMPTY);
            }
        }
    }

    /**
     * Only a null level fails; any non-null value is accepted.
     */
    static void validateAssuranceLevel(AssuranceLevel assuranceLevel) throws ValidationException {
        if (assuranceLevel == null){
            throw new ValidationException(ValidationException.DATA_NULL_EMPTY, "Assurance level is null");
        }
    }

}
