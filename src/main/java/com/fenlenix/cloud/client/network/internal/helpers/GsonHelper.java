/*
 * Holds one Gson instance shared by all callers of getGson.
 */
package com.fenlenix.cloud.client.network.internal.helpers;

import com.google.gson.Gson;

public class GsonHelper {
    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
