/*
 * Stand-in for the trusted-app manager agent library (com.talnobex.components.thpagent), which is
 * not served and installs trusted apps into a device's TEE. Written from the callers in this tree:
 * only the members they call.
 */
package com.talnobex.components.thpagent.agent;

/**
 * Where the trusted app is to be installed; chosen by an integer setting.
 */
public enum TEEMode {
    AUTO(0),
    TEE(1),
    WHITE_BOX(2);

    private final int value;

    TEEMode(int value) {
        this.value = value;
    }

    /**
     * An unknown value throws IllegalArgumentException.
     */
    public static TEEMode fromInt(int value) {
        for (TEEMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        throw new IllegalArgumentException("unknown TEE mode: " + value);
    }
}
