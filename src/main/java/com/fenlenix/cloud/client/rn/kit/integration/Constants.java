/*
 * String keys and error codes shared by the native module and the JavaScript side. The keys name
 * properties read from or written to React Native maps for credentials, device details, HTTP
 * transport, push tokens and biometric prompt text. The ERR_ values are the codes placed in
 * VCKError instances when a step fails. The private constructor keeps the class a holder of
 * constants only.
 */
package com.fenlenix.cloud.client.rn.kit.integration;

/**
 * Used Js functions and respective data
 */
public class Constants {

    // credential props
    public static final String KEY_CREDENTIAL_TYPE = "type";
    public static final String KEY_LOGGED_IN = "loggedIn";
    public static final String KEY_TOKEN_ALIAS = "tokenAlias";
    public static final String KEY_TOKEN_VALUE = "value";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_RAW_TOKEN_VALUE = "rawTokenValue";
    /**
     * Error codes in use here: CredentialRetriever reports an unknown credential type as
     * ERR_ILLEGAL_ARGUMENT, a null PIN token as ERR_TOKEN_NOT_FOUND, and any exception while
     * reading the PIN token as ERR_TOKEN_READ_FAIL.
     */
    public static final String ERR_ILLEGAL_ARGUMENT = "ILLEGAL_ARGUMENT";
    public static final String ERR_TOKEN_CREATE_FAIL = "TOKEN_CREATE_FAIL";
    public static final String ERR_TOKEN_DELETE_FAIL = "TOKEN_DELETE_FAIL";
    public static final String ERR_TOKEN_READ_FAIL = "TOKEN_READ_FAIL";
    public static final String ERR_TOKEN_NOT_FOUND = "TOKEN_NOT_FOUND";
    public static final String ERR_NOT_IMPLEMENTED = "NOT_IMPLEMENTED";
    /**
     * RNMapHelper writes these device keys when it turns a DeviceInfo into a map, adding
     * deviceCode only in the overload that takes a device id.
     */
    public static final String DEVICE_NAME_KEY = "deviceName";
    public static final String DEVICE_TYPE_KEY = "deviceType";
    public static final String MODEL_KEY = "model";
    public static final String MODEL_DESCRIPTION_KEY = "modelDescription";
    public static final String DEVICE_CODE_KEY = "deviceCode";
    public static final String IS_SESSION_VALID_KEY = "isSessionValid";
    public static final String LOGIN_STARTED_KEY = "loginStarted";
    public static final String APP_INSTANCE_KEY = "appInstanceId";
    //props for JS <-> Native transport
    public static final String KEY_AUTHENTICATION_REQUIRED = "authenticationRequired";
    /**
     * RNMapHelper reads the method, headers, queryParams and body keys from each JavaScript
     * request.
     */
    public static final String KEY_METHOD = "method";
    public static final String KEY_HEADERS = "headers";
    public static final String KEY_QUERY_PARAMS = "queryParams";
    public static final String KEY_BODY = "body";
    public static final String PUSH_TOKEN_SCOPE_KEY = "scope";

    public static final String PUSH_TOKEN_KEY = "token";
    public static final String RESET_DATA_KEY = "reset";
    public static final String KEY_WAS_LOGGED_IN = "wasLoggedIn";
    // biometric
    public static final String BIOMETRIC_LOCALIZED_TITLE = "localizedTitle";
    public static final String BIOMETRIC_LOCALIZED_MESSAGE = "localizedMessage";
    public static final String BIOMETRIC_LOCALIZED_NEGATIVE = "localizedNegative";

    private Constants() {
    }
}
