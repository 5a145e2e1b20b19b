/*
 * Holds the SDK's error identifiers as public String constants. Most of them are made at class
 * initialization by passing a number to IDCMError.buildIDCMErrorCode, which puts "IDC_" in front
 * of it, so 2001 becomes "IDC_2001". The numbers sit in private int constants grouped by range,
 * and a second block of public Strings turns each one into its prefixed form. A few strings are
 * built from numbers written inline, and four are plain literals with no prefix.
 * IDCMError.getUnprefixedCode reverses the step by removing "IDC_", giving the number back as
 * text.
 */
package com.fenlenix.cloud.client.idcm.error;

/**
 * Central repository of the error codes used by the SDK.
 */
public class ErrorCodes {

    /**
     * Private, so no instance can be made; every field is static and is read through the class
     * name.
     */
    private ErrorCodes() {
    }

    /**
     * These private ints are compile-time constants, so their values are already fixed when the
     * String initializers further down call buildIDCMErrorCode with them. Only their prefixed
     * String forms are visible outside the class.
     */
    private static final int TRANSACTION_VERIFIED_CODE = 2001;
    private static final int TRANSACTION_DECLINED_CODE = 2002;
    private static final int TRANSACTION_FRAUD_CODE = 2003;
    private static final int TRANSACTION_NOT_FOUND_CODE = 2004;

    private static final int CHOOSE_NICKNAME_CODE = 2101;
    private static final int CHOOSE_BIOMETRICS_CODE = 2103;
    private static final int PUSH_TOKEN_UPDATE_FAILED_CODE = 2104;

    /**
     * Within this private set each number appears once, so each of these codes gives a distinct
     * identifier. Numbers written inline further down can still repeat one of them.
     */
    private static final int ACTIVATION_CODE_INVALID_CODE = 3101;
    private static final int DEVICE_FINGERPRINT_INVALID_CODE = 3102;
    private static final int DEVICE_CAPABILITY_INVALID_CODE = 3103;
    private static final int PUSH_TOKEN_INVALID_CODE = 3104;
    private static final int DEVICE_NOT_SUPPORTED_CODE = 3105;
    private static final int DEVICE_NICKNAME_INVALID_CODE = 3106;
    private static final int DEVICE_VERIFICATION_CODE_INVALID_CODE = 3107;
    private static final int INVALID_AAD_DATA_CODE = 3108;
    private static final int INVALID_DEVICE_INFO_CODE = 3109;
    private static final int DEVICE_REGISTERED_PREVIOUSLY_CODE = 3110;
    private static final int EXCEEDED_MAX_ACTIVATION_ATTEMPTS_CODE = 3111;
    private static final int HARDWARE_NOT_SUPPORTED_CODE = 3112;
    private static final int DEVICE_NOT_FOUND_CODE = 3115;
    private static final int INVALID_DEVICE_NICKNAME_CODE = 3116;
    private static final int DEVICE_PREVIOUSLY_DISABLED_CODE = 3117;
    private static final int DEVICE_ALREADY_VERIFIED_CODE = 3118;
    private static final int INVALID_SECURE_RANDOM_DATA_CODE = 3120;
    private static final int INVALID_TENANT_ACCOUNT_ID_CODE = 3151;
    private static final int TENANT_NOT_FOUND_CODE = 3154;
    private static final int UNSUPPORTED_MODALITY_CODE = 3202;
    private static final int INVALID_VERIFICATION_STATUS_CODE = 3204;
    private static final int ASSURANCE_LEVEL_NOT_AVAILABLE_CODE = 3206;
    private static final int FIDO_CHALLENGE_NOT_FOUND_CODE = 3207;
    private static final int FIDO_CHALLENGE_EXPIRED_CODE = 3208;

    /**
     * The public constants built from this run keep the same order below, from MISSING_SDK_INFO
     * through INVALID_SDK_INFO. A given number therefore lines up with its String a fixed distance
     * apart in the two blocks.
     */
    private static final int MISSING_SDK_INFO_CODE = 3501;
    private static final int INVALID_SDK_VERSION_CODE = 3502;
    private static final int MISSING_SDK_VERSION_CODE = 3503;
    private static final int MISSING_OS_VERSION_CODE = 3504;
    private static final int INVALID_OS_VERSION_CODE = 3505;
    private static final int INVALID_APP_VERSION_CODE = 3506;
    private static final int INVALID_APP_INFO_CODE = 3507;
    private static final int MISSING_APP_VERSION_CODE = 3508;
    private static final int MISSING_APP_INFO_CODE = 3509;
    private static final int MISSING_PHONE_TYPE_CODE = 3510;
    private static final int MISSING_MODEL_TYPE_CODE = 3511;
    private static final int INVALID_MODEL_INFO_CODE = 3512;
    private static final int MODEL_NOT_SUPPORTED_CODE = 3513;
    private static final int OLD_OS_VERSION_CODE = 3514;
    private static final int OLD_SDK_VERSION_CODE = 3515;
    private static final int OLD_APP_VERSION_CODE = 3516;
    private static final int APP_INFO_INVALID_CODE = 3517;
    private static final int MISSING_DEVICE_SCREEN_WIDTH_CODE = 3518;
    private static final int MISSING_DEVICE_SCREEN_HEIGHT_CODE = 3519;
    private static final int INVALID_LANGUAGE_INDICATOR_CODE = 3520;
    private static final int INVALID_SDK_INFO_CODE = 3525;

    private static final int DEVICE_CANNOT_BE_DISABLED_CODE = 4101;
    private static final int DEVICE_LIMIT_REACHED_CODE = 4102;
    private static final int ACTIVATION_CODE_ALREADY_USED_CODE = 4103;
    private static final int ACTIVATION_CODE_IS_EXPIRED_CODE = 4104;
    private static final int DEVICE_NOT_ENROLLED_CODE = 4105;
    private static final int CANNOT_ACTIVATE_ACCOUNT_CODE = 4151;
    private static final int CANNOT_REGISTER_ACCOUNT_CODE = 4152;
    private static final int CANNOT_RE_REGISTER_ACCOUNT_CODE = 4153;
    private static final int ACCOUNT_NOT_ENROLLED_CODE = 4154;
    private static final int SERVER_AUTH_ERROR_CODE = 4212;
    private static final int SERVER_ENROLL_BIOMETRICS_ERROR_CODE = 4213;
    private static final int BIOMETRY_NOT_RECOGNIZED_CODE = 4214;

    private static final int TRANSACTION_EXPIRED_PENDING_VERIFICATION_CODE = 4301;
    private static final int TRANSACTION_ABANDONED_CODE = 4304;

    private static final int DECRYPTION_FAILED_CODE = 4403;
    private static final int JSON_FORMAT_CONVERSION_CODE = 4404;

    private static final int TRANSACTION_SYSTEM_ERROR_CODE = 5002;
    private static final int UNKNOWN_OPERATION_CODE = 5003;

    /**
     * 4080 gives "IDC_4080". This is a different identifier from NO_INTERNET_ERROR_CODE, which is
     * built from -200 as "IDC_-200", so an equals check against one never matches the other.
     */
    private static final int NO_INTERNET_CONNECTION_CODE = 4080;

    private static final int REGISTRATION_PIN_NULL_CODE = 10020;
    private static final int AUTHENTICATION_PIN_NULL_CODE = 10030;
    private static final int REGISTRATION_PIN_INVALID_CODE = 10040;
    private static final int AUTHENTICATION_PIN_INVALID_CODE = 10050;

    private static final int WRONG_PIN_CODE = 10010;
    private static final int FINGERPRINT_NOT_RECOGNIZER_CODE = 11010;
    /**
     * 4090 is declared among the PIN and fingerprint codes although its value is in the 4000s.
     * Only OPERATION_CANCELED_BY_SYSTEM is built from it.
     */
    private static final int OPERATION_CANCELED_BY_SYSTEM_CODE = 4090;
    private static final int NO_FINGERPRINT_AVAILABLE_CODE = 11020;
    private static final int FINGERPRINT_LOCKED_OUT_CODE = 11030;
    private static final int FINGERPRINT_LOCKED_OUT_PERM_CODE = 11040;

    /**
     * AUTH_TIMED_OUT_CODE holds 12020, the same number FACE_AUTHENTICATOR_TIME_OUT is built from
     * inline. Both public constants therefore hold "IDC_12020", and comparing identifiers cannot
     * tell them apart.
     */
    private static final int GENERIC_AUTH_ERROR_CODE = 12010;
    private static final int AUTH_TIMED_OUT_CODE = 12020;
    private static final int EXTERNAL_AUTH_FAIL_CODE = 12030;
    private static final int FACE_NOT_ENROLLED_CODE = 12050;
    /**
     * Declared after 12050 though its value is lower; declaration order has no effect here, since
     * only the number decides the identifier.
     */
    private static final int CAMERA_PERMISSION_REQUIRED_CODE = 12040;
    private static final int CAMERA_NOT_AVAILABLE_CODE = 12060;
    private static final int NOT_ENOUGH_STORAGE_CODE = 12070;

    /**
     * These four are plain string literals with no "IDC_" prefix, which makes them compile-time
     * constants that the compiler copies into every class using them. Changing one means
     * recompiling those classes. If one is used as an IDCMError code, getUnprefixedCode returns it
     * unchanged because the replace finds nothing to remove.
     */
    public static final String ILLEGAL_PARAMETER = "ILLEGAL_PARAMETER_ERROR";
    public static final String INVALID_JSON = "INVALID_JSON";
    public static final String INVALID_ACTIVITY_CONTEXT = "INVALID_ACTIVITY_CONTEXT";
    public static final String INVALID_IDC_SDK_DATA = "INVALID_IDC_SDK_DATA";


    /**
     * From here to the 1000s block the numbers are written inline rather than taken from the
     * private ints. Because each value comes from a method call, it is not a compile-time
     * constant: it is created once while this class initializes, and reading it also loads
     * IDCMError.
     */
    public static final String FACE_AUTHENTICATOR_TIME_OUT = IDCMError.buildIDCMErrorCode(12020);
    public static final String VOICE_AUTHENTICATOR_TIME_OUT = IDCMError.buildIDCMErrorCode(13020);
    public static final String OPERATION_CANCLED = IDCMError.buildIDCMErrorCode(100);
    /**
     * Negative numbers keep their sign when joined to the prefix. -1 gives "IDC_-1", and
     * getUnprefixedCode turns that back into "-1". Likewise -200 and -201 below give "IDC_-200"
     * and "IDC_-201".
     */
    public static final String INVALID_CODE = IDCMError.buildIDCMErrorCode(-1);
    public static final String NO_INTERNET_ERROR_CODE = IDCMError.buildIDCMErrorCode(-200);
    public static final String SERVER_UNAVAILABLE = IDCMError.buildIDCMErrorCode(-201);

    /**
     * Local errors - invalid data
     */
    public static final String INVALID_DATA_ERROR = IDCMError.buildIDCMErrorCode(1051);
    /**
     * Local error - Platform not supported
     */
    public static final String ROOT_DETECTED = IDCMError.buildIDCMErrorCode(1054);
    /**
     * Of the inline numbers in this stretch (1051 to 1056, 1008, 255, 12, 4405, 4406, 4302, 4403),
     * only 4403 repeats a private code. It equals DECRYPTION_FAILED_CODE, so
     * DECRYPTION_FAILED_ON_MIS and DECRYPTION_FAILED hold the same string.
     */
    public static final String UNSUPPORTED_APP_VERSION_LOCAL = IDCMError.buildIDCMErrorCode(1055);

    /**
     * No offline transactions
     */
    public static final String NO_OFFLINE_TRANSACTION = IDCMError.buildIDCMErrorCode(1056);

    /**
     * Offline Templates Not Available
     */
    public static final String OFFLINE_TEMPLATES_NOT_AVAILABLE = IDCMError.buildIDCMErrorCode(1008);

    /**
     * Fingerprint Changed
     */
    public static final String FINGERPRINT_CHANGED = IDCMError.buildIDCMErrorCode(255);

    /**
     * Authenticator Access Denied.
     */
    public static final String AUTHENTICATOR_ACCESS_DENIED = IDCMError.buildIDCMErrorCode(12);


    /**
     * Device disabled
     */
    public static final String DEVICE_DISABLED = IDCMError.buildIDCMErrorCode(4405);
    /**
     * Decryption failed
     */
    public static final String DECRYPTION_FAILED_ON_MIS = IDCMError.buildIDCMErrorCode(4403);
    /**
     * Channel closed
     */
    public static final String CHANNEL_CLOSED = IDCMError.buildIDCMErrorCode(4406);
    /**
     * Transaction expired
     */
    public static final String TRANSACTION_EXPIRED = IDCMError.buildIDCMErrorCode(4302);

    /**
     * From here on, each public constant is the prefixed form of one private int. The strings are
     * built by concatenation at run time, so compare them with equals, not ==, against identifiers
     * made elsewhere, such as those from the IDCMError(IdCheckError) constructor.
     */
    public static final String OPERATION_CANCELED_BY_SYSTEM = IDCMError.buildIDCMErrorCode(
            OPERATION_CANCELED_BY_SYSTEM_CODE);
    public static final String WRONG_PIN = IDCMError.buildIDCMErrorCode(WRONG_PIN_CODE);
    public static final String FINGERPRINT_NOT_RECOGNIZER = IDCMError.buildIDCMErrorCode(
            FINGERPRINT_NOT_RECOGNIZER_CODE);
    public static final String NO_FINGERPRINT_AVAILABLE = IDCMError.buildIDCMErrorCode(
            NO_FINGERPRINT_AVAILABLE_CODE);
    public static final String CAMERA_PERMISSION_REQUIRED = IDCMError.buildIDCMErrorCode(
            CAMERA_PERMISSION_REQUIRED_CODE);

    /**
     * Traced: TRANSACTION_VERIFIED_CODE is 2001, buildIDCMErrorCode returns IDC_PREFIX + 2001, and
     * so this field holds "IDC_2001". The next three follow the same steps, ending with
     * "IDC_2004".
     */
    public static final String TRANSACTION_VERIFIED = IDCMError.buildIDCMErrorCode(TRANSACTION_VERIFIED_CODE);
    public static final String TRANSACTION_DECLINED = IDCMError.buildIDCMErrorCode(TRANSACTION_DECLINED_CODE);
    public static final String TRANSACTION_FRAUD = IDCMError.buildIDCMErrorCode(TRANSACTION_FRAUD_CODE);
    public static final String TRANSACTION_NOT_FOUND = IDCMError.buildIDCMErrorCode(TRANSACTION_NOT_FOUND_CODE);

    /**
     * 2101, 2103 and 2104 give "IDC_2101", "IDC_2103" and "IDC_2104". No constant in this class
     * produces "IDC_2102".
     */
    public static final String CHOOSE_NICKNAME = IDCMError.buildIDCMErrorCode(CHOOSE_NICKNAME_CODE);
    public static final String CHOOSE_BIOMETRICS = IDCMError.buildIDCMErrorCode(CHOOSE_BIOMETRICS_CODE);
    public static final String PUSH_TOKEN_UPDATE_FAILED = IDCMError.buildIDCMErrorCode(PUSH_TOKEN_UPDATE_FAILED_CODE);
    public static final String ACTIVATION_CODE_INVALID = IDCMError.buildIDCMErrorCode(ACTIVATION_CODE_INVALID_CODE);
    public static final String DEVICE_FINGERPRINT_INVALID = IDCMError.buildIDCMErrorCode(
            DEVICE_FINGERPRINT_INVALID_CODE);
    public static final String DEVICE_CAPABILITY_INVALID = IDCMError.buildIDCMErrorCode(
            DEVICE_CAPABILITY_INVALID_CODE);
    public static final String PUSH_TOKEN_INVALID = IDCMError.buildIDCMErrorCode(PUSH_TOKEN_INVALID_CODE);
    public static final String DEVICE_NOT_SUPPORTED = IDCMError.buildIDCMErrorCode(DEVICE_NOT_SUPPORTED_CODE);
    public static final String DEVICE_NICKNAME_INVALID = IDCMError.buildIDCMErrorCode(DEVICE_NICKNAME_INVALID_CODE);
    public static final String DEVICE_VERIFICATION_CODE_INVALID = IDCMError.buildIDCMErrorCode(
            DEVICE_VERIFICATION_CODE_INVALID_CODE);
    public static final String INVALID_AAD_DATA = IDCMError.buildIDCMErrorCode(INVALID_AAD_DATA_CODE);
    public static final String INVALID_DEVICE_INFO = IDCMError.buildIDCMErrorCode(INVALID_DEVICE_INFO_CODE);
    public static final String DEVICE_REGISTERED_PREVIOUSLY = IDCMError.buildIDCMErrorCode(
            DEVICE_REGISTERED_PREVIOUSLY_CODE);
    public static final String EXCEEDED_MAX_ACTIVATION_ATTEMPTS = IDCMError.buildIDCMErrorCode(
            EXCEEDED_MAX_ACTIVATION_ATTEMPTS_CODE);
    public static final String HARDWARE_NOT_SUPPORTED = IDCMError.buildIDCMErrorCode(HARDWARE_NOT_SUPPORTED_CODE);
    public static final String DEVICE_NOT_FOUND = IDCMError.buildIDCMErrorCode(DEVICE_NOT_FOUND_CODE);
    public static final String INVALID_DEVICE_NICKNAME = IDCMError.buildIDCMErrorCode(INVALID_DEVICE_NICKNAME_CODE);
    public static final String DEVICE_PREVIOUSLY_DISABLED = IDCMError.buildIDCMErrorCode(
            DEVICE_PREVIOUSLY_DISABLED_CODE);
    public static final String DEVICE_ALREADY_VERIFIED = IDCMError.buildIDCMErrorCode(DEVICE_ALREADY_VERIFIED_CODE);
    public static final String INVALID_SECURE_RANDOM_DATA = IDCMError.buildIDCMErrorCode(
            INVALID_SECURE_RANDOM_DATA_CODE);
    public static final String INVALID_TENANT_ACCOUNT_ID = IDCMError.buildIDCMErrorCode(
            INVALID_TENANT_ACCOUNT_ID_CODE);
    public static final String TENANT_NOT_FOUND = IDCMError.buildIDCMErrorCode(TENANT_NOT_FOUND_CODE);
    public static final String UNSUPPORTED_MODALITY = IDCMError.buildIDCMErrorCode(UNSUPPORTED_MODALITY_CODE);
    public static final String INVALID_VERIFICATION_STATUS = IDCMError.buildIDCMErrorCode(
            INVALID_VERIFICATION_STATUS_CODE);
    public static final String ASSURANCE_LEVEL_NOT_AVAILABLE = IDCMError.buildIDCMErrorCode(
            ASSURANCE_LEVEL_NOT_AVAILABLE_CODE);
    public static final String FIDO_CHALLENGE_NOT_FOUND = IDCMError.buildIDCMErrorCode(FIDO_CHALLENGE_NOT_FOUND_CODE);
    public static final String FIDO_CHALLENGE_EXPIRED = IDCMError.buildIDCMErrorCode(FIDO_CHALLENGE_EXPIRED_CODE);
    /**
     * The IDCMError(IdCheckError) constructor adds the prefix in the same way. An error whose
     * getErrorCode returns 3501 therefore carries an identifier equal to this constant, and one
     * with 12020 equals AUTH_TIMED_OUT.
     */
    public static final String MISSING_SDK_INFO = IDCMError.buildIDCMErrorCode(MISSING_SDK_INFO_CODE);
    public static final String INVALID_SDK_VERSION = IDCMError.buildIDCMErrorCode(INVALID_SDK_VERSION_CODE);
    public static final String MISSING_SDK_VERSION = IDCMError.buildIDCMErrorCode(MISSING_SDK_VERSION_CODE);
    public static final String MISSING_OS_VERSION = IDCMError.buildIDCMErrorCode(MISSING_OS_VERSION_CODE);
    public static final String INVALID_OS_VERSION = IDCMError.buildIDCMErrorCode(INVALID_OS_VERSION_CODE);
    public static final String INVALID_APP_VERSION = IDCMError.buildIDCMErrorCode(INVALID_APP_VERSION_CODE);
    public static final String INVALID_APP_INFO = IDCMError.buildIDCMErrorCode(INVALID_APP_INFO_CODE);
    public static final String MISSING_APP_VERSION = IDCMError.buildIDCMErrorCode(MISSING_APP_VERSION_CODE);
    public static final String MISSING_APP_INFO = IDCMError.buildIDCMErrorCode(MISSING_APP_INFO_CODE);
    public static final String MISSING_PHONE_TYPE = IDCMError.buildIDCMErrorCode(MISSING_PHONE_TYPE_CODE);
    public static final String MISSING_MODEL_TYPE = IDCMError.buildIDCMErrorCode(MISSING_MODEL_TYPE_CODE);
    public static final String INVALID_MODEL_INFO = IDCMError.buildIDCMErrorCode(INVALID_MODEL_INFO_CODE);
    public static final String MODEL_NOT_SUPPORTED = IDCMError.buildIDCMErrorCode(MODEL_NOT_SUPPORTED_CODE);
    public static final String OLD_OS_VERSION = IDCMError.buildIDCMErrorCode(OLD_OS_VERSION_CODE);
    public static final String OLD_SDK_VERSION = IDCMError.buildIDCMErrorCode(OLD_SDK_VERSION_CODE);
    public static final String OLD_APP_VERSION = IDCMError.buildIDCMErrorCode(OLD_APP_VERSION_CODE);
    public static final String APP_INFO_INVALID = IDCMError.buildIDCMErrorCode(APP_INFO_INVALID_CODE);
    public static final String MISSING_DEVICE_SCREEN_WIDTH = IDCMError.buildIDCMErrorCode(
            MISSING_DEVICE_SCREEN_WIDTH_CODE);
    public static final String MISSING_DEVICE_SCREEN_HEIGHT = IDCMError.buildIDCMErrorCode(
            MISSING_DEVICE_SCREEN_HEIGHT_CODE);
    public static final String INVALID_LANGUAGE_INDICATOR = IDCMError.buildIDCMErrorCode(
            INVALID_LANGUAGE_INDICATOR_CODE);
    public static final String INVALID_SDK_INFO = IDCMError.buildIDCMErrorCode(INVALID_SDK_INFO_CODE);
    /**
     * The 4100 and 4150 codes follow: 4101 to 4105, then 4151 to 4154. Each gives its own "IDC_"
     * identifier, none of which any inline-number constant above shares.
     */
    public static final String DEVICE_CANNOT_BE_DISABLED = IDCMError.buildIDCMErrorCode(DEVICE_CANNOT_BE_DISABLED_CODE);
    public static final String DEVICE_LIMIT_REACHED = IDCMError.buildIDCMErrorCode(DEVICE_LIMIT_REACHED_CODE);
    public static final String ACTIVATION_CODE_ALREADY_USED = IDCMError.buildIDCMErrorCode(
            ACTIVATION_CODE_ALREADY_USED_CODE);
    public static final String ACTIVATION_CODE_IS_EXPIRED = IDCMError.buildIDCMErrorCode(ACTIVATION_CODE_IS_EXPIRED_CODE);
    public static final String DEVICE_NOT_ENROLLED = IDCMError.buildIDCMErrorCode(DEVICE_NOT_ENROLLED_CODE);
    public static final String CANNOT_ACTIVATE_ACCOUNT = IDCMError.buildIDCMErrorCode(CANNOT_ACTIVATE_ACCOUNT_CODE);
    public static final String CANNOT_REGISTER_ACCOUNT = IDCMError.buildIDCMErrorCode(CANNOT_REGISTER_ACCOUNT_CODE);
    public static final String CANNOT_RE_REGISTER_ACCOUNT = IDCMError.buildIDCMErrorCode(
            CANNOT_RE_REGISTER_ACCOUNT_CODE);
    public static final String ACCOUNT_NOT_ENROLLED = IDCMError.buildIDCMErrorCode(ACCOUNT_NOT_ENROLLED_CODE);
    public static final String SERVER_AUTH_ERROR = IDCMError.buildIDCMErrorCode(SERVER_AUTH_ERROR_CODE);
    public static final String SERVER_ENROLL_BIOMETRICS_ERROR = IDCMError.buildIDCMErrorCode(
            SERVER_ENROLL_BIOMETRICS_ERROR_CODE);
    public static final String BIOMETRY_NOT_RECOGNIZED = IDCMError.buildIDCMErrorCode(BIOMETRY_NOT_RECOGNIZED_CODE);
    /**
     * TRANSACTION_EXPIRED_PENDING_VERIFICATION is built from 4301, while TRANSACTION_EXPIRED above
     * is built from 4302. They are separate identifiers, so a check for one does not catch the
     * other.
     */
    public static final String TRANSACTION_EXPIRED_PENDING_VERIFICATION = IDCMError.buildIDCMErrorCode(
            TRANSACTION_EXPIRED_PENDING_VERIFICATION_CODE);
    public static final String TRANSACTION_ABANDONED = IDCMError.buildIDCMErrorCode(TRANSACTION_ABANDONED_CODE);
    /**
     * Holds "IDC_4403", equal to DECRYPTION_FAILED_ON_MIS, which is built from the same number
     * written inline.
     */
    public static final String DECRYPTION_FAILED = IDCMError.buildIDCMErrorCode(DECRYPTION_FAILED_CODE);
    public static final String JSON_FORMAT_CONVERSION = IDCMError.buildIDCMErrorCode(JSON_FORMAT_CONVERSION_CODE);
    public static final String TRANSACTION_SYSTEM_ERROR = IDCMError.buildIDCMErrorCode(TRANSACTION_SYSTEM_ERROR_CODE);
    public static final String UNKNOWN_OPERATION = IDCMError.buildIDCMErrorCode(UNKNOWN_OPERATION_CODE);
    /**
     * Holds "IDC_4080". NO_INTERNET_ERROR_CODE holds "IDC_-200", so code that checks for a lost
     * connection must test each constant separately.
     */
    public static final String NO_INTERNET_CONNECTION = IDCMError.buildIDCMErrorCode(NO_INTERNET_CONNECTION_CODE);
    /**
     * The PIN codes step by ten: 10020 and 10040 for registration, 10030 and 10050 for
     * authentication, with WRONG_PIN at 10010.
     */
    public static final String REGISTRATION_PIN_NULL = IDCMError.buildIDCMErrorCode(REGISTRATION_PIN_NULL_CODE);
    public static final String AUTHENTICATION_PIN_NULL = IDCMError.buildIDCMErrorCode(AUTHENTICATION_PIN_NULL_CODE);
    public static final String REGISTRATION_PIN_INVALID = IDCMError.buildIDCMErrorCode(REGISTRATION_PIN_INVALID_CODE);
    public static final String AUTHENTICATION_PIN_INVALID = IDCMError.buildIDCMErrorCode(
            AUTHENTICATION_PIN_INVALID_CODE);
    /**
     * 11030 and 11040 give "IDC_11030" and "IDC_11040". They sit next to NO_FINGERPRINT_AVAILABLE
     * at 11020 and FINGERPRINT_NOT_RECOGNIZER at 11010.
     */
    public static final String FINGERPRINT_LOCKED_OUT = IDCMError.buildIDCMErrorCode(FINGERPRINT_LOCKED_OUT_CODE);
    public static final String FINGERPRINT_LOCKED_OUT_PERM = IDCMError.buildIDCMErrorCode(
            FINGERPRINT_LOCKED_OUT_PERM_CODE);
    public static final String GENERIC_AUTH_ERROR = IDCMError.buildIDCMErrorCode(GENERIC_AUTH_ERROR_CODE);
    /**
     * Same string as FACE_AUTHENTICATOR_TIME_OUT, "IDC_12020". Either constant matches an
     * identifier built from that number.
     */
    public static final String AUTH_TIMED_OUT = IDCMError.buildIDCMErrorCode(AUTH_TIMED_OUT_CODE);
    public static final String EXTERNAL_AUTH_FAIL = IDCMError.buildIDCMErrorCode(EXTERNAL_AUTH_FAIL_CODE);
    public static final String FACE_NOT_ENROLLED = IDCMError.buildIDCMErrorCode(FACE_NOT_ENROLLED_CODE);
    public static final String CAMERA_NOT_AVAILABLE = IDCMError.buildIDCMErrorCode(CAMERA_NOT_AVAILABLE_CODE);
    /**
     * 12070 gives "IDC_12070". getUnprefixedCode on an IDCMError that carries this identifier
     * returns "12070".
     */
    public static final String NOT_ENOUGH_STORAGE = IDCMError.buildIDCMErrorCode(NOT_ENOUGH_STORAGE_CODE);

}
