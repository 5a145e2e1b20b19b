/*
 * Holds the user status JSON read by the interceptor. When the locked flag is set, authentication
 * fails before the request is sent; maxAttempts is also carried.
 */
package com.ixlefen.idcmforcdn.customization.network;

import com.google.gson.annotations.SerializedName;

/**
 * User status information for a given idcm operation
 * Use with {@link MaxAttemptsInterceptor}
 */
public class UserStatusResponse {
    /**
     * Gson maps the JSON keys locked and maxAttempts to these fields; a missing key leaves false
     * or 0.
     */
    @SerializedName("locked")
    private boolean locked;
    @SerializedName("maxAttempts")
    private int maxAttempts;

    public boolean isLocked() {
        return locked;
    }

    public UserStatusResponse setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public UserStatusResponse setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
        return this;
    }

    @Override
    public String toString() {
        return "UserStatusResponse{" +
                "locked=" + locked +
                ", maxAttempts=" + maxAttempts +
                '}';
    }
}
