/*
 * Supplies the base ASM activity with its authenticator set, a database name prefix and version
 * 1.0. Each method updates two static counters shared within the class and, depending on a sum's
 * parity, either returns its value or throws.
 */
package com.mirinix.hyprandroidfacevoiceframework;

import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmActivity;
import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidfacevoiceframework.model.data.HyprAsmAuthenticators;

public final class HyprFaceVoiceAsmActivity extends HyprBaseAsmActivity {
    // Counters driving the opaque branch checks in the methods below.
    private static int branchIndex = 0;
    private static int branchCounter = 1;
    private final String logTag = "HYPR_FV_".concat(getClass().getSimpleName());

    @Override // com.mirinix.hyprandroidcommon.asm.HyprBaseAsmActivity
    public final HyprBaseAsmAuthenticators getHyprAuthenticators() {
        // A new authenticator set is created on each call. It is returned only when branchCounter
        // + 3 is even, that is while branchCounter is odd, as it is at its initial value of 1.
        HyprAsmAuthenticators authenticators = new HyprAsmAuthenticators();
        int current = branchCounter;
        int xorPart = current ^ 3;
        int next = ((current & 3) << 1) + xorPart;
        branchIndex = next % 128;
        if (next % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        return authenticators;
    }

    @Override // com.mirinix.hyprandroidcommon.asm.HyprBaseAsmActivity
    public final String getAsmPreDbName() {
        String str = "FaceVoice";
        // Two checks read branchCounter: an odd first sum (+109) dereferences null, and an odd
        // second sum (+9) divides by zero, with that exception caught and rethrown unchanged. Both
        // sums are even exactly when branchCounter is odd, so the prefix is returned in that case.
        int current = branchCounter;
        int first = (current & 109) + (current | 109);
        branchIndex = first % 128;
        if (first % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        int counter = branchCounter;
        int second = (counter ^ 9) + ((counter & 9) << 1);
        branchIndex = second % 128;
        if ((second % 2 != 0 ? 11 : 5) != 11) {
            return str;
        }
        try {
            int trap = 26 / 0;
            return str;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override // com.mirinix.hyprandroidcommon.asm.HyprBaseAsmActivity
    public final Version getAsmVersion() {
        Version version = new Version((short) 1, (short) 0);
        int current = branchIndex;
        // This sums to branchIndex + 77. From the starting value 0 it gives branchCounter = 77.
        // branchIndex is always even, so the sum is always odd.
        int next = (current ^ 77) + ((current & 77) << 1);
        branchCounter = next % 128;
        if (next % 2 != 0) {
            return version;
        }
        int trap = 91 / 0;
        return version;
    }
}
