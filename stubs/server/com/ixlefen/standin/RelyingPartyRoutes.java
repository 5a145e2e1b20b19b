/*
 * Stand-in for the FIDO UAF relying-party server the FIDO client's adapters call (test side). It
 * replaces the relying party's UAF server, which cannot be had:
 *  - the conformance routes of HyprUafApiEndpoints (HyprUafRelyingPartyAdapter): POST
 *    HYPR/rest/conformance/Get (Reg, Auth, Dereg), .../Send/Reg, .../Send/Auth;
 *  - the out-of-band device routes (HyprUafOobRelyingPartyAdapter): GET info, POST
 *    rp/versioned/device/setup, rp/[versioned/]device/registrations, rp/[versioned/]fido/get,
 *    rp/[versioned/]fido/send/{reg,auth}, rp/versioned/device/authorize/ws/{unlock,complete/,cancel},
 *    rp/versioned/device/query/ws/status, rp/versioned/device/ws/deregister,
 *    rp/versioned/device/deregister, rp/[versioned/]device/report/diagnostic;
 *  - the trusted facets list: GET uaf/facets.
 * UAF requests carry a fresh random challenge and serverData and a policy naming the project's
 * authenticators ("relyingParty" section of seed.json). Responses are checked against the request
 * they answer: serverData and op, the final challenge parameters (challenge, appID), the assertion
 * scheme, and the AAID / KeyID found in the assertion's TLV; registrations are kept per user.
 * Status codes are the UAF server codes (1200 OK, 1400 bad request, 1404 not found, 1480 unknown
 * AAID, 1481 unknown KeyID, 1491 request invalid, 1498 unacceptable content).
 */
package com.ixlefen.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlefen.standin.StandInServer.Call;
import com.ixlefen.standin.StandInServer.Reply;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;

public final class RelyingPartyRoutes {

    static final int OK = 1200;
    static final int BAD_REQUEST = 1400;
    static final int NOT_FOUND = 1404;
    static final int UNKNOWN_AAID = 1480;
    static final int UNKNOWN_KEY_ID = 1481;
    static final int REQUEST_INVALID = 1491;
    static final int UNACCEPTABLE_CONTENT = 1498;

    private static final int TAG_KEY_ID = 0x2E09;
    private static final int TAG_AAID = 0x2E0B;

    private final JsonObject rp;
    private final JsonObject registrations;
    private final JsonObject devices;
    private final JsonObject sessions;
    /** serverData of each open UAF request, with what it asked. */
    private final Map<String, JsonObject> pending = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private RelyingPartyRoutes(StandInServer server) {
        this.rp = server.data.section("relyingParty");
        for (String key : new String[]{"registrations", "devices", "sessions", "machines"}) {
            if (!rp.has(key)) {
                rp.add(key, new JsonObject());
            }
        }
        this.registrations = rp.getAsJsonObject("registrations");
        this.devices = rp.getAsJsonObject("devices");
        this.sessions = rp.getAsJsonObject("sessions");
    }

    public static void install(StandInServer server) {
        RelyingPartyRoutes r = new RelyingPartyRoutes(server);
        server.on("POST", "/HYPR/rest/conformance/Get", call -> Reply.json(200, r.uafGet(call.json())))
                .on("POST", "/HYPR/rest/conformance/Send/Reg", call -> Reply.json(200, r.uafSend(call.json(), "Reg")))
                .on("POST", "/HYPR/rest/conformance/Send/Auth", call -> Reply.json(200, r.uafSend(call.json(), "Auth")))
                .on("GET", "/uaf/facets", r::facets)
                .on("GET", "/info", call -> Reply.json(200, r.info()))
                .on("POST", "/rp/versioned/device/setup", r::deviceSetup)
                .on("POST", "/rp/(?:versioned/)?device/registrations", r::deviceRegistration)
                .on("POST", "/rp/(?:versioned/)?fido/get", r::oobFidoGet)
                .on("POST", "/rp/(?:versioned/)?fido/send/(reg|auth)", r::oobFidoSend)
                .on("POST", "/rp/versioned/device/authorize/ws/unlock", r::wsUnlock)
                .on("POST", "/rp/versioned/device/authorize/ws/complete/([^/]*)", r::wsComplete)
                .on("POST", "/rp/versioned/device/authorize/ws/cancel", r::wsCancel)
                .on("POST", "/rp/versioned/device/query/ws/status", r::wsStatus)
                .on("POST", "/rp/versioned/device/ws/deregister", r::wsDeregister)
                .on("POST", "/rp/versioned/device/deregister", r::browserDeregister)
                .on("POST", "/rp/(?:versioned/)?device/report/diagnostic", r::diagnostic);
    }

    // ---------------------------------------------------------------- UAF requests and responses

    /** {op, context{userName, transaction}, extras{keyIDs, appID}} to {statusCode, uafRequest}. */
    JsonObject uafGet(JsonObject body) {
        String op = str(body, "op");
        JsonObject context = body.has("context") && body.get("context").isJsonObject() ? body.getAsJsonObject("context") : new JsonObject();
        String userName = str(context, "userName");
        if (userName.isEmpty()) {
            return confResponse(BAD_REQUEST, null);
        }
        JsonObject request = new JsonObject();
        String serverData = randomBase64Url(16);
        JsonObject header = new JsonObject();
        JsonObject upv = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", 0);
        header.add("upv", upv);
        header.addProperty("op", op);
        header.addProperty("appID", str(rp, "appID"));
        header.addProperty("serverData", serverData);
        request.add("header", header);
        JsonObject asked = new JsonObject();
        asked.addProperty("op", op);
        asked.addProperty("userName", userName);
        switch (op) {
            case "Reg": {
                String challenge = randomBase64Url(32);
                request.addProperty("challenge", challenge);
                request.addProperty("username", userName);
                request.add("policy", policy(null));
                asked.addProperty("challenge", challenge);
                break;
            }
            case "Auth": {
                JsonArray regs = userRegistrations(userName);
                if (regs.size() == 0) {
                    return confResponse(NOT_FOUND, null);
                }
                String challenge = randomBase64Url(32);
                request.addProperty("challenge", challenge);
                String transaction = str(context, "transaction");
                if (!transaction.isEmpty()) {
                    JsonArray transactions = new JsonArray();
                    JsonObject t = new JsonObject();
                    t.addProperty("contentType", "text/plain");
                    t.addProperty("content", Base64.getUrlEncoder().withoutPadding()
                            .encodeToString(transaction.getBytes(StandardCharsets.UTF_8)));
                    transactions.add(t);
                    request.add("transaction", transactions);
                }
                request.add("policy", policy(regs));
                asked.addProperty("challenge", challenge);
                break;
            }
            case "Dereg": {
                JsonArray regs = userRegistrations(userName);
                JsonArray keyIds = body.has("extras") && body.getAsJsonObject("extras").has("keyIDs")
                        && body.getAsJsonObject("extras").get("keyIDs").isJsonArray()
                        ? body.getAsJsonObject("extras").getAsJsonArray("keyIDs") : new JsonArray();
                JsonArray authenticators = new JsonArray();
                JsonArray kept = new JsonArray();
                for (JsonElement e : regs) {
                    JsonObject reg = e.getAsJsonObject();
                    if (keyIds.size() == 0 || keyIds.contains(reg.get("keyID"))) {
                        authenticators.add(reg.deepCopy());
                    } else {
                        kept.add(reg);
                    }
                }
                if (authenticators.size() == 0) {
                    return confResponse(NOT_FOUND, null);
                }
                registrations.add(userName, kept);
                request.add("authenticators", authenticators);
                JsonArray requests = new JsonArray();
                requests.add(request);
                return confResponse(OK, requests.toString());
            }
            default:
                return confResponse(BAD_REQUEST, null);
        }
        pending.put(serverData, asked);
        JsonArray requests = new JsonArray();
        requests.add(request);
        return confResponse(OK, requests.toString());
    }

    /** {uafResponse: text or array of responses} checked against the request it answers. */
    JsonObject uafSend(JsonObject body, String op) {
        JsonArray responses;
        try {
            JsonElement uafResponse = body.get("uafResponse");
            responses = uafResponse.isJsonArray() ? uafResponse.getAsJsonArray()
                    : JsonParser.parseString(uafResponse.getAsString()).getAsJsonArray();
        } catch (RuntimeException e) {
            return confResponse(BAD_REQUEST, null);
        }
        if (responses.size() != 1) {
            return confResponse(REQUEST_INVALID, null);
        }
        JsonObject response = responses.get(0).getAsJsonObject();
        JsonObject header = response.has("header") ? response.getAsJsonObject("header") : new JsonObject();
        JsonObject asked = pending.get(str(header, "serverData"));
        if (asked == null || !op.equals(str(header, "op")) || !op.equals(str(asked, "op"))) {
            return confResponse(REQUEST_INVALID, null);
        }
        JsonObject fcParams;
        try {
            fcParams = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(str(response, "fcParams")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return confResponse(UNACCEPTABLE_CONTENT, null);
        }
        // With no AppID of its own, the request's AppID is the client's facet id.
        String appId = str(rp, "appID").isEmpty() ? str(fcParams, "facetID") : str(rp, "appID");
        if (!str(asked, "challenge").equals(str(fcParams, "challenge"))
                || appId.isEmpty() || !appId.equals(str(fcParams, "appID"))) {
            return confResponse(UNACCEPTABLE_CONTENT, null);
        }
        JsonArray assertions = response.has("assertions") ? response.getAsJsonArray("assertions") : new JsonArray();
        if (assertions.size() == 0) {
            return confResponse(REQUEST_INVALID, null);
        }
        String userName = str(asked, "userName");
        JsonArray found = new JsonArray();
        for (JsonElement e : assertions) {
            JsonObject assertion = e.getAsJsonObject();
            if (!"UAFV1TLV".equals(str(assertion, "assertionScheme"))) {
                return confResponse(UNACCEPTABLE_CONTENT, null);
            }
            // Only the AAID and KeyID are read from each assertion's TLV, and a registration keeps
            // just those two values and no public key. A FIDO UAF server must verify each
            // assertion's signature against the registered public key and reject a response whose
            // signature fails. This stub verifies no signature at all, so any assertion that
            // carries a listed AAID passes, and for Auth so does any assertion that also carries a
            // KeyID already stored for the user.
            Map<Integer, byte[]> tlv = new HashMap<>();
            try {
                readTlv(Base64.getUrlDecoder().decode(str(assertion, "assertion")), tlv);
            } catch (RuntimeException ex) {
                return confResponse(UNACCEPTABLE_CONTENT, null);
            }
            if (!tlv.containsKey(TAG_AAID) || !tlv.containsKey(TAG_KEY_ID)) {
                return confResponse(UNACCEPTABLE_CONTENT, null);
            }
            JsonObject reg = new JsonObject();
            reg.addProperty("aaid", new String(tlv.get(TAG_AAID), StandardCharsets.UTF_8));
            reg.addProperty("keyID", Base64.getUrlEncoder().withoutPadding().encodeToString(tlv.get(TAG_KEY_ID)));
            if (!policyAaids().contains(reg.get("aaid"))) {
                return confResponse(UNKNOWN_AAID, null);
            }
            if ("Auth".equals(op) && !userRegistrations(userName).contains(reg)) {
                return confResponse(UNKNOWN_KEY_ID, null);
            }
            found.add(reg);
        }
        pending.remove(str(header, "serverData"));
        if ("Reg".equals(op)) {
            JsonArray regs = userRegistrations(userName);
            for (JsonElement reg : found) {
                if (!regs.contains(reg)) {
                    regs.add(reg);
                }
            }
            registrations.add(userName, regs);
        }
        return confResponse(OK, null);
    }

    private Reply facets(Call call) {
        JsonObject facets = new JsonObject();
        facets.addProperty("major", 1);
        facets.addProperty("minor", 0);
        JsonObject entry = new JsonObject();
        entry.add("version", facets);
        entry.add("ids", rp.has("trustedFacets") ? rp.getAsJsonArray("trustedFacets").deepCopy() : new JsonArray());
        JsonArray list = new JsonArray();
        list.add(entry);
        JsonObject out = new JsonObject();
        out.add("trustedFacets", list);
        return Reply.json(200, out);
    }

    // ---------------------------------------------------------------- out-of-band device routes

    private JsonObject info() {
        JsonObject out = new JsonObject();
        out.addProperty("Commit", str(rp, "commit"));
        out.addProperty("Branch", str(rp, "branch"));
        return out;
    }

    /**
     * Pairs the device with the machine whose pairing PIN it sends (as the app does, the hex of the
     * PIN's SHA-256); a PIN pairs once.
     */
    private Reply deviceSetup(Call call) {
        JsonObject body = call.json();
        JsonObject machines = rp.getAsJsonObject("machines");
        String sent = str(body, "pin");
        String pin = null;
        for (String key : machines.keySet()) {
            if (sha256Hex(key).equals(sent)) {
                pin = key;
            }
        }
        if (pin == null) {
            return oobError(404, "unknown pairing pin");
        }
        JsonObject machine = machines.remove(pin).getAsJsonObject();
        String sessionId = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("machineId", str(machine, "machineId"));
        session.addProperty("state", "PAIRED");
        sessions.add(sessionId, session);
        JsonObject payload = new JsonObject();
        for (String key : new String[]{"machineId", "machineName", "machineType", "machineUserName"}) {
            payload.addProperty(key, str(machine, key));
        }
        payload.addProperty("sessionType", str(machine, "sessionType"));
        payload.addProperty("sessionId", sessionId);
        payload.addProperty("version", body.has("version") ? body.get("version").getAsInt() : 1);
        payload.add("links", new JsonArray());
        JsonObject out = oobOk(payload.get("version").getAsInt());
        out.add("response", payload);
        return Reply.json(200, out);
    }

    private static String sha256Hex(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the device's keys for a paired session. */
    private Reply deviceRegistration(Call call) {
        JsonObject body = call.json();
        String sessionId = body.has("session") ? str(body.getAsJsonObject("session"), "sessionId") : str(body, "sessionId");
        if (!sessions.has(sessionId) || !body.has("device")) {
            return oobError(404, "unknown session");
        }
        JsonObject device = body.getAsJsonObject("device");
        String deviceId = str(device, "deviceId");
        if (deviceId.isEmpty()) {
            return oobError(400, "deviceId missing");
        }
        JsonObject stored = devices.has(deviceId) ? devices.getAsJsonObject(deviceId) : new JsonObject();
        stored.add("device", device.deepCopy());
        JsonArray machines = stored.has("machines") ? stored.getAsJsonArray("machines") : new JsonArray();
        JsonObject machine = new JsonObject();
        machine.addProperty("machineId", str(sessions.getAsJsonObject(sessionId), "machineId"));
        machine.addProperty("rpAppId", str(rp, "rpAppId"));
        if (!machines.contains(machine)) {
            machines.add(machine);
        }
        stored.add("machines", machines);
        devices.add(deviceId, stored);
        sessions.getAsJsonObject(sessionId).addProperty("deviceId", deviceId);
        JsonObject out = oobOk(body.has("version") ? body.get("version").getAsInt() : 1);
        out.addProperty("loginCert", "");
        return Reply.json(200, out);
    }

    /** {session{sessionId}, fidoPayload{op, context, extras}}: a UAF request inside a session. */
    private Reply oobFidoGet(Call call) {
        JsonObject body = call.json();
        String sessionId = sessionOf(body);
        if (!sessions.has(sessionId)) {
            return oobError(404, "unknown session");
        }
        JsonObject fido = uafGet(body.has("fidoPayload") ? body.getAsJsonObject("fidoPayload") : new JsonObject());
        return Reply.json(200, oobFido(sessionId, fido, body));
    }

    private Reply oobFidoSend(Call call) {
        JsonObject body = call.json();
        String sessionId = sessionOf(body);
        if (!sessions.has(sessionId)) {
            return oobError(404, "unknown session");
        }
        String op = "reg".equals(call.match.group(1)) ? "Reg" : "Auth";
        JsonObject fido = uafSend(body.has("fidoPayload") ? body.getAsJsonObject("fidoPayload") : new JsonObject(), op);
        return Reply.json(200, oobFido(sessionId, fido, body));
    }

    /** Starts a workstation unlock for a paired session: fresh nonces the device answers. */
    private Reply wsUnlock(Call call) {
        JsonObject body = call.json();
        String sessionId = str(body, "sessionId");
        if (!sessions.has(sessionId)) {
            return oobError(404, "unknown session");
        }
        JsonObject session = sessions.getAsJsonObject(sessionId);
        JsonObject request = new JsonObject();
        request.addProperty("machine", str(session, "machineId"));
        request.addProperty("deviceId", str(session, "deviceId"));
        request.addProperty("sessionNonce", randomBase64Url(16));
        request.addProperty("deviceNonce", randomBase64Url(16));
        request.addProperty("serviceNonce", randomBase64Url(16));
        session.add("unlock", request.deepCopy());
        JsonObject response = new JsonObject();
        response.add("authorizationRequest", request);
        response.add("links", new JsonArray());
        JsonObject out = oobOk(body.has("version") ? body.get("version").getAsInt() : 1);
        out.add("response", response);
        return Reply.json(200, out);
    }

    private Reply wsComplete(Call call) {
        JsonObject body = call.json();
        String sessionId = call.match.group(1).isEmpty() ? str(body, "sessionId") : call.match.group(1);
        if (!sessions.has(sessionId) || !sessions.getAsJsonObject(sessionId).has("unlock")) {
            return oobError(404, "no unlock in progress");
        }
        JsonObject session = sessions.getAsJsonObject(sessionId);
        session.remove("unlock");
        session.addProperty("state", "UNLOCKED");
        return Reply.json(200, oobOk(1));
    }

    private Reply wsCancel(Call call) {
        JsonObject body = call.json();
        String sessionId = str(body, "sessionId");
        if (!sessions.has(sessionId)) {
            return oobError(404, "unknown session");
        }
        sessions.getAsJsonObject(sessionId).remove("unlock");
        return Reply.json(200, oobOk(1));
    }

    /** The state of each machine the device is paired with. */
    private Reply wsStatus(Call call) {
        JsonObject body = call.json();
        String deviceId = str(body, "deviceId");
        JsonArray out = new JsonArray();
        if (devices.has(deviceId)) {
            for (JsonElement m : devices.getAsJsonObject(deviceId).getAsJsonArray("machines")) {
                JsonObject entry = new JsonObject();
                entry.add("machine", m.deepCopy());
                entry.addProperty("state", stateOf(str(m.getAsJsonObject(), "machineId")));
                out.add(entry);
            }
        }
        JsonObject reply = oobOk(body.has("version") ? body.get("version").getAsInt() : 1);
        reply.add("machines", out);
        return Reply.json(200, reply);
    }

    /** Unpairs the listed machines; each gets its own outcome. */
    private Reply wsDeregister(Call call) {
        JsonObject body = call.json();
        String deviceId = str(body, "deviceId");
        JsonArray outcomes = new JsonArray();
        JsonArray paired = devices.has(deviceId) ? devices.getAsJsonObject(deviceId).getAsJsonArray("machines") : new JsonArray();
        JsonArray asked = body.has("machines") ? body.getAsJsonArray("machines") : new JsonArray();
        for (JsonElement m : asked) {
            boolean removed = paired.remove(m);
            JsonObject outcome = new JsonObject();
            outcome.add("machine", m.deepCopy());
            outcome.addProperty("msg", removed ? "deregistered" : "not paired");
            outcome.addProperty("successful", removed);
            outcomes.add(outcome);
        }
        JsonObject reply = oobOk(body.has("version") ? body.get("version").getAsInt() : 1);
        reply.add("machines", outcomes);
        return Reply.json(200, reply);
    }

    private Reply browserDeregister(Call call) {
        JsonObject body = call.json();
        String deviceId = str(body, "deviceId");
        if (!devices.has(deviceId)) {
            return oobError(404, "unknown device");
        }
        JsonArray paired = devices.getAsJsonObject(deviceId).getAsJsonArray("machines");
        for (JsonElement m : body.has("machines") ? body.getAsJsonArray("machines") : new JsonArray()) {
            paired.remove(m);
        }
        return Reply.json(200, status(200, "OK"));
    }

    private Reply diagnostic(Call call) {
        JsonObject body = call.json();
        if (str(body, "message").isEmpty()) {
            return oobError(400, "message missing");
        }
        JsonArray log = rp.has("diagnostics") ? rp.getAsJsonArray("diagnostics") : new JsonArray();
        log.add(body);
        rp.add("diagnostics", log);
        return Reply.json(200, oobOk(body.has("version") ? body.get("version").getAsInt() : 1));
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject oobFido(String sessionId, JsonObject fido, JsonObject body) {
        JsonObject payload = new JsonObject();
        payload.addProperty("sessionId", sessionId);
        payload.add("fidoResponse", fido);
        JsonObject out = oobOk(body.has("version") ? body.get("version").getAsInt() : 1);
        out.add("response", payload);
        out.add("links", new JsonArray());
        return out;
    }

    private String stateOf(String machineId) {
        for (Map.Entry<String, JsonElement> s : sessions.entrySet()) {
            JsonObject session = s.getValue().getAsJsonObject();
            if (machineId.equals(str(session, "machineId"))) {
                return str(session, "state");
            }
        }
        return "NO_STATUS";
    }

    private static String sessionOf(JsonObject body) {
        return body.has("session") && body.get("session").isJsonObject() ? str(body.getAsJsonObject("session"), "sessionId") : "";
    }

    private JsonArray userRegistrations(String userName) {
        return registrations.has(userName) ? registrations.getAsJsonArray(userName) : new JsonArray();
    }

    private JsonArray policyAaids() {
        return rp.has("aaids") ? rp.getAsJsonArray("aaids") : new JsonArray();
    }

    /** Any one of the project's authenticators; for Auth, one of the user's registered keys. */
    private JsonObject policy(JsonArray regs) {
        JsonArray accepted = new JsonArray();
        if (regs == null) {
            for (JsonElement aaid : policyAaids()) {
                JsonObject criteria = new JsonObject();
                JsonArray aaids = new JsonArray();
                aaids.add(aaid);
                criteria.add("aaid", aaids);
                JsonArray set = new JsonArray();
                set.add(criteria);
                accepted.add(set);
            }
        } else {
            for (JsonElement e : regs) {
                JsonObject reg = e.getAsJsonObject();
                JsonObject criteria = new JsonObject();
                JsonArray aaids = new JsonArray();
                aaids.add(reg.get("aaid"));
                criteria.add("aaid", aaids);
                JsonArray keyIds = new JsonArray();
                keyIds.add(reg.get("keyID"));
                criteria.add("keyIDs", keyIds);
                JsonArray set = new JsonArray();
                set.add(criteria);
                accepted.add(set);
            }
        }
        JsonObject policy = new JsonObject();
        policy.add("accepted", accepted);
        return policy;
    }

    /** Walks UAF TLV (2-byte little-endian tag and length); keeps the leaves, recurses into the
     * composite tags (bit 0x1000 set). */
    static void readTlv(byte[] data, Map<Integer, byte[]> out) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() >= 4) {
            int tag = buffer.getShort() & 0xFFFF;
            int length = buffer.getShort() & 0xFFFF;
            if (length > buffer.remaining()) {
                throw new IllegalArgumentException("TLV length past the end");
            }
            byte[] value = new byte[length];
            buffer.get(value);
            if ((tag & 0x1000) != 0) {
                readTlv(value, out);
            } else {
                out.putIfAbsent(tag, value);
            }
        }
    }

    private static JsonObject confResponse(int statusCode, String uafRequest) {
        JsonObject out = new JsonObject();
        out.addProperty("statusCode", statusCode);
        if (uafRequest != null) {
            out.addProperty("uafRequest", uafRequest);
        }
        return out;
    }

    private static JsonObject status(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("responseCode", code);
        status.addProperty("responseMessage", message);
        return status;
    }

    private static JsonObject oobOk(int version) {
        JsonObject out = new JsonObject();
        out.add("status", status(200, "OK"));
        out.addProperty("version", version);
        return out;
    }

    /** Errors as the adapters parse them: {type, title, status, detail}. */
    private static Reply oobError(int httpStatus, String detail) {
        JsonObject out = new JsonObject();
        out.addProperty("type", "about:blank");
        out.addProperty("title", httpStatus == 404 ? "Not Found" : "Bad Request");
        out.addProperty("status", String.valueOf(httpStatus));
        out.addProperty("detail", detail);
        return Reply.json(httpStatus, out);
    }

    private String randomBase64Url(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
