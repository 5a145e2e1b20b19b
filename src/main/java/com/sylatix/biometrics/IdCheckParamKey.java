/*
 * Holds the string keys the SDK uses for JSON fields exchanged with the server and for its local
 * preference store, so other classes reference constants instead of literals. Package-private keys
 * are reachable only inside this package, while public ones are also open to the SDK consumer.
 * Each value is matched exactly, case included, so the value and not the constant's name decides
 * what the server or store sees.
 */
package com.sylatix.biometrics;

/**
 * Common MIS Data keys.
 */
public class IdCheckParamKey {

    /**
     * Private and empty so the class serves only as a holder of constants and cannot be
     * instantiated.
     */
    private IdCheckParamKey() {
    }

    /**
     * Name of the private SharedPreferences file that every SDKUtils read, write and clear goes
     * through; changing it would leave values saved under the old name unreachable.
     */
    static final String PREF = "IdcPref";

    static final String LANGUAGE = "language";

    /**
     * These two names are read from the certificate refresh response in PublicCertController, and
     * the pinning key doubles as the preference key under which that certificate is stored.
     */
    static final String PUBLIC_CERT_KEY = "publicCert";
    public static final String PINNING_CERT_KEY = "pinningCert";

    public static final String ERROR_MESSAGE_ATTEMPT = "errorMessage";
    public static final String MERCHANT_NAME = "merchantName";
    public static final String AMOUNT = "amount";
    public static final String CURRENCY = "currency";
    public static final String RESPONSE_MESSAGE = "responseMessage";
    public static final String STATUS = "status";
    /**
     * Holds the same text as IdCheckData.SUCCESS, so a status read from a response can be compared
     * against either.
     */
    public static final String STATUS_SUCCESS = "SUCCESSFUL";

    public static final String RESPONSE_CODE = "responseCode";
    public static final String ERROR_CODE_ATTEMPT = "errorCode";
    public static final String ATTEMPTS = "attempts";
    public static final String ATTEMPT_DETAILS = "attemptDetails";
    public static final String CURRENCY_CODE = "currencyCode";
    public static final String DATE = "date";
    public static final String LANGUAGE_CODE = "languageCode";
    public static final String TRANSACTION_ID = "transactionId";
    static final String AUXILIARY_DATA = "auxiliaryData";

    static final String SUPPORTED_MODALITIES = "supportedModalities";
    static final String MODEL_INFO = "modelInfo";
    /**
     * Its value starts with an upper-case prefix, unlike the camelCase keys around it.
     */
    static final String OS_VERSION = "OSVersion";
    static final String VENDOR_CORE_VERSION = "vendorCoreVersion";
    static final String VENDOR_ADP_VERSION = "vendorADPVersion";
    static final String APP_INFO = "appInfo";
    static final String MODALITY_TYPE = "modalityType";
    /**
     * The constant name and its JSON key differ, so code searching for the wire field must look
     * for the value.
     */
    public static final String APP_ID = "fidoAppID";
    static final String DEVICE_MAKE = "make";
    static final String DEVICE_WIDTH = "screenWidth";
    static final String DEVICE_HEIGHT = "screenHeight";
    static final String SDK_VERSION = "sdkVersion";
    static final String APP_VERSION = "appVersion";
    static final String DEVICE_FINGERPRINT = "deviceFingerprint";
    static final String DEVICE_TYPE = "type";
    static final String TIMESTAMP = "timestamp";
    static final String AUTH_ASSURANCE_LEVEL = "authenticationAssuranceLevel";
    public static final String FIDO_REG_REQUEST = "fidoRegistrationRequest";
    public static final String FIDO_REGCHALLENGE_RESPONSE = "fidoRegChallengeResponse";
    static final String FIDO_REG_RESPONSE = "fidoRegistrationResponse";
    public static final String FIDO_AUTH_CHALLENGE_RESPONSE = "fidoAuthChallengeResponse";
    public static final String FIDO_AUTHENTICATION_REQUEST = "fidoAuthenticationRequest";
    static final String FIDO_AUTHENTICATION_RESPONSE = "fidoAuthenticationResponse";
    public static final String FIDO_DEREGISTRATION_REQUEST = "fidoDeregistrationRequest";
    static final String VERIFICATION_CODE = "verificationCode";
    static final String FIDO_RESPONSE_CODE = "fidoResponseCode";
    public static final String FIDO_USERNAME = "fidoUsername";
    public static final String OLD_FIDO_USERNAME = "oldFidoUsername";
    /**
     * Unlike most keys here, this value and ENROLLMENT_ATTEMPTS are upper-case with underscores,
     * so they must be sent or looked up in exactly that form.
     */
    public static final String AUTHENTICATION_ATTEMPTS = "AUTHENTICATION_ATTEMPTS";
    public static final String DEVICE_ID = "deviceId";

    public static final String ENROLLMENT_ATTEMPTS = "ENROLLMENT_ATTEMPTS";
    public static final String ISCOBRANDAPP = "isCoBrandApp";
    public static final String VENDOR_VERSION = "vendorVersion";
    public static final String SDK_INFO = "SDKInfo";
    static final String DEVICE_NICKNAMES = "deviceNicknames";
    public static final String CHANNEL_ID = "channelId";
    public static final String TENANT_ACCOUNT_ID = "tenantAccountId";
    public static final String AUTHENTICATION_REQUEST_ID = "authenticationRequestId";
    static final String FIDO_PAYLOAD_LIST = "fidoPayloadList";
    static final String OFFLINE_TRANSACTIONS = "offlineTransactions";
    static final String DISABLE_TYPE = "disableType";
    public static final String TRANSACTION_HISTORY = "transactionHistory";
    static final String TRANSACTION_STATUS = "transactionStatus";
    public static final String MERCHANT = "merchant";
    public static final String TRANSACTION_AUTH_TYPE = "transactionAuthType";
    public static final String FACE_LICENSE = "faceLicense";

    public static final String DATE_TIME_CREATED = "dateTimeCreated";
    public static final String OPERATION = "operation";
    public static final String DEVICE_CAPABILITIES = "deviceCapabilities";

    static final String ACTIVATION_CODE = "activationCode";
    /**
     * Sent by PublicCertController as the only field of its request body.
     */
    public static final String DEVICE_NICKNAME = "deviceNickname";
    static final String NICK_NAMES = "nickNames";
    public static final String REGISTRATION_REQUEST_ID = "registrationRequestId";
    public static final String PROPERTY_REG_ID = "registrationId";
    public static final String UUID = "UUID";
    public static final String PUSH_TOKEN = "pushToken";
    public static final String FIDO_PAYLOAD = "fidoPayload";
    public static final String SERVER_RANDOM_DATA = "serverRandomData";
}
