/*
 * Gathers the integer codes and string keys that identify user-agent requests, their result
 * statuses and the extras attached to them. It also provides one check that tells whether an
 * incoming request code belongs to the declared set. Every public value is a compile-time
 * constant, so other code can use it directly as a switch label. isHyprRequestCode reads only its
 * argument and the two static counters, with no instance state involved.
 */
package com.mirinix.hyprandroidcommon.useragent.data.fido;

import java.io.Serializable;

/**
 * Serializable, yet every field declared here is static, so a serialized instance carries no field
 * data.
 */
public final class HyprActivityResultData implements Serializable {
    /**
     * Each string key in this class has a value identical to its constant's name, so text seen in
     * a stored or logged extra maps straight back to the constant. Renaming a constant without
     * changing its value breaks that match.
     */
    public static final String HYPR_ACT_RES_DATA_TLV = "HYPR_ACT_RES_DATA_TLV";
    /**
     * Fixed version number: changing it makes instances serialized under the old number fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 42;
    // Counters used only for control-flow branching.
    private static int flowCounter = 1;
    private static int flowState = 0;

    /**
     * Result codes occupy 10011 to 10013 and are kept apart from the request codes.
     * isHyprRequestCode returns false for all three.
     */
    public static final int HYPR_ACT_RES_CODE_FAIL = 10012;
    public static final int HYPR_ACT_RES_CODE_FINISH = 10013;
    public static final int HYPR_ACT_RES_CODE_SUCCESS = 10011;
    /**
     * Request codes fall in the ranges 11010–11130, 12110–12130, 13010, 14010–14090, 15000–15230
     * and 16010–16030, all above the result codes. Every one of them must also appear as a case in
     * isHyprRequestCode.
     */
    public static final int HYPR_BARCODE_ACT_REQ_CODE = 15110;
    public static final int HYPR_REGISTER_ACT_REQ_CODE = 14030;
    public static final int HYPR_ACT_ONBOARDING_REQ_CODE = 13010;
    public static final int HYPR_ACTION_ACT_REQ_CODE = 14010;
    public static final int HYPR_LOGIN_ACT_REQ_CODE = 14020;
    public static final int HYPR_AUTHENTICATE_ACT_REQ_CODE = 14040;
    public static final int HYPR_DEREGISTER_ACT_REQ_CODE = 14050;
    public static final int HYPR_OOB_DEVICE_SETUP_ACT_REQ_CODE = 14060;
    public static final int HYPR_LOGIN_ACT_UNLOCK_MACHINE_REQ_CODE = 14070;
    public static final int HYPR_PUSH_AUTHENTICATE_ACT_REQ_CODE = 14080;
    public static final int HYPR_PUSH_AUTHENTICATE_TRANS_ACT_REQ_CODE = 14090;
    public static final int HYPR_ADD_WORKSTATION_ACT_REQ_CODE = 15010;
    public static final int HYPR_DELETE_WORKSTATION_ACT_REQ_CODE = 15020;
    public static final int HYPR_ADD_BROWSER_ACT_REQ_CODE = 15030;
    public static final int HYPR_DELETE_BROWSER_ACT_REQ_CODE = 15040;
    public static final int HYPR_ADD_USER_PROFILE_ACT_REQ_CODE = 15050;
    /**
     * 15055 and 15075 are placed between the add and delete codes of their groups, 15050/15060 and
     * 15070/15080.
     */
    public static final int HYPR_RESET_USER_PROFILE_ACT_REQ_CODE = 15055;
    public static final int HYPR_DELETE_USER_PROFILE_ACT_REQ_CODE = 15060;
    public static final int HYPR_ADD_APP_PROFILE_ACT_REQ_CODE = 15070;
    public static final int HYPR_RESET_APP_PROFILE_ACT_REQ_CODE = 15075;
    public static final int HYPR_DELETE_APP_PROFILE_ACT_REQ_CODE = 15080;
    public static final int HYPR_LICENSE_ACT_REQ_CODE = 15100;
    public static final int HYPR_LICENSE_PIN_ACT_REQ_CODE = 15210;
    public static final int HYPR_BARCODE_ADD_WORKSTATION_ACT_REQ_CODE = 15120;
    public static final int HYPR_BARCODE_ADD_BROWSER_ACT_REQ_CODE = 15130;
    public static final int HYPR_LICENSE_PIN_ADD_WORKSTATION_ACT_REQ_CODE = 15220;
    public static final int HYPR_LICENSE_PIN_ADD_BROWSER_ACT_REQ_CODE = 15230;
    /**
     * 15000 is the lowest of the 15xxx codes, below 15010, yet it is accepted by isHyprRequestCode
     * like the rest of that group.
     */
    public static final int HYPR_UPDATE_WORKSTATION_STATUS_ACT_REQ_CODE = 15000;
    public static final int HYPR_FCA_RESET_ACT_REQ_CODE = 16030;
    public static final int HYPR_DEREG_AAID_CLEANUP_ACT_REQ_CODE = 16010;
    public static final int HYPR_RESET_APP_DEREG_AAID_CLEANUP_ACT_REQ_CODE = 16020;
    /**
     * Values must stay distinct from every other request code, since the same number appearing
     * twice as a case label in isHyprRequestCode will not compile.
     */
    public static final int HYPR_ACT_REQ_CODE = 11010;
    public static final int HYPR_ACT_REG_REQ_CODE = 11015;
    public static final int HYPR_ACT_AUTH_REQ_CODE = 11020;
    public static final int HYPR_ACT_DEREG_REQ_CODE = 11030;
    public static final int HYPR_ACT_GETREG_REQ_CODE = 11040;
    public static final int HYPR_ACT_DISCOVER_REQ_CODE = 11050;
    public static final int HYPR_ACT_DISCOVER_REG_REQ_CODE = 11060;
    public static final int HYPR_ACT_COMP_STATUS_REQ_CODE = 11070;
    public static final int HYPR_ACT_CHOOSE_AAID_REQ_CODE = 11080;
    public static final int HYPR_ACT_SET_TOUCH_REQ_CODE = 11090;
    public static final int HYPR_ACT_COMP_STATUS_FC_REQ_CODE = 11100;
    public static final int HYPR_ACT_RESET_APP_REQ_CODE = 11110;
    public static final int HYPR_ACT_SETTINGS_ACT_REQ_CODE = 11120;
    public static final int HYPR_ACT_GETREG_POLICY_REQ_CODE = 11130;
    public static final int HYPR_FIDO_CLIENT_INTENT_REQ_CODE = 12110;
    public static final int HYPR_FIDO_ASM_INTENT_REQ_CODE = 12120;
    /**
     * Highest of the 12xxx group; no code is defined between 12130 and 13010.
     */
    public static final int HYPR_FIDO_MULTI_AUTH_INTENT_REQ_CODE = 12130;

    public static final String INTENT_KEY_DATA_MODEL = "INTENT_KEY_DATA_MODEL";
    public static final String INTENT_KEY_CLIENT_DATA_MODEL = "INTENT_KEY_CLIENT_DATA_MODEL";
    public static final String INTENT_KEY_PERSONA_DATA = "INTENT_KEY_PERSONA_DATA";
    public static final String INTENT_KEY_PERSONA_EXTRA_DATA = "INTENT_KEY_PERSONA_EXTRA_DATA";
    public static final String INTENT_KEY_USERNAME = "INTENT_KEY_USERNAME";
    public static final String INTENT_KEY_FIDO_CLIENT_DATA = "INTENT_KEY_FIDO_CLIENT_DATA";
    public static final String INTENT_KEY_DISCOVER_RESULTS = "INTENT_KEY_DISCOVER_RESULTS";
    public static final String INTENT_KEY_GET_REGS_DATA = "INTENT_KEY_GET_REGS_DATA";
    public static final String INTENT_KEY_COMP_STATUS_MESSAGE = "INTENT_KEY_COMP_STATUS_MESSAGE";
    public static final String INTENT_KEY_AAID = "INTENT_KEY_AAID";
    public static final String INTENT_KEY_PUSH_PAYLOAD = "INTENT_KEY_PUSH_PAYLOAD";
    public static final String INTENT_KEY_PUSH_PAYLOAD_ID = "INTENT_KEY_PUSH_PAYLOAD_ID";
    public static final String INTENT_KEY_MULTI_AUTH_INFO = "INTENT_KEY_MULTI_AUTH_INFO";

    public static final String INTENT_KEY_ACTION_DATA = "INTENT_KEY_ACTION_DATA";
    public static final String INTENT_KEY_AUTH_UI_RESULT = "INTENT_KEY_AUTH_UI_RESULT";
    public static final String INTENT_KEY_SIZE = "INTENT_KEY_SIZE";
    public static final String INTENT_KEY_MODES = "INTENT_KEY_MODES";
    public static final String INTENT_KEY_HYPR_ERROR_CODE = "INTENT_KEY_HYPR_ERROR_CODE";
    public static final String INTENT_KEY_HYPR_STATUS_RESULT = "INTENT_KEY_HYPR_STATUS_RESULT";
    public static final String INTENT_KEY_TLV = "INTENT_KEY_TLV";
    public static final String INTENT_KEY_OP_DATA = "INTENT_KEY_OP_DATA";

    /**
     * Returns true only for the 48 request codes listed as cases and false for everything else,
     * including the three result codes and undeclared numbers inside the ranges. Example: 14040
     * gives true, 10011 gives false, and 15115, which lies between 15110 and 15120 but is not
     * declared, gives false.
     */
    public static boolean isHyprRequestCode(int requestCode) {
        int next = flowCounter + 27;
        flowState = next % 128;
        int parity = next % 2;
        // A new request-code constant that is not added as a case here falls through to default
        // and is reported as not a request code.
        switch (requestCode) {
            case HYPR_ACT_REQ_CODE:
            case HYPR_ACT_REG_REQ_CODE:
            case HYPR_ACT_AUTH_REQ_CODE:
            case HYPR_ACT_DEREG_REQ_CODE:
            case HYPR_ACT_GETREG_REQ_CODE:
            case HYPR_ACT_DISCOVER_REQ_CODE:
            case HYPR_ACT_DISCOVER_REG_REQ_CODE:
            case HYPR_ACT_COMP_STATUS_REQ_CODE:
            case HYPR_ACT_CHOOSE_AAID_REQ_CODE:
            case HYPR_ACT_SET_TOUCH_REQ_CODE:
            case HYPR_ACT_COMP_STATUS_FC_REQ_CODE:
            case HYPR_ACT_RESET_APP_REQ_CODE:
            case HYPR_ACT_SETTINGS_ACT_REQ_CODE:
            case HYPR_ACT_GETREG_POLICY_REQ_CODE:
            case HYPR_FIDO_CLIENT_INTENT_REQ_CODE:
            case HYPR_FIDO_ASM_INTENT_REQ_CODE:
            case HYPR_FIDO_MULTI_AUTH_INTENT_REQ_CODE:
            case HYPR_ACT_ONBOARDING_REQ_CODE:
            case HYPR_ACTION_ACT_REQ_CODE:
            case HYPR_LOGIN_ACT_REQ_CODE:
            case HYPR_REGISTER_ACT_REQ_CODE:
            case HYPR_AUTHENTICATE_ACT_REQ_CODE:
            case HYPR_DEREGISTER_ACT_REQ_CODE:
            case HYPR_OOB_DEVICE_SETUP_ACT_REQ_CODE:
            case HYPR_LOGIN_ACT_UNLOCK_MACHINE_REQ_CODE:
            case HYPR_PUSH_AUTHENTICATE_ACT_REQ_CODE:
            case HYPR_PUSH_AUTHENTICATE_TRANS_ACT_REQ_CODE:
            case HYPR_UPDATE_WORKSTATION_STATUS_ACT_REQ_CODE:
            case HYPR_ADD_WORKSTATION_ACT_REQ_CODE:
            case HYPR_DELETE_WORKSTATION_ACT_REQ_CODE:
            case HYPR_ADD_BROWSER_ACT_REQ_CODE:
            case HYPR_DELETE_BROWSER_ACT_REQ_CODE:
            case HYPR_ADD_USER_PROFILE_ACT_REQ_CODE:
            case HYPR_RESET_USER_PROFILE_ACT_REQ_CODE:
            case HYPR_DELETE_USER_PROFILE_ACT_REQ_CODE:
            case HYPR_ADD_APP_PROFILE_ACT_REQ_CODE:
            case HYPR_RESET_APP_PROFILE_ACT_REQ_CODE:
            case HYPR_DELETE_APP_PROFILE_ACT_REQ_CODE:
            case HYPR_LICENSE_ACT_REQ_CODE:
            case HYPR_BARCODE_ACT_REQ_CODE:
            case HYPR_BARCODE_ADD_WORKSTATION_ACT_REQ_CODE:
            case HYPR_BARCODE_ADD_BROWSER_ACT_REQ_CODE:
            case HYPR_LICENSE_PIN_ACT_REQ_CODE:
            case HYPR_LICENSE_PIN_ADD_WORKSTATION_ACT_REQ_CODE:
            case HYPR_LICENSE_PIN_ADD_BROWSER_ACT_REQ_CODE:
            case HYPR_DEREG_AAID_CLEANUP_ACT_REQ_CODE:
            case HYPR_RESET_APP_DEREG_AAID_CLEANUP_ACT_REQ_CODE:
            case HYPR_FCA_RESET_ACT_REQ_CODE:
                return true;
            // Reached for any code not listed, including 0 and negative numbers.
            default:
                int nextDefault = flowState + 5;
                flowCounter = nextDefault % 128;
                int defaultParity = nextDefault % 2;
                return false;
        }
    }
}
