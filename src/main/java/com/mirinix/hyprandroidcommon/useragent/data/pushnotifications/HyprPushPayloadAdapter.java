/*
 * Picks a shove push payload out of a message data map and checks that it parses as JSON. The
 * authentication key is looked up before the transaction key. The matching key becomes the payload
 * id and its value becomes the JSON text. isPayloadValidFromMap passes both into isPayloadValid,
 * which rejects empty input and then has getPayloadJsonObject parse the text with Gson into the
 * model class chosen by the id. Parse failures are logged and returned as false or null rather
 * than thrown.
 */
package com.mirinix.hyprandroidcommon.useragent.data.pushnotifications;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobPushPayloadShoveAuthentication;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobPushPayloadShoveTransaction;

import java.util.Map;

public final class HyprPushPayloadAdapter {

    /**
     * These strings serve both as map keys and as payload ids: the key found in the map is
     * returned as the id, and getPayloadJsonObject matches on the same string to pick the model
     * class.
     */
    public static final String HYPR_PUSH_PAYLOAD_SHOVE_AUTHENTICATION = "com.mirinix.shove.authentication";
    public static final String HYPR_PUSH_PAYLOAD_SHOVE_TRANSACTION = "com.mirinix.shove.transaction";
    // Call counters; rotationIndex stays even and rotationState odd, so the parity-guarded throwing branches never run.
    private static int rotationIndex = 0;
    private static int rotationState = 1;

    /**
     * Returns false when the map is null, holds neither key, maps the key to null or empty text,
     * or holds text that yields no object.
     */
    public static boolean isPayloadValidFromMap(Map<String, String> hyprPayload) {
        rotationState = (rotationIndex + 101) % 128;
        if (rotationState % 2 != 0) {
            return isPayloadValid(getPushPayloadIdFromMap(hyprPayload), getPushPayloadFromMap(hyprPayload));
        }
        boolean payloadValid = isPayloadValid(getPushPayloadIdFromMap(hyprPayload), getPushPayloadFromMap(hyprPayload));
        int length = ((Object[]) null).length;
        return payloadValid;
    }

    /**
     * Authentication is checked first, so a map carrying both keys yields the authentication id. A
     * null map, or one with neither key, gives the empty string, which isPayloadValid rejects.
     */
    public static String getPushPayloadIdFromMap(Map<String, String> hyprPayload) {
        if (hyprPayload != null) {
            rotationState = (rotationIndex + 93) % 128;
            if (hyprPayload.containsKey(HYPR_PUSH_PAYLOAD_SHOVE_AUTHENTICATION)) {
                return HYPR_PUSH_PAYLOAD_SHOVE_AUTHENTICATION;
            }
            if (hyprPayload.containsKey(HYPR_PUSH_PAYLOAD_SHOVE_TRANSACTION)) {
                return HYPR_PUSH_PAYLOAD_SHOVE_TRANSACTION;
            }
        }
        rotationState = (rotationIndex + 69) % 128;
        if (rotationState % 2 == 0) {
            ((HyprPushPayloadAdapter) null).superHashCode();
        }
        return "";
    }

    /**
     * Uses the same key order as getPushPayloadIdFromMap, so for the same map the value returned
     * here belongs to the id returned there. A key present with a null value makes Map.get return
     * null.
     */
    public static String getPushPayloadFromMap(Map<String, String> hyprPayload) {
        rotationState = (rotationIndex + 41) % 128;
        if (hyprPayload != null) {
            rotationIndex = (rotationState + 103) % 128;
            boolean z = rotationIndex % 2 != 0;
            boolean containsAuthentication = hyprPayload.containsKey(HYPR_PUSH_PAYLOAD_SHOVE_AUTHENTICATION);
            if (z) {
                ((HyprPushPayloadAdapter) null).superHashCode();
            }
            if (containsAuthentication) {
                rotationIndex = (rotationState + 79) % 128;
                String str = hyprPayload.get(HYPR_PUSH_PAYLOAD_SHOVE_AUTHENTICATION);
                if (rotationIndex % 2 != 0) {
                    int i = 98 / 0;
                }
                rotationIndex = (rotationState + 105) % 128;
                if (rotationIndex % 2 != 0) {
                    int i = 60 / 0;
                }
                return str;
            }
            if (hyprPayload.containsKey(HYPR_PUSH_PAYLOAD_SHOVE_TRANSACTION)) {
                return hyprPayload.get(HYPR_PUSH_PAYLOAD_SHOVE_TRANSACTION);
            }
        }
        return "";
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both arguments must be non-empty before
     * parsing is attempted.
     */
    public static boolean isPayloadValid(String payloadId, String payload) {
        if (!TextUtils.isEmpty(payloadId) && !TextUtils.isEmpty(payload)) {
            rotationIndex = (rotationState + 87) % 128;
            boolean hasJsonObject;
            try {
                // A null result means the id matched neither known key or Gson produced no object,
                // for example for the JSON literal null.
                hasJsonObject = getPayloadJsonObject(payloadId, payload) != null;
            } catch (JsonParseException jsonEx) {
                Log.e("HYPR_CM_HyprPushPayloadAdapter", "isPayloadValid exception:" + jsonEx.toString());
                return false;
            }
            if (!hasJsonObject) {
                rotationIndex = (rotationState + 59) % 128;
                return false;
            }
            rotationIndex = (rotationState + 87) % 128;
            return true;
        }
        return false;
    }

    /**
     * payloadId must not be null because equals is called on it. For example, id
     * com.mirinix.shove.transaction with text {} yields a ServerOobPushPayloadShoveTransaction
     * with default fields; an unknown id returns null without parsing.
     */
    public static BaseJsonObject getPayloadJsonObject(String payloadId, String payload) {
        BaseJsonObject jsonObject;
        try {
            Gson gson = new Gson();
            if (payloadId.equals(HYPR_PUSH_PAYLOAD_SHOVE_AUTHENTICATION)) {
                rotationIndex = (rotationState + 53) % 128;
                if (rotationIndex % 2 == 0) {
                    return gson.fromJson(payload, ServerOobPushPayloadShoveAuthentication.class);
                }
                jsonObject = gson.fromJson(payload, ServerOobPushPayloadShoveAuthentication.class);
                ((HyprPushPayloadAdapter) null).superHashCode();
                return jsonObject;
            }
            if (!payloadId.equals(HYPR_PUSH_PAYLOAD_SHOVE_TRANSACTION)) {
                return null;
            }
            rotationIndex = (rotationState + 119) % 128;
            if (rotationIndex % 2 == 0) {
                return gson.fromJson(payload, ServerOobPushPayloadShoveTransaction.class);
            }
            jsonObject = gson.fromJson(payload, ServerOobPushPayloadShoveTransaction.class);
            ((HyprPushPayloadAdapter) null).superHashCode();
            return jsonObject;
        } catch (JsonParseException jsonEx) {
            Log.e("HYPR_CM_HyprPushPayloadAdapter", "getPayloadJsonObject exception:" + jsonEx.toString());
            return null;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
