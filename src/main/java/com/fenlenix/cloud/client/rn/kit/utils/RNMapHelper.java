/*
 * Converts between native objects and React Native maps. Device info and tokens become WritableMap
 * results for JavaScript. The body, headers, query parameters and method of a JavaScript request
 * are read into native types for TaskResolver and the client. Missing keys give null, false or an
 * empty map rather than an exception, except where a cast or a map getter fails on a value of the
 * wrong type.
 */
package com.fenlenix.cloud.client.rn.kit.utils;

import static com.fenlenix.cloud.client.rn.kit.integration.Constants.DEVICE_CODE_KEY;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.DEVICE_NAME_KEY;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.DEVICE_TYPE_KEY;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.KEY_BODY;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.KEY_TOKEN_ALIAS;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.KEY_TOKEN_VALUE;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.MODEL_DESCRIPTION_KEY;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.MODEL_KEY;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fenlenix.cloud.client.commons.device.models.DeviceInfo;
import com.fenlenix.cloud.client.crypto.biometric.BiometricToken;
import com.fenlenix.cloud.client.crypto.pin.PinToken;
import com.fenlenix.cloud.client.network.internal.HttpMethod;
import com.fenlenix.cloud.client.rn.kit.integration.Constants;
import com.fenlenix.cloud.client.rn.kit.model.BodyWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Responsible for converting/constructing <-> RN maps
 */
public class RNMapHelper {

    private RNMapHelper() {
    }

    /**
     * Builds the device map first and then adds the device id under deviceCode.
     */
    public static WritableMap asWritableMap(String deviceId, DeviceInfo deviceInfo) {
        WritableMap res = asWritableMap(deviceInfo);
        res.putString(DEVICE_CODE_KEY, deviceId);
        return res;
    }

    private static WritableMap asWritableMap(DeviceInfo deviceInfo) {
        WritableMap res = new WritableNativeMap();
        // A null or empty Bluetooth name falls back to the device name. For example, with a
        // Bluetooth name of "" and a name of "Phone", deviceName becomes "Phone".
        res.putString(DEVICE_NAME_KEY, stringWithFallback(deviceInfo.getBluetoothName(), deviceInfo.getName()));
        res.putString(DEVICE_TYPE_KEY, deviceInfo.getType());
        res.putString(MODEL_KEY, deviceInfo.getModel());
        res.putString(MODEL_DESCRIPTION_KEY, deviceInfo.getModel());
        return res;
    }

    private static String stringWithFallback(String first, String second) {
        return first == null || first.isEmpty() ? second : first;
    }

    /**
     * The alias comes from the caller, because it is not read from the PinToken.
     */
    public static WritableMap asWritableMap(String alias, PinToken token) {
        WritableMap res = new WritableNativeMap();
        res.putString(KEY_TOKEN_VALUE, token.getValue());
        res.putString(KEY_TOKEN_ALIAS, alias);
        return res;
    }

    public static WritableMap asWritableMap(BiometricToken token) {
        WritableMap res = new WritableNativeMap();
        // Unlike the PIN overload, the alias here is the token's own id.
        res.putString(KEY_TOKEN_ALIAS, token.getId());
        res.putString(KEY_TOKEN_VALUE, token.getValue());
        return res;
    }

    /**
     * Transform {@link ReadableMap} to {@link BodyWrapper} instance.
     */
    public static BodyWrapper readBody(ReadableMap args) {
        // Returns null when the body key is absent. A Map body is read with getMap, and any other
        // type is read with getArray, so a body of another type fails in that getter.
        Object body;
        if (args.hasKey(Constants.KEY_BODY)) {
            ReadableType type = args.getType(KEY_BODY);
            if (type == ReadableType.Map) {
                body = args.getMap(KEY_BODY);
            } else {
                body = args.getArray(KEY_BODY);
            }
            return new BodyWrapper(type, body);
        }
        return null;
    }

    /**
     * Read headers from JS call. Map is not converted!
     */
    public static Map<String, String> readHeaders(HashMap<String, Object> args) {
        // Returns null when the headers key is absent. When the key is present, readStringMap
        // gives a map that may be empty.
        Map<String, String> h = null;
        if (args.containsKey(Constants.KEY_HEADERS)) {
            h = readStringMap(args, Constants.KEY_HEADERS);
        }
        return h;
    }

    /**
     * Read query params from JS call. Map is not converted!
     */
    public static Map<String, String> readQueryParams(HashMap<String, Object> args) {
        // Follows the same rules as readHeaders, but for the queryParams key.
        Map<String, String> h = null;
        if (args.containsKey(Constants.KEY_QUERY_PARAMS)) {
            h = readStringMap(args, Constants.KEY_QUERY_PARAMS);
        }
        return h;
    }

    /**
     * Copies the nested map into a new HashMap. A null value under the key gives an empty map.
     * Each value is cast to String, so a non-string value throws ClassCastException, and a nested
     * value that is not a Map fails in the cast on the line that reads it.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> readStringMap(HashMap<String, Object> args, String kHeaders) {
        Map<String, String> h;
        h = new HashMap<>();
        Map<String, Object> o = (Map<String, Object>) args.get(kHeaders);
        if (o == null) {
            return h;
        }
        for (Map.Entry<String, Object> entry : o.entrySet()) {
            h.put(entry.getKey(), (String) entry.getValue());
        }
        return h;
    }

    public static HttpMethod readMethod(HashMap<String, Object> args) {
        // A missing method key passes null to HttpMethod.from.
        String method = (String) args.get(Constants.KEY_METHOD);
        return HttpMethod.from(method);
    }

    /**
     * An absent key gives null, so callers can tell a missing value from an empty string.
     */
    public static String retrieveString(ReadableMap props, String key) {
        if (props.hasKey(key)) {
            return props.getString(key);
        } else {
            return null;
        }
    }

    /**
     * An absent key reads as false, so a missing flag cannot be told apart from an explicit false.
     */
    public static boolean retrieveBoolean(ReadableMap props, String key) {
        if (props.hasKey(key)) {
            return props.getBoolean(key);
        } else {
            return false;
        }
    }

}
