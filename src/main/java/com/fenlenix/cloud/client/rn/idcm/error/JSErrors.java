package com.fenlenix.cloud.client.rn.idcm.error;

/**
 * String codes that reach JS, for example as the code of a rejected promise. Every code except
 * NOTIFICATION_PROCESS_ERROR is IDCM_JS_ERROR_PREFIX plus a suffix, so IDCM_GENERIC_ERROR holds
 * "IDCM_GENERIC_ERROR". Changing the prefix or a suffix changes the string JS receives. The
 * prefixed values come from concat() rather than a literal or +, so they are not compile-time
 * constants. They are set at class initialisation, cannot be used as switch case labels, and are
 * not copied into the classes that use them. IDCM_JS_ERROR_PREFIX and NOTIFICATION_PROCESS_ERROR,
 * by contrast, are copied into callers.
 */
public class JSErrors {

    /**
     * Holds only static constants; the private constructor keeps it from being instantiated.
     */
    private JSErrors() {
    }

    /** IDCM Js error prefix */
    public static final String IDCM_JS_ERROR_PREFIX = "IDCM_";

    /** Internal IDCM Error **/
    public static final String NOTIFICATION_PROCESS_ERROR = "NOTIFICATION_PROCESS_ERROR";

    /** Defines a generic error. */
    public static final String IDCM_GENERIC_ERROR = IDCM_JS_ERROR_PREFIX.concat("GENERIC_ERROR");

    /** The error code used when authentication fails. */
    public static final String IDCM_AUTHENTICATION_ERROR = IDCM_JS_ERROR_PREFIX.concat("AUTHENTICATION_ERROR");

    /** An operation was canceled. */
    public static final String IDCM_OPERATION_CANCELED = IDCM_JS_ERROR_PREFIX.concat("OPERATION_CANCELED");

    /** An error occurred due to no connectivity. */
    public static final String IDCM_CONNECTION_ERROR = IDCM_JS_ERROR_PREFIX.concat("CONNECTION_ERROR");

    /** Invalid argument. */
    public static final String IDCM_ILLEGAL_ARGUMENT = IDCM_JS_ERROR_PREFIX.concat("ILLEGAL_ARGUMENT");

    /** IDCM Security Exception. */
    public static final String IDCM_SECURITY_EXCEPTION = IDCM_JS_ERROR_PREFIX.concat("SECURITY_EXCEPTION");

    /** Unsupported application version (local check). */
    public static final String IDCM_UNSUPPORTED_APP_VERSION_LOCAL = IDCM_JS_ERROR_PREFIX.concat("UNSUPPORTED_APP_VERSION_LOCAL");

    /** Fingerprint changed. */
    public static final String IDCM_FINGERPRINT_CHANGED = IDCM_JS_ERROR_PREFIX.concat("FINGERPRINT_CHANGED");

    /** Access to the Authenticator is denied. */
    public static final String IDCM_AUTHENTICATOR_ACCESS_DENIED = IDCM_JS_ERROR_PREFIX.concat("AUTHENTICATOR_ACCESS_DENIED");

    /** Device is disabled. */
    public static final String IDCM_DEVICE_DISABLED = IDCM_JS_ERROR_PREFIX.concat("DEVICE_DISABLED");

    /** The transaction expired. */
    public static final String IDCM_TRANSACTION_EXPIRED = IDCM_JS_ERROR_PREFIX.concat("TRANSACTION_EXPIRED");

    /** An error occurred during enrollment. */
    public static final String IDCM_ENROLL_ERROR = IDCM_JS_ERROR_PREFIX.concat("ENROLL_ERROR");

    /** Invalid IDC SDK data passed as input. */
    public static final String IDCM_INVALID_IDC_SDK_DATA = IDCM_JS_ERROR_PREFIX.concat("INVALID_IDC_SDK_DATA");

    /** The operation is canceled by the system. */
    public static final String IDCM_OPERATION_CANCELED_BY_SYSTEM = IDCM_JS_ERROR_PREFIX.concat("OPERATION_CANCELED_BY_SYSTEM");

    /** Wrong PIN input. */
    public static final String IDCM_WRONG_PIN = IDCM_JS_ERROR_PREFIX.concat("WRONG_PIN");

    /** Fingerprint not recognized. */
    public static final String IDCM_FINGERPRINT_NOT_RECOGNIZER = IDCM_JS_ERROR_PREFIX.concat("FINGERPRINT_NOT_RECOGNIZER");

    /** Fingerprint is not available on the device. */
    public static final String IDCM_NO_FINGERPRINT_AVAILABLE = IDCM_JS_ERROR_PREFIX.concat("NO_FINGERPRINT_AVAILABLE");

    /** Camera permission is required. */
    public static final String IDCM_CAMERA_PERMISSION_REQUIRED = IDCM_JS_ERROR_PREFIX.concat("CAMERA_PERMISSION_REQUIRED");

    /**
     * As with every prefixed code, the value is the name itself: "IDCM_TRANSACTION_VERIFIED".
     */
    public static final String IDCM_TRANSACTION_VERIFIED = IDCM_JS_ERROR_PREFIX.concat("TRANSACTION_VERIFIED");

    /**
     * Value is "IDCM_TRANSACTION_DECLINED". Each code must stay distinct, since a receiver can
     * tell two outcomes apart only by this string.
     */
    public static final String IDCM_TRANSACTION_DECLINED = IDCM_JS_ERROR_PREFIX.concat("TRANSACTION_DECLINED");

    /**
     * Value is "IDCM_TRANSACTION_FRAUD".
     */
    public static final String IDCM_TRANSACTION_FRAUD = IDCM_JS_ERROR_PREFIX.concat("TRANSACTION_FRAUD");

    /**
     * Value is "IDCM_TRANSACTION_NOT_FOUND". It differs from IDCM_TENANT_NOT_FOUND only in its
     * middle word.
     */
    public static final String IDCM_TRANSACTION_NOT_FOUND = IDCM_JS_ERROR_PREFIX.concat("TRANSACTION_NOT_FOUND");

    /**
     * Value is "IDCM_CHOOSE_NICKNAME".
     */
    public static final String IDCM_CHOOSE_NICKNAME = IDCM_JS_ERROR_PREFIX.concat("CHOOSE_NICKNAME");

    /**
     * Value is "IDCM_CHOOSE_BIOMETRICS".
     */
    public static final String IDCM_CHOOSE_BIOMETRICS = IDCM_JS_ERROR_PREFIX.concat("CHOOSE_BIOMETRICS");

    /**
     * Value is "IDCM_CONTACT_ISSUER".
     */
    public static final String IDCM_CONTACT_ISSUER = IDCM_JS_ERROR_PREFIX.concat("CONTACT_ISSUER");

    /** Invalid code has been provided. */
    public static final String IDCM_INVALID_CODE = IDCM_JS_ERROR_PREFIX.concat("INVALID_CODE");

    /** The device is not supported. */
    public static final String IDCM_DEVICE_NOT_SUPPORTED = IDCM_JS_ERROR_PREFIX.concat("DEVICE_NOT_SUPPORTED");

    /** Verification code is invalid. */
    public static final String IDCM_INVALID_VERIFICATION_CODE = IDCM_JS_ERROR_PREFIX.concat("INVALID_VERIFICATION_CODE");

    /** Invalid tenant account id. */
    public static final String IDCM_INVALID_TENANT_ACCOUNT_ID = IDCM_JS_ERROR_PREFIX.concat("INVALID_TENANT_ACCOUNT_ID");

    /** Tenant not found. */
    public static final String IDCM_TENANT_NOT_FOUND = IDCM_JS_ERROR_PREFIX.concat("TENANT_NOT_FOUND");

    /** Operation timed out. */
    public static final String IDCM_OPERATION_TIMED_OUT = IDCM_JS_ERROR_PREFIX.concat("OPERATION_TIMED_OUT");

    /** The OS version is too old. */
    public static final String IDCM_OS_TOO_OLD = IDCM_JS_ERROR_PREFIX.concat("OS_TOO_OLD");

    /** A new version of the application is available. */
    public static final String IDCM_NEW_VERSION_AVAILABLE = IDCM_JS_ERROR_PREFIX.concat("NEW_VERSION_AVAILABLE");

    /** Device cannot be disabled. */
    public static final String IDCM_DEVICE_CANNOT_BE_DISABLED = IDCM_JS_ERROR_PREFIX.concat("DEVICE_CANNOT_BE_DISABLED");

    /** Device limit reached. */
    public static final String IDCM_DEVICE_LIMIT_REACHED = IDCM_JS_ERROR_PREFIX.concat("DEVICE_LIMIT_REACHED");

    /** Code is expired. */
    public static final String IDCM_CODE_EXPIRED = IDCM_JS_ERROR_PREFIX.concat("CODE_EXPIRED");

    /** Device is not enrolled. */
    public static final String IDCM_DEVICE_NOT_ENROLLED = IDCM_JS_ERROR_PREFIX.concat("DEVICE_NOT_ENROLLED");

    /** Biometry not recognized. */
    public static final String IDCM_BIOMETRY_NOT_RECOGNIZED = IDCM_JS_ERROR_PREFIX.concat("BIOMETRY_NOT_RECOGNIZED");

    /** Transaction expired pending verification. */
    public static final String IDCM_TRANSACTION_EXPIRED_PENDING_VERIFICATION = IDCM_JS_ERROR_PREFIX.concat("TRANSACTION_EXPIRED_PENDING_VERIFICATION");

    /** Authentication was canceled. */
    public static final String IDCM_AUTH_CANCELED = IDCM_JS_ERROR_PREFIX.concat("AUTH_CANCELED");

    /** Registration was canceled. */
    public static final String IDCM_REGISTRATION_CANCELED = IDCM_JS_ERROR_PREFIX.concat("REGISTRATION_CANCELED");

    /** Initialization failed. */
    public static final String IDCM_INITIALIZATION_FAILED = IDCM_JS_ERROR_PREFIX.concat("INITIALIZATION_FAILED");

    /** Operation failed. */
    public static final String IDCM_OPERATION_FAILED = IDCM_JS_ERROR_PREFIX.concat("OPERATION_FAILED");

    /** Authentication failed. */
    public static final String IDCM_AUTH_FAILED = IDCM_JS_ERROR_PREFIX.concat("AUTH_FAILED");

    /** Deregistration failed. */
    public static final String IDCM_DEREGISTRATION_FAILED = IDCM_JS_ERROR_PREFIX.concat("DEREGISTRATION_FAILED");

    /** Registration failed. */
    public static final String IDCM_REGISTRATION_FAILED = IDCM_JS_ERROR_PREFIX.concat("REGISTRATION_FAILED");

    /** No internet connection. */
    public static final String IDCM_NO_INTERNET_CONNECTION = IDCM_JS_ERROR_PREFIX.concat("NO_INTERNET_CONNECTION");

    /** Incorrect PIN entered. */
    public static final String IDCM_PIN_INCORRECT = IDCM_JS_ERROR_PREFIX.concat("PIN_INCORRECT");

    /** Locked out. */
    public static final String IDCM_LOCKED_OUT = IDCM_JS_ERROR_PREFIX.concat("LOCKED_OUT");

    /** Permanently locked out. */
    public static final String IDCM_LOCKED_OUT_PERM = IDCM_JS_ERROR_PREFIX.concat("LOCKED_OUT_PERM");

    /** A generic authentication error. */
    public static final String IDCM_GENERIC_AUTH_ERROR = IDCM_JS_ERROR_PREFIX.concat("GENERIC_AUTH_ERROR");

    /** A timeout during authentication. */
    public static final String IDCM_AUTHENTICATION_TIMEOUT = IDCM_JS_ERROR_PREFIX.concat("AUTHENTICATION_TIMEOUT");

    /** A timeout during registration. */
    public static final String IDCM_REGISTRATION_TIMEOUT = IDCM_JS_ERROR_PREFIX.concat("REGISTRATION_TIMEOUT");

    /** Face not enrolled. */
    public static final String IDCM_FACE_NOT_ENROLLED = IDCM_JS_ERROR_PREFIX.concat("FACE_NOT_ENROLLED");

    /** Camera is not available. */
    public static final String IDCM_CAMERA_NOT_AVAILABLE = IDCM_JS_ERROR_PREFIX.concat("CAMERA_NOT_AVAILABLE");

    /** Not enough storage space is available. */
    public static final String IDCM_NOT_ENOUGH_STORAGE = IDCM_JS_ERROR_PREFIX.concat("NOT_ENOUGH_STORAGE");
}
