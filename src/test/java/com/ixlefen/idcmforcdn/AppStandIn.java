package com.ixlefen.idcmforcdn;

import com.ixlefen.standin.StandInData;
import com.ixlefen.standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.commons.services.ConnectivityService;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The stand-in servers for tests that start the app: one server on a free port per test sandbox,
 * and the app's server addresses (res/values/config.xml) pointed at it. Call start() in a
 * {@code @BeforeClass} method, before Robolectric creates the app for the first test, and
 * freshDefaultClient() in a {@code @Before} method of tests that use the default client.
 */
public final class AppStandIn {

    private static StandInServer server;

    private AppStandIn() {
    }

    public static synchronized StandInServer start() throws IOException {
        if (server == null) {
            server = new StandInServer(StandInData.load()).start(0);
            MainApplication.useServerUrl(server.baseUrl());
        }
        return server;
    }

    /**
     * Drops the default client of FenlenixCloudKit, so that the next getDefaultClient() builds one
     * on this test's app: the client is kept process-wide (as on a device), while Robolectric gives
     * each test a new app and the old one's context is gone. ConnectivityService, set up once per
     * process, holds its app only weakly: once a GC clears it, every call fails with
     * NOT_CONNECTED_TO_INTERNET, so it is set up again on this test's app.
     */
    public static void freshDefaultClient() throws ReflectiveOperationException {
        Field shared = FenlenixCloudKit.class.getDeclaredField("sharedClient");
        shared.setAccessible(true);
        shared.set(null, null);
        Field connectivity = ConnectivityService.class.getDeclaredField("connectivityService");
        connectivity.setAccessible(true);
        connectivity.set(null, null);
        ConnectivityService.initialize(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until a callback has set the reference (10 s at most). */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return result.get();
    }
}
