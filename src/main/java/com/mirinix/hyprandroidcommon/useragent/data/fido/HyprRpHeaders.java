/*
 * Holds the headers to send, the headers received and a read timeout for one dbId, keeping each
 * value both in memory and in HyprPrefs settings. Each stored key is dbId followed by
 * "_HyprRpHeaders_PrefsKey_" and a suffix, so instances with different ids keep separate entries.
 * The Context constructor loads the three values, passing empty maps and 60 seconds as fallbacks.
 * The set, add and reset methods change the field and then write it back, while delete removes the
 * three entries and returns the object to its defaults. toDisplayText renders the values only when
 * App.isDebug() is true.
 */
package com.mirinix.hyprandroidcommon.useragent.data.fido;

import android.content.Context;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class HyprRpHeaders implements Serializable {
    /**
     * Equals the 60 that setDefaults, the Context constructor and resetReadTimeout use as
     * literals. Changing this constant alone does not change those defaults.
     */
    public static final int DEFAULT_READ_TIMEOUT_SEC = 60;
    public static final int DEFAULT_WS_REG_ENTRY_READ_TIMEOUT_SEC = 180;
    private static final long serialVersionUID = 42;
    // Counters used only for control-flow branching.
    private static int flowCounter = 1;
    private static int flowState = 0;
    /**
     * Evaluates to "HYPR_CM_HyprRpHeaders" because the class is final and getSimpleName returns
     * the unqualified class name.
     */
    private final String cmTag = ("HYPR_CM_" + getClass().getSimpleName());
    private String dbId;
    /**
     * Both maps must be serializable for an instance to serialize. HashMap is, but maps passed to
     * the setters or returned by HyprPrefs are stored exactly as given.
     */
    private Map<String, String> rpReceiveHeaders;
    private Map<String, String> rpSendHeaders;
    private int readTimeoutSec;

    public HyprRpHeaders() {
        setDefaults();
    }

    public HyprRpHeaders(Context ctx, String dbId) {
        // dbId must be assigned before the three reads, since every key is built from getDbId().
        // For example, dbId "a1" reads "a1_HyprRpHeaders_PrefsKey_RpSendHeaders".
        setDefaults();
        this.dbId = dbId;
        this.rpSendHeaders = HyprPrefs.getSettingsParam(ctx, getDbId() + "_HyprRpHeaders_PrefsKey_" + "RpSendHeaders", new HashMap());
        this.rpReceiveHeaders = HyprPrefs.getSettingsParam(ctx, getDbId() + "_HyprRpHeaders_PrefsKey_" + "RpReceiveHeaders", new HashMap());
        this.readTimeoutSec = HyprPrefs.getSettingsParam(ctx, getDbId() + "_HyprRpHeaders_PrefsKey_" + "ReadTimeout", 60);
    }

    /**
     * Resets memory only, not settings. dbId also returns to its default, so keys built afterwards
     * no longer carry this instance's id.
     */
    private void setDefaults() {
        this.dbId = "";
        this.rpSendHeaders = new HashMap();
        this.rpReceiveHeaders = new HashMap();
        this.readTimeoutSec = 60;
        int parent = flowState + 101;
        flowCounter = parent % 128;
        int parity = parent % 2;
    }

    public final void delete(Context ctx) {
        // The three deletes must run before setDefaults, because each key is built from the
        // current dbId and setDefaults clears it. After delete, any setter writes under the
        // default id's keys instead.
        HyprPrefs.deleteSettingsParam(ctx, getDbId() + "_HyprRpHeaders_PrefsKey_" + "RpSendHeaders");
        HyprPrefs.deleteSettingsParam(ctx, getDbId() + "_HyprRpHeaders_PrefsKey_" + "RpReceiveHeaders");
        HyprPrefs.deleteSettingsParam(ctx, getDbId() + "_HyprRpHeaders_PrefsKey_" + "ReadTimeout");
        setDefaults();
        int parent = flowState + 81;
        flowCounter = parent % 128;
        int parity = parent % 2;
    }

    public final String toDisplayText() {
        StringBuilder buffy = new StringBuilder();
        // Outside debug mode the method returns an empty string.
        if (App.isDebug()) {
            // Output shape for timeout 60 and one send header Accept=json: "ReadTimeoutSec: 60",
            // "RpSendHeaders:", "  Accept  :  json", "RpReceiveHeaders:", each line ending in a
            // newline. Headers appear in the map's key-set order.
            buffy.append("ReadTimeoutSec: ");
            buffy.append(this.readTimeoutSec);
            buffy.append("\n");
            buffy.append("RpSendHeaders:\n");
            Iterator<String> sendKeys = this.rpSendHeaders.keySet().iterator();
            while (true) {
                if (!(sendKeys.hasNext())) {
                    break;
                }
                int parent = flowCounter + 73;
                flowState = parent % 128;
                if (parent % 2 != 0) {
                    String key = sendKeys.next();
                    buffy.append("  ");
                    buffy.append(key);
                    buffy.append("  :  ");
                    buffy.append(this.rpSendHeaders.get(key));
                    buffy.append("\n");
                    throw new NullPointerException();
                } else {
                    String key2 = sendKeys.next();
                    buffy.append("  ");
                    buffy.append(key2);
                    buffy.append("  :  ");
                    buffy.append(this.rpSendHeaders.get(key2));
                    buffy.append("\n");
                }
            }
            buffy.append("RpReceiveHeaders:\n");
            Iterator<String> receiveKeys = this.rpReceiveHeaders.keySet().iterator();
            while (true) {
                if (!(receiveKeys.hasNext())) {
                    break;
                }
                int parent2 = flowCounter + 79;
                flowState = parent2 % 128;
                int parity = parent2 % 2;
                String key3 = receiveKeys.next();
                buffy.append("  ");
                buffy.append(key3);
                buffy.append("  :  ");
                // A key mapped to null prints as the text null, since StringBuilder.append renders
                // a null String that way.
                buffy.append(this.rpReceiveHeaders.get(key3));
                buffy.append("\n");
                int parent3 = flowCounter + 53;
                flowState = parent3 % 128;
                int parity3 = parent3 % 2;
            }
        }
        return buffy.toString();
    }

    public final String getDbId() {
        int parent = flowCounter + 63;
        flowState = parent % 128;
        int parity = parent % 2;
        String str = this.dbId;
        int parent2 = flowCounter + 97;
        flowState = parent2 % 128;
        if (!(parent2 % 2 == 0)) {
            throw new NullPointerException();
        }
        return str;
    }

    public final Map<String, String> getRpSendHeaders() {
        int parent = flowState + 23;
        flowCounter = parent % 128;
        Map<String, String> map = this.rpSendHeaders;
        if (parent % 2 == 0) {
            throw new NullPointerException();
        }
        return map;
    }

    /**
     * The given map becomes the live field, and addRpSendHeader later puts into it directly. As a
     * result, the caller's map changes too and must accept put.
     */
    public final void setRpSendHeaders(Context ctx, Map<String, String> headersMap) {
        boolean odd = true;
        this.rpSendHeaders = headersMap;
        HyprPrefs.setSettingsParam(ctx, getDbId() + "_HyprRpHeaders_PrefsKey_" + "RpSendHeaders", headersMap);
        int parent = flowCounter + 31;
        flowState = parent % 128;
        if (parent % 2 == 0) {
            odd = false;
        }
        if (odd) {
            throw new NullPointerException();
        }
    }

    public final void addRpSendHeader(Context ctx, String headerKey, String headerVal) {
        // Mutates the in-memory map first, then writes the whole map to settings, so a duplicate
        // key overwrites its earlier value in both places.
        this.rpSendHeaders.put(headerKey, headerVal);
        HyprPrefs.setSettingsParam(ctx, getDbId() + "_HyprRpHeaders_PrefsKey_" + "RpSendHeaders", this.rpSendHeaders);
        int parent = flowCounter + 41;
        flowState = parent % 128;
        int parity = parent % 2;
    }

    public final void resetRpSendHeaders(Context ctx) {
        // Uses a fresh HashMap so that later addRpSendHeader calls can put into it.
        setRpSendHeaders(ctx, new HashMap());
        int parent = flowState + 117;
        flowCounter = parent % 128;
        int parity = parent % 2;
    }

    public final Map<String, String> getRpReceiveHeaders() {
        int parent = flowCounter + 93;
        flowState = parent % 128;
        boolean odd = parent % 2 != 0;
        Map<String, String> map = this.rpReceiveHeaders;
        if (odd) {
            throw new NullPointerException();
        }
        int parent2 = flowCounter + 47;
        flowState = parent2 % 128;
        if (!(parent2 % 2 != 0)) {
            return map;
        }
        Object[] objArr = null;
        int length = objArr.length;
        return map;
    }

    public final void setRpReceiveHeaders(Context ctx, Map<String, String> headersMap) {
        boolean odd = true;
        // Same write-through as setRpSendHeaders, under the RpReceiveHeaders key.
        this.rpReceiveHeaders = headersMap;
        HyprPrefs.setSettingsParam(ctx, getDbId() + "_HyprRpHeaders_PrefsKey_" + "RpReceiveHeaders", headersMap);
        int parent = flowState + 71;
        flowCounter = parent % 128;
        if (parent % 2 == 0) {
            odd = false;
        }
        if (!odd) {
            throw new NullPointerException();
        }
    }

    public final void addRpReceiveHeader(Context ctx, String headerKey, String headerVal) {
        // Puts the entry and then persists the full map, as addRpSendHeader does.
        this.rpReceiveHeaders.put(headerKey, headerVal);
        HyprPrefs.setSettingsParam(ctx, getDbId() + "_HyprRpHeaders_PrefsKey_" + "RpReceiveHeaders", this.rpReceiveHeaders);
        int parent = flowState + 21;
        flowCounter = parent % 128;
        int parity = parent % 2;
    }

    public final void resetRpReceiveHeaders(Context ctx) {
        setRpReceiveHeaders(ctx, new HashMap());
        int parent = flowCounter + 47;
        flowState = parent % 128;
        if (!(parent % 2 == 0)) {
            throw new NullPointerException();
        }
    }

    public final int getReadTimeoutSec() {
        int parent = flowCounter + 37;
        flowState = parent % 128;
        int parity = parent % 2;
        int timeout = this.readTimeoutSec;
        int parent2 = flowCounter + 63;
        flowState = parent2 % 128;
        boolean odd = parent2 % 2 != 0;
        if (odd) {
            throw new NullPointerException();
        }
        return timeout;
    }

    public final void setReadTimeoutSec(Context ctx, int timeoutSec) {
        // No range check: 0 or a negative value is stored and persisted as given.
        this.readTimeoutSec = timeoutSec;
        HyprPrefs.setSettingsParam(ctx, getDbId() + "_HyprRpHeaders_PrefsKey_" + "ReadTimeout", timeoutSec);
        int parent = flowCounter + 69;
        flowState = parent % 128;
        int parity = parent % 2;
    }

    public final void resetReadTimeout(Context ctx) {
        int parent = flowState + 105;
        flowCounter = parent % 128;
        int parity = parent % 2;
        // Restores 60 both in memory and in settings, unlike setDefaults, which changes memory
        // only.
        setReadTimeoutSec(ctx, 60);
        int parent2 = flowState + 95;
        flowCounter = parent2 % 128;
        int parity2 = parent2 % 2;
    }
}
