/*
 * Keeps the latest push token in a private SharedPreferences file behind a process-wide instance,
 * reached through the static get and set methods. initialize must be called first, or get and set
 * throw IllegalStateException.
 */
package com.ixlefen.idcmforcdn.testIntegration;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultPushTokenHolder {

    private static final String PUSH_TOKEN_KEY = "pushToken";
    private final SharedPreferences preferences;
    private static DefaultPushTokenHolder internalInstance;

    private DefaultPushTokenHolder(Context context) {
        // The application context is used so the held instance does not keep an activity alive.
        preferences = context.getApplicationContext().getSharedPreferences("PushTokenHolder", Context.MODE_PRIVATE);
    }

    public static synchronized void initialize(Context context) {
        // Each call replaces the instance, but the stored token survives because it lives in the
        // same preferences file.
        internalInstance = new DefaultPushTokenHolder(context);
    }

    private String getToken() {
        // Returns null until a token has been stored.
        return this.preferences.getString(PUSH_TOKEN_KEY, null);
    }

    private void setToken(String token) {
        this.preferences.edit().putString(PUSH_TOKEN_KEY, token).apply();
    }

    public static String get() {
        return getInternalInstance().getToken();
    }

    public static void set(String token) {
        getInternalInstance().setToken(token);
    }

    private static synchronized DefaultPushTokenHolder getInternalInstance() {
        if (internalInstance == null) throw new IllegalStateException("internalInstance is null");
        return internalInstance;
    }
}
