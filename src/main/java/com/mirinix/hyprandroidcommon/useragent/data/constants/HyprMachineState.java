package com.mirinix.hyprandroidcommon.useragent.data.constants;

/**
 * Last known state of a paired workstation, as the workstation status query reports it.
 */
public enum HyprMachineState {
    NO_STATUS,
    INIT,
    ASLEEP,
    UNREACHABLE;

    /**
     * The state with the given name (any letter case); NO_STATUS for an unknown or empty name.
     */
    public static HyprMachineState getHyprMachineState(String name) {
        if (name != null) {
            for (HyprMachineState state : values()) {
                if (state.name().equalsIgnoreCase(name.trim())) {
                    return state;
                }
            }
        }
        return NO_STATUS;
    }
}
