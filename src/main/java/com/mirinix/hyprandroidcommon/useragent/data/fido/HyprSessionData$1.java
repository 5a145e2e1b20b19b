/*
 * Builds three lookup tables that turn constants of HyprSessionData's DeleteRemoteDeviceState,
 * UnlockRemoteDeviceState and AddRemoteDeviceState enums into small case numbers for switch
 * statements. The static initializer runs once, when the class is first used, and fills each table
 * by ordinal. Each entry is written in its own try block, so a constant that is missing at runtime
 * is skipped without stopping the rest. Two entries also advance a pair of private counters, and
 * each step reads the value the step before it wrote.
 */
package com.mirinix.hyprandroidcommon.useragent.data.fido;

/* synthetic */ final class HyprSessionData$1 {
    // Ordinal lookup tables for switches over HyprSessionData's state enums.
    static final int[] $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$DeleteRemoteDeviceState;
    /**
     * Gets case numbers 1 to 8, assigned in the order listed below and not by ordinal. For
     * example, None maps to 7 whatever its ordinal is.
     */
    static final int[] $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$UnlockRemoteDeviceState;
    /**
     * Gets case numbers 1 to 9. The updates to the counters are tied to the GetCode and
     * RegistrationCompleteStarted entries.
     */
    static final int[] $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$AddRemoteDeviceState;
    /**
     * The counters are written only in this initializer, and every write is reduced modulo 128.
     */
    private static int rollingCounter;
    private static int rollingOffset;

    static {
        // This is set before the first counter step reads it, so that step starts from 1 and not
        // from the default 0.
        rollingOffset = 1;
        // The array is sized from values().length, so every current constant has a slot, including
        // ones that are not mapped below.
        $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$DeleteRemoteDeviceState = new int[HyprSessionData.DeleteRemoteDeviceState.values().length];
        try {
            // If the constant has been removed from the enum, ordinal() lookup throws
            // NoSuchFieldError. The catch leaves this slot at 0 and moves on to the next entry.
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$DeleteRemoteDeviceState[HyprSessionData.DeleteRemoteDeviceState.StartFido.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$DeleteRemoteDeviceState[HyprSessionData.DeleteRemoteDeviceState.FidoStarted.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$DeleteRemoteDeviceState[HyprSessionData.DeleteRemoteDeviceState.StartDeregistration.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$DeleteRemoteDeviceState[HyprSessionData.DeleteRemoteDeviceState.DeregistrationStarted.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$DeleteRemoteDeviceState[HyprSessionData.DeleteRemoteDeviceState.None.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$DeleteRemoteDeviceState[HyprSessionData.DeleteRemoteDeviceState.Complete.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$UnlockRemoteDeviceState = new int[HyprSessionData.UnlockRemoteDeviceState.values().length];
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$UnlockRemoteDeviceState[HyprSessionData.UnlockRemoteDeviceState.StartAuthorizeUnlock.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$UnlockRemoteDeviceState[HyprSessionData.UnlockRemoteDeviceState.AuthorizeUnlockStarted.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$UnlockRemoteDeviceState[HyprSessionData.UnlockRemoteDeviceState.StartFido.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$UnlockRemoteDeviceState[HyprSessionData.UnlockRemoteDeviceState.FidoStarted.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$UnlockRemoteDeviceState[HyprSessionData.UnlockRemoteDeviceState.StartAuthorizeComplete.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$UnlockRemoteDeviceState[HyprSessionData.UnlockRemoteDeviceState.AuthorizeCompleteStarted.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$UnlockRemoteDeviceState[HyprSessionData.UnlockRemoteDeviceState.None.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$UnlockRemoteDeviceState[HyprSessionData.UnlockRemoteDeviceState.Complete.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$AddRemoteDeviceState = new int[HyprSessionData.AddRemoteDeviceState.values().length];
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$AddRemoteDeviceState[HyprSessionData.AddRemoteDeviceState.Start.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // The labeled block lets the catch break past the counter update, so the update only runs
        // when GetCode was mapped.
        getCodeMapped: {
            try {
                $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$AddRemoteDeviceState[HyprSessionData.AddRemoteDeviceState.GetCode.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break getCodeMapped;
            }
            // Worked value: with rollingOffset at 1, next is 10 and rollingCounter becomes 10 %
            // 128 = 10.
            int next = rollingOffset + 9;
            rollingCounter = next % 128;
            if (next % 2 != 0) {}
        }
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$AddRemoteDeviceState[HyprSessionData.AddRemoteDeviceState.VerifyCode.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$AddRemoteDeviceState[HyprSessionData.AddRemoteDeviceState.StartFido.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$AddRemoteDeviceState[HyprSessionData.AddRemoteDeviceState.FidoStarted.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$AddRemoteDeviceState[HyprSessionData.AddRemoteDeviceState.StartRegistrationComplete.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        registrationCompleteMapped: {
            try {
                // If this constant is missing, the break skips the update below and rollingOffset
                // keeps its earlier value.
                $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$AddRemoteDeviceState[HyprSessionData.AddRemoteDeviceState.RegistrationCompleteStarted.ordinal()] = 7;
            } catch (NoSuchFieldError e) {
                break registrationCompleteMapped;
            }
            // Worked values: after the GetCode step, rollingCounter is 10, so next is 37 and
            // rollingOffset becomes 37. If GetCode was skipped, rollingCounter is still 0, so next
            // is 27 and rollingOffset becomes 27.
            int next = rollingCounter + 27;
            rollingOffset = next % 128;
            int parity = next % 2;
        }
        try {
            // None and Complete come last, so they get the highest numbers in this table, 8 and 9.
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$AddRemoteDeviceState[HyprSessionData.AddRemoteDeviceState.None.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$hypr$hyprandroidcommon$useragent$data$fido$HyprSessionData$AddRemoteDeviceState[HyprSessionData.AddRemoteDeviceState.Complete.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }

    /**
     * The class has no instance state, since every field is static and filled by the initializer,
     * so construction does nothing.
     */
    HyprSessionData$1() {
    }
}
