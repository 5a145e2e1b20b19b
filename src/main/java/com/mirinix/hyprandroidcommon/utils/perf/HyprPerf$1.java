/*
 * Builds a lookup table from HyprTimestampType ordinals to the case numbers 1 through 8 for eight
 * of its constants, and leaves every other ordinal at 0. The table is filled once in the static
 * initializer when the class first loads. Each entry is set in its own try block, so a constant
 * missing from the enum at runtime raises NoSuchFieldError and leaves only its own slot at 0,
 * without stopping the others. The guard counters are updated along the way.
 */
package com.mirinix.hyprandroidcommon.utils.perf;

final class HyprPerf$1 {

    /**
     * Sized from values().length so that every ordinal has a slot, including constants without a
     * case number.
     */
    static final int[] $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType;

    private static int lastGuard;
    private static int nextGuard = 1;

    static {
        $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType = new int[HyprTimestampType.values().length];
        try {
            // The numbers follow the order of assignment here, not the enum's ordinal order, so
            // looking up END_FCA_OP_REG yields 2 whatever its ordinal is.
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.FINISH_ADP_INIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_FCA_OP_REG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_FCA_OP_REG_COMP.ordinal()] = 3;
            int i = nextGuard + 47;
            lastGuard = i % 128;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_FCA_OP_AUTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_FCA_OP_AUTH_COMP.ordinal()] = 5;
            int i = nextGuard + 17;
            lastGuard = i % 128;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_FCA_OP_DEREG.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_FCA_OP_GET_REGISTRATIONS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$utils$perf$HyprTimestampType[HyprTimestampType.END_ACTION_OP.ordinal()] = 8;
            int i = lastGuard + 97;
            nextGuard = i % 128;
            if (i % 2 == 0) {
                ((HyprPerf$1) null).hashCode();
            }
        } catch (NoSuchFieldError e) {
        }
    }
}
