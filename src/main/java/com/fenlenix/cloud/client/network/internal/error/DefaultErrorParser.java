/*
 * Turns a failed response into an ErrorContent. parse first picks a code from the HTTP status via
 * resolveCode, then reads the raw body as a JSON object and lets its fields override the code,
 * message and context. getCode and getMessage each scan a set of candidate keys and take the first
 * non-empty string. Any failure while reading the body falls back to setupErrorContent, which
 * keeps the status-derived code but resets the message and context.
 */
package com.fenlenix.cloud.client.network.internal.error;

import com.fenlenix.cloud.client.network.error.ErrorContentParser;
import com.fenlenix.cloud.client.network.models.ErrorContent;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class DefaultErrorParser implements ErrorContentParser {

    private static final String MESSAGE_KEY = "message";
    private static final String CONTEXT_KEY = "context";
    /**
     * HashSet iteration order is unspecified, so when a body carries both keys of one set, which
     * of them wins is not fixed.
     */
    private static final Set<String> ERROR_CODE_LOOKUP_SET = new HashSet<>();
    private static final Set<String> ERROR_MESSAGE_LOOKUP_SET = new HashSet<>();
    private static final String FALLBACK_MESSAGE = "No message available";

    static {
        ERROR_CODE_LOOKUP_SET.add("error");
        ERROR_CODE_LOOKUP_SET.add("errorCode");
        ERROR_MESSAGE_LOOKUP_SET.add("message");
        ERROR_MESSAGE_LOOKUP_SET.add("errorMessage");
    }

    @Override
    public ErrorContent parse(ResponseEntity<String> responseEntity) {

        // Need to resolve a fallback code
        String errorCode = resolveCode(responseEntity.getStatusCode());

        final DefaultErrorContent errorContent = new DefaultErrorContent(errorCode);
        final String responseBody = responseEntity.getRawData();

        // Let's try to parse the response body as json
        try {
            // Throws for a null body, non-JSON text or a JSON array, and all of these land in the
            // catch below.
            final JSONObject ro = new JSONObject(responseBody);
            // Try to load and set an error code
            String code = getCode(ro);
            if (code != null) {
                errorContent.setCode(code);
            }

            // Try to load an error message
            errorContent.setMessage(getMessage(ro));

            // Try to load a json object
            errorContent.setContext(ro.optJSONObject(CONTEXT_KEY));
        }
        catch (Exception e) {
            // The code from resolveCode stays, so a 401 with an HTML body yields
            // AUTHENTICATION_ERROR with the fallback message.
            setupErrorContent(errorContent);
        }

        return errorContent;    }

    private String getMessage(JSONObject ro) {
        String message;
        for (String key : ERROR_MESSAGE_LOOKUP_SET) {
            message = ro.optString(key, null);
            if (message != null && !message.isEmpty()) {
                return message;
            }
        }

        // Reached when no candidate key has a non-empty value: a missing or null "message" gives
        // FALLBACK_MESSAGE, while one present as "" comes back as the empty string.
        return ro.optString(MESSAGE_KEY, FALLBACK_MESSAGE);
    }

    private String getCode(JSONObject ro) {
        String code;
        for (String key : ERROR_CODE_LOOKUP_SET) {
            code = ro.optString(key, null);
            if (code != null && !code.isEmpty()) {
                return code;
            }
        }

        return null;
    }

    protected void setupErrorContent(DefaultErrorContent errorContent) {
        errorContent.setMessage(FALLBACK_MESSAGE);
        errorContent.setContext(null);
    }

    // Maps an HTTP status code to a fallback error code
    protected String resolveCode(int statusCode) {
        // 400 and any unlisted status, such as 500 or 429, map to PLATFORM_ERROR; only 401, 403
        // and 404 get their own codes.
        switch (statusCode) {
            case 400:
                return "PLATFORM_ERROR";
            case 401:
                return "AUTHENTICATION_ERROR";
            case 403:
                return "FORBIDDEN";
            case 404:
                return "RESOURCE_NOT_FOUND";
            default:
                return "PLATFORM_ERROR";
        }
    }

}
