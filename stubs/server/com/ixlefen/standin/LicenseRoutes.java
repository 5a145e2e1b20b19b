/*
 * Stand-in for the licence server of the FIDO user agent's out-of-band device setup, test side:
 * POST license/device/setup (HyprUafApiEndpoints' oobLicenseDeviceSetupEndpoint). It replaces the
 * licence server, which cannot be had, and, as a licence server's stand-in, refuses every setup:
 * the app's licence step stays in force.
 */
package com.ixlefen.standin;

import com.ixlefen.standin.StandInServer.Call;
import com.ixlefen.standin.StandInServer.Reply;

public final class LicenseRoutes {

    private LicenseRoutes() {
    }

    public static void install(StandInServer server) {
        server.on("POST", "/license/device/setup", LicenseRoutes::deviceSetup);
    }

    private static Reply deviceSetup(Call call) {
        return Reply.json(403, StandInServer.error("license_refused", "no licence is granted by this stand-in"));
    }
}
