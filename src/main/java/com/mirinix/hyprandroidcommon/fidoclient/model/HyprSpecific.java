package com.mirinix.hyprandroidcommon.fidoclient.model;

import com.mirinix.hyprandroidcommon.fidomodel.data.Version;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds constants only. The supported UPV list is unmodifiable; calling add on it throws
 * UnsupportedOperationException.
 */
public final class HyprSpecific {

    // The UPV sequence of the HYPR FIDO Client.
    public static final List<Version> HYPR_SUPPORTED_UPV_VERSIONS = Collections.unmodifiableList(Arrays.asList(
            new Version((short) 1, (short) 0))
    );

    // The version of the Client.
    public static final Version HYPR_CLIENT_VERSION = new Version((short) 1, (short) 0);

    public static final String HYPR_CLIENT_VENDOR = "HyprCorp";
}
