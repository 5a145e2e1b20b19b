package com.fenlenix.cloud.client.network.internal;

/**
 * HTTP verbs the network layer sends.
 */
public enum HttpMethod {

    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE"),
    PATCH("PATCH");

    private final String method;

    HttpMethod(String method) {
        this.method = method;
    }

    /**
     * The verb as sent on the wire.
     */
    public String getMethod() {
        return method;
    }

    /**
     * Case-insensitive look-up of a verb; null or an unknown verb throws IllegalArgumentException.
     */
    public static HttpMethod from(String method) {
        if (method != null) {
            for (HttpMethod value : values()) {
                if (value.method.equalsIgnoreCase(method)) {
                    return value;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported http method: " + method);
    }
}
