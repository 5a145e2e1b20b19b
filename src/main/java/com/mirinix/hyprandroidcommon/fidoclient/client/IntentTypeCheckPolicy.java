/*
 * Identifies an intent step as the check-policy result: getOperationName returns the name of
 * UafIntentType.CHECK_POLICY_RESULT and steps the two shared static counters before and after; all
 * other behaviour comes from IntentTypeOperation.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;

public final class IntentTypeCheckPolicy extends IntentTypeOperation {

    private static final long serialVersionUID = 42L;
    // Counters that steer the obfuscated control flow.
    private static int flowState = 0;
    private static int flowIndex = 1;

    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    @Override
    public final String getOperationName() {
        int i = flowState;
        // (i & 47) + (i | 47) equals i + 47, so the counter moves by 47 modulo 128.
        flowIndex = ((i & 47) + (i | 47)) % 128;
        String name = UafIntentType.CHECK_POLICY_RESULT.name();
        int i2 = flowIndex;
        flowState = ((i2 & 95) + (i2 | 95)) % 128;
        return name;
    }
}
