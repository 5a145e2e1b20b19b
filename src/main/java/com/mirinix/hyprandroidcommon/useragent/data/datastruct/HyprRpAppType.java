package com.mirinix.hyprandroidcommon.useragent.data.datastruct;

/**
 * The kind of relying-party app a profile is set up for. The out-of-band kinds match the machine
 * type the servers report for a paired workstation or browser.
 */
public enum HyprRpAppType {
    None("None"),
    OobOff("OobOff"),
    WorkstationOnly("WORKSTATION"),
    BrowserOnly("BROWSER"),
    DirectFido("DirectFido"),
    RelayFido("RelayFido"),
    RelayFidoFireBasePush("RelayFidoFireBasePush");

    private final String machineTypeName;

    HyprRpAppType(String machineTypeName) {
        this.machineTypeName = machineTypeName;
    }

    /**
     * The name stored for the type and reported as machine type; "None" for null.
     */
    public static String getName(HyprRpAppType type) {
        return (type == null ? None : type).machineTypeName;
    }

    /**
     * The type for a stored name or server machine type (any letter case); None when unknown.
     */
    public static HyprRpAppType getAppType(String name) {
        if (name != null) {
            for (HyprRpAppType type : values()) {
                if (type.machineTypeName.equalsIgnoreCase(name.trim()) || type.name().equalsIgnoreCase(name.trim())) {
                    return type;
                }
            }
        }
        return None;
    }
}
