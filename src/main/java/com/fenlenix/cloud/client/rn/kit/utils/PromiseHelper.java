/*
 * Rejects a React Native promise from a VCKError with a details map and a code chosen by
 * PlatformErrorResolver. The details always carry the native error code and message. They add the
 * cause's toString when a cause exists and the HTTP status when the error is a VCKNetworkError.
 */
package com.fenlenix.cloud.client.rn.kit.utils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.network.error.VCKNetworkError;
import com.fenlenix.cloud.client.support.error.ErrorResolveResult;
import com.fenlenix.cloud.client.support.error.PlatformErrorResolver;

public class PromiseHelper {

    public static final String NATIVE_ERROR_CODE = "nativeErrorCode";
    public static final String NATIVE_ERROR_MESSAGE = "nativeErrorMessage";
    public static final String CAUSE = "cause";
    public static final String HTTP_STATUS_CODE = "httpStatusCode";

    public static void sendError(Promise promise, VCKError error) {
        WritableMap details = getErrorDetails(error);
        // When the resolver cannot map the error, the rejection uses the code GENERIC_ERROR with
        // the error's own message. When it can, the resolver's code and message are used. In both
        // cases the details map is the same.
        ErrorResolveResult resolved = PlatformErrorResolver.get().resolveError(error);
        if (!resolved.isResolved()) {
            promise.reject("GENERIC_ERROR", error.getMessage(), details);
        } else {
            promise.reject(resolved.getCode(), resolved.getMessage(), details);
        }
    }

    private static WritableMap getErrorDetails(VCKError error) {
        WritableMap res = new WritableNativeMap();
        res.putString(NATIVE_ERROR_CODE, error.getCode());
        res.putString(NATIVE_ERROR_MESSAGE, error.getMessage());
        // The cause key is written only when a cause exists, so JavaScript must handle its
        // absence.
        if (error.getCause() != null) {
            res.putString(CAUSE, error.getCause().toString());
        }
        if (error instanceof VCKNetworkError) {
            decorateWithNetworkDetails(res, (VCKNetworkError) error);
        }
        return res;
    }

    private static void decorateWithNetworkDetails(WritableMap map, VCKNetworkError networkError) {
        map.putInt(HTTP_STATUS_CODE, networkError.getStatuCode());
    }
}
