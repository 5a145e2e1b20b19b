/*
 * Supplies the base client activity with an IntentManagerGetRegs. It builds a new one for a fresh
 * operation, or casts a previously serialized one back after a restore. Back presses are ignored.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import java.io.Serializable;

public final class HyprGetRegistrationsActivity extends HyprBaseClientActivity {
    // Opaque-predicate state driving the branches below.
    private static int opaqueState;
    private static int opaqueSeed = 1;
    private final String logTag = ("HYPR_CM_" + getClass().getSimpleName());

    @Override
    protected final IntentManagerBase getNewIntentManager() {
        // A new manager is created on every call, so no state carries over from an earlier
        // operation.
        IntentManagerGetRegs intentManager = new IntentManagerGetRegs();
        int i = ((opaqueSeed | 111) << 1) - (opaqueSeed ^ 111);
        opaqueState = i % 128;
        if ((i % 2 != 0 ? 21 : 87) != 21) {
            return intentManager;
        }
        try {
            Object[] objArr = null;
            int length = objArr.length;
            return intentManager;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    protected final IntentManagerBase restoreIntentManager(Serializable serializable) {
        int i = opaqueSeed + 99;
        opaqueState = i % 128;
        int i2 = i % 2;
        // The cast throws ClassCastException if the serialized object is of another manager type.
        // A null argument passes the cast and is returned as null.
        IntentManagerGetRegs intentManager = (IntentManagerGetRegs) serializable;
        int i3 = (opaqueState ^ 113) + ((opaqueState & 113) << 1);
        opaqueSeed = i3 % 128;
        if ((i3 % 2 == 0 ? 40 : 96) != 40) {
            return intentManager;
        }
        try {
            Object[] objArr = null;
            int length = objArr.length;
            return intentManager;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Back navigation is disabled on this screen.
    @Override
    public final void onBackPressed() {
        // super.onBackPressed() is never called, so the default back handling never runs.
        int i = (opaqueSeed & 67) + (opaqueSeed | 67);
        opaqueState = i % 128;
        int i2 = i % 2;
    }
}
