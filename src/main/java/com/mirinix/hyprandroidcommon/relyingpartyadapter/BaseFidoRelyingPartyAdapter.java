/*
 * Gives relying-party adapters an abstract, serializable base whose hooks take an Activity, a
 * callback and JSON or string input. None of the hooks here use those arguments. Instead, each
 * hook updates two static counters shared by all instances: it reads one counter, adds a per-hook
 * constant, and stores the sum modulo 128 in the other. Several hooks then branch on the sum's
 * parity.
 */
package com.mirinix.hyprandroidcommon.relyingpartyadapter;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;

import java.io.Serializable;

public abstract class BaseFidoRelyingPartyAdapter implements Serializable {
    /**
     * Fixed, so the serialized form's version check does not depend on a computed default.
     */
    private static final long serialVersionUID = 42L;

    // Opaque control-flow counters; every hook folds one into the other.
    private static int flowState = 1;
    /**
     * The counters start at 1 and 0 and are only ever assigned a non-negative sum modulo 128, so
     * they stay within 0 to 127. Being static, they are not written out by serialization.
     */
    private static int flowSeed = 0;

    public void onDeregisterFail() {
        // ((s | k) << 1) - (s ^ k) equals s + k. Starting from flowSeed 0 with k = 111, this gives
        // 222 - 111 = 111.
        int temp = ((flowSeed | 111) << 1) - (flowSeed ^ 111);
        flowState = temp % 128;
        int divisor = temp % 2 == 0 ? 0 : 1;
    }

    public void onDeregisterComplete() {
        int temp = ((flowSeed | 111) << 1) - (flowSeed ^ 111);
        flowState = temp % 128;
        // Odd sums select 7 and return immediately.
        if ((temp % 2 == 0 ? (char)30 : (char)7) == 7) {
            return;
        } else {
            int dummy = 43 / 0;
        }
    }

    public void onDestroy() {
        // Plain addition: from flowSeed 0 this stores 71.
        int temp = flowSeed + 71;
        flowState = temp % 128;
        int unused = temp % 2;
    }

    public void onOobFidoDeregisterComplete() {
        int seed = flowState;
        // Adds 101 in total, so from flowState 1 this gives 102.
        int mixed = seed + 102 - 1;
        flowSeed = mixed % 128;
        int unused = mixed % 2;
    }

    public void onOobFidoDeregisterFail() {
        int seed = flowSeed;
        // Adds 69 to flowSeed.
        int mixed = seed + 69;
        flowState = mixed % 128;
        int unused = mixed % 2;
    }

    public void sendAuthenticationRequest(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject) throws HyprException {
        int seed = flowSeed;
        // Same identity with k = 121. From 0 the sum is 121, which is odd, selects 14 and returns.
        int temp = ((seed | 0x79) << 1) - (seed ^ 0x79);
        flowState = temp % 128;
        if ((temp % 2 == 0 ? (char)1 : (char)14) == 14) {
            return;
        }
        try {
            int n = ((Object[]) null).length;
        } finally {
        }
    }

    public void sendAuthenticationResponse(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject) throws HyprException {
        int seed = flowState;
        // (s & k) + (s | k) equals s + k. From flowState 1 with k = 103, this gives 1 + 103 = 104.
        int temp = (seed & 0x67) + (seed | 0x67);
        flowSeed = temp % 128;
        int unused1 = temp % 2;
    }

    public void sendBrowserDeregister(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        int seed = flowSeed;
        // Sums to flowSeed + 41.
        int temp = (seed | 0x29) + (seed & 0x29);
        flowState = temp % 128;
        int unused2 = temp % 2;
    }

    public void sendDeregisterRequest(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject) throws HyprException {
        int seed = flowSeed;
        // Sums to flowSeed + 73.
        int temp = ((seed | 0x49) << 1) - (seed ^ 0x49);
        flowState = temp % 128;
        int unused3 = temp % 2;
    }

    public void sendLogDiagnostic(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        int seed = flowState;
        // Sums to flowState + 5.
        int temp = ((seed | 5) << 1) - (seed ^ 5);
        flowSeed = temp % 128;
        if ((temp % 2 != 0 ? 0 : 1) != 1) {
            ((BaseFidoRelyingPartyAdapter) null).superHashCode();
        }
    }

    @Deprecated
    public void sendOobDeviceRegistrationV1(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        int seed = flowState;
        // Sums to flowState + 63.
        int temp = ((seed | 0x3f) << 1) - (seed ^ 0x3f);
        flowSeed = temp % 128;
        int unused = temp % 2;
    }

    public void sendOobDeviceRegistrationV2(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        // Adds 45 to flowState.
        int temp = flowState + 45;
        flowSeed = temp % 128;
        if ((temp % 2 == 0 ? (char)20 : (char)1) == 1) {
            try {
                int n = ((Object[]) null).length;
            } finally {
            }
        }
    }

    public void sendOobFidoAuthenticationRequest(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        int seed = flowSeed;
        // Sums to flowSeed + 93.
        int temp = (seed & 0x5d) + (seed | 0x5d);
        flowState = temp % 128;
        if ((temp % 2 == 0 ? (char)18 : (char)1) == 18) {
            ((BaseFidoRelyingPartyAdapter) null).superHashCode();
        }
    }

    public void sendOobFidoAuthenticationResponse(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        int seed = flowSeed;
        // Sums to flowSeed + 33.
        int temp = (seed & 0x21) + (seed | 0x21);
        flowState = temp % 128;
        int unused4 = temp % 2;
    }

    public void sendOobFidoDeregisterRequest(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        // Adds 21 to flowState.
        int temp = flowState + 21;
        flowSeed = temp % 128;
        int unused5 = temp % 2;
    }

    public void sendOobFidoRegistrationRequest(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        // Adds 123. An odd sum selects 30 and returns.
        int temp = flowSeed + 123;
        flowState = temp % 128;
        if ((temp % 2 == 0 ? (char)12 : (char)30) != 12) {
            return;
        } else {
            int n = 98 / 0;
        }
    }

    public void sendOobFidoRegistrationResponse(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        // Adds 97 to flowState.
        int temp = flowState + 97;
        flowSeed = temp % 128;
        int unused6 = temp % 2;
    }

    @Deprecated
    public void sendOobLicenseDeviceSetupV1(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject) throws HyprException {
        int seed = flowSeed;
        // (s ^ k) + ((s & k) << 1) is addition split into sum bits and carries. For s = 5 and k =
        // 59: 62 + 2 = 64.
        int temp = (seed ^ 0x3b) + ((seed & 0x3b) << 1);
        flowState = temp % 128;
        int unused7 = temp % 2;
    }

    public void sendOobLicenseDeviceSetupV2(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject) throws HyprException {
        // Adds 71 to flowSeed.
        int temp = flowSeed + 71;
        flowState = temp % 128;
        int unused8 = temp % 2;
    }

    @Deprecated
    public void sendOobRpDeviceSetupV1(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject) throws HyprException {
        int seed = flowState;
        // Sums to flowState + 39.
        int temp = ((seed | 0x27) << 1) - (seed ^ 0x27);
        flowSeed = temp % 128;
        int unused9 = temp % 2;
    }

    public void sendOobRpDeviceSetupV2(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject) throws HyprException {
        int seed = flowSeed;
        // Sums to flowSeed + 65.
        int temp = (seed ^ 0x41) + ((seed & 0x41) << 1);
        flowState = temp % 128;
        if ((temp % 2 == 0 ? (char)78 : (char)4) != 4) {
            try {
                int n = ((Object[]) null).length;
            } finally {
            }
        }
    }

    public void sendPreFetchAuthenticationRequest(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject) {
        int seed = flowSeed;
        // Sums to flowSeed + 17.
        int temp = ((seed | 0x11) << 1) - (seed ^ 0x11);
        flowState = temp % 128;
        int unused10 = temp % 2;
    }

    public void sendRegistrationRequest(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject) throws HyprException {
        // Adds 15 to flowSeed.
        int temp = flowSeed + 15;
        flowState = temp % 128;
        int unused11 = temp % 2;
    }

    public void sendRegistrationResponse(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject) throws HyprException {
        int seed = flowSeed;
        // Sums to flowSeed + 87. An odd sum selects 20 and returns.
        int temp = (seed ^ 0x57) + ((seed & 0x57) << 1);
        flowState = temp % 128;
        if ((temp % 2 == 0 ? (char)69 : (char)20) != 69) {
            return;
        } else {
            int n = ((Object[]) null).length;
        }
    }

    public void sendServerInfo(Activity activity, BaseJsonObjectCallback callback, String data) throws HyprException {
        int seed = flowState;
        // Sums to flowState + 107.
        int temp = (seed & 0x6b) + (seed | 0x6b);
        flowSeed = temp % 128;
        if ((temp % 2 != 0 ? 11 : 76) != 76) {
            int n = 53 / 0;
        }
    }

    public void sendWorkstationDeregister(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        int seed = flowState;
        // Sums to flowState + 93.
        int temp = ((seed | 0x5d) << 1) - (seed ^ 0x5d);
        flowSeed = temp % 128;
        int unused12 = temp % 2;
    }

    public void sendWorkstationStatus(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        int seed = flowSeed;
        // Sums to flowSeed + 101.
        int temp = (seed & 0x65) + (seed | 0x65);
        flowState = temp % 128;
        int unused13 = temp % 2;
    }

    public void sendWorkstationUnlock(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        int seed = flowSeed;
        // Sums to flowSeed + 7.
        int temp = (seed ^ 0x07) + ((seed & 0x07) << 1);
        flowState = temp % 128;
        if ((temp % 2 == 0 ? (char)0 : (char)1) == 0) {
            int n = 57 / 0;
        }
    }

    public void sendWorkstationUnlockCancel(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        // Adds 69 to flowState.
        int temp = flowState + 69;
        flowSeed = temp % 128;
        int unused14 = temp % 2;
    }

    @Deprecated
    public void sendWorkstationUnlockCompleteV1(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        // Adds 47 to flowSeed.
        int temp = flowSeed + 47;
        flowState = temp % 128;
        int unused15 = temp % 2;
    }

    public void sendWorkstationUnlockCompleteV2(Activity activity, BaseJsonObjectCallback callback, JsonObject jsonObject, String data) throws HyprException {
        int seed = flowSeed;
        // Sums to flowSeed + 63. An odd sum selects 30 and returns.
        int temp = (seed & 0x3f) + (seed | 0x3f);
        flowState = temp % 128;
        if ((temp % 2 == 0 ? (char)85 : (char)30) != 85) {
            return;
        } else {
            ((BaseFidoRelyingPartyAdapter) null).superHashCode();
        }
    }

    /**
     * Returns Object's hashCode for this instance, ignoring any hashCode override in a subclass.
     */
    private int superHashCode() {
        return super.hashCode();
    }

}
