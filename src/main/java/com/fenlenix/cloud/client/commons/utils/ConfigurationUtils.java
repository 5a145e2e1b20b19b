/*
 * Reads values from a VCKConfiguration and turns strings into OkHttp HttpUrl objects, throwing
 * when a mandatory value is missing or cannot be parsed.
 */
package com.fenlenix.cloud.client.commons.utils;

import com.fenlenix.cloud.client.commons.VCKConfiguration;

import okhttp3.HttpUrl;

public class ConfigurationUtils {

    private ConfigurationUtils() {
        // not instantiable
    }

    public static <T> T readMandatoryConfig(final VCKConfiguration configuration, final String name) {
        Object value = configuration.getConfigurationValue(name);
        if(value == null) {
            throw new NullPointerException("configuration with name " + name + " is null");
        }
        // The cast is unchecked, so a value of the wrong type fails with ClassCastException only
        // where the caller uses it as T.
        return (T) value;
    }

    public static HttpUrl asHttpUrl(final String value) {
        // HttpUrl.parse returns null instead of throwing on input it cannot read; asMandatoryUrl
        // turns that null into IllegalArgumentException.
        return HttpUrl.parse(value);
    }

    public static HttpUrl readHttpUrl(final VCKConfiguration configuration, final String name) {
        return asMandatoryUrl(ConfigurationUtils.<String>readMandatoryConfig(configuration, name));
    }

    public static HttpUrl asMandatoryUrl(final String value) {
        HttpUrl httpUrl = asHttpUrl(value);
        if(httpUrl == null) {
            throw new IllegalArgumentException("invalid url value");
        }
        return httpUrl;
    }

    public static HttpUrl readHttpUrlWithSegmentFallback(final VCKConfiguration configuration, final String name, final String segmentFallback) {
        final String nullValueRes = (String) configuration.getConfigurationValue(name);
        // A missing or empty entry falls back to the base URL plus the encoded segments. For
        // example, a base path of /api/ with segmentFallback auth/token yields /api/auth/token. A
        // value that is set is parsed as it stands and may come back null.
        if(nullValueRes == null || nullValueRes.isEmpty()) {
            return asMandatoryUrl(configuration.getBaseUrl())
                    .newBuilder()
                    .addEncodedPathSegments(segmentFallback)
                    .build();
        }
        return HttpUrl.parse(nullValueRes);
    }
}
