/*
 * Manager for discovery. startOperation hands the interface to a new IntentTypeDiscover, which
 * does the actual processing. onActivityResult marks the result for processing only when its first
 * int argument is 12120. processResult passes the message extra to a fresh IntentTypeDiscover on
 * success, or an empty string on failure. A new IntentTypeDiscover is created for the start and
 * for the result, so nothing held by one instance reaches the other.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;

public final class IntentManagerDiscover extends IntentManagerBase {
    private static final long serialVersionUID = 42L;
    // Opaque-predicate state driving the branches below.
    private static int opaqueState;
    private static int opaqueSeed = 1;
    private final String logTag = ("HYPR_CM_" + getClass().getSimpleName());

    @Override
    public final String getIntentTypeName() {
        int i = opaqueSeed + 119;
        opaqueState = i % 128;
        String name;
        if (i % 2 != 0) {
            // Both branches compute the same name, "DISCOVER_RESULT", from the enum constant's
            // identifier.
            name = UafIntentType.DISCOVER_RESULT.name();
            try {
                int i2 = 45 / 0;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            name = UafIntentType.DISCOVER_RESULT.name();
        }
        int i3 = opaqueState + 9;
        opaqueSeed = i3 % 128;
        if (i3 % 2 != 0) {
            return name;
        }
        try {
            Object[] objArr = null;
            int length = objArr.length;
            return name;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public final void startOperation(HyprFidoClientInterface hyprFidoClientInterface) {
        // The whole operation is delegated. Nothing else here records that it was started.
        new IntentTypeDiscover().processIntent(hyprFidoClientInterface);
        int i = ((opaqueSeed | 37) << 1) - (opaqueSeed ^ 37);
        opaqueState = i % 128;
        int i2 = i % 2;
    }

    @Override
    final void onActivityResult(HyprFidoClientInterface hyprFidoClientInterface, int i, int i2, Intent intent) {
        int i3 = (opaqueSeed ^ 63) + ((opaqueSeed & 63) << 1);
        opaqueState = i3 % 128;
        int i4 = i3 % 2;
        App.isShowDebug(hyprFidoClientInterface.getBaseActivity(), -1L);
        // Any other value leaves the processActivityResult flag as it was. It is never set to
        // false here, and the second int and the Intent are not read.
        if (i == 12120) {
            hyprFidoClientInterface.getActivityResultData().setProcessActivityResult(true);
            int i5 = (opaqueSeed + 14) - 1;
            opaqueState = i5 % 128;
            if (i5 % 2 != 0) {
            }
        }
    }

    @Override
    public final void processResult(HyprFidoClientInterface hyprFidoClientInterface, ActivityResultData activityResultData) {
        IntentTypeDiscover intentTypeDiscover = new IntentTypeDiscover();
        String str;
        // The status must already be set on the result data before this is called. On failure the
        // message extra is ignored and an empty string is passed instead.
        if (activityResultData.getHyprStatusResult().isSuccess()) {
            int i = (opaqueSeed ^ 23) + ((opaqueSeed & 23) << 1);
            opaqueState = i % 128;
            int i2 = i % 2;
            str = activityResultData.getMessageExtra();
            int i3 = ((opaqueSeed | 73) << 1) - (opaqueSeed ^ 73);
            opaqueState = i3 % 128;
            int i4 = i3 % 2;
        } else {
            str = "";
        }
        intentTypeDiscover.processResult(hyprFidoClientInterface, str);
        int i5 = ((opaqueSeed | 111) << 1) - (opaqueSeed ^ 111);
        opaqueState = i5 % 128;
        int i6 = i5 % 2;
    }
}
