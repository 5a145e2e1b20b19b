package com.mirinix.hyprandroidcommon.useragent;

import android.content.Context;

import com.mirinix.hyprandroidcommon.authenticator.TrustData;
import com.mirinix.hyprandroidcommon.uiadapter.adapters.HyprUiAdapter;
import com.mirinix.hyprandroidcommon.useragent.data.HyprDataModel;

/**
 * Provides hooks for apps into the SDK's data and ui interfaces
 */
public class HyprInit {
    // counters driving the opaque parity checks in each method
    private static int primaryCounter = 1;
    private static int secondaryCounter = 0;
    /**
     * Created on the first getInstance call and reused after that. Its constructor also builds a
     * HyprSetup, which resets HyprSetup's shared data model and UI adapter.
     */
    private static HyprInit instance;

    /**
     * Provides lazy Singleton access to HyprInit
     * @return HyprInit instance
     */
    public static HyprInit getInstance() {
        // Each counter update is taken modulo 128, so both counters always stay between 0 and 127.
        int next = (primaryCounter + 125) % 128;
        secondaryCounter = next;
        boolean z = (next % 2 != 0);
        // Only the first call constructs the instance, so HyprSetup's defaults are installed
        // through this path once. Later calls return the same object.
        if (instance == null) {
            instance = new HyprInit();
            int next2 = (secondaryCounter + 107) % 128;
            primaryCounter = next2;
            boolean z2 = (next2 % 2 != 0);
        }
        HyprInit hyprInit = instance;
        int next3 = (primaryCounter + 107) % 128;
        secondaryCounter = next3;
        boolean z3 = (next3 % 2 != 0);
        if (z3) {
            Object obj = null;
            obj.hashCode();
            return hyprInit;
        }
        return hyprInit;
    }

    /**
     * Owned by this instance. getHyprSetup returns this same object, not a new one.
     */
    private final HyprSetup hyprSetup;

    private final TrustData trustData;

    /**
     * Building HyprSetup here replaces its static data model and UI adapter with fresh defaults
     * and sets foreground back to true. Any earlier HyprSetup.setup call is overwritten by this.
     */
    private HyprInit() {
        this.hyprSetup = new HyprSetup();
        this.trustData = new TrustData();
    }

    /**
     * Convenience handle on HyprSetup, so that additional configuration can be done
     * if so desired
     * @return HyprSetup
     */
    public HyprSetup getHyprSetup() {
        int next = (primaryCounter + 109) % 128;
        secondaryCounter = next;
        boolean z = (next % 2 != 0);
        HyprSetup hyprSetup = this.hyprSetup;
        int next2 = (primaryCounter + 45) % 128;
        secondaryCounter = next2;
        boolean z2 = (next2 % 2 != 0);
        return hyprSetup;
    }

    /**
     * Convenience handle on HyprDataModel, so additional configuration can be performed against
     * the data model
     * @return HyprDataModel
     */
    public HyprDataModel getHyprDataModel() {
        int next = (primaryCounter + 63) % 128;
        secondaryCounter = next;
        boolean z = (next % 2 != 0);
        // Read from HyprSetup's static field, not from this instance. It reflects the most recent
        // HyprSetup constructor or setup call, and is null if that call stored null.
        HyprDataModel dataModel = HyprSetup.getDataModel();
        int next2 = (primaryCounter + 45) % 128;
        secondaryCounter = next2;
        boolean z2 = (next2 % 2 != 0);
        return dataModel;
    }

    /**
     * Convenience handle on the HyprUiAdapter, so that additional configuration can be performed
     * against the Adapter
     * @return HyprUiAdapter
     */
    public HyprUiAdapter getUiAdapter() {
        int next = (primaryCounter + 67) % 128;
        secondaryCounter = next;
        boolean z = (next % 2 != 0);
        // Also a static read, so a later HyprSetup.setup(dm, ui) changes what this returns.
        HyprUiAdapter hyprUiAdapter = HyprSetup.getHyprUiAdapter();
        int next2 = (primaryCounter + 53) % 128;
        secondaryCounter = next2;
        boolean z2 = (next2 % 2 != 0);
        return hyprUiAdapter;
    }

    /**
     * Convenience handle on the TrustData object, so that additional status on the data can be
     * retrieved if so desired
     * @return TrustData
     */
    public TrustData getTrustData() {
        int next = (secondaryCounter + 121) % 128;
        primaryCounter = next;
        boolean z = (next % 2 != 0);
        TrustData trustData = this.trustData;
        int next2 = (primaryCounter + 19) % 128;
        secondaryCounter = next2;
        boolean z2 = (next2 % 2 != 0);
        return trustData;
    }

    /**
     * Initializes the trust data
     * @param context Android Context
     * @param callback  Callback to notify when data init is complete
     */
    public void initAdp(Context context, InitTrustDataCallback callback) {
        int next = (secondaryCounter + 103) % 128;
        primaryCounter = next;
        boolean p = (next % 2 != 0);
        // The context and callback are handed on to TrustData. The outcome arrives through
        // onInstallComplete or onInstallError, since this method returns nothing.
        this.trustData.initialize(context, callback);
        int flag;
        if (p) {
            flag = 27;
        } else {
            flag = 2;
        }
        if (flag != 27) {
            int i = 10 / 0;
        }
    }

    /**
     * Performs no setup work of its own
     */
    public void setup() {
        boolean z = true;
        int next = (primaryCounter + 17) % 128;
        secondaryCounter = next;
        if ((next % 2 != 0 ? (char) 17 : 1) == 1) {
            z = false;
        }
        if (z) {
            Object[] arr = null;
            int length = arr.length;
        }
    }

    /**
     * Used by an integrating App to receive notification that the SDK has been installed
     * and is useable
     */
    public interface InitTrustDataCallback {
        void onInstallComplete();

        void onInstallError(String error, Throwable e);
    }

}
