package com.mirinix.hyprandroidcommon.fidomodel.constants;

/**
 * Values of the "UAFIntentType" extra of the FIDO client intents.
 */
public enum UafIntentType {
    DISCOVER,
    DISCOVER_RESULT,
    CHECK_POLICY,
    CHECK_POLICY_RESULT,
    UAF_OPERATION,
    UAF_OPERATION_RESULT,
    UAF_OPERATION_COMPLETION_STATUS
}
