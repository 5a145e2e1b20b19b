/*
 * Base class for tests that run the client SDK against a local test server. Before each test it
 * clears the SDK's static singletons, logs a user in, builds the service through
 * IDCMLibraryInitializer and queues every push the server sends. All asynchronous work is driven
 * by await, which idles Robolectric's main looper and hands queued pushes for this test's device
 * to the notification manager; login, call and inBackground all wait through it. Other helpers
 * read or shape the server's JSON state directly, each holding the monitor of server.data while
 * they do.
 */
package com.fenlenix.cloud.client.idcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.listener.LoginListener;
import com.fenlenix.cloud.client.network.authentication.credentials.PasswordCredentials;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.enrollment.impl.EnrollmentApiClientImpl;
import com.fenlenix.cloud.client.idcm.internal.dto.AddDeviceRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.AddDeviceResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlefen.idcmforcdn.AppStandIn;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFCAActivity;
import com.ixlefen.standin.IdcmRoutes;
import com.ixlefen.standin.StandInServer;
import com.sylatix.biometrics.DeviceRegistrationListener;
import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.IdCheckService;
import com.sylatix.biometrics.jose.EnvelopeHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

/**
 * The app with the IDCM service as IDCMLibraryInitializer starts it, against the stand-in servers
 * (cloud, IDCM, MIS). Alice is logged in; pushes of the stand-in for this test's device reach the
 * app's notification manager, as the push service would bring them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTrustData.class, ShadowSuProbe.class},
        instrumentedPackages = {"com.mirinix.hyprandroidcommon.authenticator", "com.sylatix.biometrics.root"})
public abstract class IdcmStandInTest {

    // Shared by all tests of the class and its subclasses, and set once in startServer.
    protected static StandInServer server;

    protected Application app;
    protected IDCMService service;
    protected FragmentActivity activity;
    protected String nickname;
    // Filled by the onPush callback registered in startIdcm and drained by await (or scanned by
    // registerDevice), so it has to be a thread-safe queue.
    protected final Queue<Map<String, String>> pushes = new ConcurrentLinkedQueue<>();
    // When false, await leaves pushes queued so that registerDevice can take the activation push
    // itself instead of the notification manager consuming it.
    protected boolean deliverPushes = true;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStandIn.start();
    }

    // Order matters: the statics are reset before login and initialize, so that
    // IDCMLibraryInitializer builds new SDK objects instead of reusing a previous test's.
    @Before
    public void startIdcm() throws Exception {
        // the SDK keeps singletons across tests of one sandbox: start each test from a new app
        setStatic(IdCheckService.class, "mInstance", null);
        setStatic(Class.forName("com.sylatix.biometrics.IdCheckDBHelper"), "mDBInstance", null);
        // clearRandomData is not public, so it is reached by reflection and invoked with a null
        // receiver as a static method.
        Method clear = Class.forName("com.sylatix.biometrics.security.LocalData").getDeclaredMethod("clearRandomData");
        clear.setAccessible(true);
        clear.invoke(null);
        EnvelopeHelper.resetSequenceNumber();
        setStatic(Class.forName("com.sylatix.biometrics.security.PBESHelper"), "pbesHelper", null);

        // Sets the device's build tags before the SDK starts, so its checks see "release-keys" and
        // not Robolectric's default tags.
        ShadowBuild.setTags("release-keys");
        app = RuntimeEnvironment.getApplication();
        // Unique per test because the hex nanoTime differs, so serverDevice and the push filter
        // only match this test's device even when earlier tests left devices on the shared server.
        // For example, a nanoTime of 255 gives "phone-ff".
        nickname = "phone-" + Long.toHexString(System.nanoTime());
        login("alice", "alice-Passw0rd");
        // The configuration is derived from the default client's configuration, so login has to
        // come first. Only the notification reliability timeout is changed, to 60 000 ms.
        service = new IDCMLibraryInitializer(app)
                .setConfiguration(IDCMConfiguration.builderFrom(FenlenixCloudKit.getDefaultClient().getConfiguration())
                        .setNotificationReliabilityTimeout(60_000).build())
                .initialize();
        // Every push is queued whatever its device; filtering by deviceNickname happens later, in
        // await and registerDevice.
        IdcmRoutes.of(server).onPush(pushes::add);
        // setup() takes the activity through create, start and resume, so it can start the
        // activity for a result that awaitFidoClient looks for.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    protected void login(String user, String password) {
        // Holds TRUE or the VCKError. Any non-null value ends the wait, and the identity check
        // against Boolean.TRUE tells success from failure.
        AtomicReference<Object> result = new AtomicReference<>();
        FenlenixCloudKit.getDefaultClient().loginWithCredential(new PasswordCredentials(user, password), new LoginListener() {
            @Override
            public void onLoginDone() {
                result.set(Boolean.TRUE);
            }

            @Override
            public void onLoginFail(VCKError vckErr) {
                result.set(vckErr);
            }
        });
        await(() -> result.get() != null);
        if (result.get() != Boolean.TRUE) {
            fail("login failed: " + result.get());
        }
    }

    /**
     * Runs the main looper until the condition holds (10 s at most), handing the stand-in's pushes
     * for this test's device to the notification manager on the way.
     */
    protected void await(BooleanSupplier condition) {
        // The deadline is checked before each pass, so a condition that never holds fails with
        // "timed out" after about 10 s plus one pass.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs every task queued on the main looper, where the SDK's callbacks are posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (deliverPushes) {
                // Each push is removed from the queue as it is read; pushes for other nicknames
                // are dropped, not queued again.
                for (Map<String, String> push; (push = pushes.poll()) != null; ) {
                    if (nickname.equals(push.get("deviceNickname"))) {
                        service.getNotificationManager().processNotification("stand-in", push);
                    }
                }
            }
            // The short sleep hands the CPU to other threads so they can produce the state the
            // condition waits for.
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs whatever the event that met the condition posted to the main looper,
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs an SDK call off the main thread (as the app's tasks do) while pushes keep coming: a key
     * negotiation inside it waits for one.
     */
    protected <T> T inBackground(java.util.concurrent.Callable<T> task) {
        // A null result is stored as the string "null" so that a null reference still means the
        // task has not finished.
        AtomicReference<Object> result = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                Object value = task.call();
                result.set(value == null ? "null" : value);
            } catch (Throwable t) {
                // Catching Throwable makes any failure end the wait too; it is rethrown on the
                // test thread wrapped in an AssertionError.
                result.set(t);
            }
        });
        thread.start();
        // While the task blocks, the test thread keeps idling the main looper and delivering
        // pushes, which is what lets a key negotiation waiting on a push finish.
        await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) result.get();
        return value;
    }

    /** Waits for an ApiListener's answer: the data, or the error as a VCKError. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected Object call(java.util.function.Consumer<ApiListener> request) {
        // A null success is stored as "done", so callers compare with "done" for operations
        // without data and test instanceof VCKError for failures.
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new ApiListener() {
            @Override
            public void onSuccess(Object data) {
                result.set(data == null ? "done" : data);
            }

            @Override
            public void onFail(VCKError error) {
                result.set(error);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Waits until the SDK hands an operation to the FIDO client (HyprFCA starts its activity for a
     * result) and returns that launch; the FIDO client's own steps are not run here.
     */
    protected ShadowActivity.IntentForResult awaitFidoClient() {
        // Peeking first leaves the launch recorded until it exists; the next line then takes it
        // off the activity's list.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult launch = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HyprFCAActivity.class.getName(), launch.intent.getComponent().getClassName());
        assertEquals(11010, launch.requestCode);
        return launch;
    }

    /** The stand-in's record of this test's device. */
    protected JsonObject serverDevice() {
        // Devices already marked DISABLED are skipped, so a device disabled earlier under the same
        // nickname does not match. If several active records match, the last one in key order
        // wins. The assertion fails with the nickname if none matches.
        synchronized (server.data) {
            JsonObject devices = server.data.section("idcm").getAsJsonObject("devices");
            JsonObject found = null;
            for (String id : devices.keySet()) {
                JsonObject d = devices.getAsJsonObject(id);
                if (nickname.equals(d.get("deviceNickName").getAsString()) && !"DISABLED".equals(d.get("status").getAsString())) {
                    found = d;
                }
            }
            assertNotNull("no device " + nickname + " on the server", found);
            return found;
        }
    }

    /**
     * Registers and verifies this test's device the way EnrollmentTaskImpl does, without going on
     * to FIDO enrolment: device info, POST device, local account, activation push, verifyDevice.
     */
    protected void registerDevice() throws Exception {
        // Follows the SDK's registration order: start registration, send the SDK data to the
        // server, complete registration with the server's answer, then verify with the activation
        // push.
        IdCheckService ids = IdCheckService.getInstance(app);
        IdCheckData info = ids.initializeDeviceRegistration();
        AddDeviceRequest request = (AddDeviceRequest) new AddDeviceRequest()
                .setDeviceNickName(nickname).setDeviceToken("token").setMcSdkRequest(info.getSdkData());
        IDCMSdkContext context = new IDCMSdkContext.Builder(app).setIdCheckService(ids)
                .setVckClient(FenlenixCloudKit.getDefaultClient()).build();
        // Calls the enrolment API client directly, with no enrollment manager in between, and
        // reads the response body of the synchronous exec().
        AddDeviceResponse added = new EnrollmentApiClientImpl(context, IDCMConfiguration.builderFrom(
                FenlenixCloudKit.getDefaultClient().getConfiguration()).build()).registerDevice(request).exec().getResponseBody();
        assertFalse(ids.completeDeviceRegistration("TA-ALICE-01", added.getMcSDKResponse()).hasError());
        // Holds pushes back so that the VERIFY_DEVICE push reaches verifyDevice here and not the
        // notification manager. Other pushes that arrive meanwhile stay queued and are delivered
        // once delivery is switched back on.
        deliverPushes = false;
        AtomicReference<Map<String, String>> push = new AtomicReference<>();
        // Scans without removing anything; if several pushes match, the last one seen is used.
        await(() -> {
            for (Map<String, String> p : pushes) {
                if (nickname.equals(p.get("deviceNickname")) && "VERIFY_DEVICE".equals(p.get("pushType"))) {
                    push.set(p);
                }
            }
            return push.get() != null;
        });
        // Removed from the queue so that the next await does not also hand it to the notification
        // manager.
        pushes.remove(push.get());
        deliverPushes = true;
        // verifyDevice takes a Bundle, so each entry of the push map is copied in as a string
        // extra.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : push.get().entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        AtomicReference<Object> verified = new AtomicReference<>();
        ids.verifyDevice(bundle, new DeviceRegistrationListener() {
            @Override
            public void onDeviceVerificationSuccess() {
                verified.set(Boolean.TRUE);
            }

            @Override
            public void onDeviceVerificationFailure(IdCheckError error) {
                verified.set(error);
            }
        });
        // A failed verification stores the IdCheckError, which the assertEquals below then shows.
        await(() -> verified.get() != null);
        assertEquals(Boolean.TRUE, verified.get());
    }

    /**
     * Marks this test's device as FIDO-enrolled on the server, as a completed UAF registration
     * would (the FIDO client does not complete one here).
     */
    protected void enrolledOnServer() {
        // serverDevice locks the same monitor again, which Java allows because monitors are
        // reentrant. The lookup and the edits therefore happen as one step for anyone else holding
        // the lock. Gson's JsonObject is changed in place, so the server's record is updated with
        // no write-back.
        synchronized (server.data) {
            JsonObject device = serverDevice();
            device.addProperty("enrollmentDate", "2026-12-10T10:00:00Z");
            JsonObject registration = new JsonObject();
            registration.addProperty("aaid", "0045#0012");
            registration.addProperty("keyID", "a2V5LTE");
            JsonArray registrations = new JsonArray();
            registrations.add(registration);
            JsonObject fido = new JsonObject();
            fido.add("registrations", registrations);
            device.add("fido", fido);
        }
    }

    /** Adds a pending transaction for Alice to the server and returns its id. */
    protected String pendingTransaction(String level) {
        // The id is made unique from the hex nanoTime, as the nickname is. The record is built
        // outside the lock, and only the insert into the transactions section happens under it.
        String id = "TX-" + Long.toHexString(System.nanoTime());
        JsonObject tx = new JsonObject();
        tx.addProperty("transactionId", id);
        tx.addProperty("tenantAccountId", "TA-ALICE-01");
        tx.addProperty("amount", "42.00");
        tx.addProperty("currencyCode", "EUR");
        tx.addProperty("merchantName", "Test Shop");
        tx.addProperty("status", "VERIFICATION_PENDING");
        tx.addProperty("transactionAuthType", "3DS");
        tx.addProperty("assuranceLevel", level);
        tx.addProperty("dateTimeCreated", "2026-12-15T10:00:00Z");
        synchronized (server.data) {
            server.data.section("idcm").getAsJsonObject("transactions").add(id, tx);
        }
        return id;
    }

    // Reads under the same lock. An unknown id makes getAsJsonObject return null, so the call
    // fails with a NullPointerException.
    protected String serverTransactionStatus(String id) {
        synchronized (server.data) {
            return server.data.section("idcm").getAsJsonObject("transactions").getAsJsonObject(id).get("status").getAsString();
        }
    }

    // getDeclaredField finds only fields declared by type itself, not inherited ones. The null
    // receiver works because the field is static; passing null as value resets an SDK singleton.
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
