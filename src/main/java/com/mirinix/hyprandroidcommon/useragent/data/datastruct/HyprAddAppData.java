/*
 * Holds the settings needed to register a relying-party app profile: its type, profile name,
 * server URL, API version, app id, three action ids, a sender id and a flag. Every constructor
 * first calls resetFields, so anything it does not take starts as an empty string, zero, false or
 * HyprRpAppType.None. It then overwrites the fields it receives. isValid delegates to
 * getInvalidCause, which applies the field rules in a fixed order. The two static counters are
 * shared across instances and steer only guard branches, never the stored values.
 */
package com.mirinix.hyprandroidcommon.useragent.data.datastruct;

import android.text.TextUtils;

import java.io.Serializable;

public final class HyprAddAppData implements Serializable {
    private static final long serialVersionUID = 42;
    // Opaque-predicate counters; the branches that divide by zero or dereference null throw on purpose.
    private static int stateCounter = 0;
    private static int stateSeed = 1;
    private HyprRpAppType rpAppType;
    private String appProfileName;
    private String serverUrl;
    private int rpApiVersion;
    private String rpAppId;
    private String actionIdReg;
    private String actionIdAuth;
    private String actionIdTransaction;
    private String gcmSenderId;
    private boolean samsungOnlyMode;

    public HyprAddAppData(HyprRpAppType rpAppType, String appProfileName, String serverUrl, String rpAppId) {
        resetFields();
        this.rpAppType = rpAppType;
        this.appProfileName = appProfileName;
        this.serverUrl = serverUrl;
        this.rpAppId = rpAppId;
    }

    /**
     * Same as the four-argument form plus gcmSenderId, the extra field that getInvalidCause
     * demands for BrowserOnly.
     */
    public HyprAddAppData(HyprRpAppType rpAppType, String appProfileName, String serverUrl, String rpAppId, String gcmSenderId) {
        resetFields();
        this.rpAppType = rpAppType;
        this.appProfileName = appProfileName;
        this.serverUrl = serverUrl;
        this.rpAppId = rpAppId;
        this.gcmSenderId = gcmSenderId;
    }

    /**
     * Only this constructor sets rpApiVersion, the three action ids and samsungOnlyMode; the
     * others leave them at the resetFields defaults.
     */
    public HyprAddAppData(HyprRpAppType rpAppType, String appProfileName, String serverUrl, int rpApiVersion, String rpAppId, String actionIdReg, String actionIdAuth, String actionIdTransaction, String gcmSenderId, boolean samsungOnlyMode) {
        resetFields();
        this.rpAppType = rpAppType;
        this.appProfileName = appProfileName;
        this.serverUrl = serverUrl;
        this.rpApiVersion = rpApiVersion;
        this.rpAppId = rpAppId;
        this.actionIdReg = actionIdReg;
        this.actionIdAuth = actionIdAuth;
        this.actionIdTransaction = actionIdTransaction;
        this.gcmSenderId = gcmSenderId;
        this.samsungOnlyMode = samsungOnlyMode;
    }

    /**
     * Leaves rpAppId empty, so an OobOff, BrowserOnly or WorkstationOnly profile built this way
     * fails validation until setRpAppId is called.
     */
    public HyprAddAppData(HyprRpAppType rpAppType, String appProfileName, String serverUrl) {
        resetFields();
        this.rpAppType = rpAppType;
        this.appProfileName = appProfileName;
        this.serverUrl = serverUrl;
    }

    public HyprAddAppData() {
        resetFields();
    }

    /**
     * The empty values set here are exactly what getInvalidCause treats as missing, so a
     * no-argument instance is invalid with the RpAppType cause.
     */
    private void resetFields() {
        // Every stateCounter write adds an odd constant to stateSeed, and every stateSeed write
        // adds an odd constant to stateCounter. Starting from 0 and 1, stateCounter stays even and
        // stateSeed stays odd, which is why the guard branches in this class are not taken. Here
        // seed 1 gives counter 22, then seed (22+123)%128 = 17.
        stateCounter = (stateSeed + 21) % 128;
        this.rpAppType = HyprRpAppType.None;
        this.appProfileName = "";
        this.serverUrl = "";
        this.rpApiVersion = 0;
        this.rpAppId = "";
        this.actionIdReg = "";
        this.actionIdAuth = "";
        this.actionIdTransaction = "";
        this.gcmSenderId = "";
        this.samsungOnlyMode = false;
        stateSeed = (stateCounter + 123) % 128;
    }

    /**
     * True exactly when getInvalidCause finds no failing rule; the cause text is discarded, so
     * callers needing the reason should call getInvalidCause.
     */
    public final boolean isValid() {
        stateSeed = (stateCounter + 9) % 128;
        boolean retVal = TextUtils.isEmpty(getInvalidCause());
        stateCounter = (stateSeed + 77) % 128;
        if (stateCounter % 2 != 0) {
            int i = 19 / 0;
        }
        return retVal;
    }

    /**
     * Returns the message for the first failing rule, or an empty string when all rules pass, so
     * only one problem is reported at a time. Example: a BrowserOnly profile with both rpAppId and
     * gcmSenderId empty reports only the Rp App Id message.
     */
    public final String getInvalidCause() {
        String invalidCause = "";
        stateSeed = (stateCounter + 23) % 128;
        if (stateSeed % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        // A null type is treated like None, and its message reads "Invalid RpAppType: null".
        if (this.rpAppType == null || this.rpAppType == HyprRpAppType.None) {
            invalidCause = "Invalid RpAppType: " + this.rpAppType;
        } else if (TextUtils.isEmpty(this.appProfileName)) {
            invalidCause = "App Profile Name is empty";
        } else if (TextUtils.isEmpty(this.serverUrl)) {
            invalidCause = "Server Url is empty";
        } else if (TextUtils.isEmpty(this.rpAppId) && (this.rpAppType == HyprRpAppType.OobOff || this.rpAppType == HyprRpAppType.BrowserOnly || this.rpAppType == HyprRpAppType.WorkstationOnly)) {
            invalidCause = "Rp App Id is empty for RpAppType: " + this.rpAppType;
            stateCounter = (stateSeed + 105) % 128;
            if (stateCounter % 2 != 0) {
                ((HyprAddAppData) null).hashCode();
            }
        } else if (TextUtils.isEmpty(this.gcmSenderId) && this.rpAppType == HyprRpAppType.BrowserOnly) {
            invalidCause = "GcmSenderId is empty for RpAppType: " + this.rpAppType;
        }
        return invalidCause;
    }

    public final HyprRpAppType getRpAppType() {
        stateSeed = (stateCounter + 79) % 128;
        if (stateSeed % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return this.rpAppType;
    }

    /**
     * Accepts null or None without checks; validity is judged only later, in getInvalidCause.
     */
    public final void setRpAppType(HyprRpAppType rpAppType) {
        stateSeed = (stateCounter + 33) % 128;
        this.rpAppType = rpAppType;
        stateSeed = (stateCounter + 55) % 128;
        if (stateSeed % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final String getAppProfileName() {
        stateSeed = (stateCounter + 9) % 128;
        if (stateSeed % 2 == 0) {
            ((HyprAddAppData) null).hashCode();
        }
        return this.appProfileName;
    }

    public final void setAppProfileName(String appProfileName) {
        stateSeed = (stateCounter + 117) % 128;
        this.appProfileName = appProfileName;
        stateCounter = (stateSeed + 33) % 128;
    }

    public final String getServerUrl() {
        stateSeed = (stateCounter + 1) % 128;
        if (stateSeed % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return this.serverUrl;
    }

    public final void setServerUrl(String serverUrl) {
        stateCounter = (stateSeed + 41) % 128;
        this.serverUrl = serverUrl;
        if (stateCounter % 2 != 0) {
            ((HyprAddAppData) null).hashCode();
        }
    }

    public final int getRpApiVersion() {
        stateCounter = (stateSeed + 83) % 128;
        int retVal = this.rpApiVersion;
        stateCounter = (stateSeed + 17) % 128;
        return retVal;
    }

    /**
     * Any int is stored, and getInvalidCause never looks at the API version.
     */
    public final void setRpApiVersion(int rpApiVersion) {
        stateCounter = (stateSeed + 73) % 128;
        this.rpApiVersion = rpApiVersion;
        if (stateCounter % 2 != 0) {
            int i = 90 / 0;
        }
        stateSeed = (stateCounter + 27) % 128;
        if (stateSeed % 2 == 0) {
            ((HyprAddAppData) null).hashCode();
        }
    }

    public final String getRpAppId() {
        stateSeed = (stateCounter + 119) % 128;
        String retVal = this.rpAppId;
        stateSeed = (stateCounter + 89) % 128;
        return retVal;
    }

    public final void setRpAppId(String rpAppId) {
        stateCounter = (stateSeed + 79) % 128;
        this.rpAppId = rpAppId;
        if (stateCounter % 2 != 0) {
            int i = 93 / 0;
        }
    }

    public final String getActionIdReg() {
        stateCounter = (stateSeed + 9) % 128;
        String retVal = this.actionIdReg;
        stateCounter = (stateSeed + 91) % 128;
        return retVal;
    }

    /**
     * The three action ids are not checked by getInvalidCause and stay empty unless the full
     * constructor or their setters fill them.
     */
    public final void setActionIdReg(String actionIdReg) {
        stateSeed = (stateCounter + 97) % 128;
        this.actionIdReg = actionIdReg;
        if (stateSeed % 2 == 0) {
            ((HyprAddAppData) null).hashCode();
        }
        stateSeed = (stateCounter + 29) % 128;
        if (stateSeed % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final String getActionIdAuth() {
        stateCounter = (stateSeed + 71) % 128;
        if (stateCounter % 2 != 0) {
            int i = 62 / 0;
        }
        return this.actionIdAuth;
    }

    public final void setActionIdAuth(String actionIdAuth) {
        stateCounter = (stateSeed + 83) % 128;
        this.actionIdAuth = actionIdAuth;
        stateCounter = (stateSeed + 7) % 128;
        if (stateCounter % 2 != 0) {
            int i = 4 / 0;
        }
    }

    public final String getActionIdTransaction() {
        stateCounter = (stateSeed + 67) % 128;
        String retVal = this.actionIdTransaction;
        stateSeed = (stateCounter + 13) % 128;
        return retVal;
    }

    public final void setActionIdTransaction(String actionIdTransaction) {
        stateCounter = (stateSeed + 125) % 128;
        this.actionIdTransaction = actionIdTransaction;
        stateSeed = (stateCounter + 31) % 128;
    }

    public final String getGcmSenderId() {
        stateCounter = (stateSeed + 109) % 128;
        String retVal = this.gcmSenderId;
        stateCounter = (stateSeed + 75) % 128;
        return retVal;
    }

    public final void setGcmSenderId(String gcmSenderId) {
        stateCounter = (stateSeed + 73) % 128;
        this.gcmSenderId = gcmSenderId;
        if (stateCounter % 2 != 0) {
            int i = 71 / 0;
        }
    }

    /**
     * The flag is not part of validation.
     */
    public final boolean isSamsungOnlyMode() {
        stateSeed = (stateCounter + 59) % 128;
        if (stateSeed % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        boolean retVal = this.samsungOnlyMode;
        stateCounter = (stateSeed + 73) % 128;
        if (stateCounter % 2 == 0) {
            return retVal;
        }
        int i = 33 / 0;
        return retVal;
    }

    public final void setSamsungOnlyMode(boolean samsungOnlyMode) {
        stateCounter = (stateSeed + 113) % 128;
        // stateCounter is even here (odd stateSeed plus 113), so the ternary yields 85 and the
        // else branch stores the flag.
        if ((stateCounter % 2 != 0 ? 25 : 85) == 25) {
            this.samsungOnlyMode = samsungOnlyMode;
            ((HyprAddAppData) null).hashCode();
        } else {
            this.samsungOnlyMode = samsungOnlyMode;
        }
        stateSeed = (stateCounter + 121) % 128;
    }
}
