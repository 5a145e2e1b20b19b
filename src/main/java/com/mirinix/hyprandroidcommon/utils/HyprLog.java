/*
 * Decides whether log output in a category is shown, and edits a stored category mask. Categories
 * are single-bit long constants that combine with bitwise OR. isShow tests a requested mask
 * against a mask parsed from a string resource, while addFilter and resetFilter read and write the
 * "LOG_FILTER" settings parameter through HyprPrefs. The static counters nextGuard and lastGuard
 * are shared by all methods and rewritten on each call, and their parity picks which branch runs.
 */
package com.mirinix.hyprandroidcommon.utils;

import android.content.Context;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;

public final class HyprLog {

    private static int nextGuard = 1;
    private static int lastGuard = 0;

    /**
     * HL_ALL_DEBUG is -1, which has every bit set, so ANDing it with any mask yields that mask
     * unchanged.
     */
    public static final long HL_ALL_DEBUG = -1L;
    public static final long HL_ALL_RELEASE = 1L;

    /**
     * Each category below is a distinct power of two, so masks combine with OR and are tested with
     * AND without overlap; for example, HL_AUTH | HL_ASM = 0x50.
     */
    public static final long HL_ASM = 0x40L;
    public static final long HL_TLV = 0x20L;
    public static final long HL_AUTH = 0x10L;
    public static final long HL_FC = 0x80L;
    public static final long HL_FCA = 0x100L;
    public static final long HL_RPA = 0x200L;
    public static final long HL_UA = 0x400L;
    public static final long HL_UIA = 0x800L;
    public static final long HL_TLA = 0x1000L;
    public static final long HL_DB = 0x2000L;
    public static final long HL_UTIL = 0x4000L;
    public static final long HL_BASE = 0x8000L;
    public static final long HL_ERROR = 0x10000L;
    public static final long HL_PERF_OVERVIEW = 0x20000L;
    public static final long HL_PERF_METRICS = 0x40000L;
    public static final long HL_FIDO_MSG = 0x80000L;

    public static final long HL_FACET_ID = 0x100000L;



    /**
     * Reads the resource mask afresh on every call rather than the stored LOG_FILTER value. In the
     * AND branch, filter HL_AUTH (0x10) against a resource mask of 0x30 gives 0x10 > 0, so it
     * returns true; against 0x20 it gives 0 and falls through to false.
     */
    public static boolean isShow(Context context, long filter) {
        int i2 = lastGuard + 65;
        nextGuard = i2 % 128;
        if (!(i2 % 2 != 0)) {
            long rf = readReleaseLogFilter(context);
            if (filter * rf > HL_ALL_RELEASE) return true;
        } else {
            long rf = readReleaseLogFilter(context);
            if ((filter & rf) > 0) {
                return true;
            }
        }
        int i3 = lastGuard + 69;
        nextGuard = i3 % 128;
        if (!(i3 % 2 != 0)) {
            ((HyprLog) null).hashCode();
        }
        return false;
    }

    /**
     * The filter argument is not used, and the stored mask is set to 0 regardless of it.
     */
    public static void resetFilter(Context context, long filter) {
        int i2 = nextGuard + 61;
        lastGuard = i2 % 128;
        HyprPrefs.setSettingsParam(context, "LOG_FILTER", 0);
    }

    /**
     * Merges into the stored mask with OR, so adding a bit that is already present changes
     * nothing, and an absent setting reads as 0; with a stored 0x10, adding HL_TLV gives 0x30.
     */
    public static void addFilter(Context context, long filter) {
        int i2 = nextGuard + 13;
        lastGuard = i2 % 128;
        boolean z = i2 % 2 != 0;
        long currentFilter = HyprPrefs.getSettingsParam(context, "LOG_FILTER", 0L);
        HyprPrefs.setSettingsParam(context, "LOG_FILTER", filter | currentFilter);
        int i3 = nextGuard + 39;
        lastGuard = i3 % 128;
        if ((i3 % 2 != 0 ? 6 : '%') != 6) {
            return;
        }
        ((HyprLog) null).hashCode();
    }

    /**
     * Parses the hypr_show_release_log_filter string as a decimal long, so a non-numeric,
     * hex-prefixed or out-of-range value throws. The exception is logged only in debug builds, and
     * the method falls through to return 0, so no category passes the AND test.
     */
    private static long readReleaseLogFilter(Context context) {
        int i = nextGuard + 115;
        lastGuard = i % 128;
        if (!(i % 2 != 0)) {
            try {
                return Long.valueOf(context.getString(R.string.hypr_show_release_log_filter)).longValue();
            } catch (Exception e) {
                if (App.isDebug()) {
                    Log.e("HYPR_CM_HyprLog", "Invalid Release Log Filter (hypr_show_release_log_filter). Please fix in overrides.xml", e);
                }
            }
        } else {
            try {
                long parseLong = Long.valueOf(context.getString(R.string.hypr_show_release_log_filter)).longValue();
                ((HyprLog) null).hashCode();
                return parseLong;
            } catch (Exception e) {
                if (App.isDebug()) {
                    Log.e("HYPR_CM_HyprLog", "Invalid Release Log Filter (hypr_show_release_log_filter). Please fix in overrides.xml", e);
                }
            }
        }
        int i3 = nextGuard + 83;
        lastGuard = i3 % 128;
        if (i3 % 2 == 0) {
            return 0L;
        }
        ((HyprLog) null).hashCode();
        return 0L;
    }
}
