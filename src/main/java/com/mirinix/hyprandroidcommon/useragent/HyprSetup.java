/*
 * Holds the SDK's process-wide state: a foreground flag, the current data model and the current UI
 * adapter, all static and so shared by every instance and by HyprInit's getters. Each constructor
 * call resets the flag to true and replaces the model and adapter with defaults, while the static
 * setup overloads swap in values supplied by the caller. Because construction overwrites those
 * statics, any setup call must come after the first HyprSetup is built (HyprInit builds one in its
 * own constructor), or its values are lost.
 */
package com.mirinix.hyprandroidcommon.useragent;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.mirinix.hyprandroidcommon.uiadapter.adapters.HyprUiAdapter;
import com.mirinix.hyprandroidcommon.useragent.data.HyprDataModel;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

public class HyprSetup {
    /**
     * Starts as true, and the constructor sets it back to true each time a HyprSetup is created.
     */
    private static boolean foreground = true;
    /**
     * Static, so one adapter serves every instance; it stays null until the constructor or
     * setup(dm, ui) assigns it.
     */
    private static HyprUiAdapter uiAdapter;
    /**
     * Static and shared like the adapter; replaced by the constructor and by each setup overload.
     */
    private static HyprDataModel dataModel;

    // counters driving the opaque parity checks in each method
    private static int primaryCounter = 1;
    private static int secondaryCounter = 0;
    //set to true once SDK data and components have been initialized
    private boolean setup;

    static {
        int next = (primaryCounter + 25) % 128;
        secondaryCounter = next;
        if (next % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    /**
     * Also rewrites the static state for all callers, so building a second HyprSetup discards any
     * model or adapter given to setup earlier.
     */
    public HyprSetup() {
        foreground = true;
        // A model built with no arguments; setup(Context, HyprUafFidoData) is the path that builds
        // one from a context and FIDO data.
        dataModel = new HyprDataModel();
        // Default adapter: it returns empty push and channel ids, reports no touch hardware and no
        // registered touch, and its screen and profile callbacks produce no result.
        uiAdapter = new HyprUiAdapter() {
            private static int adapterPrimaryCounter = 1;
            private static int adapterSecondaryCounter = 0;

            @Override
            public String getPushId() {
                int next = (adapterPrimaryCounter + 81) % 128;
                adapterSecondaryCounter = next;
                boolean z = (next % 2 != 0);
                if (z) {
                    Object[] arr = null;
                    int length = arr.length;
                }
                return "";
            }

            @Override
            public boolean isTouchRegistered(Activity activity) {
                int next = (adapterSecondaryCounter + 125) % 128;
                adapterPrimaryCounter = next;
                boolean z = (next % 2 != 0);
                // False for any activity, since the argument is not read.
                return false;
            }

            @Override
            protected void onOobStartScreen(AppCompatActivity activity) {
                int next = (adapterSecondaryCounter + 57) % 128;
                adapterPrimaryCounter = next;
                boolean z = (next % 2 != 0);
            }

            @Override
            protected void onPreOobSetupScreen(AppCompatActivity activity) {
                int next = (adapterSecondaryCounter + 55) % 128;
                adapterPrimaryCounter = next;
                boolean z = (next % 2 != 0);
                if (!z) {
                    Object obj = null;
                    obj.hashCode();
                }
            }

            @Override
            public void onPostOobSetupScreen(AppCompatActivity activity) {
                int next = (adapterSecondaryCounter + 37) % 128;
                adapterPrimaryCounter = next;
                boolean z = (next % 2 != 0);
            }

            @Override
            public void onNewAppProfileCreated(Context context) {
                int next = (adapterSecondaryCounter + 115) % 128;
                adapterPrimaryCounter = next;
                boolean z = (next % 2 == 0);
                if (z) {
                    Object[] arr = null;
                    int length = arr.length;
                }
            }

            @Override
            public boolean isTouchHardwarePresent(Activity activity) {
                int next = (adapterSecondaryCounter + 9) % 128;
                adapterPrimaryCounter = next;
                boolean z = (next % 2 != 0);
                int next2 = (adapterPrimaryCounter + 5) % 128;
                adapterSecondaryCounter = next2;
                boolean z2 = (next2 % 2 != 0);
                // Always false, whatever activity is passed.
                return false;
            }

            @Override
            public String getPushChannelId() {
                int k = 57;
                int next = (adapterSecondaryCounter + 43) % 128;
                adapterPrimaryCounter = next;
                boolean z = (next % 2 != 0);
                int next2 = (adapterSecondaryCounter + 55) % 128;
                adapterPrimaryCounter = next2;
                boolean z2 = (next2 % 2 == 0);
                if (z2) {
                    k = 1;
                }
                if (k != 57) {
                    Object obj = null;
                    obj.hashCode();
                }
                // Same empty value as getPushId, so callers see no push channel by default.
                return "";
            }

        };

        // Set only after the model and adapter have been assigned, so a true flag means both
        // defaults exist.
        this.setup = true;
    }

    /**
     * Reads the static flag, so every instance and caller sees the same value.
     */
    public static boolean isForeground() {
        int next = (primaryCounter + 119) % 128;
        secondaryCounter = next;
        boolean z = (next % 2 != 0);
        boolean fg = foreground;
        int next2 = (secondaryCounter + 19) % 128;
        primaryCounter = next2;
        if ((next2 % 2 == 0 ? (char) 16 : 4) != 4) {
            int i = 67 / 0;
        }
        return fg;
    }

    /**
     * Apart from the constructor, the only writer of the flag; a later construction resets it to
     * true.
     */
    public static void setIsForeground(boolean fg) {
        int next = (primaryCounter + 109) % 128;
        secondaryCounter = next;
        boolean z = (next % 2 != 0);
        foreground = fg;
        int next2 = (secondaryCounter + 25) % 128;
        primaryCounter = next2;
        boolean z2 = (next2 % 2 != 0);
    }

    /**
     * Per-instance, unlike the other state: true after construction unless setSetup changed it.
     */
    public boolean isSetup() {
        int next = (secondaryCounter + 103) % 128;
        primaryCounter = next;
        boolean z = (next % 2 != 0);
        boolean st = setup;
        int next2 = (primaryCounter + 111) % 128;
        secondaryCounter = next2;
        boolean z2 = (next2 % 2 != 0);
        return st;
    }

    /**
     * Changes only the flag; the model and adapter are not rebuilt or cleared.
     */
    public void setSetup(boolean setup) {
        int next = (primaryCounter + 35) % 128;
        secondaryCounter = next;
        boolean z = (next % 2 != 0);
        this.setup = setup;
        int next2 = (primaryCounter + 55) % 128;
        secondaryCounter = next2;
        boolean z2 = (next2 % 2 != 0);
        if (z2) {
            Object[] arr = null;
            int length = arr.length;
        }
    }

    /**
     * Replaces the shared model with one built from the given context and FIDO data; the adapter
     * is left as it was.
     */
    public static void setup(Context context, HyprUafFidoData fidoData) {
        dataModel = new HyprDataModel(context, fidoData);
        int next = (secondaryCounter + 25) % 128;
        primaryCounter = next;
        boolean z = next % 2 != 0;
    }

    /**
     * Replaces only the model; passing null makes getDataModel return null until another setup or
     * a construction assigns a new one.
     */
    public static void setup(HyprDataModel dm) {
        int next = (primaryCounter + 85) % 128;
        secondaryCounter = next;
        int k = 30;
        if ((next % 2 != 0 ? (char) 18 : '\'') != '\'') {
            k = 67;
        }
        dataModel = dm;
        if (k != 30) {
            Object[] arr = null;
            int length = arr.length;
        }
    }

    /**
     * Replaces both shared objects at once, which is the way to swap out the default adapter from
     * the constructor.
     */
    public static void setup(HyprDataModel dm, HyprUiAdapter ui) {
        int next = (primaryCounter + 13) % 128;
        secondaryCounter = next;
        boolean z = (next % 2 != 0);
        dataModel = dm;
        uiAdapter = ui;
        int next2 = (secondaryCounter + 57) % 128;
        primaryCounter = next2;
        boolean z2 = (next2 % 2 != 0);
    }

    /**
     * Returns whichever model was assigned last, by the constructor or one of the setup overloads.
     */
    public static HyprDataModel getDataModel() {
        int next = (secondaryCounter + 79) % 128;
        primaryCounter = next;
        boolean z = next % 2 == 0;
        HyprDataModel d = dataModel;
        if (!z) {
            d = dataModel;
        } else {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return d;
    }

    /**
     * Returns the default anonymous adapter unless setup(dm, ui) has supplied another since the
     * last construction.
     */
    public static HyprUiAdapter getHyprUiAdapter() {
        int next = (primaryCounter + 109) % 128;
        secondaryCounter = next;
        boolean z = (next % 2 != 0);
        HyprUiAdapter a = uiAdapter;
        int next2 = (primaryCounter + 51) % 128;
        secondaryCounter = next2;
        boolean z2 = (next2 % 2 != 0);
        return a;
    }

}
