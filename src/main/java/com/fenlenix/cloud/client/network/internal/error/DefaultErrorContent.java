/*
 * Holds an error's code, message and JSON context. The constructor sets only the code and parsers
 * fill the rest through the setters, so message and context stay null until set.
 */
package com.fenlenix.cloud.client.network.internal.error;

import com.fenlenix.cloud.client.network.models.ErrorContent;

import org.json.JSONObject;

/**
 * Mutable ErrorContent filled in by the error parsers.
 */
public class DefaultErrorContent implements ErrorContent {

    private String code;
    private String message;
    private JSONObject context;

    /**
     * The code can still be replaced later through setCode, and nothing here checks it for null.
     */
    public DefaultErrorContent(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public JSONObject getContext() {
        return context;
    }

    public void setContext(JSONObject context) {
        this.context = context;
    }

    @Override
    public String toString() {
        // The context is printed through JSONObject's own toString.
        return "DefaultErrorContent{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", context=" + context +
                '}';
    }
}
