/*
 * Exercises the client's generic request builder and typed REST calls against the test server,
 * together with device and push-token registration. Requests are built from path segments, path
 * params, encoded paths, queries, headers and bodies. They run synchronously with exec or
 * asynchronously with enqueue. Answers are read as typed objects, JSONObject or JSONArray, and
 * server errors arrive as VCKNetworkError with a code, a message and a status. registeredId relies
 * on the first call registering the device, and several tests read the server's device record
 * directly to check what was sent.
 */
package com.fenlenix.cloud.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.device.DeviceApiListener;
import com.fenlenix.cloud.client.device.models.DeviceRegistrationResponse;
import com.fenlenix.cloud.client.device.models.PushToken;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.error.VCKNetworkError;
import com.fenlenix.cloud.client.network.error.VCKNetworkErrors;
import com.fenlenix.cloud.client.network.models.ResponseEntity;
import com.fenlenix.cloud.client.support.error.ErrorResolveResult;
import com.fenlenix.cloud.client.support.error.PlatformErrorResolver;
import com.google.gson.JsonObject;
import com.ixlefen.idcmforcdn.AppStandIn;
import com.ixlefen.idcmforcdn.MainApplication;
import com.ixlefen.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.concurrent.atomic.AtomicReference;

/** Typed REST calls; device registration on first use and push-token registration. */
@RunWith(RobolectricTestRunner.class)
public class VCKNetworkCallsTest {

    /**
     * Shared for the class; tests read its cloud data to inspect the stored devices.
     */
    private static StandInServer server;
    private VCKClient client;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        AppStandIn.freshDefaultClient();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        client = FenlenixCloudKit.createClient(app, app.getVCKConfiguration());
    }

    /**
     * Returns the server's record for an app instance id, or null when the server has none.
     */
    private static JsonObject device(String appInstanceId) {
        return server.data.section("cloud").getAsJsonObject("devices").getAsJsonObject(appInstanceId);
    }

    /**
     * Logs in synchronously with the password grant; a failed login is thrown as a VCKError.
     */
    private void login(String user, String password) throws VCKError {
        client.getOAuth2ApiClient().login(user, password, "password").exec();
    }

    @Test
    public void typedCallsWithQueryHeadersBodiesAndAuthentication() throws Exception {
        // anonymous POST with a JSON body, typed answer
        JSONObject info = new JSONObject().put("os", "android").put("deviceModel", "Pixel").put("deviceName", "first");
        // Authentication is not requested, so this POST goes out anonymously, and its answer is
        // mapped to DeviceRegistrationResponse.
        DeviceRegistrationResponse created = client.post(client.requestBuilder(JSONObject.class)
                .addPathSegment("devicemanager").addPathSegment("devices").setBody(info).build(),
                DeviceRegistrationResponse.class).exec().getResponseBody();
        // The id from this registration goes into the path of every call below.
        String id = created.getAppInstanceId();
        assertNotNull(id);

        // anonymous PUT, answer as JSONObject
        JSONObject updated = client.put(client.requestBuilder(JSONObject.class)
                .addPathSegment("devicemanager").addPathParam("devices", id)
                .setBody(info.put("deviceName", "renamed")).build(), JSONObject.class).exec().getResponseBody();
        assertEquals("renamed", updated.getJSONObject("deviceInfo").getString("deviceName"));

        // authenticated POSTs, then an authenticated GET with a query and a header
        login("carol", "carol-Passw0rd");
        // Stores two tokens with different scopes, so the scoped GET below can show that filtering
        // works.
        for (String scope : new String[]{"idcm", "marketing"}) {
            client.post(client.requestBuilder(PushToken.class).addPathSegment("usermanager").addPathSegment("users")
                    .addEncodedPath("@me").addPathParam("appinstances", id).addPathSegment("tokens")
                    .setBody(new PushToken().setToken("tok-" + scope).setScope(scope))
                    .setAuthenticationRequired(true).build()).exec();
        }
        // The request is built with Void because it has no body, while the answer is read as a
        // JSONArray.
        ResponseEntity<JSONArray> listed = client.get(client.requestBuilder(Void.class).addPathSegment("usermanager")
                .addPathSegment("users").addEncodedPath("@me").addPathParam("appinstances", id).addPathSegment("tokens")
                .addQueryParam("scope", "idcm").addHeader("Accept-Language", "it").setAuthenticationRequired(true).build(),
                JSONArray.class).exec();
        // Only the idcm token comes back, which shows the scope query reached the server.
        assertEquals(1, listed.getResponseBody().length());
        assertEquals("tok-idcm", listed.getResponseBody().getJSONObject(0).getString("token"));
        // Header names are compared without regard to case, as HTTP treats them.
        assertTrue(listed.getHeaders().entrySet().stream()
                .anyMatch(h -> h.getKey().equalsIgnoreCase("x-total-records") && h.getValue().equals("1")));

        // DELETE, then the server's error JSON for the missing device
        assertEquals(204, client.delete(client.requestBuilder(Void.class).addPathSegment("devicemanager")
                .addPathParam("devices", id).build()).exec().getStatusCode());
        // The device is gone, so this GET fails and the server's error body becomes the
        // exception's code, message and status.
        try {
            client.get(client.requestBuilder(Void.class).addPathSegment("devicemanager").addPathParam("devices", id).build()).exec();
            fail("deleted device found");
        } catch (VCKNetworkError e) {
            assertEquals("DEVICE_NOT_FOUND", e.getCode());
            assertEquals("No device " + id, e.getMessage());
            assertEquals(404, e.getStatuCode());
            // the app's resolvers leave the server's code as it is (the RN kit's pass it through)
            ErrorResolveResult resolved = PlatformErrorResolver.get().resolveError(e);
            assertTrue(!resolved.isResolved() || "DEVICE_NOT_FOUND".equals(resolved.getCode()));
        }
    }

    @Test
    public void authenticatedCallsNeedALoginAndABodylessPostReachesTheServer() throws Exception {
        // Registers the device through a first call before any authenticated request is tried.
        String id = registeredId();
        try {
            client.get(client.requestBuilder(Void.class).addPathSegment("usermanager").addPathSegment("users")
                    .addEncodedPath("@me").addPathParam("appinstances", id).addPathSegment("tokens")
                    .setAuthenticationRequired(true).build()).exec();
            fail("authenticated call without a login");
        } catch (VCKError e) {
            // With no login, the authenticated call fails with AUTHENTICATION_NOT_AVAILABLE.
            assertEquals("AUTHENTICATION_NOT_AVAILABLE", e.getCode());
        }
        login("carol", "carol-Passw0rd");
        try {
            // a POST without a body goes out with an empty one; the server says what is missing
            client.post(client.requestBuilder(Void.class).addPathSegment("usermanager").addPathSegment("users")
                    .addEncodedPath("@me").addPathParam("appinstances", id).addPathSegment("tokens")
                    .setAuthenticationRequired(true).build()).exec();
            fail("push token without a token accepted");
        } catch (VCKNetworkError e) {
            // A 400 with INVALID_PUSH_TOKEN shows that the empty body reached the server's
            // validation.
            assertEquals("INVALID_PUSH_TOKEN", e.getCode());
            assertEquals(400, e.getStatuCode());
        }
    }

    @Test
    public void anAsyncCallWhoseBodyDoesNotFitItsTypeFailsThroughTheCallback() throws Exception {
        String id = registeredId();
        AtomicReference<Object> result = new AtomicReference<>();
        // A device record is a JSON object, so mapping it to String[] cannot succeed; with enqueue
        // that failure comes through onError.
        client.get(client.requestBuilder(Void.class).addPathSegment("devicemanager").addPathParam("devices", id).build(),
                String[].class).enqueue(callback(result));
        assertTrue(AppStandIn.await(result) instanceof VCKError);

        // Cleared so the await below waits for the second call's result.
        result.set(null);
        client.get(client.requestBuilder(Void.class).addPathSegment("devicemanager").addPathParam("devices", id).build(),
                JSONArray.class).enqueue(callback(result));
        // Read as a JSONArray, the same object body fails with JSON_PARSING_EXCEPTION.
        assertEquals(VCKNetworkErrors.JSON_PARSING_EXCEPTION, ((VCKError) AppStandIn.await(result)).getCode());
    }

    /** The first call registers the device (POST devicemanager/devices) and keeps its appInstanceId. */
    private String registeredId() throws VCKError {
        // The lookup of an unknown device fails; the app instance id kept along the way is what
        // this method returns.
        try {
            client.get(client.requestBuilder(Void.class).addPathSegment("devicemanager").addPathParam("devices", "none").build()).exec();
        } catch (VCKNetworkError expected) {
            // only the registration before it matters here
        }
        return client.getAppInstanceId();
    }

    @Test
    public void firstCallRegistersTheDeviceAndPushTokensGoToIt() throws Exception {
        String id = registeredId();
        assertNotNull(id);
        JsonObject device = device(id);
        assertEquals("android", device.getAsJsonObject("deviceInfo").get("os").getAsString());
        assertEquals("35", device.getAsJsonObject("deviceInfo").getAsJsonObject("platformData")
                .getAsJsonObject("android").get("apilevel").getAsString());
        assertEquals("com.ixlefen.idcmforcdn", device.getAsJsonObject("deviceInfo").get("appId").getAsString());
        // The device code is the last four characters of the app instance id; an id ending in 7f3a
        // gives 7f3a.
        assertEquals(id.substring(id.length() - 4), client.getDeviceCode());

        login("dave", "dave-Passw0rd");
        AtomicReference<Object> result = new AtomicReference<>();
        // Needs the login just above, since the token is stored against the device together with
        // the user dave.
        client.registerPushToken("fcm-token-1", "idcm", listener(result));
        assertEquals("done", AppStandIn.await(result));
        assertEquals("fcm-token-1", device(id).getAsJsonArray("pushTokens").get(0).getAsJsonObject().get("token").getAsString());
        assertEquals("dave", device(id).get("username").getAsString());
        // the device is known now: the next check updates it (PUT) and keeps the id
        String lastUpdate = device(id).get("lastUpdate").getAsString();
        // A short sleep so the second update's timestamp is strictly later than the first.
        Thread.sleep(5);
        result.set(null);
        client.registerPushToken("fcm-token-2", "idcm", listener(result));
        assertEquals("done", AppStandIn.await(result));
        assertEquals(id, client.getAppInstanceId());
        assertTrue(Instant.parse(device(id).get("lastUpdate").getAsString()).isAfter(Instant.parse(lastUpdate)));
        // The second registration in the same scope leaves one token in the list, not two.
        assertEquals(1, device(id).getAsJsonArray("pushTokens").size());
    }

    @Test
    public void pushTokenWithoutLoginFailsThroughTheListener() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // No one is logged in, so the listener's onError receives AUTHENTICATION_NOT_AVAILABLE.
        client.registerPushToken("fcm-token-x", "idcm", listener(result));
        Object r = AppStandIn.await(result);
        assertEquals("AUTHENTICATION_NOT_AVAILABLE", ((VCKError) r).getCode());
    }

    /**
     * Stores the whole ResponseEntity on success or the VCKError on failure in the shared
     * reference the test awaits.
     */
    private static <T> ResponseCallback<T> callback(AtomicReference<Object> result) {
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(ResponseEntity<T> response) {
                result.set(response);
            }

            @Override
            public void onError(VCKError error) {
                result.set(error);
            }
        };
    }

    /**
     * Stores the string done on success or the VCKError on failure, which the tests then await.
     */
    private static DeviceApiListener<Void> listener(AtomicReference<Object> result) {
        return new DeviceApiListener<Void>() {
            @Override
            public void onError(VCKError exception) {
                result.set(exception);
            }

            @Override
            public void onSuccess(Void ignored) {
                result.set("done");
            }
        };
    }
}
