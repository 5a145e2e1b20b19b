/*
 * Reports a VPN only when an interface named exactly tun0 is up and has at least one address;
 * interfaces with any other name are not considered.
 */
package com.fenlenix.cloud.client.commons.services.internal;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class VpnDetector {

    public boolean isVPNPresent() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0) {
                    if ("tun0".equals(networkInterface.getName())) {
                        // The VPN is up
                        return true;
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list interfaces is reported as a VPN being present, not as its absence.
            e.printStackTrace();
            return true;
        }

        return false;
    }
}
