/*
 * Carries a received response: status code, headers, an optional typed body and the raw body text,
 * which DefaultErrorParser reads when parsing errors. Instances are made only through the nested
 * Builder, which starts from a status code and a fresh header map.
 */
package com.fenlenix.cloud.client.network.models;

import java.util.HashMap;
import java.util.Map;

public class ResponseEntity<T> {

    private Map<String, String> headers;

    private int statusCode;

    T responseBody;

    private String rawData;

    private ResponseEntity(Map<String, String> headers, int statusCode,  T responseBody, String rawData) {
        this.headers = headers;
        this.statusCode = statusCode;
        this.responseBody = responseBody;
        this.rawData = rawData;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getResponseBody() {
        return responseBody;
    }

    public String getRawData() {
        return rawData;
    }

    /**
     * Only 2xx counts as success: 204 gives true, while 199, 301 and 404 give false.
     */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    public static class Builder<T> {
        private Map<String, String> headers;

        private int statusCode;

        private String rawData;

        private T responseBody;

        public Builder(int statusCode) {
            headers = new HashMap<>();
            this.statusCode = statusCode;
        }

        public Builder<T> setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public  Builder<T>  addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public  Builder<T> addHeaders(Map<String, String> headersToAdd) {
            // putAll overwrites headers with the same name, and a null map throws
            // NullPointerException.
            headers.putAll(headersToAdd);
            return this;
        }

        public  Builder<T> replaceHeaders(Map<String, String> headersToSet) {
            // Takes the caller's map itself, so later addHeader calls write into that map; passing
            // null makes a later addHeader throw.
            headers = headersToSet;
            return this;
        }

        public  Builder<T> setRawData(String rawData) {
            this.rawData = rawData;
            return this;
        }

        public  Builder<T> setResponseBody(T responseBody) {
            this.responseBody = responseBody;
            return this;
        }

        public ResponseEntity<T> build(){
            return new ResponseEntity<>(headers, statusCode, responseBody, rawData);
        }

    }

    @Override
    public String toString() {
        // Leaves out the headers and the typed body; rawData is included in full.
        return "ResponseEntity{" +
                "statusCode=" + statusCode +
                ", rawData='" + rawData + '\'' +
                '}';
    }
}
