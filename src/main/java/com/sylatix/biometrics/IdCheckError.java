package com.sylatix.biometrics;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Error object to be sent back to SDK application. It has the error details
 * in case of error. Can be used for logging.
 */
public final class IdCheckError {
    public static final int OPERATION_CANCLED = 100;
    public static final int AUTHENTICATOR_ACCESS_DENIED = 12;
    public static final int INVALID_DATA_ERROR = 1051;
    public static final int NO_INTERNET_ERROR_CODE = -200;
    public static final int SERVER_UNAVAILABLE = -201;
    public static final int TRANSACTION_VERIFICATION_IN_PROGRESS = 3312;
    public static final int TRANSACTION_CANCELLATION_IN_PROGRESS = 3313;

    public static final int TRANSACTION_EXPIRED = 4302;
    public static final int TRANSACTION_EXPIRED_WITH_VERIFICATION_PENDING = 4303;
    public static final int VOICE_AUTHENTICATOR_TIME_OUT = 13020;
    public static final int FACE_AUTHENTICATOR_TIME_OUT = 12020;
    public static final int FINGERPRINT_CHANGED = 255;
    public static final int DEVICE_ALREADY_ENROLLED = 10012;
    public static final int OFFLINE_TEMPLATES_NOT_AVAILABLE = 1008;
    public static final int UNSUPPORTED_APP_VERSION_LOCAL = 1055;
    public static final int ROOT_DETECTED = 1054;
    public static final int DECRYPTION_FAILED_ON_MIS = 4403;
    public static final int DEVICE_DISABLED = 4405;
    public static final int CHANNEL_CLOSED = 4406;

    public static final int ADP_PACKAGE_NAME_MISMATCHED_ERROR = 1904;

    public static final int NO_OFFLINE_TRANSACTION = 1056;

    /**
     * -1 marks an unparseable server code, so no public code may reuse it. The negative codes -200
     * and -201 are already next to it.
     */
    static final int INVALID_CODE = -1;

    private String mErrorMessage;
    private int mErrorCode;

    public IdCheckError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    /**
     * Servers error codes are string.
     *
     * @param errorCode    Servers error code.
     * @param errorMessage server error message, or predefined error.
     */
    public IdCheckError(String errorCode, String errorMessage) {
        // Server codes arrive as text. Empty, null or non-numeric codes all become INVALID_CODE.
        // For example "4302" becomes 4302, while "" and "E12" both become -1.
        try {
            if (TextUtils.isEmpty(errorCode)) {
                mErrorCode = INVALID_CODE;
            } else {
                // parseInt accepts a sign, so "-200" gives -200. Values outside the int range
                // throw NumberFormatException and end up as -1.
                mErrorCode = Integer.parseInt(errorCode);
            }
        } catch (NumberFormatException exception) {
            mErrorCode = INVALID_CODE;
        }
        mErrorMessage = errorMessage;
    }

    /**
     * The error message.
     *
     * @return Error message which can be displayed to the user or logged.
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * The error code.
     *
     * @return Error code.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Sets an error message.
     * <p>
     * Usually allow you to override the error message.
     */
    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Gson writes the private field names mErrorCode and mErrorMessage, so renaming them
        // changes the logged JSON.
        return new Gson().toJson(this);
    }
}
