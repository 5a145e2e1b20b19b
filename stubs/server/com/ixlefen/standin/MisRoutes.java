/*
 * Stand-in for the MIS identity-check server, test side: the direct actions under /mis/
 * (verifyDevice, secureDevice, latestPubCertRequest) and the operations the IDCM server relays
 * (FIDO_ENROLL_ACCOUNT, FIDO_COMPLETE_ENROLLMENT, FIDO_VERIFY_TRANSACTION,
 * FIDO_COMPLETE_VERIFY_TRANSACTION, verifyTransaction, listTransactions, FIDO_RETRIEVE_TEMPLATES,
 * PROCESS_FIDO_OFFLINE_TRANSACTION, LIST_DEVICES, DISABLE_DEVICES, FIDO_UNENROLL_ACCOUNT). It
 * replaces the identity server, which cannot be had. Envelopes are opened and sealed with the
 * project's own MIS envelope code (MisServerEnvelopes): ECDH key negotiation against a tenant key
 * made at start, then PBES2 envelopes under the password both ends build from the device info and
 * the two randoms. The server random goes to the app by push (MCSDKPayload,
 * SECURE_DEVICE_VERSION_2). FIDO UAF requests are built from what the server holds (appID,
 * policy, a fresh challenge) and the responses are checked against them. Devices, channels and
 * transactions are kept in the "idcm" section, shared with IdcmRoutes.
 */
package com.ixlefen.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlefen.standin.StandInServer.Call;
import com.ixlefen.standin.StandInServer.Reply;
import com.sylatix.biometrics.jose.MisServerEnvelopes;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class MisRoutes {

    static final String SECURE_CHANNEL_VERSION_2 = "SECURE_DEVICE_VERSION_2";
    /** Channels live as long as the client keeps its randoms (15 minutes). */
    static final long CHANNEL_MILLIS = 15 * 60 * 1000;
    private static final Map<StandInServer, MisRoutes> INSTALLED = new WeakHashMap<>();

    private final IdcmRoutes idcm;
    private final JsonObject data;
    private final KeyPair tenantKey;
    private final SecureRandom random = new SecureRandom();

    private MisRoutes(IdcmRoutes idcm) throws Exception {
        this.idcm = idcm;
        this.data = idcm.idcm;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        this.tenantKey = generator.generateKeyPair();
    }

    public static void install(StandInServer server) {
        IdcmRoutes idcm = IdcmRoutes.of(server);
        if (idcm == null) {
            IdcmRoutes.install(server);
            idcm = IdcmRoutes.of(server);
        }
        MisRoutes r;
        try {
            r = new MisRoutes(idcm);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        synchronized (INSTALLED) {
            INSTALLED.put(server, r);
        }
        server.on("POST", "/mis/verifyDevice", r::verifyDevice)
                .on("POST", "/mis/latestPubCertRequest", r::latestPubCert)
                .on("POST", "/mis/secureDevice", r::secureDevice);
    }

    public static MisRoutes of(StandInServer server) {
        synchronized (INSTALLED) {
            return INSTALLED.get(server);
        }
    }

    /** The tenant public key as the app stores it (base64url X.509 SubjectPublicKeyInfo). */
    public String publicCert() {
        return Base64EncodeDecoder.encodeBase64URLSafeString(tenantKey.getPublic().getEncoded());
    }

    // ---- direct actions ----

    private Reply verifyDevice(Call call) {
        JsonObject body = call.json();
        JsonObject device = deviceByNickname(IdcmRoutes.str(body, "deviceNickname"), "PENDING_VERIFICATION");
        if (device == null) {
            return failed("3002", "Device not found");
        }
        if (!IdcmRoutes.str(device.getAsJsonObject("sdkInfo"), "deviceFingerprint").equals(IdcmRoutes.str(body, "deviceFingerprint"))) {
            return failed("3003", "Device fingerprint does not match the registered device");
        }
        if (!IdcmRoutes.str(device, "verificationCode").equals(IdcmRoutes.str(body, "verificationCode"))) {
            return failed("3001", "Invalid verification code");
        }
        device.addProperty("status", "ACTIVE");
        device.addProperty("lastUpdate", Instant.now().toString());
        device.remove("verificationCode");
        JsonObject out = status("SUCCESSFUL");
        out.addProperty("supportedModalities", IdcmRoutes.str(data, "supportedModalities"));
        out.addProperty("publicCert", publicCert());
        if (data.has("faceLicense")) {
            out.addProperty("faceLicense", Base64EncodeDecoder.encodeBase64URLSafeString(
                    IdcmRoutes.str(data, "faceLicense").getBytes(StandardCharsets.UTF_8)));
        }
        return Reply.json(200, out);
    }

    private Reply latestPubCert(Call call) {
        if (deviceByNickname(IdcmRoutes.str(call.json(), "deviceNickname"), "ACTIVE") == null) {
            return failed("3002", "Device not found");
        }
        JsonObject out = status("SUCCESSFUL");
        out.addProperty("publicCert", publicCert());
        return Reply.json(200, out);
    }

    private Reply secureDevice(Call call) {
        MisServerEnvelopes.EcdhSession session;
        JsonObject payload;
        try {
            session = MisServerEnvelopes.openEcdh(call.body, (ECPrivateKey) tenantKey.getPrivate());
            payload = JsonParser.parseString(session.payload).getAsJsonObject();
        } catch (Exception e) {
            return failed("4403", "Decryption failed");
        }
        JsonObject sdkInfo = payload.getAsJsonObject("SDKInfo");
        // version 2 names the device by id ("did") or, without one, by nickname ("kid"); version 1
        // by nickname ("id")
        String deviceId = IdcmRoutes.str(session.headers, "did");
        String nickname = IdcmRoutes.str(session.headers, session.headers.has("kid") ? "kid" : "id");
        JsonObject device = deviceId != null ? idcm.devices().getAsJsonObject(deviceId) : deviceByNickname(nickname, "ACTIVE");
        if (device == null || !"ACTIVE".equals(IdcmRoutes.str(device, "status"))) {
            return failed("3002", "Device not found");
        }
        if (sdkInfo == null || !IdcmRoutes.str(device.getAsJsonObject("sdkInfo"), "deviceFingerprint")
                .equals(IdcmRoutes.str(sdkInfo, "deviceFingerprint"))) {
            return failed("3003", "Device fingerprint does not match the registered device");
        }
        String serverRandom = Base64EncodeDecoder.encodeBase64URLSafeString(bytes(32));
        JsonObject channel = new JsonObject();
        String channelId = UUID.randomUUID().toString();
        channel.addProperty("deviceId", IdcmRoutes.str(device, "id"));
        channel.addProperty("clientRandom", IdcmRoutes.str(payload, "clientRandomData"));
        channel.addProperty("serverRandom", serverRandom);
        channel.add("sdkInfo", sdkInfo);
        channel.addProperty("createdAt", System.currentTimeMillis());
        channel.addProperty("seqNum", 0);
        data.getAsJsonObject("channels").add(channelId, channel);
        device.addProperty("channelId", channelId);

        JsonObject reply = new JsonObject();
        if ("2".equals(IdcmRoutes.str(session.headers, "channelVer"))) {
            // version 2: the channel id now, the server random by push
            reply.addProperty("channelId", channelId);
            Map<String, String> push = new HashMap<>();
            push.put("operation", SECURE_CHANNEL_VERSION_2);
            push.put("serverRandomData", serverRandom);
            push.put("channelId", channelId);
            idcm.deliverLater(idcm.notify(device, "MCSDKPayload", "", push));
        } else {
            reply.addProperty("serverRandomData", serverRandom);
        }
        return new Reply(200, MisServerEnvelopes.sealEcdh(session, reply.toString()));
    }

    // ---- relayed operations ----

    /**
     * Opens a relayed request (base64url of a PBES2 envelope), runs its operation and returns the
     * sealed response, or a plain error when the request cannot be opened. IDCM routes name the
     * operation they serve; null takes any (the operations no IDCM route carries, relayed by the
     * app's own backend).
     */
    public String relay(String mcSdkRequest, String expectedOperation, String tenantAccountId, String transactionId) {
        String jwe;
        JsonObject headers;
        try {
            jwe = new String(Base64EncodeDecoder.decodeBase64(mcSdkRequest), StandardCharsets.UTF_8);
            headers = MisServerEnvelopes.headers(jwe);
        } catch (RuntimeException e) {
            return plainError("1051", "Invalid request");
        }
        JsonObject channel = null;
        String channelId = IdcmRoutes.str(headers, "kid");
        if (channelId == null) {
            JsonObject device = deviceByNickname(IdcmRoutes.str(headers, "id"), "ACTIVE");
            channelId = device == null ? null : IdcmRoutes.str(device, "channelId");
        }
        if (channelId != null) {
            channel = data.getAsJsonObject("channels").getAsJsonObject(channelId);
        }
        if (channel == null || System.currentTimeMillis() - channel.get("createdAt").getAsLong() > CHANNEL_MILLIS) {
            return plainError("4406", "Secure channel closed");
        }
        JsonObject device = idcm.devices().getAsJsonObject(IdcmRoutes.str(channel, "deviceId"));
        if (device == null || "DISABLED".equals(IdcmRoutes.str(device, "status"))) {
            return plainError("4406", "Secure channel closed");
        }
        String password = password(device, channel);
        String plain = MisServerEnvelopes.openPbes(jwe, password);
        if (plain == null) {
            return plainError("4403", "Decryption failed");
        }
        String operation = IdcmRoutes.str(headers, "operation");
        if (headers.has("seqNum")) {
            int seqNum = Integer.parseInt(IdcmRoutes.str(headers, "seqNum"));
            if (seqNum <= channel.get("seqNum").getAsInt()) {
                return plainError("4406", "Replayed request");
            }
            channel.addProperty("seqNum", seqNum);
        }
        JsonObject response;
        if (expectedOperation != null && !expectedOperation.equals(operation)) {
            response = error("1051", "Operation " + operation + " is not served here");
        } else if (!tenantAccountId.equals(IdcmRoutes.str(device, "tenantAccountId"))) {
            response = error("3002", "Device not found");
        } else {
            JsonObject request = JsonParser.parseString(plain).getAsJsonObject();
            response = operate(operation, request, device, transactionId);
        }
        String sealed = MisServerEnvelopes.sealPbes(IdcmRoutes.str(device, "deviceNickName"), response.toString(), operation, password);
        return Base64EncodeDecoder.encodeBase64URLSafeString(sealed.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject operate(String operation, JsonObject request, JsonObject device, String transactionId) {
        switch (operation) {
            case "FIDO_ENROLL_ACCOUNT":
                return enroll(device);
            case "FIDO_COMPLETE_ENROLLMENT":
                return completeEnrollment(request, device);
            case "FIDO_VERIFY_TRANSACTION":
                return verifyTransactionFido(request, device, transactionId);
            case "FIDO_COMPLETE_VERIFY_TRANSACTION":
                return completeVerifyTransaction(request, device, transactionId);
            case "verifyTransaction":
                return cancelTransaction(request, device, transactionId);
            case "listTransactions":
                return listTransactions(request, device);
            case "FIDO_RETRIEVE_TEMPLATES":
                return templates(device);
            case "PROCESS_FIDO_OFFLINE_TRANSACTION":
                return offlineTransactions(request, device);
            case "LIST_DEVICES":
                return listDevices(device);
            case "DISABLE_DEVICES":
                return disableDevices(request, device);
            case "FIDO_UNENROLL_ACCOUNT":
                return unenroll(device);
            default:
                return error("1051", "Unknown operation " + operation);
        }
    }

    private JsonObject enroll(JsonObject device) {
        if (device.has("enrollmentDate")) {
            return error("3102", "Device already enrolled");
        }
        JsonObject fido = fidoOf(device);
        String username = fido.has("username") ? IdcmRoutes.str(fido, "username") : "user-" + UUID.randomUUID();
        fido.addProperty("username", username);
        JsonObject header = header("Reg");
        JsonObject request = new JsonObject();
        request.add("header", header);
        request.addProperty("challenge", challenge());
        request.addProperty("username", username);
        request.add("policy", data.getAsJsonObject("fido").get("policy"));
        JsonArray uaf = new JsonArray();
        uaf.add(request);
        String requestId = UUID.randomUUID().toString();
        JsonObject pending = new JsonObject();
        pending.addProperty("requestId", requestId);
        pending.addProperty("challenge", IdcmRoutes.str(request, "challenge"));
        pending.addProperty("serverData", IdcmRoutes.str(header, "serverData"));
        fido.add("pendingRegistration", pending);
        JsonObject payload = new JsonObject();
        payload.addProperty("fidoRegistrationRequest", uaf.toString());
        payload.addProperty("registrationRequestId", requestId);
        JsonObject out = status("SUCCESSFUL");
        out.add("fidoPayload", payload);
        return out;
    }

    private JsonObject completeEnrollment(JsonObject request, JsonObject device) {
        JsonObject fido = fidoOf(device);
        JsonObject pending = fido.getAsJsonObject("pendingRegistration");
        if (pending == null || !IdcmRoutes.str(pending, "requestId").equals(IdcmRoutes.str(request, "registrationRequestId"))) {
            return error("3401", "Unknown registration request");
        }
        fido.remove("pendingRegistration");
        if (!"SUCCESSFUL".equals(IdcmRoutes.str(request, "status"))) {
            return error("3103", "Enrollment failed on the device");
        }
        JsonObject checked = checkUafResponse(IdcmRoutes.str(request, "fidoRegChallengeResponse"), "Reg", pending);
        if (checked == null) {
            return error("3402", "Registration response does not answer the request");
        }
        JsonArray registrations = new JsonArray();
        registrations.add(checked);
        fido.add("registrations", registrations);
        device.addProperty("enrollmentDate", Instant.now().toString());
        return status("SUCCESSFUL");
    }

    private JsonObject verifyTransactionFido(JsonObject request, JsonObject device, String transactionId) {
        JsonObject tx = pendingTransaction(device, transactionId, request);
        if (tx == null) {
            return error("3301", "Transaction not found or not pending");
        }
        if (!device.has("enrollmentDate")) {
            return error("3101", "Device not enrolled");
        }
        String level = IdcmRoutes.str(request, "authenticationAssuranceLevel");
        JsonObject policy = policyFor(level);
        if (policy == null) {
            return error("3206", "No template for assurance level " + level);
        }
        JsonObject header = header("Auth");
        JsonObject auth = new JsonObject();
        auth.add("header", header);
        auth.addProperty("challenge", challenge());
        auth.add("policy", policy);
        JsonArray uaf = new JsonArray();
        uaf.add(auth);
        String requestId = UUID.randomUUID().toString();
        JsonObject pending = new JsonObject();
        pending.addProperty("requestId", requestId);
        pending.addProperty("transactionId", transactionId);
        pending.addProperty("challenge", IdcmRoutes.str(auth, "challenge"));
        pending.addProperty("serverData", IdcmRoutes.str(header, "serverData"));
        fidoOf(device).add("pendingAuthentication", pending);
        tx.addProperty("deviceNickname", IdcmRoutes.str(device, "deviceNickName"));
        JsonObject payload = new JsonObject();
        payload.addProperty("fidoAuthenticationRequest", uaf.toString());
        payload.addProperty("authenticationRequestId", requestId);
        JsonObject out = status("SUCCESSFUL");
        out.add("fidoPayload", payload);
        return out;
    }

    private JsonObject completeVerifyTransaction(JsonObject request, JsonObject device, String transactionId) {
        JsonObject fido = fidoOf(device);
        JsonObject pending = fido.getAsJsonObject("pendingAuthentication");
        if (pending == null || !IdcmRoutes.str(pending, "requestId").equals(IdcmRoutes.str(request, "authenticationRequestId"))
                || !IdcmRoutes.str(pending, "transactionId").equals(transactionId)) {
            return error("3401", "Unknown authentication request");
        }
        fido.remove("pendingAuthentication");
        JsonObject tx = idcm.transactions().getAsJsonObject(transactionId);
        if (!"VERIFIED".equals(IdcmRoutes.str(request, "status"))) {
            tx.addProperty("status", "VERIFICATION_FAILED");
            return status("SUCCESSFUL");
        }
        if (checkUafResponse(IdcmRoutes.str(request, "fidoAuthChallengeResponse"), "Auth", pending) == null) {
            tx.addProperty("status", "VERIFICATION_FAILED");
            return error("3402", "Authentication response does not answer the request");
        }
        tx.addProperty("status", "VERIFICATION_SUCCESSFUL");
        return status("SUCCESSFUL");
    }

    private JsonObject cancelTransaction(JsonObject request, JsonObject device, String transactionId) {
        JsonObject tx = pendingTransaction(device, transactionId, request);
        if (tx == null) {
            return error("3301", "Transaction not found or not pending");
        }
        String status = IdcmRoutes.str(request, "status");
        if ("Fraud".equals(status)) {
            tx.addProperty("status", "FRAUD");
        } else if ("Declined".equals(status)) {
            tx.addProperty("status", "DECLINED");
        } else {
            return error("1051", "Status must be Fraud or Declined");
        }
        tx.addProperty("deviceNickname", IdcmRoutes.str(device, "deviceNickName"));
        return status("SUCCESSFUL");
    }

    private JsonObject listTransactions(JsonObject request, JsonObject device) {
        String status = IdcmRoutes.str(request, "transactionStatus");
        String authType = IdcmRoutes.str(request, "transactionAuthType");
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : idcm.transactions().entrySet()) {
            JsonObject tx = e.getValue().getAsJsonObject();
            if (IdcmRoutes.str(device, "tenantAccountId").equals(IdcmRoutes.str(tx, "tenantAccountId"))
                    && (status == null || "All".equalsIgnoreCase(status) || status.equalsIgnoreCase(clientStatus(tx)))
                    && (authType == null || authType.equals(IdcmRoutes.str(tx, "transactionAuthType")))) {
                out.add(idcm.transactionInfo(tx));
            }
        }
        JsonObject reply = status("SUCCESSFUL");
        reply.add("transactions", out);
        return reply;
    }

    private JsonObject templates(JsonObject device) {
        if (!device.has("enrollmentDate") || !data.has("templates")) {
            return error("3206", "No offline templates for this device");
        }
        JsonObject out = status("SUCCESSFUL");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("templates").entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    private JsonObject offlineTransactions(JsonObject request, JsonObject device) {
        JsonArray list = request.getAsJsonArray("offlineTransactions");
        if (list == null || list.size() == 0) {
            return error("1051", "No offline transactions");
        }
        JsonArray accepted = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            String id = IdcmRoutes.str(o, "transactionId");
            if (id == null || idcm.transactions().has(id)) {
                continue;
            }
            JsonObject tx = new JsonObject();
            tx.addProperty("transactionId", id);
            tx.addProperty("tenantAccountId", IdcmRoutes.str(device, "tenantAccountId"));
            tx.addProperty("deviceNickname", IdcmRoutes.str(device, "deviceNickName"));
            tx.addProperty("transactionAuthType", IdcmRoutes.str(o, "transactionAuthType"));
            tx.addProperty("assuranceLevel", IdcmRoutes.str(o, "authenticationAssuranceLevel").toLowerCase());
            tx.addProperty("status", "VERIFIED".equals(IdcmRoutes.str(o, "status")) ? "VERIFICATION_SUCCESSFUL" : "VERIFICATION_FAILED");
            tx.addProperty("dateTimeCreated", IdcmRoutes.str(o, "timestamp"));
            idcm.transactions().add(id, tx);
            accepted.add(id);
        }
        JsonObject out = status("SUCCESSFUL");
        out.add("processedTransactions", accepted);
        return out;
    }

    private JsonObject listDevices(JsonObject device) {
        JsonArray out = new JsonArray();
        for (JsonObject d : idcm.devicesOf(IdcmRoutes.str(device, "tenantAccountId"))) {
            JsonObject o = new JsonObject();
            o.addProperty("deviceNickname", IdcmRoutes.str(d, "deviceNickName"));
            o.addProperty("status", IdcmRoutes.str(d, "status"));
            o.addProperty("enrolled", d.has("enrollmentDate"));
            out.add(o);
        }
        JsonObject reply = status("SUCCESSFUL");
        reply.add("devices", out);
        return reply;
    }

    private JsonObject disableDevices(JsonObject request, JsonObject device) {
        JsonArray nicknames = request.getAsJsonArray("deviceNicknames");
        if (nicknames == null || nicknames.size() == 0) {
            return error("1051", "No devices to disable");
        }
        JsonArray disabled = new JsonArray();
        for (JsonElement n : nicknames) {
            for (JsonObject d : idcm.devicesOf(IdcmRoutes.str(device, "tenantAccountId"))) {
                if (n.getAsString().equalsIgnoreCase(IdcmRoutes.str(d, "deviceNickName")) && !"DISABLED".equals(IdcmRoutes.str(d, "status"))) {
                    d.addProperty("status", "DISABLED");
                    d.addProperty("lastUpdate", Instant.now().toString());
                    disabled.add(IdcmRoutes.str(d, "deviceNickName"));
                }
            }
        }
        if (disabled.size() == 0) {
            return error("3002", "Device not found");
        }
        JsonObject out = status("SUCCESSFUL");
        out.add("disabledDevices", disabled);
        return out;
    }

    private JsonObject unenroll(JsonObject device) {
        JsonObject fido = fidoOf(device);
        JsonArray list = new JsonArray();
        if (fido.has("registrations")) {
            for (JsonElement r : fido.getAsJsonArray("registrations")) {
                JsonObject dereg = new JsonObject();
                dereg.add("header", header("Dereg"));
                JsonArray authenticators = new JsonArray();
                JsonObject authenticator = new JsonObject();
                authenticator.add("aaid", r.getAsJsonObject().get("aaid"));
                authenticator.add("keyID", r.getAsJsonObject().get("keyID"));
                authenticators.add(authenticator);
                dereg.add("authenticators", authenticators);
                JsonArray uaf = new JsonArray();
                uaf.add(dereg);
                JsonObject entry = new JsonObject();
                entry.addProperty("fidoDeregistrationRequest", uaf.toString());
                list.add(entry);
            }
        }
        fido.remove("registrations");
        device.remove("enrollmentDate");
        JsonObject out = status("SUCCESSFUL");
        out.add("fidoPayloadList", list);
        return out;
    }

    // ---- FIDO UAF ----

    private JsonObject header(String op) {
        JsonObject upv = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", 0);
        JsonObject header = new JsonObject();
        header.add("upv", upv);
        header.addProperty("op", op);
        header.addProperty("appID", IdcmRoutes.str(data.getAsJsonObject("fido"), "appID"));
        header.addProperty("serverData", Base64EncodeDecoder.encodeBase64URLSafeString(bytes(16)));
        return header;
    }

    private String challenge() {
        return Base64EncodeDecoder.encodeBase64URLSafeString(bytes(32));
    }

    /**
     * Checks a UAF response against the request it answers: operation, serverData, and the final
     * challenge parameters (appID and challenge). Returns what the server keeps of it (AAID and
     * key id from the assertion), or null when it does not answer the request.
     */
    private JsonObject checkUafResponse(String response, String op, JsonObject pending) {
        try {
            JsonObject message = JsonParser.parseString(response).getAsJsonArray().get(0).getAsJsonObject();
            JsonObject header = message.getAsJsonObject("header");
            if (!op.equals(IdcmRoutes.str(header, "op"))
                    || !IdcmRoutes.str(pending, "serverData").equals(IdcmRoutes.str(header, "serverData"))) {
                return null;
            }
            JsonObject fcParams = JsonParser.parseString(new String(Base64EncodeDecoder.decodeBase64(
                    IdcmRoutes.str(message, "fcParams")), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!IdcmRoutes.str(pending, "challenge").equals(IdcmRoutes.str(fcParams, "challenge"))
                    || !IdcmRoutes.str(data.getAsJsonObject("fido"), "appID").equals(IdcmRoutes.str(fcParams, "appID"))) {
                return null;
            }
            // Only the AAID and key id tags are read from the first assertion, and its signature
            // is never checked against a key, whereas a FIDO UAF server verifies the assertion's
            // signature (the attestation on registration, the registered key on authentication)
            // before accepting the response.
            JsonObject assertion = message.getAsJsonArray("assertions").get(0).getAsJsonObject();
            byte[] tlv = Base64EncodeDecoder.decodeBase64(IdcmRoutes.str(assertion, "assertion"));
            JsonObject kept = new JsonObject();
            byte[] aaid = findTag(tlv, 0x2E0B);
            byte[] keyId = findTag(tlv, 0x2E09);
            kept.addProperty("aaid", aaid == null ? null : new String(aaid, StandardCharsets.US_ASCII));
            kept.addProperty("keyID", keyId == null ? null : Base64EncodeDecoder.encodeBase64URLSafeString(keyId));
            return kept;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The value of the first TLV with this tag (UAF: 2-byte tag, 2-byte length, little endian). */
    private static byte[] findTag(byte[] tlv, int tag) {
        int i = 0;
        while (i + 4 <= tlv.length) {
            int t = (tlv[i] & 0xff) | (tlv[i + 1] & 0xff) << 8;
            int len = (tlv[i + 2] & 0xff) | (tlv[i + 3] & 0xff) << 8;
            if (t == tag && i + 4 + len <= tlv.length) {
                byte[] v = new byte[len];
                System.arraycopy(tlv, i + 4, v, 0, len);
                return v;
            }
            // composite tags (bit 12 set) hold their children: step into them
            i += (t & 0x1000) != 0 ? 4 : 4 + len;
        }
        return null;
    }

    private JsonObject policyFor(String level) {
        if (level == null || !data.has("templates") || !data.getAsJsonObject("templates").has(level.toLowerCase())) {
            return null;
        }
        String template = IdcmRoutes.str(data.getAsJsonObject("templates").getAsJsonObject(level.toLowerCase()), "template");
        return JsonParser.parseString("{" + template + "}").getAsJsonObject();
    }

    // ---- helpers ----

    /** The password both ends build (PBESHelper.formatPinData on the app). */
    private static String password(JsonObject device, JsonObject channel) {
        JsonObject info = channel.getAsJsonObject("sdkInfo");
        ByteArrayOutputStream randoms = new ByteArrayOutputStream();
        randoms.writeBytes(Base64EncodeDecoder.decodeBase64(IdcmRoutes.str(channel, "clientRandom")));
        randoms.writeBytes(Base64EncodeDecoder.decodeBase64(IdcmRoutes.str(channel, "serverRandom")));
        return IdcmRoutes.str(device, "deviceNickName") + IdcmRoutes.str(info, "deviceFingerprint")
                + IdcmRoutes.str(info, "make") + IdcmRoutes.str(info, "modelInfo")
                + IdcmRoutes.str(info, "screenWidth") + IdcmRoutes.str(info, "screenHeight")
                + IdcmRoutes.str(info, "OSVersion") + IdcmRoutes.str(info, "appVersion")
                + Base64EncodeDecoder.encodeBase64URLSafeString(randoms.toByteArray()).replace("=", "");
    }

    private JsonObject pendingTransaction(JsonObject device, String transactionId, JsonObject request) {
        JsonObject tx = transactionId == null ? null : idcm.transactions().getAsJsonObject(transactionId);
        if (tx == null || !transactionId.equals(IdcmRoutes.str(request, "transactionId"))
                || !IdcmRoutes.str(device, "tenantAccountId").equals(IdcmRoutes.str(tx, "tenantAccountId"))
                || !"VERIFICATION_PENDING".equals(IdcmRoutes.str(tx, "status"))) {
            return null;
        }
        return tx;
    }

    private static String clientStatus(JsonObject tx) {
        switch (String.valueOf(IdcmRoutes.str(tx, "status"))) {
            case "VERIFICATION_PENDING":
                return "Pending";
            case "VERIFICATION_SUCCESSFUL":
                return "Verified";
            case "VERIFICATION_FAILED":
                return "Failed";
            case "EXPIRED_WITH_VERIFICATION_PENDING":
                return "Expired";
            default:
                return "Cancelled";
        }
    }

    private JsonObject fidoOf(JsonObject device) {
        if (!device.has("fido")) {
            device.add("fido", new JsonObject());
        }
        return device.getAsJsonObject("fido");
    }

    private JsonObject deviceByNickname(String nickname, String status) {
        if (nickname == null) {
            return null;
        }
        JsonObject found = null;
        for (Map.Entry<String, JsonElement> e : idcm.devices().entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject();
            if (nickname.equals(IdcmRoutes.str(d, "deviceNickName")) && status.equals(IdcmRoutes.str(d, "status"))) {
                found = d;
            }
        }
        return found;
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("responseCode", "0");
        o.addProperty("responseMessage", "OK");
        return o;
    }

    private static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "FAILED");
        o.addProperty("responseCode", code);
        o.addProperty("responseMessage", message);
        return o;
    }

    private static Reply failed(String code, String message) {
        return Reply.json(200, error(code, message));
    }

    private static String plainError(String code, String message) {
        return Base64EncodeDecoder.encodeBase64URLSafeString(error(code, message).toString().getBytes(StandardCharsets.UTF_8));
    }
}
