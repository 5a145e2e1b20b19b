/*
 * Rejects React Native promises from SDK errors. It first builds a userInfo map holding the native
 * error code, the message, the cause and, for network errors, the HTTP status. It then asks
 * PlatformErrorResolver to map the error to a JS-facing code and message. When the error is not
 * resolved, the promise is rejected with IDCM_GENERIC_ERROR and the native message, so JS always
 * gets a code while userInfo keeps the original details.
 */
package com.fenlenix.cloud.client.rn.idcm.utils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.network.error.VCKNetworkError;
import com.fenlenix.cloud.client.rn.idcm.error.JSErrors;
import com.fenlenix.cloud.client.support.error.ErrorResolveResult;
import com.fenlenix.cloud.client.support.error.PlatformErrorResolver;

public class PromiseHelper {
    public static final String NATIVE_ERROR_MESSAGE = "nativeErrorMessage";
    public static final String NATIVE_ERROR_CODE     = "nativeErrorCode";
    public static final String CAUSE                 = "cause";
    public static final String HTTP_STATUS_CODE      = "httpStatusCode";

    public static void sendError(Promise promise, final VCKError error) {
        WritableMap userInfo = getErrorDetails(error);
        ErrorResolveResult resolveResult = PlatformErrorResolver.get().resolveError(error);

        if (!resolveResult.isResolved()) {
            promise.reject(JSErrors.IDCM_GENERIC_ERROR, error.getMessage(), userInfo);

        } else {
            promise.reject(resolveResult.getCode(), resolveResult.getMessage(), userInfo);

        }
    }

    private static WritableMap getErrorDetails(VCKError error) {
        WritableMap userInfo = new WritableNativeMap();
        userInfo.putString(NATIVE_ERROR_CODE, error.getCode());
        userInfo.putString(NATIVE_ERROR_MESSAGE, error.getMessage());
        // The cause is stored as its toString text, and the "cause" key is left out when there is
        // none.
        if (error.getCause() != null) {
            userInfo.putString(CAUSE, error.getCause().toString());
        }
        // Only network errors add "httpStatusCode", written as an int.
        if (error instanceof VCKNetworkError) {
            decorateWithNetworkDetails(userInfo, (VCKNetworkError) error);
        }
        return userInfo;
    }

    private static void decorateWithNetworkDetails(WritableMap userInfo, final VCKNetworkError error) {
        userInfo.putInt(HTTP_STATUS_CODE, error.getStatuCode());
    }

}
