/*
 * Stand-in for the licence server of the FIDO user agent's out-of-band device setup, test side:
 * POST license/device/setup (HyprUafApiEndpoints' oobLicenseDeviceSetupEndpoint). It replaces the
 * licence server, which cannot be had. The server holds setup codes (the "license" section of
 * seed.json, "setups" keyed by code); the app sends the SHA-256 hex of the code it scanned or was
 * typed in. A known, unused code is spent and answered with the relying party it was issued for:
 * V1 {uiConfig, rpAppId, rpUrl, rpDisplayName, version, rpCredentials, machine...} or V2 without
 * uiConfig. The relying party's URL is this server itself (its RP routes), taken from the Host
 * header, so no address is fixed.
 */
package com.ixlefen.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlefen.standin.StandInServer.Call;
import com.ixlefen.standin.StandInServer.Reply;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public final class LicenseRoutes {

    private final JsonObject setups;

    private LicenseRoutes(StandInServer server) {
        JsonObject license = server.data.section("license");
        if (!license.has("setups")) {
            license.add("setups", new JsonObject());
        }
        this.setups = license.getAsJsonObject("setups");
    }

    public static void install(StandInServer server) {
        LicenseRoutes r = new LicenseRoutes(server);
        server.on("POST", "/license/device/setup", r::deviceSetup);
    }

    private Reply deviceSetup(Call call) throws Exception {
        JsonObject request = call.json();
        int version = request.has("version") ? request.get("version").getAsInt() : 1;
        if (version < 1 || version > 2) {
            return Reply.json(400, StandInServer.error("unsupported_version", "version " + version));
        }
        String pinHash = request.has("pin") ? request.get("pin").getAsString() : "";
        for (Map.Entry<String, JsonElement> e : setups.entrySet()) {
            if (!sha256Hex(e.getKey()).equalsIgnoreCase(pinHash)) {
                continue;
            }
            JsonObject setup = e.getValue().getAsJsonObject();
            if (setup.has("used") && setup.get("used").getAsBoolean()) {
                return Reply.json(400, StandInServer.error("code_used", "setup code already used"));
            }
            setup.addProperty("used", true);
            JsonObject response = new JsonObject();
            if (version == 1) {
                response.add("uiConfig", new JsonObject());
            }
            response.addProperty("rpAppId", setup.get("rpAppId").getAsString());
            response.addProperty("rpUrl", "http://" + call.header("Host") + "/");
            response.addProperty("rpDisplayName", setup.get("rpDisplayName").getAsString());
            response.addProperty("version", version);
            response.add("rpCredentials", new JsonArray());
            response.addProperty("machineId", setup.get("machineId").getAsString());
            response.addProperty("machineName", setup.get("machineName").getAsString());
            response.addProperty("machineType", setup.get("machineType").getAsString());
            return Reply.json(200, response);
        }
        return Reply.json(404, StandInServer.error("unknown_code", "no device setup for this code"));
    }

    static String sha256Hex(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
