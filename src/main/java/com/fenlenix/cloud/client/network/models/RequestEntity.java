/*
 * Holds everything needed to send one request: headers, query parameters, the finished URL, a
 * body, an authentication flag and OkHttp tags. The nested Builder validates the base URI and
 * collects path pieces into an Android Uri.Builder. On build() it hands its maps and URI builder
 * to the private constructor, which fixes completeUrl by appending the query parameters at that
 * moment.
 */
package com.fenlenix.cloud.client.network.models;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class RequestEntity<T> {

    private Map<String, String> headers;

    private Map<String, String> queryParams;

    private String completeUrl;

    private T body;

    private boolean authenticationRequired;

    private Map<Class<?>, Object> tags;

    private RequestEntity(Map<String, String> headers, Map<String, String> queryParams,
                          Uri.Builder pathUrlBuilder, T body, boolean authenticationRequired, Map<Class<?>, Object> tags) {
        // The Builder's maps are stored as they are, not copied, so changes made through the
        // Builder after build() show up in getHeaders and getQueryParams but not in completeUrl,
        // which is computed once.
        this.headers = headers;
        this.queryParams = queryParams;
        buildCompletePath(pathUrlBuilder.build().buildUpon());
        this.body = body;
        this.authenticationRequired = authenticationRequired;
        // An empty tag map is stored as null, so getTags returns null for a request built without
        // addTag calls.
        if (tags != null && tags.size() > 0) {
            this.tags = tags;
        }
    }

    private void buildCompletePath(Uri.Builder pathUrlBuilder) {
        // Appends to a copy of the Builder's Uri.Builder, so each build() call adds the query
        // parameters once; HashMap order leaves their order in the URL unspecified.
        for (Map.Entry<String, String> queryParam : queryParams.entrySet()) {
            pathUrlBuilder.appendQueryParameter(queryParam.getKey(), queryParam.getValue());
        }
        completeUrl = pathUrlBuilder.build().toString();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public String getCompleteUrl() {
        return completeUrl;
    }

    public T getBody() {
        return body;
    }

    public boolean isAuthenticationRequired() {
        return authenticationRequired;
    }

    public Map<Class<?>, Object> getTags() {
        return tags;
    }

    public static class Builder<T> {

        private final String baseUri;
        private Map<String, String> headers;
        private Map<String, String> queryParams;
        private T body;
        private final Uri.Builder uriBuilder;
        private boolean authenticationRequired;
        private Map<Class<?>, Object> tags;

        public Builder(String baseUri) throws RuntimeException {
            this.baseUri = baseUri;
            headers = new HashMap<>();
            queryParams = new HashMap<>();
            tags = new HashMap<>();
            String link = baseUri;
            if (link.endsWith("/")) {
                //To avoid double "//" that could appear when appending paths
                link = link.substring(0, (link.length() - 1));
            }
            try {
                final URI uri = new URL(link).toURI(); //this will validate baseUri
                // Only scheme and authority are copied; any query or fragment in the base URI is
                // dropped.
                uriBuilder = new Uri.Builder().encodedAuthority(uri.getAuthority()).scheme(uri.getScheme());
                final String uriPath = uri.getRawPath();

                // If base uri has a path, that will be attached as an encoded path
                if (uriPath != null && uriPath.startsWith("/")) {
                    this.uriBuilder.appendEncodedPath(uriPath.substring(1, uriPath.length()));
                }
            } catch (MalformedURLException | URISyntaxException e) {
                Timber.e(e);
                throw new RuntimeException(e);
            }

        }

        public Builder<T> addPathSegment(String pathSegment) {
            // appendPath percent-encodes the segment, so "a b" becomes "a%20b", whereas
            // addEncodedPath passes text through unchanged.
            uriBuilder.appendPath(pathSegment);
            return this;
        }

        public Builder<T> addEncodedPath(String encodedPath) {
            uriBuilder.appendEncodedPath(encodedPath);
            return this;
        }

        public Builder<T> addPathParam(String name, String value) {
            addPathSegment(name);
            // Adds two segments, name then value: addPathParam("users", "42") yields
            // ".../users/42".
            return addPathSegment(value);
        }

        public Builder<T> addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder<T> addQueryParam(String key, String value) {
            // put replaces, so adding the same key twice keeps only the last value; headers behave
            // the same way.
            queryParams.put(key, value);
            return this;
        }

        public Builder<T> setBody(T body) {
            this.body = body;
            return this;
        }

        public Builder<T> setAuthenticationRequired(boolean authRequired)
        {
            this.authenticationRequired = authRequired;
            return this;
        }

        public Builder<T> addTag(Class<?> type, Object tag) {
            this.tags.put(type, tag);
            return this;
        }

        public RequestEntity<T> build() {
            // Can be called repeatedly; each entity gets its own completeUrl but shares the
            // Builder's header, query and tag maps.
            return new RequestEntity<>(headers, queryParams, uriBuilder, body, authenticationRequired, tags);
        }

    }

}
