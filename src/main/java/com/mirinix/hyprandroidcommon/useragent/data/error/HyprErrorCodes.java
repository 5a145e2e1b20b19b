/*
 * Defines the integer status codes used in this package's error reporting, and turns a code back
 * into the text of its constant's name. The codes are plain static final int values. Zero means
 * success and -1 is a not-set marker. Failures are grouped in numeric blocks starting at 1000,
 * 1101, 1150, 1170, 1201 and 1301. getString is the only method: it switches on the value and
 * returns the matching identifier as a string, or a fallback message holding the number when no
 * case matches. Nothing here holds state, so the constants and getString need no setup and no call
 * order.
 */
package com.mirinix.hyprandroidcommon.useragent.data.error;

/**
 * Every member is static and the class is final, so it only holds constants and the static
 * getString lookup.
 */
@SuppressWarnings("WeakerAccess")
public final class HyprErrorCodes {

    /**
     * Zero is the single success value, and every other code here is either -1 or at least 1000,
     * so a comparison with 0 separates success from all of them.
     */
    public static final int HYPR_SUCCESS = 0;

    /**
     * The 1201–1203 block is declared out of numeric order, with 1202 before 1201; getString
     * matches only by value, so reordering these lines changes nothing.
     */
    public static final int HYPR_BARCODE_ACTIVITY_FAILURE = 1202;
    public static final int HYPR_DEREGISTER_AAIDS_ACTIVITY_FAILURE = 1201;
    public static final int HYPR_GET_REGISTRATIONS_AAIDS_ACTIVITY_FAILURE = 1203;

    /**
     * This is the only negative code, and getString has no case for it, so getString(-1) returns
     * "invalid UafErrorCodes: -1".
     */
    public static final int HYPR_NOT_SET = -1;

    /**
     * The first block runs from 1000 to 1016 without gaps. A new code must take a value no other
     * constant uses, or adding its case to getString will fail to compile.
     */
    public static final int HYPR_ERROR_CODE_FAIL = 1000;
    public static final int HYPR_ERROR_CODE_CANCEL = 1001;
    public static final int HYPR_ERROR_CODE_SERVER_RETURNED_ERROR = 1002;
    public static final int HYPR_ERROR_CODE_PARAM_INVALID = 1003;
    public static final int HYPR_ERROR_CODE_JSON_EXCEPTION = 1004;
    public static final int HYPR_ERROR_CODE_INVALID_INTENT_DATA = 1005;
    public static final int HYPR_ERROR_CODE_NO_INTENT_FOUND_EXCEPTION = 1006;
    public static final int HYPR_ERROR_CODE_INVALID_ACTIVITY_RESULT = 1007;
    public static final int HYPR_ERROR_CODE_AAID_INVALID = 1008;
    public static final int HYPR_ERROR_CODE_NO_INTERNET = 1009;
    public static final int HYPR_ERROR_CODE_INVALID_SUCCESS_METHOD = 1010;
    public static final int HYPR_ERROR_CODE_UNSUPPORTED_REQUEST_TYPE = 1011;
    public static final int HYPR_ERROR_CODE_UNSUPPORTED_DEVICE = 1012;
    public static final int HYPR_ERROR_CODE_FINGERPRINT_NOT_REGISTERED = 1013;
    public static final int HYPR_ERROR_CODE_TRUSTED_FACETS_FAILED = 1014;
    public static final int HYPR_ERROR_CODE_PERMISSION_DENIED = 1015;
    public static final int HYPR_ERROR_CODE_MALFORMED_URL = 1016;

    /**
     * This continues the same block from 1017 to 1020, so every value from 1000 through 1020 is
     * taken.
     */
    public static final int HYPR_ERROR_CODE_INVALID_PUSH = 1017;
    public static final int HYPR_ERROR_CODE_INVALID_SSL_CREDENTIALS = 1018;
    public static final int HYPR_ERROR_CODE_INVALID_PROFILE_SETUP = 1019;
    public static final int HYPR_ERROR_CODE_INVALID_OOB_VERSION = 1020;

    /**
     * The second block starts at 1101, leaving 1021 to 1100 unused, and runs without gaps up to
     * 1119.
     */
    public static final int HYPR_ERROR_CODE_DISCOVER_FAIL = 1101;
    public static final int HYPR_ERROR_CODE_CHECK_POLICY_FAIL = 1102;
    public static final int HYPR_ERROR_CODE_REGISTRATION_REQUEST_FAIL = 1103;
    public static final int HYPR_ERROR_CODE_REGISTRATION_RESPONSE_FAIL= 1104;
    public static final int HYPR_ERROR_CODE_AUTHENTICATION_REQUEST_FAIL = 1105;
    public static final int HYPR_ERROR_CODE_AUTHENTICATION_RESPONSE_FAIL = 1106;
    public static final int HYPR_ERROR_CODE_DEREGISTRATION_FAIL = 1107;
    public static final int HYPR_ERROR_CODE_DEVICE_SETUP_FAIL = 1108;
    public static final int HYPR_ERROR_CODE_DEVICE_REGISTRATION_FAIL = 1109;
    public static final int HYPR_ERROR_CODE_DEVICE_AUTHORIZATION_FAIL = 1110;
    public static final int HYPR_ERROR_CODE_DEVICE_AUTHORIZATION_COMP_FAIL = 1111;
    public static final int HYPR_ERROR_CODE_DEVICE_AUTHORIZATION_TIMEOUT = 1112;
    public static final int HYPR_ERROR_CODE_LICENSE_DEVICE_SETUP_FAIL = 1113;
    public static final int HYPR_ERROR_CODE_CANCEL_FAIL = 1114;
    public static final int HYPR_ERROR_CODE_STATUS_FAIL = 1115;
    public static final int HYPR_ERROR_CODE_GET_REG_KEYS_NEEDED_FAIL = 1116;
    public static final int HYPR_ERROR_CODE_DISCOVERY_NEEDED_FAIL = 1117;
    public static final int HYPR_ERROR_CODE_SERVER_INFO_FAIL = 1118;
	/**
	 * 1119 follows 1118 numerically, though its case in getString sits before the 1110 case.
	 */
	public static final int HYPR_ERROR_CODE_DEVICE_AUTHORIZATION_REJECTED = 1119;

    /**
     * The third block covers 1150 to 1161 with no gaps.
     */
    public static final int HYPR_ERROR_CODE_ADD_WORKSTATION_FAIL = 1150;
    public static final int HYPR_ERROR_CODE_ADD_WORKSTATION_QR_FAIL = 1151;
    public static final int HYPR_ERROR_CODE_ADD_WORKSTATION_PIN_FAIL = 1152;
    public static final int HYPR_ERROR_CODE_UNLOCK_WORKSTATION_FAIL = 1153;
    public static final int HYPR_ERROR_CODE_ADD_USER_PROFILE_FAIL = 1154;
    public static final int HYPR_ERROR_CODE_ADD_APP_PROFILE_FAIL = 1155;
    public static final int HYPR_ERROR_CODE_ADD_WORKSTATION_LIMIT_REACHED = 1156;
    public static final int HYPR_ERROR_CODE_ADD_BROWSER_LIMIT_REACHED = 1157;
    public static final int HYPR_ERROR_CODE_DELETE_REMOTE_DEVICE_FAIL = 1158;
    public static final int HYPR_ERROR_CODE_ADD_WORKSTATION_RP_LIMIT_REACHED = 1159;
    public static final int HYPR_ERROR_CODE_ADD_BROWSER_RP_LIMIT_REACHED = 1160;
    public static final int HYPR_ERROR_CODE_UNLOCK_WORKSTATION_NOT_EXIST = 1161;

    /**
     * 1170 and 1171 form a block of their own, between the 1150s and the 1201–1203 codes.
     */
    public static final int HYPR_ERROR_CODE_DEVICE_WORKSTATION_LOGGED_OUT = 1170;
    public static final int HYPR_ERROR_CODE_DEVICE_WORKSTATION_ALREADY_LOGGED_IN = 1171;

    /**
     * The last block covers 1301 to 1305 with no gaps.
     */
    public static final int HYPR_ERROR_CODE_DOES_NOT_EXIST = 1301;
    public static final int HYPR_ERROR_CODE_ALREADY_EXISTS = 1302;
    public static final int HYPR_ERROR_CODE_DELETE_FAIL_LAST_ONE = 1303;
    public static final int HYPR_ERROR_CODE_PROFILE_NULL = 1304;
    public static final int HYPR_ERROR_CODE_VALUE_EMPTY = 1305;

    /**
     * Returns the identifier of the constant whose value equals errorCode, spelled exactly as in
     * the source. For example, getString(1009) returns "HYPR_ERROR_CODE_NO_INTERNET".
     */
    public static String getString(int errorCode) {

        // Case labels must be compile-time constants, which these static final int fields with
        // literal initialisers are. Two labels with the same value stop compilation, so a new
        // constant needs a value of its own before it gets a case.
        switch (errorCode) {
            // Each returned text is a literal copy of the constant's name, and renaming a constant
            // does not change these strings, so they must be edited along with it.
            case HYPR_SUCCESS:
                return "HYPR_SUCCESS";
            case HYPR_ERROR_CODE_FAIL:
                return "HYPR_ERROR_CODE_FAIL";
            case HYPR_ERROR_CODE_CANCEL:
                return "HYPR_ERROR_CODE_CANCEL";
            case HYPR_ERROR_CODE_SERVER_RETURNED_ERROR:
                return "HYPR_ERROR_CODE_SERVER_RETURNED_ERROR";
            case HYPR_ERROR_CODE_PARAM_INVALID:
                return "HYPR_ERROR_CODE_PARAM_INVALID";
            case HYPR_ERROR_CODE_JSON_EXCEPTION:
                return "HYPR_ERROR_CODE_JSON_EXCEPTION";
            case HYPR_ERROR_CODE_INVALID_INTENT_DATA:
                return "HYPR_ERROR_CODE_INVALID_INTENT_DATA";
            case HYPR_ERROR_CODE_NO_INTENT_FOUND_EXCEPTION:
                return "HYPR_ERROR_CODE_NO_INTENT_FOUND_EXCEPTION";
            case HYPR_ERROR_CODE_INVALID_ACTIVITY_RESULT:
                return "HYPR_ERROR_CODE_INVALID_ACTIVITY_RESULT";
            case HYPR_ERROR_CODE_AAID_INVALID:
                return "HYPR_ERROR_CODE_AAID_INVALID";
            case HYPR_ERROR_CODE_NO_INTERNET:
                return "HYPR_ERROR_CODE_NO_INTERNET";
            case HYPR_ERROR_CODE_INVALID_SUCCESS_METHOD:
                return "HYPR_ERROR_CODE_INVALID_SUCCESS_METHOD";
            case HYPR_ERROR_CODE_UNSUPPORTED_REQUEST_TYPE:
                return "HYPR_ERROR_CODE_UNSUPPORTED_REQUEST_TYPE";
            case HYPR_ERROR_CODE_UNSUPPORTED_DEVICE:
                return "HYPR_ERROR_CODE_UNSUPPORTED_DEVICE";
            case HYPR_ERROR_CODE_FINGERPRINT_NOT_REGISTERED:
                return "HYPR_ERROR_CODE_FINGERPRINT_NOT_REGISTERED";
            case HYPR_ERROR_CODE_TRUSTED_FACETS_FAILED:
                return "HYPR_ERROR_CODE_TRUSTED_FACETS_FAILED";
            case HYPR_ERROR_CODE_PERMISSION_DENIED:
                return "HYPR_ERROR_CODE_PERMISSION_DENIED";
            case HYPR_ERROR_CODE_MALFORMED_URL:
                return "HYPR_ERROR_CODE_MALFORMED_URL";
            case HYPR_ERROR_CODE_INVALID_PUSH:
                return "HYPR_ERROR_CODE_INVALID_PUSH";
            case HYPR_ERROR_CODE_INVALID_SSL_CREDENTIALS:
                return "HYPR_ERROR_CODE_INVALID_SSL_CREDENTIALS";
            case HYPR_ERROR_CODE_INVALID_PROFILE_SETUP:
                return "HYPR_ERROR_CODE_INVALID_PROFILE_SETUP";
            case HYPR_ERROR_CODE_INVALID_OOB_VERSION:
                return "HYPR_ERROR_CODE_INVALID_OOB_VERSION";
            case HYPR_ERROR_CODE_DISCOVER_FAIL:
                return "HYPR_ERROR_CODE_DISCOVER_FAIL";
            case HYPR_ERROR_CODE_CHECK_POLICY_FAIL:
                return "HYPR_ERROR_CODE_CHECK_POLICY_FAIL";
            case HYPR_ERROR_CODE_REGISTRATION_REQUEST_FAIL:
                return "HYPR_ERROR_CODE_REGISTRATION_REQUEST_FAIL";
            case HYPR_ERROR_CODE_REGISTRATION_RESPONSE_FAIL:
                return "HYPR_ERROR_CODE_REGISTRATION_RESPONSE_FAIL";
            case HYPR_ERROR_CODE_AUTHENTICATION_REQUEST_FAIL:
                return "HYPR_ERROR_CODE_AUTHENTICATION_REQUEST_FAIL";
            case HYPR_ERROR_CODE_AUTHENTICATION_RESPONSE_FAIL:
                return "HYPR_ERROR_CODE_AUTHENTICATION_RESPONSE_FAIL";
            case HYPR_ERROR_CODE_DEREGISTRATION_FAIL:
                return "HYPR_ERROR_CODE_DEREGISTRATION_FAIL";
            case HYPR_ERROR_CODE_DEVICE_SETUP_FAIL:
                return "HYPR_ERROR_CODE_DEVICE_SETUP_FAIL";
            case HYPR_ERROR_CODE_DEVICE_REGISTRATION_FAIL:
                return "HYPR_ERROR_CODE_DEVICE_REGISTRATION_FAIL";
			// Case order has no effect in a switch on int, so this 1119 case can sit before 1110
			// without changing any result.
			case HYPR_ERROR_CODE_DEVICE_AUTHORIZATION_REJECTED:
				return "HYPR_ERROR_CODE_DEVICE_AUTHORIZATION_REJECTED";
            case HYPR_ERROR_CODE_DEVICE_AUTHORIZATION_FAIL:
                return "HYPR_ERROR_CODE_DEVICE_AUTHORIZATION_FAIL";
            case HYPR_ERROR_CODE_DEVICE_AUTHORIZATION_COMP_FAIL:
                return "HYPR_ERROR_CODE_DEVICE_AUTHORIZATION_COMP_FAIL";
            case HYPR_ERROR_CODE_DEVICE_AUTHORIZATION_TIMEOUT:
                return "HYPR_ERROR_CODE_DEVICE_AUTHORIZATION_TIMEOUT";
            case HYPR_ERROR_CODE_LICENSE_DEVICE_SETUP_FAIL:
                return "HYPR_ERROR_CODE_LICENSE_DEVICE_SETUP_FAIL";
            case HYPR_ERROR_CODE_CANCEL_FAIL:
                return "HYPR_ERROR_CODE_CANCEL_FAIL";
            case HYPR_ERROR_CODE_STATUS_FAIL:
                return "HYPR_ERROR_CODE_STATUS_FAIL";
            case HYPR_ERROR_CODE_GET_REG_KEYS_NEEDED_FAIL:
                return "HYPR_ERROR_CODE_GET_REG_KEYS_NEEDED_FAIL";
            // The 1201–1203 cases come among the 11xx cases; lookup is by value, so this placement
            // does not affect results.
            case HYPR_DEREGISTER_AAIDS_ACTIVITY_FAILURE:
                return "HYPR_DEREGISTER_AAIDS_ACTIVITY_FAILURE";
            case HYPR_BARCODE_ACTIVITY_FAILURE:
                return "HYPR_BARCODE_ACTIVITY_FAILURE";
            case HYPR_GET_REGISTRATIONS_AAIDS_ACTIVITY_FAILURE:
                return "HYPR_GET_REGISTRATIONS_AAIDS_ACTIVITY_FAILURE";
            case HYPR_ERROR_CODE_ADD_WORKSTATION_FAIL:
                return "HYPR_ERROR_CODE_ADD_WORKSTATION_FAIL";
            case HYPR_ERROR_CODE_ADD_WORKSTATION_QR_FAIL:
                return "HYPR_ERROR_CODE_ADD_WORKSTATION_QR_FAIL";
            case HYPR_ERROR_CODE_ADD_WORKSTATION_PIN_FAIL:
                return "HYPR_ERROR_CODE_ADD_WORKSTATION_PIN_FAIL";
            case HYPR_ERROR_CODE_UNLOCK_WORKSTATION_FAIL:
                return "HYPR_ERROR_CODE_UNLOCK_WORKSTATION_FAIL";
            case HYPR_ERROR_CODE_ADD_USER_PROFILE_FAIL:
                return "HYPR_ERROR_CODE_ADD_USER_PROFILE_FAIL";
            case HYPR_ERROR_CODE_ADD_APP_PROFILE_FAIL:
                return "HYPR_ERROR_CODE_ADD_APP_PROFILE_FAIL";
            case HYPR_ERROR_CODE_DEVICE_WORKSTATION_LOGGED_OUT:
                return "HYPR_ERROR_CODE_DEVICE_WORKSTATION_LOGGED_OUT";
            case HYPR_ERROR_CODE_DEVICE_WORKSTATION_ALREADY_LOGGED_IN:
                return "HYPR_ERROR_CODE_DEVICE_WORKSTATION_ALREADY_LOGGED_IN";
            case HYPR_ERROR_CODE_DOES_NOT_EXIST:
                return "HYPR_ERROR_CODE_DOES_NOT_EXIST";
            case HYPR_ERROR_CODE_ALREADY_EXISTS:
                return "HYPR_ERROR_CODE_ALREADY_EXISTS";
            case HYPR_ERROR_CODE_DELETE_FAIL_LAST_ONE:
                return "HYPR_ERROR_CODE_DELETE_FAIL_LAST_ONE";
            case HYPR_ERROR_CODE_PROFILE_NULL:
                return "HYPR_ERROR_CODE_PROFILE_NULL";
            case HYPR_ERROR_CODE_VALUE_EMPTY:
                return "HYPR_ERROR_CODE_VALUE_EMPTY";
            // Any value without a case above lands here instead of throwing.
            default:
                // String.valueOf gives the signed decimal form, so getString(9999) returns
                // "invalid UafErrorCodes: 9999".
                return "invalid UafErrorCodes: " + String.valueOf(errorCode);
        }
    }
}
