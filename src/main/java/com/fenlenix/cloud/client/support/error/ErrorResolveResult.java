/*
 * Carries the outcome of one attempt to resolve an error: a resolved flag plus an optional code,
 * message, data map and the id of the resolver that handled it. The constructor is protected, so
 * callers start from the two static factories and then fill in details through chained setters
 * that each return this.
 */
package com.fenlenix.cloud.client.support.error;

import java.util.Map;

public class ErrorResolveResult {

    private String resolverId;
    private String code = null;
    private String message = null;
    private Map<String, Object> data = null;
    /**
     * Stays false for results from notMine, which tells a composite to go on to its next resolver.
     */
    private boolean resolved;

    protected ErrorResolveResult(boolean resolved) {
        this.resolved = resolved;
    }

    public ErrorResolveResult setResolved(boolean resolved) {
        this.resolved = resolved;
        return this;
    }

    public boolean isResolved() {
        return resolved;
    }

    public String getCode() {
        return code;
    }

    public ErrorResolveResult setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ErrorResolveResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public ErrorResolveResult setData(Map<String, Object> data) {
        this.data = data;
        return this;
    }

    public String getResolverId() {
        return resolverId;
    }

    public ErrorResolveResult setResolverId(String resolverId) {
        this.resolverId = resolverId;
        return this;
    }

    /**
     * Code, message, data and resolver id all stay null here.
     */
    public static ErrorResolveResult notMine() {
        return new ErrorResolveResult(false);
    }

    /**
     * Only the resolver id is set; callers chain setCode, setMessage or setData to add details.
     */
    public static ErrorResolveResult resolved(String resolverId) {
        return new ErrorResolveResult(true).setResolverId(resolverId);
    }

    @Override
    public String toString() {
        return "ErrorResolveResult{" +
            "resolved=" + resolved +
            ", code='" + code + '\'' +
            ", message='" + message + '\'' +
            ", resolverId='" + resolverId + '\'' +
            ", data=" + data +
            '}';
    }
}
