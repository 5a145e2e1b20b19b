/*
 * Builds a lookup table that turns each StatusType constant's ordinal into a fixed case number
 * from 1 to 8, so code elsewhere can switch on that number rather than on the enum itself. The
 * table is filled once, in the static initializer, when the class is first loaded. Each write sits
 * in its own try block, so a constant that cannot be resolved at run time leaves only its own slot
 * at 0 while the other slots are still set.
 */
package com.mirinix.hyprandroidcommon.useragent.data.error;

final class HyprStatusResult$4 {
    // Counters used only for control-flow branching.
    private static int flowCounter = 1;
    /**
     * Sized from values().length, so every ordinal has a slot. An ordinal with no write below
     * stays 0, which matches none of the case numbers 1 to 8.
     */
    static final int[] $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$error$HyprStatusResult$StatusType = new int[HyprStatusResult.StatusType.values().length];
    private static int flowState;

    static {
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$error$HyprStatusResult$StatusType[HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$error$HyprStatusResult$StatusType[HyprStatusResult.StatusType.FIDO_ASM.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$error$HyprStatusResult$StatusType[HyprStatusResult.StatusType.FIDO_CLIENT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$error$HyprStatusResult$StatusType[HyprStatusResult.StatusType.HYPR_USER_AGENT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$error$HyprStatusResult$StatusType[HyprStatusResult.StatusType.HYPR_UI_ADAPTER.ordinal()] = 5;
            int next = flowCounter + 5;
            flowState = next % 128;
            int parity = next % 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$error$HyprStatusResult$StatusType[HyprStatusResult.StatusType.HYPR_SERVER_RP.ordinal()] = 6;
            int next = flowCounter + 53;
            flowState = next % 128;
            int parity = next % 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$error$HyprStatusResult$StatusType[HyprStatusResult.StatusType.FIDO_SERVER.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Last mapping: a constant added to StatusType without its own line here keeps slot
            // value 0.
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$error$HyprStatusResult$StatusType[HyprStatusResult.StatusType.HYPR_BACKGROUNDED.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
