/*
 * Stand-in for the cloud server of the cloud client (com.fenlenix.cloud.client): the OAuth2
 * server (password and refresh grants, x-credential-type, revoke, introspect, token exchange), the
 * device registry (devicemanager/devices), push tokens (usermanager/users/@me/appinstances/{id}/tokens)
 * and the user status (usermanager/userstatus/{username}, locked after too many failed logins).
 * Users, clients, sessions and devices are data it holds in the "cloud" section of StandInData,
 * seeded from seed.json. Access tokens are JWTs (HS256) signed with a key made at start.
 */
package com.ixlefen.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.ixlefen.standin.StandInServer.Call;
import com.ixlefen.standin.StandInServer.Reply;

public final class CloudRoutes {

    static final String TOKEN_PATH = "/protocol/openid-connect/token";
    static final String LOGOUT_PATH = "/protocol/openid-connect/logout";
    static final String INTROSPECT_PATH = "/protocol/openid-connect/token/introspect";
    static final String TOKEN_EXCHANGE_GRANT = "urn:ietf:params:oauth:grant-type:token-exchange";

    private final JsonObject cloud;
    private final byte[] signingKey = new byte[32];

    private CloudRoutes(JsonObject cloud) {
        this.cloud = cloud;
        new SecureRandom().nextBytes(signingKey);
        for (String key : new String[]{"users", "clients", "externalTokens", "sessions", "devices"}) {
            if (!cloud.has(key)) {
                cloud.add(key, new JsonObject());
            }
        }
    }

    public static void install(StandInServer server) {
        CloudRoutes r = new CloudRoutes(server.data.section("cloud"));
        server.on("POST", TOKEN_PATH, r::token)
                .on("POST", LOGOUT_PATH, r::logout)
                .on("POST", INTROSPECT_PATH, r::introspect)
                .on("GET", "/usermanager/userstatus/([^/]+)", r::userStatus)
                .on("POST", "/devicemanager/devices", r::registerDevice)
                .on("PUT", "/devicemanager/devices/([^/]+)", r::updateDevice)
                .on("GET", "/devicemanager/devices/([^/]+)", r::getDevice)
                .on("DELETE", "/devicemanager/devices/([^/]+)", r::deleteDevice)
                .on("POST", "/usermanager/users/(?:@|%40)me/appinstances/([^/]+)/tokens", r::addPushToken)
                .on("GET", "/usermanager/users/(?:@|%40)me/appinstances/([^/]+)/tokens", r::listPushTokens);
    }

    // ---- OAuth2 ----

    private Reply token(Call call) {
        Map<String, String> form = call.form();
        if (!clientAuthenticated(form)) {
            return oauthError(401, "invalid_client", "Invalid client credentials");
        }
        String grant = form.get("grant_type");
        if ("password".equals(grant)) {
            return passwordGrant(form, call.header("x-credential-type"));
        }
        if ("refresh_token".equals(grant)) {
            return refreshGrant(form);
        }
        if (TOKEN_EXCHANGE_GRANT.equals(grant)) {
            return tokenExchange(form);
        }
        return oauthError(400, "unsupported_grant_type", "Unsupported grant_type " + grant);
    }

    private Reply passwordGrant(Map<String, String> form, String credentialType) {
        String username = form.get("username");
        JsonObject user = username == null ? null : user(username);
        if (user == null) {
            return oauthError(401, "invalid_grant", "Invalid user credentials");
        }
        if (isLocked(user)) {
            return oauthError(400, "invalid_grant", "Account temporarily locked");
        }
        String type = credentialType == null ? "password" : credentialType;
        JsonObject credentials = user.getAsJsonObject("credentials");
        JsonElement expected = credentials == null ? null : credentials.get(type);
        if (expected == null || !expected.getAsString().equals(form.get("password"))) {
            int failed = intOf(user, "failedLogins", 0) + 1;
            user.addProperty("failedLogins", failed);
            if (failed >= maxFailedLogins()) {
                user.addProperty("lockedAt", Instant.now().getEpochSecond());
            }
            return oauthError(401, "invalid_grant", "Invalid user credentials");
        }
        user.addProperty("failedLogins", 0);
        user.remove("lockedAt");
        return Reply.json(200, newSession(username, form.get("client_id")));
    }

    private Reply refreshGrant(Map<String, String> form) {
        String refreshToken = form.get("refresh_token");
        JsonObject session = refreshToken == null ? null : sessions().getAsJsonObject(refreshToken);
        if (session == null || now() >= session.get("refreshExpiresAt").getAsLong()
                || !session.get("clientId").getAsString().equals(form.get("client_id"))) {
            return oauthError(400, "invalid_grant", "Invalid refresh token");
        }
        sessions().remove(refreshToken);
        return Reply.json(200, newSession(session.get("username").getAsString(), form.get("client_id")));
    }

    private Reply tokenExchange(Map<String, String> form) {
        String issuer = form.get("subject_issuer");
        JsonObject issued = issuer == null ? null : cloud.getAsJsonObject("externalTokens").getAsJsonObject(issuer);
        String subjectToken = form.get("subject_token");
        if (issued == null || subjectToken == null || !issued.has(subjectToken)) {
            return oauthError(400, "invalid_token", "Subject token not valid for issuer " + issuer);
        }
        String username = issued.get(subjectToken).getAsString();
        if (user(username) == null) {
            return oauthError(400, "invalid_token", "Unknown subject");
        }
        return Reply.json(200, newSession(username, form.get("client_id")));
    }

    private Reply logout(Call call) {
        Map<String, String> form = call.form();
        if (!clientAuthenticated(form)) {
            return oauthError(401, "invalid_client", "Invalid client credentials");
        }
        String refreshToken = form.get("refresh_token");
        if (refreshToken == null || sessions().remove(refreshToken) == null) {
            return oauthError(400, "invalid_grant", "Invalid refresh token");
        }
        return new Reply(204, "");
    }

    private Reply introspect(Call call) {
        JsonObject session = sessionOf(call);
        if (session == null) {
            return unauthorized();
        }
        // the client only asks whether the session is alive: no content
        return new Reply(204, "");
    }

    // ---- user status ----

    private Reply userStatus(Call call) {
        JsonObject user = user(call.match.group(1));
        if (user == null) {
            return Reply.json(404, StandInServer.error("USER_NOT_FOUND", "No user " + call.match.group(1)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("locked", isLocked(user));
        o.addProperty("maxAttempts", maxFailedLogins());
        return Reply.json(200, o);
    }

    // ---- device registry ----

    private Reply registerDevice(Call call) {
        JsonObject request = call.json();
        if (!request.has("os") || !request.has("deviceModel")) {
            return Reply.json(400, StandInServer.error("INVALID_DEVICE", "os and deviceModel are required"));
        }
        String id = UUID.randomUUID().toString();
        JsonObject device = new JsonObject();
        device.add("deviceInfo", request);
        device.addProperty("appInstanceId", id);
        device.addProperty("creationDate", Instant.now().toString());
        device.addProperty("lastUpdate", Instant.now().toString());
        device.add("pushTokens", new JsonArray());
        devices().add(id, device);
        return Reply.json(201, device);
    }

    private Reply updateDevice(Call call) {
        JsonObject device = devices().getAsJsonObject(call.match.group(1));
        if (device == null) {
            return deviceNotFound(call.match.group(1));
        }
        device.add("deviceInfo", call.json());
        device.addProperty("lastUpdate", Instant.now().toString());
        return Reply.json(200, device);
    }

    private Reply getDevice(Call call) {
        JsonObject device = devices().getAsJsonObject(call.match.group(1));
        return device == null ? deviceNotFound(call.match.group(1)) : Reply.json(200, device);
    }

    private Reply deleteDevice(Call call) {
        return devices().remove(call.match.group(1)) == null ? deviceNotFound(call.match.group(1)) : new Reply(204, "");
    }

    // ---- push tokens ----

    private Reply addPushToken(Call call) {
        JsonObject session = sessionOf(call);
        if (session == null) {
            return unauthorized();
        }
        JsonObject device = devices().getAsJsonObject(call.match.group(1));
        if (device == null) {
            return deviceNotFound(call.match.group(1));
        }
        JsonObject token = call.json();
        if (!token.has("token") || token.get("token").isJsonNull()) {
            return Reply.json(400, StandInServer.error("INVALID_PUSH_TOKEN", "token is required"));
        }
        String scope = token.has("scope") && !token.get("scope").isJsonNull() ? token.get("scope").getAsString() : null;
        JsonArray tokens = device.getAsJsonArray("pushTokens");
        // one token per scope: a new one replaces the old
        for (Iterator<JsonElement> it = tokens.iterator(); it.hasNext(); ) {
            JsonElement old = it.next().getAsJsonObject().get("scope");
            if (scope == null ? old == null || old.isJsonNull() : old != null && !old.isJsonNull() && scope.equals(old.getAsString())) {
                it.remove();
            }
        }
        tokens.add(token);
        device.addProperty("username", session.get("username").getAsString());
        device.addProperty("lastUpdate", Instant.now().toString());
        return Reply.json(200, device);
    }

    private Reply listPushTokens(Call call) {
        JsonObject session = sessionOf(call);
        if (session == null) {
            return unauthorized();
        }
        JsonObject device = devices().getAsJsonObject(call.match.group(1));
        if (device == null || !device.has("username")
                || !device.get("username").getAsString().equals(session.get("username").getAsString())) {
            return deviceNotFound(call.match.group(1));
        }
        String scope = call.query.get("scope");
        JsonArray out = new JsonArray();
        for (JsonElement e : device.getAsJsonArray("pushTokens")) {
            JsonElement s = e.getAsJsonObject().get("scope");
            if (scope == null || (s != null && !s.isJsonNull() && scope.equals(s.getAsString()))) {
                out.add(e);
            }
        }
        return Reply.json(200, out).header("x-total-records", String.valueOf(out.size()));
    }

    // ---- helpers ----

    private boolean clientAuthenticated(Map<String, String> form) {
        JsonElement secret = form.get("client_id") == null ? null : cloud.getAsJsonObject("clients").get(form.get("client_id"));
        return secret != null && (secret.isJsonNull() || secret.getAsString().equals(form.get("client_secret")));
    }

    private JsonObject user(String username) {
        return cloud.getAsJsonObject("users").getAsJsonObject(username);
    }

    private boolean isLocked(JsonObject user) {
        if (!user.has("lockedAt")) {
            return false;
        }
        if (now() - user.get("lockedAt").getAsLong() >= intOf(cloud, "lockSeconds", 300)) {
            // the lock has run out: a fresh count of attempts starts
            user.remove("lockedAt");
            user.addProperty("failedLogins", 0);
            return false;
        }
        return true;
    }

    private int maxFailedLogins() {
        return intOf(cloud, "maxFailedLogins", 3);
    }

    private JsonObject newSession(String username, String clientId) {
        long now = now();
        long accessExpires = now + intOf(cloud, "accessTokenSeconds", 300);
        long refreshExpires = now + intOf(cloud, "refreshTokenSeconds", 1800);
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", username);
        claims.addProperty("azp", clientId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", accessExpires);
        claims.addProperty("jti", UUID.randomUUID().toString());
        String accessToken = jwt(claims);
        String refreshToken = UUID.randomUUID().toString();

        JsonObject session = new JsonObject();
        session.addProperty("username", username);
        session.addProperty("clientId", clientId);
        session.addProperty("accessToken", accessToken);
        session.addProperty("accessExpiresAt", accessExpires);
        session.addProperty("refreshExpiresAt", refreshExpires);
        sessions().add(refreshToken, session);

        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", accessToken);
        reply.addProperty("refresh_token", refreshToken);
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("expires_in", accessExpires - now);
        reply.addProperty("refresh_expires_in", refreshExpires - now);
        reply.addProperty("scope", "openid");
        return reply;
    }

    /** The live session whose access token the request carries, or null. */
    private JsonObject sessionOf(Call call) {
        String bearer = call.bearer();
        if (bearer == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : sessions().entrySet()) {
            JsonObject session = e.getValue().getAsJsonObject();
            if (bearer.equals(session.get("accessToken").getAsString())) {
                return now() < session.get("accessExpiresAt").getAsLong() ? session : null;
            }
        }
        return null;
    }

    private String jwt(JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            byte[] sig = mac.doFinal((head + "." + body).getBytes(StandardCharsets.UTF_8));
            return head + "." + body + "." + b64.encodeToString(sig);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject sessions() {
        return cloud.getAsJsonObject("sessions");
    }

    private JsonObject devices() {
        return cloud.getAsJsonObject("devices");
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        return o.has(key) ? o.get(key).getAsInt() : fallback;
    }

    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private static Reply oauthError(int status, String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("error_description", description);
        return Reply.json(status, o);
    }

    private static Reply unauthorized() {
        return Reply.json(401, StandInServer.error("AUTHENTICATION_ERROR", "Missing or expired access token"));
    }

    private static Reply deviceNotFound(String id) {
        return Reply.json(404, StandInServer.error("DEVICE_NOT_FOUND", "No device " + id));
    }
}
