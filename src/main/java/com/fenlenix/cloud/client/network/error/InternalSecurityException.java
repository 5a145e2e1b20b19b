/*
 * An IOException recording which network security check was violated.
 * VCKNetworkErrors.fromException maps it to VPN_ERROR when the VPN flag is set, and to PROXY_ERROR
 * otherwise, even if neither flag is true.
 */
package com.fenlenix.cloud.client.network.error;

import java.io.IOException;

public class InternalSecurityException extends IOException {
    private final boolean isVpnDetected;
    private final boolean isProxyDetected;

    public InternalSecurityException(boolean isVpnDetected, boolean isProxyDetected) {
        super("Internal security constraint violated");
        this.isVpnDetected = isVpnDetected;
        this.isProxyDetected = isProxyDetected;
    }

    public boolean isProxyDetected() {
        return isProxyDetected;
    }

    public boolean isVpnDetected() {
        return isVpnDetected;
    }
}
