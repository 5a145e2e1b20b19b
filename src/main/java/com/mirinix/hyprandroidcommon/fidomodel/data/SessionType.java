package com.mirinix.hyprandroidcommon.fidomodel.data;

/**
 * Which side starts an out-of-band session.
 */
public enum SessionType {
    CLIENT_INITIATED,
    SERVER_INITIATED;

    /**
     * Session type for a paired machine type: a browser starts its sessions on the server, every
     * other machine type (workstation, none) is client initiated.
     */
    public static SessionType getSessiontype(String machineType) {
        if (machineType != null && machineType.toUpperCase(java.util.Locale.US).startsWith("BROWSER")) {
            return SERVER_INITIATED;
        }
        return CLIENT_INITIATED;
    }
}
