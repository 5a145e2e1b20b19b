/*
 * Stand-in for the IDCM server (REST under {basePathSegment}/accounts/..., "mcidcm" by default),
 * test side. It replaces the identity server the cloud client's IDCM part talks to: accounts,
 * devices, cards, card provisions, transactions with paging headers, notification pull and ack,
 * and the anonymous transaction routes. Requests that carry an mcSdkRequest are relayed to the MIS
 * stand-in (MisRoutes), as the real server relays them. State lives in the "idcm" section of
 * seed.json (accounts, devices, transactions, notifications).
 *
 * Pushes: what the real server sends through the push service (VERIFY_DEVICE with the
 * verification code, MCSDKPayload with the secure-channel random, 3DS) is kept as the device's
 * notifications, served by the pull route, and handed to a push sink when one is set (a test
 * plays the push service and forwards them to the app's notification manager).
 */
package com.ixlefen.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlefen.standin.StandInServer.Call;
import com.ixlefen.standin.StandInServer.Reply;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Consumer;

public final class IdcmRoutes {

    private static final String BASE = "/mcidcm/accounts/";
    private static final String ME = BASE + "(?:@|%40)me";
    private static final Map<StandInServer, IdcmRoutes> INSTALLED = new WeakHashMap<>();

    final StandInServer server;
    final JsonObject idcm;
    private final SecureRandom random = new SecureRandom();
    private final List<Map<String, String>> outbox = new ArrayList<>();
    private volatile Consumer<Map<String, String>> pushSink;

    private IdcmRoutes(StandInServer server) {
        this.server = server;
        this.idcm = server.data.section("idcm");
        for (String key : new String[]{"accounts", "devices", "transactions", "channels"}) {
            if (!idcm.has(key)) {
                idcm.add(key, new JsonObject());
            }
        }
        if (!idcm.has("notifications")) {
            idcm.add("notifications", new JsonArray());
        }
    }

    public static void install(StandInServer server) {
        IdcmRoutes r = new IdcmRoutes(server);
        synchronized (INSTALLED) {
            INSTALLED.put(server, r);
        }
        server.on("GET", ME, r::getAccount)
                .on("DELETE", ME, r::deleteAccount)
                .on("POST", ME + "/device", r::addDevice)
                .on("GET", ME + "/device", r::getDevice)
                .on("POST", ME + "/fido/registration", call -> r.relay(call, "FIDO_ENROLL_ACCOUNT", null))
                .on("POST", ME + "/fido/acknowledge", call -> r.relay(call, "FIDO_COMPLETE_ENROLLMENT", null))
                .on("POST", ME + "/unenroll", call -> r.relay(call, "FIDO_UNENROLL_ACCOUNT", null))
                .on("POST", ME + "/disableDevice", call -> r.relay(call, "DISABLE_DEVICES", null))
                .on("POST", ME + "/cards", r::addCard)
                .on("GET", ME + "/cards", r::getCards)
                .on("POST", ME + "/card/delete", r::deleteCard)
                .on("GET", ME + "/cards/provisions", r::getProvisions)
                .on("GET", ME + "/transactions", r::getTransactions)
                .on("GET", ME + "/transactions/([^/]+)", r::getTransaction)
                .on("GET", ME + "/notification/pull/last", r::pullLast)
                .on("POST", ME + "/notification/ack", r::ack)
                .on("POST", BASE + "([^/@%]+)/fido/transactions/([^/]+)/authentication",
                        call -> r.relay(call, "FIDO_VERIFY_TRANSACTION", call.match.group(2)))
                .on("POST", BASE + "([^/@%]+)/fido/transactions/([^/]+)/authentication/ack",
                        call -> r.relay(call, "FIDO_COMPLETE_VERIFY_TRANSACTION", call.match.group(2)))
                .on("POST", BASE + "([^/@%]+)/fido/transactions/([^/]+)/reject",
                        call -> r.relay(call, "verifyTransaction", call.match.group(2)))
                .on("GET", BASE + "([^/@%]+)/transactions/([^/]+)/status", r::transactionStatus);
    }

    /** The IDCM stand-in installed on this server (null before install). */
    public static IdcmRoutes of(StandInServer server) {
        synchronized (INSTALLED) {
            return INSTALLED.get(server);
        }
    }

    /**
     * Where pushes go from now on (the push service's part); pushes sent before are handed over at
     * once, in order.
     */
    public void onPush(Consumer<Map<String, String>> sink) {
        List<Map<String, String>> pending;
        synchronized (outbox) {
            pushSink = sink;
            pending = new ArrayList<>(outbox);
            outbox.clear();
        }
        for (Map<String, String> data : pending) {
            sink.accept(data);
        }
    }

    /**
     * Sends the 3DS push of a held transaction to the device that the account's transactions go
     * to (the last enrolled one), as the server does when a merchant starts a transaction.
     */
    public void pushTransaction(String transactionId) {
        Map<String, String> data;
        synchronized (server.data) {
            JsonObject tx = transactions().getAsJsonObject(transactionId);
            JsonObject device = null;
            for (JsonObject d : devicesOf(str(tx, "tenantAccountId"))) {
                if ("ACTIVE".equals(str(d, "status"))) {
                    device = d;
                }
            }
            data = new HashMap<>();
            data.put("transactionId", transactionId);
            data.put("amount", str(tx, "amount"));
            data.put("currency", str(tx, "currencyCode"));
            data.put("merchantName", str(tx, "merchantName"));
            data.put("transactionAuthType", str(tx, "transactionAuthType"));
            data.put("assuranceLevel", str(tx, "assuranceLevel"));
            data.put("status", str(tx, "status"));
            data.put("dateTimeCreated", str(tx, "dateTimeCreated"));
            data = notify(device, "3DS", "Please confirm your payment", data);
        }
        deliver(data);
    }

    // ---- account ----

    private Reply getAccount(Call call) {
        JsonObject account = accountOf(call);
        if (account == null) {
            return unauthorized();
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"accountIdentifier", "tenantAccountId", "accountType", "status", "enrollmentDate"}) {
            out.add(key, account.get(key));
        }
        out.add("termsCond", account.get("termsCond"));
        out.add("cards", publicCards(account));
        JsonArray devices = new JsonArray();
        for (JsonObject d : devicesOf(str(account, "tenantAccountId"))) {
            devices.add(deviceData(d));
        }
        out.add("devices", devices);
        return Reply.json(200, out);
    }

    private Reply deleteAccount(Call call) {
        JsonObject account = accountOf(call);
        if (account == null) {
            return unauthorized();
        }
        for (JsonObject d : devicesOf(str(account, "tenantAccountId"))) {
            d.addProperty("status", "DISABLED");
        }
        account.addProperty("status", "DELETED");
        return new Reply(204, "");
    }

    // ---- device ----

    private Reply addDevice(Call call) {
        JsonObject account = accountOf(call);
        if (account == null) {
            return unauthorized();
        }
        JsonObject body = call.json();
        JsonObject sdkInfo;
        try {
            sdkInfo = com.google.gson.JsonParser.parseString(new String(Base64.getUrlDecoder()
                    .decode(str(body, "mcSdkRequest")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.json(400, StandInServer.error("INVALID_SDK_REQUEST", "mcSdkRequest is not the device info"));
        }
        String nickname = str(body, "deviceNickName");
        if (nickname == null || nickname.isEmpty()) {
            nickname = "device-" + (devicesOf(str(account, "tenantAccountId")).size() + 1);
        }
        for (JsonObject d : devicesOf(str(account, "tenantAccountId"))) {
            if (nickname.equals(str(d, "deviceNickName")) && !"DISABLED".equals(str(d, "status"))) {
                d.addProperty("status", "DISABLED");
            }
        }
        String now = Instant.now().toString();
        JsonObject device = new JsonObject();
        String deviceId = UUID.randomUUID().toString();
        device.addProperty("id", deviceId);
        device.addProperty("tenantAccountId", str(account, "tenantAccountId"));
        device.addProperty("deviceNickName", nickname);
        device.addProperty("appInstanceID", call.header("x-app-instance-id"));
        device.addProperty("deviceToken", str(body, "deviceToken"));
        device.addProperty("os", "Android");
        device.addProperty("osVersion", str(sdkInfo, "OSVersion"));
        device.addProperty("deviceModel", str(sdkInfo, "modelInfo"));
        device.add("sdkInfo", sdkInfo);
        device.addProperty("verificationCode", String.format("%06d", random.nextInt(1_000_000)));
        device.addProperty("status", "PENDING_VERIFICATION");
        device.addProperty("creationDate", now);
        device.addProperty("lastUpdate", now);
        devices().add(deviceId, device);

        Map<String, String> push = new HashMap<>();
        push.put("verificationCode", str(device, "verificationCode"));
        push.put("deviceId", deviceId);
        deliverLater(notify(device, "VERIFY_DEVICE", "Activate your device", push));

        JsonObject payload = new JsonObject();
        payload.addProperty("deviceNickname", nickname);
        payload.addProperty("deviceId", deviceId);
        JsonObject out = new JsonObject();
        out.addProperty("mcSdkResponse", Base64.getUrlEncoder().withoutPadding()
                .encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)));
        out.addProperty("mcDeviceNickName", nickname);
        out.addProperty("mcStatus", "SUCCESSFUL");
        out.addProperty("mcResponseCode", "0");
        out.addProperty("mcResponseMessage", "Device added, activation pending");
        return Reply.json(200, out);
    }

    private Reply getDevice(Call call) {
        JsonObject account = accountOf(call);
        if (account == null) {
            return unauthorized();
        }
        JsonObject device = callerDevice(call, account);
        if (device == null) {
            return Reply.json(404, StandInServer.error("DEVICE_NOT_FOUND", "No device for this account"));
        }
        JsonObject out = deviceData(device);
        out.addProperty("id", str(device, "id"));
        return Reply.json(200, out);
    }

    // ---- cards ----

    private Reply addCard(Call call) {
        JsonObject account = accountOf(call);
        if (account == null) {
            return unauthorized();
        }
        String number = str(call.json(), "cardNumber");
        if (number == null || !number.matches("\\d{12,19}") || !luhn(number)) {
            return Reply.json(400, StandInServer.error("INVALID_CARD_NUMBER", "Not a card number"));
        }
        for (JsonElement c : account.getAsJsonArray("cards")) {
            if (number.equals(str(c.getAsJsonObject(), "cardNumber"))) {
                return Reply.json(409, StandInServer.error("CARD_ALREADY_EXISTS", "The card is already added"));
            }
        }
        String now = Instant.now().toString();
        JsonObject card = new JsonObject();
        card.addProperty("cardId", "C-" + UUID.randomUUID().toString().substring(0, 8));
        card.addProperty("cardNumber", number);
        card.addProperty("maskedCardNumber", number.substring(0, 6) + "******" + number.substring(number.length() - 4));
        card.addProperty("cardAlias", "Card " + number.substring(number.length() - 4));
        card.addProperty("cardType", number.startsWith("4") ? "VISA" : "MASTERCARD");
        card.addProperty("status", "ACTIVE");
        card.addProperty("creationTimestamp", now);
        card.addProperty("lastUpdate", now);
        account.getAsJsonArray("cards").add(card);
        return Reply.json(200, publicCard(card));
    }

    private Reply getCards(Call call) {
        JsonObject account = accountOf(call);
        if (account == null) {
            return unauthorized();
        }
        JsonObject out = new JsonObject();
        out.add("cards", publicCards(account));
        return Reply.json(200, out);
    }

    private Reply deleteCard(Call call) {
        JsonObject account = accountOf(call);
        if (account == null) {
            return unauthorized();
        }
        String number = str(call.json(), "cardNumber");
        JsonArray cards = account.getAsJsonArray("cards");
        for (int i = 0; i < cards.size(); i++) {
            if (number != null && number.equals(str(cards.get(i).getAsJsonObject(), "cardNumber"))) {
                cards.remove(i);
                return new Reply(204, "");
            }
        }
        return Reply.json(404, StandInServer.error("CARD_NOT_FOUND", "No such card"));
    }

    private Reply getProvisions(Call call) {
        JsonObject account = accountOf(call);
        if (account == null) {
            return unauthorized();
        }
        JsonArray out = new JsonArray();
        for (JsonElement c : account.getAsJsonArray("cards")) {
            JsonObject provision = new JsonObject();
            provision.add("card", publicCard(c.getAsJsonObject()));
            JsonArray devices = new JsonArray();
            for (JsonObject d : devicesOf(str(account, "tenantAccountId"))) {
                if ("ACTIVE".equals(str(d, "status"))) {
                    JsonObject rel = deviceData(d);
                    rel.addProperty("tenantAccountHash", Integer.toHexString(str(account, "tenantAccountId").hashCode()));
                    devices.add(rel);
                }
            }
            provision.add("devices", devices);
            out.add(provision);
        }
        return Reply.json(200, out);
    }

    // ---- transactions ----

    private Reply getTransactions(Call call) {
        JsonObject account = accountOf(call);
        if (account == null) {
            return unauthorized();
        }
        String from = call.query.get("fromDate");
        String to = call.query.get("toDate");
        String status = call.query.get("status");
        int page = intParam(call.query.get("page"), 0);
        int size = intParam(call.query.get("page_size"), 10);
        if (page < 0 || size <= 0) {
            return Reply.json(400, StandInServer.error("INVALID_PAGING", "page must be >= 0 and page_size > 0"));
        }
        List<JsonObject> matching = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : transactions().entrySet()) {
            JsonObject tx = e.getValue().getAsJsonObject();
            String created = str(tx, "dateTimeCreated");
            if (!str(account, "tenantAccountId").equals(str(tx, "tenantAccountId"))
                    || (from != null && created.compareTo(from) < 0)
                    || (to != null && created.compareTo(to) > 0)
                    || (status != null && !status.equalsIgnoreCase(str(tx, "status")))) {
                continue;
            }
            matching.add(tx);
        }
        matching.sort((a, b) -> str(b, "dateTimeCreated").compareTo(str(a, "dateTimeCreated")));
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(matching.size(), (page + 1) * size); i++) {
            list.add(transactionInfo(matching.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add("transactions", list);
        return Reply.json(200, out)
                .header("x-page", String.valueOf(page))
                .header("x-page-size", String.valueOf(size))
                .header("x-total-pages", String.valueOf((matching.size() + size - 1) / size))
                .header("x-total-records", String.valueOf(matching.size()));
    }

    private Reply getTransaction(Call call) {
        JsonObject account = accountOf(call);
        if (account == null) {
            return unauthorized();
        }
        JsonObject tx = transactions().getAsJsonObject(call.match.group(1));
        if (tx == null || !str(account, "tenantAccountId").equals(str(tx, "tenantAccountId"))) {
            return Reply.json(404, StandInServer.error("TRANSACTION_NOT_FOUND", "No transaction " + call.match.group(1)));
        }
        return Reply.json(200, transactionInfo(tx));
    }

    private Reply transactionStatus(Call call) {
        JsonObject tx = transactions().getAsJsonObject(call.match.group(2));
        if (tx == null || !call.match.group(1).equals(str(tx, "tenantAccountId"))) {
            return Reply.json(404, StandInServer.error("TRANSACTION_NOT_FOUND", "No transaction " + call.match.group(2)));
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", str(tx, "status"));
        out.addProperty("transactionId", str(tx, "transactionId"));
        return Reply.json(200, out);
    }

    // ---- notifications ----

    private Reply pullLast(Call call) {
        JsonObject account = accountOf(call);
        if (account == null) {
            return unauthorized();
        }
        String nickname = call.query.get("deviceNickName");
        String type = call.query.get("type");
        JsonObject last = null;
        for (JsonElement e : idcm.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (str(account, "tenantAccountId").equals(str(n, "tenantAccountId"))
                    && (nickname == null || nickname.equals(str(n, "deviceNickName")))
                    && (type == null || type.equals(str(n, "type")))) {
                last = n;
            }
        }
        if (last == null) {
            return Reply.json(404, StandInServer.error("NOTIFICATION_NOT_FOUND", "Nothing to pull"));
        }
        JsonObject out = last.deepCopy();
        out.remove("acked");
        return Reply.json(200, out);
    }

    private Reply ack(Call call) {
        JsonObject account = accountOf(call);
        if (account == null) {
            return unauthorized();
        }
        JsonObject body = call.json();
        for (JsonElement e : idcm.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "msgId").equals(str(body, "msgId"))
                    && str(account, "tenantAccountId").equals(str(n, "tenantAccountId"))) {
                n.addProperty("acked", str(body, "type"));
                return new Reply(204, "");
            }
        }
        return Reply.json(404, StandInServer.error("NOTIFICATION_NOT_FOUND", "No message " + str(body, "msgId")));
    }

    // ---- relay to MIS ----

    private Reply relay(Call call, String operation, String transactionId) {
        String tenant = null;
        if (transactionId == null) {
            JsonObject account = accountOf(call);
            if (account == null) {
                return unauthorized();
            }
            tenant = str(account, "tenantAccountId");
        } else {
            tenant = call.match.group(1);
            if (!idcm.getAsJsonObject("accounts").has(tenant)) {
                return Reply.json(404, StandInServer.error("ACCOUNT_NOT_FOUND", "No account " + tenant));
            }
        }
        String request = str(call.json(), "mcSdkRequest");
        if (request == null) {
            return Reply.json(400, StandInServer.error("INVALID_REQUEST", "mcSdkRequest is required"));
        }
        String response = MisRoutes.of(server).relay(request, operation, tenant, transactionId);
        JsonObject out = new JsonObject();
        out.addProperty("mcSdkResponse", response);
        return Reply.json(200, out);
    }

    // ---- shared with MisRoutes ----

    /**
     * Keeps a notification for the device (served by the pull route) and returns the push data the
     * push service would carry.
     */
    Map<String, String> notify(JsonObject device, String type, String alert, Map<String, String> fields) {
        Map<String, String> data = new HashMap<>(fields);
        String msgId = UUID.randomUUID().toString();
        data.put("pushType", type);
        data.put("msgId", msgId);
        if (device != null) {
            data.put("accountId", str(device, "tenantAccountId"));
            data.put("deviceNickname", str(device, "deviceNickName"));
        }
        JsonObject dataJson = new JsonObject();
        for (Map.Entry<String, String> e : data.entrySet()) {
            dataJson.addProperty(e.getKey(), e.getValue());
        }
        JsonObject n = new JsonObject();
        n.addProperty("msgId", msgId);
        n.addProperty("type", type);
        n.addProperty("alert", alert);
        n.addProperty("tenantAccountId", device == null ? null : str(device, "tenantAccountId"));
        n.addProperty("deviceNickName", device == null ? null : str(device, "deviceNickName"));
        n.addProperty("data", dataJson.toString());
        idcm.getAsJsonArray("notifications").add(n);
        return data;
    }

    /** Hands a push to the sink (or keeps it until one is set), on a thread of its own. */
    void deliverLater(Map<String, String> data) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            deliver(data);
        }, "idcm-push");
        t.setDaemon(true);
        t.start();
    }

    private void deliver(Map<String, String> data) {
        Consumer<Map<String, String>> sink;
        synchronized (outbox) {
            sink = pushSink;
            if (sink == null) {
                outbox.add(data);
                return;
            }
        }
        sink.accept(data);
    }

    JsonObject devices() {
        return idcm.getAsJsonObject("devices");
    }

    JsonObject transactions() {
        return idcm.getAsJsonObject("transactions");
    }

    List<JsonObject> devicesOf(String tenantAccountId) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : devices().entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject();
            if (tenantAccountId != null && tenantAccountId.equals(str(d, "tenantAccountId"))) {
                out.add(d);
            }
        }
        return out;
    }

    JsonObject transactionInfo(JsonObject tx) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"transactionId", "currencyCode", "dateTimeCreated", "deviceNickname",
                "merchantName", "status", "transactionAuthType", "amount", "assuranceLevel"}) {
            if (tx.has(key)) {
                out.add(key, tx.get(key));
            }
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    // ---- helpers ----

    /** The IDCM account of the user whose access token the request carries (cloud sessions). */
    private JsonObject accountOf(Call call) {
        String bearer = call.bearer();
        JsonObject cloud = server.data.section("cloud");
        if (bearer == null || !cloud.has("sessions")) {
            return null;
        }
        String username = null;
        for (Map.Entry<String, JsonElement> e : cloud.getAsJsonObject("sessions").entrySet()) {
            JsonObject session = e.getValue().getAsJsonObject();
            if (bearer.equals(str(session, "accessToken"))
                    && Instant.now().getEpochSecond() < session.get("accessExpiresAt").getAsLong()) {
                username = str(session, "username");
            }
        }
        if (username == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : idcm.getAsJsonObject("accounts").entrySet()) {
            JsonObject account = e.getValue().getAsJsonObject();
            if (username.equals(str(account, "user")) && !"DELETED".equals(str(account, "status"))) {
                return account;
            }
        }
        return null;
    }

    /** The caller's device: the last one added from this app instance, else the account's last active one. */
    private JsonObject callerDevice(Call call, JsonObject account) {
        String appInstance = call.header("x-app-instance-id");
        JsonObject fromInstance = null;
        JsonObject active = null;
        for (JsonObject d : devicesOf(str(account, "tenantAccountId"))) {
            if (appInstance != null && appInstance.equals(str(d, "appInstanceID")) && !"DISABLED".equals(str(d, "status"))) {
                fromInstance = d;
            }
            if ("ACTIVE".equals(str(d, "status"))) {
                active = d;
            }
        }
        return fromInstance != null ? fromInstance : active;
    }

    private static JsonObject deviceData(JsonObject d) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"creationDate", "lastUpdate", "deviceNickName", "appInstanceID", "status",
                "enrollmentDate", "os", "osVersion", "deviceModel"}) {
            if (d.has(key)) {
                out.add(key, d.get(key));
            }
        }
        return out;
    }

    private static JsonArray publicCards(JsonObject account) {
        JsonArray out = new JsonArray();
        for (JsonElement c : account.getAsJsonArray("cards")) {
            out.add(publicCard(c.getAsJsonObject()));
        }
        return out;
    }

    private static JsonObject publicCard(JsonObject card) {
        JsonObject out = card.deepCopy();
        out.remove("cardNumber");
        return out;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static int intParam(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Reply unauthorized() {
        return Reply.json(401, StandInServer.error("UNAUTHORIZED", "A valid access token of an IDCM account is required"));
    }
}
