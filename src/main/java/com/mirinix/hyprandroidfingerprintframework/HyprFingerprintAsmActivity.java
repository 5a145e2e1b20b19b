/*
 * Supplies the fingerprint-specific values HyprBaseAsmActivity asks for: a fresh
 * HyprAsmAuthenticators, the "Fingerprint" database-name prefix, version (1, 0), and a hardware
 * check delegated to HyprTouch. Each method also steps two static counters shared by all
 * instances, and on some parities throws instead of returning.
 */
package com.mirinix.hyprandroidfingerprintframework;

import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmActivity;
import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.HyprTouch;
import com.mirinix.hyprandroidfingerprintframework.model.data.HyprAsmAuthenticators;

public final class HyprFingerprintAsmActivity extends HyprBaseAsmActivity {
    // Counters stepped on each call; on some parities a call throws on purpose.
    private static int sequenceState = 1;
    private final String tagName = "HYPR_FP_" + getClass().getSimpleName();
    private static int lastState = 0;

    @Override // com.mirinix.hyprandroidcommon.asm.HyprBaseAsmActivity
    public final HyprBaseAsmAuthenticators getHyprAuthenticators() {
        HyprAsmAuthenticators hyprAsmAuthenticators = new HyprAsmAuthenticators();
        int i = ((lastState & 97) + (lastState | 97)) % 128;
        sequenceState = i;
        int i2 = i % 2;
        return hyprAsmAuthenticators;
    }

    @Override // com.mirinix.hyprandroidcommon.asm.HyprBaseAsmActivity
    public final String getAsmPreDbName() {
        // sequenceState = lastState + 121, then lastState = that value + 83, each modulo 128. From
        // lastState 0 these are 121 (odd) and 204 % 128 = 76 (even), so neither throwing branch
        // runs.
        int i = ((lastState + 122) - 1) % 128;
        sequenceState = i;
        if (i % 2 == 0) {
            ((HyprFingerprintAsmActivity) null).superHashCode();
        }
        int i3 = ((sequenceState ^ 83) + ((sequenceState & 83) << 1)) % 128;
        lastState = i3;
        if (i3 % 2 != 0) {
            int i4 = 86 / 0;
        }
        return "Fingerprint";
    }

    @Override // com.mirinix.hyprandroidcommon.asm.HyprBaseAsmActivity
    public final Version getAsmVersion() {
        Version version = new Version((short) 1, (short) 0);
        int i = ((sequenceState + 58) + 59) % 128;
        lastState = i;
        if (!(i % 2 == 0)) {
            int i2 = 70 / 0;
        }
        return version;
    }

    @Override // com.mirinix.hyprandroidcommon.asm.HyprBaseAsmActivity
    public final boolean isHardwareSupported() {
        try {
            int i = ((lastState ^ 125) + ((lastState & 125) << 1)) % 128;
            sequenceState = i;
            // The answer comes only from HyprTouch.isHardwarePresent, with this activity as the
            // argument.
            boolean isHardwarePresent = HyprTouch.isHardwarePresent(this);
            if (i % 2 == 0) {
                // For an even i, the null array access throws NullPointerException after the
                // hardware check has already run.
                int length = ((Object[]) null).length;
            }
            return isHardwarePresent;
        } catch (Throwable th) {
            // Rethrows the same Throwable unchanged, so callers see the original exception type.
            throw th;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
