/*
 * Calls the relying-party adapters and the Retrofit endpoints over HTTP against a local
 * StandInServer loaded with StandInData. setUp starts the server on a free port and points a
 * HyprUafFidoData at it with SSL off. tearDown stops the server and destroys the
 * RetrofitGenerator's shared instance, so each test begins without the previous test's client.
 * Adapter calls report through the Result callback, which tests wait on by polling. Endpoint calls
 * are read synchronously with blockingFirst.
 */
package com.mirinix.hyprandroidcommon.relyingpartyadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlefen.standin.StandInData;
import com.ixlefen.standin.StandInServer;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.authenticator.BasicTlvUtils;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfBaseResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerConfGetResponse;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerInfoResp;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceSetupPayloadV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsStatusResp;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The relying-party adapters' calls against the stand-in relying-party server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelyingPartyAdapterTest {

    private StandInServer server;
    private Activity activity;
    private HyprUafFidoData fidoData;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which server.port() reports back when the
        // base URL is built.
        server = new StandInServer(StandInData.load()).start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fidoData = new HyprUafFidoData(activity);
        // The stand-in listens on this machine; the relying party's URL setting points at it.
        fidoData.setBaseDomainUrl(activity, "http://127.0.0.1:" + server.port() + "/");
        // SSL stays off for the plain HTTP URL. The pinning test shows that switching it on
        // without pins makes the generator refuse to build.
        fidoData.setSslOn(activity, false);
    }

    @After
    public void tearDown() {
        server.stop();
        // Dropping the generator's shared instance means the next test gets a client built for its
        // own server and settings.
        RetrofitGenerator.destroy();
    }

    /**
     * Records what each callback delivers. Both fields stay null until a callback runs, and that
     * null pair is what await polls on.
     */
    static final class Result implements BaseJsonObjectCallback {
        BaseJsonObject success;
        HyprStatusResult fail;

        public void onSuccess(BaseJsonObject baseJsonObject) { success = baseJsonObject; }

        public void onFail(HyprStatusResult statusResult) { fail = statusResult; }

        /**
         * Polls up to 250 times, 20 ms apart, giving about 5 seconds. Each round idles the main
         * looper so callbacks posted there can run. If neither callback fires in time, the method
         * returns with both fields still null and the assertions fail.
         */
        Result await() throws InterruptedException {
            for (int i = 0; i < 250 && success == null && fail == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return this;
        }
    }

    @Test
    public void oobServerInfoAndWorkstationStatusReachTheCallerAsTheirTypes() throws Exception {
        HyprUafOobRelyingPartyAdapter adapter = new HyprUafOobRelyingPartyAdapter(fidoData);
        Result info = new Result();
        adapter.sendServerInfo(activity, info, fidoData.getApiEndpoints().getServerInfoEndpoint());
        // The instanceof check shows the success value arrives as the endpoint's own response
        // type, not as a plain BaseJsonObject.
        assertTrue(info.await().success instanceof ServerInfoResp);

        Result status = new Result();
        JsonObject query = new JsonObject();
        query.addProperty("deviceId", "unknown-device");
        query.addProperty("version", 1);
        // An unknown device id still gets a success reply, with an empty machine list, rather than
        // an onFail.
        adapter.sendWorkstationStatus(activity, status, query, fidoData.getApiEndpoints().getOobVersionedDeviceWsStatusEndpoint());
        assertTrue(status.await().success instanceof ServerOobVersionedDeviceWsStatusResp);
        assertTrue(((ServerOobVersionedDeviceWsStatusResp) status.success).getMachines().isEmpty());
    }

    @Test
    public void oobServerErrorReachesOnFail() throws Exception {
        HyprUafOobRelyingPartyAdapter adapter = new HyprUafOobRelyingPartyAdapter(fidoData);
        Result cancel = new Result();
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", "no-such-session");
        // Cancelling an unlock for a session the server does not know is an error reply. It must
        // reach onFail with the server's "unknown session" text in the extra info, and onSuccess
        // must never be called.
        adapter.sendWorkstationUnlockCancel(activity, cancel, body, fidoData.getApiEndpoints().getOobVersionedDeviceWsAuthorizeCancelEndpoint());
        assertNull(cancel.await().success);
        assertNotNull(cancel.fail);
        assertTrue(cancel.fail.getExtraInfo().contains("unknown session"));
    }

    /** As the adapters do, each call asks the generator again (it hands the context to the header interceptor). */
    private RetrofitEndpoints endpoints() throws Exception {
        return RetrofitGenerator.getInstance(activity, fidoData).getRetrofitEndpoints();
    }

    @Test
    public void conformanceRequestCarriesAFreshChallengeAndThePolicyAndForgedResponsesAreRefused() throws Exception {
        JsonObject get = JsonParser.parseString("{\"op\":\"Reg\",\"context\":{\"userName\":\"alice\"}}").getAsJsonObject();

        // Two identical registration-init requests are sent. blockingFirst waits on the test
        // thread for the first emission of each observable.
        ServerConfGetResponse first = endpoints().registrationRequest(fidoData.getApiEndpoints().getRegInitEndpoint(), get).blockingFirst();
        ServerConfGetResponse second = endpoints().registrationRequest(fidoData.getApiEndpoints().getRegInitEndpoint(), get).blockingFirst();
        assertEquals(1200, first.getStatusCode());
        // uafRequest is a JSON string holding an array of requests; the first element of each is
        // compared.
        JsonObject request = JsonParser.parseString(first.getUafRequest()).getAsJsonArray().get(0).getAsJsonObject();
        JsonObject other = JsonParser.parseString(second.getUafRequest()).getAsJsonArray().get(0).getAsJsonObject();
        // Different challenges show that each request is issued a fresh one. The policy must name
        // AAID 0045#0012.
        assertNotEquals(request.get("challenge"), other.get("challenge"));
        assertTrue(request.getAsJsonObject("policy").toString().contains("0045#0012"));

        // A response whose final challenge is not the one asked for is refused.
        JsonObject fc = new JsonObject();
        fc.addProperty("appID", "android:apk-key-hash:test");
        fc.addProperty("facetID", "android:apk-key-hash:test");
        // The final challenge params carry the second request's challenge, while the header below
        // comes from the first request. The response therefore claims a challenge other than the
        // one issued with that header.
        fc.addProperty("challenge", other.get("challenge").getAsString());
        JsonObject response = new JsonObject();
        response.add("header", request.getAsJsonObject("header"));
        // fcParams is the final challenge JSON in UTF-8, encoded as URL-safe Base64 without
        // padding. The assertions list is left empty.
        response.addProperty("fcParams", Base64.getUrlEncoder().withoutPadding()
                .encodeToString(fc.toString().getBytes(StandardCharsets.UTF_8)));
        response.add("assertions", new JsonArray());
        JsonArray responses = new JsonArray();
        responses.add(response);
        JsonObject send = new JsonObject();
        // uafResponse carries the response array serialised to a string, not as a nested JSON
        // array.
        send.addProperty("uafResponse", responses.toString());
        ServerConfBaseResponse refused = endpoints().registrationResponse(fidoData.getApiEndpoints().getRegCompleteEndpoint(), send).blockingFirst();
        // The refused response is answered with 1498, where the accepted registration request
        // above got 1200.
        assertEquals(1498, refused.getStatusCode());
    }

    /** Pinning switched on without pins is refused, and the client in use stays. */
    @Test
    public void pinningWithoutPinsIsRefusedBeforeTheClientIsReplaced() throws Exception {
        RetrofitGenerator generator = RetrofitGenerator.getInstance(activity, fidoData);
        // These endpoints come from the client built with SSL off. They are kept so they can be
        // compared after the refused rebuild.
        RetrofitEndpoints inUse = generator.getRetrofitEndpoints();
        fidoData.setSslOn(activity, true);
        try {
            // With SSL on and no certificate pins set, getInstance must throw a HyprException with
            // error code 1018 instead of returning.
            RetrofitGenerator.getInstance(activity, fidoData);
            throw new AssertionError("pinning without pins");
        } catch (HyprException refused) {
            assertEquals(1018, refused.getStatusResult().getErrorCode());
        }
        // The generator still hands out the same endpoints object, so a refused rebuild leaves the
        // working client in place.
        assertSame(inUse, generator.getRetrofitEndpoints());
    }

    @Test
    public void directAdapterRunsUpToItsEncodedObserver() throws Exception {
        HyprUafRelyingPartyAdapter adapter = new HyprUafRelyingPartyAdapter(fidoData);
        JsonObject get = JsonParser.parseString("{\"op\":\"Reg\",\"context\":{\"userName\":\"alice\"}}").getAsJsonObject();
        try {
            // The direct adapter's registration call must throw UnsupportedOperationException with
            // exactly this message. If the call returns instead, the AssertionError fails the
            // test.
            adapter.sendRegistrationRequest(activity, new Result(), get);
            throw new AssertionError("the observer is an encoded look-up");
        } catch (UnsupportedOperationException expected) {
            assertEquals("encoded look-up not available", expected.getMessage());
        }
    }
    @Test
    public void devicePairsWithItsPinOnceOnly() throws Exception {
        HyprUafOobRelyingPartyAdapter adapter = new HyprUafOobRelyingPartyAdapter(fidoData);
        JsonObject setup = new JsonObject();
        setup.addProperty("mobileType", "ANDROID");
        setup.addProperty("version", 2);
        // The PIN travels as the hex string of its SHA-256 digest, both computed with
        // BasicTlvUtils.
        setup.addProperty("pin", BasicTlvUtils.byteArrayToHexString(BasicTlvUtils.computeSha256("482913")));

        Result paired = new Result();
        // The first setup with this PIN succeeds and yields machine id ws-0001 from the loaded
        // server data.
        adapter.sendOobRpDeviceSetupV2(activity, paired, setup);
        assertTrue(paired.await().success instanceof ServerOobVersionedDeviceSetupPayloadV2);
        assertEquals("ws-0001", ((ServerOobVersionedDeviceSetupPayloadV2) paired.success).getMachineId());

        Result again = new Result();
        // Sending the same setup body a second time reaches onFail, so a PIN pairs a device only
        // once.
        adapter.sendOobRpDeviceSetupV2(activity, again, setup);
        assertNotNull(again.await().fail);
    }
}
