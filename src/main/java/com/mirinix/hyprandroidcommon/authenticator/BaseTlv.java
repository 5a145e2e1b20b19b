package com.mirinix.hyprandroidcommon.authenticator;

import android.content.Context;

import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;

import java.io.Serializable;

/**
 * A parsed authenticator TLV command with the AAID and user it runs for. The concrete command
 * classes supply their operation, the key-store aliases of the key they use (current and
 * deprecated naming) and the transaction text the authenticator UI shows.
 */
public abstract class BaseTlv implements Serializable {
    private static final long serialVersionUID = 42L;

    private String aaid = "";
    private String username = "";
    private boolean useDeprecated = false;

    public abstract Operation getOperation();

    public abstract String getAlias();

    public abstract String getDeprecatedAlias();

    public abstract String getTransContentText(Context context);

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * True once the key was found only under its deprecated alias.
     */
    public boolean isUseDeprecated() {
        return useDeprecated;
    }

    public void setUseDeprecated(boolean useDeprecated) {
        this.useDeprecated = useDeprecated;
    }
}
