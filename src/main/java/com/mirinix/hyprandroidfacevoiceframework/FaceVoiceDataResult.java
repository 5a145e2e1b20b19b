package com.mirinix.hyprandroidfacevoiceframework;

import android.content.Context;

import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.veldenia.smma.MultiEnroller;

/**
 * Utility class to build status results for face voice operations.
 */
public class FaceVoiceDataResult {
    // Counters driving the opaque branch check below.
    private static int branchIndex = 0;
    /**
     * These counters belong to this class alone and are separate from those in the other classes.
     */
    private static int branchCounter = 1;

    /**
     * Creates a HyprStatusResult of type FIDO_AUTHENTICATOR_TLV.
     * @param context Context of the caller.
     * @param multiEnroller This is the enrollement operation.
     * @return The created HyprStatusResult.
     */
    public static HyprStatusResult getHyprStatusResult(Context context, MultiEnroller multiEnroller) {
        // A new result is built on every call, typed FIDO_AUTHENTICATOR_TLV.
        HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV);
        int current = branchIndex;
        // (a & b) + (a | b) equals a + b. From branchIndex 0 this gives 101, so branchCounter
        // becomes 101.
        int next = (current & 101) + (current | 101);
        branchCounter = next % 128;
        if ((next % 2 == 0 ? 68 : 27) != 27) {
            int trap = 62 / 0;
        }
        return hyprStatusResult;
    }
}
