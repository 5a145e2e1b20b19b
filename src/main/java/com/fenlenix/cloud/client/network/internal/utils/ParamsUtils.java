package com.fenlenix.cloud.client.network.internal.utils;

import java.util.Map;

import okhttp3.FormBody;

public class ParamsUtils {

    private ParamsUtils() {
        // not instantiable
    }

    /**
     * Adds each entry as a form field. Entries with a null value (e.g. a missing client secret)
     * are left out, since FormBody does not take null values.
     */
    public static void addFormParams(FormBody.Builder builder, Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
    }
}
