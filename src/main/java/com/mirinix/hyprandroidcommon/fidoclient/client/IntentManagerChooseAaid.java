/*
 * Manager for choosing an AAID. It reports UAF_OPERATION_RESULT as its intent type.
 * startOperation, onActivityResult and processResult take no action on their arguments, so
 * starting it launches nothing and results passed to it are dropped.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;

public final class IntentManagerChooseAaid extends IntentManagerBase {
    /**
     * Kept equal to the base class value so that saved managers still deserialize.
     */
    private static final long serialVersionUID = 42L;
    // Opaque-predicate state driving the branches below.
    private static int opaqueSeed = 1;
    private static int opaqueState;
    private final String logTag = ("HYPR_CM_" + getClass().getSimpleName());

    @Override
    public final String getIntentTypeName() {
        int i = opaqueState + 13;
        opaqueSeed = i % 128;
        int i2 = i % 2;
        // Enum name() gives the constant's identifier, here "UAF_OPERATION_RESULT".
        String name = UafIntentType.UAF_OPERATION_RESULT.name();
        int i3 = ((opaqueSeed | 115) << 1) - (opaqueSeed ^ 115);
        opaqueState = i3 % 128;
        if (i3 % 2 != 0) {
            try {
                Object[] objArr = null;
                int length = objArr.length;
                return name;
            } catch (Throwable th) {
                throw th;
            }
        }
        return name;
    }

    @Override
    final void onActivityResult(HyprFidoClientInterface hyprFidoClientInterface, int i, int i2, Intent intent) {
        // The result code, data and Intent are not read. handleResult is not called here either.
        int i3 = opaqueSeed;
        int i4 = (((i3 | 19) << 1) - (i3 ^ 19)) % 128;
        opaqueState = i4;
        int i5 = i4 % 2;
    }

    @Override
    public final void startOperation(HyprFidoClientInterface hyprFidoClientInterface) {
        // Nothing is launched and the interface is not used.
        int i = opaqueState;
        int i2 = (((i | 85) << 1) - (i ^ 85)) % 128;
        opaqueSeed = i2;
        int i3 = i2 % 2;
    }

    @Override
    public final void processResult(HyprFidoClientInterface hyprFidoClientInterface, ActivityResultData activityResultData) {
        // The result data is not read, so no status or message is passed on from here.
        int i = ((opaqueState | 117) << 1) - (opaqueState ^ 117);
        opaqueSeed = i % 128;
        if (i % 2 == 0) {
            try {
                ((IntentManagerChooseAaid) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
