package com.mirinix.hyprandroidcommon.utils.perf;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;

import java.util.EnumMap;
import java.util.Map;

/**
 * Records the time of each HyprTimestampType point. A closing point (END_, FINISH_, REQ_FROM_,
 * RESP_FROM_) is paired with the last matching opening point, and the span between the two is
 * written to the debug log.
 */
public final class HyprPerf {
    private static final String TAG = "HYPR_CM_HyprPerf";
    private static HyprPerf instance;

    private final Map<HyprTimestampType, Long> opened = new EnumMap<>(HyprTimestampType.class);

    private HyprPerf() {
    }

    public static synchronized HyprPerf getInstance() {
        if (instance == null) {
            instance = new HyprPerf();
        }
        return instance;
    }

    public void addTimestamp(Context context, HyprTimestampType type) {
        record(context, type, null);
    }

    /**
     * Only the operation ends listed in HyprPerf$1 carry a success flag; for any other type it is
     * left out.
     */
    public void addTimestamp(Context context, HyprTimestampType type, Boolean success) {
        switch (HyprPerf$1.$SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[type.ordinal()]) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                record(context, type, success);
                break;
            default:
                record(context, type, null);
                break;
        }
    }

    /**
     * A server response closes the span that the matching request opened.
     */
    public void addTimestampResp(Context context, HyprTimestampType type) {
        record(context, type, null);
    }

    private synchronized void record(Context context, HyprTimestampType type, Boolean success) {
        long now = SystemClock.elapsedRealtime();
        HyprTimestampType opener = openerOf(type);
        if (opener == null) {
            opened.put(type, now);
            return;
        }
        Long start = opened.remove(opener);
        if (start != null && App.isShowDebug(context, -1L)) {
            Log.d(TAG, type + ": " + (now - start) + " ms" + (success == null ? "" : (success ? " ok" : " failed")));
        }
    }

    /**
     * The opening type a closing type pairs with, or null when the type itself opens a span.
     */
    static HyprTimestampType openerOf(HyprTimestampType type) {
        String name = type.name();
        String open;
        if (name.startsWith("END_")) {
            open = "START_" + name.substring(4);
        } else if (name.startsWith("FINISH_ADP_")) {
            open = "START_ADP_" + name.substring(11);
        } else if (name.startsWith("FINISH_UI_")) {
            open = "SHOW_UI_" + name.substring(10);
        } else if (name.startsWith("REQ_FROM_")) {
            open = "REQ_TO_" + name.substring(9);
        } else if (name.startsWith("RESP_FROM_")) {
            open = "REQ_TO_" + name.substring(10);
        } else {
            return null;
        }
        try {
            return HyprTimestampType.valueOf(open);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
