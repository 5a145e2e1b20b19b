package com.ixlefen.idcmforcdn.customization.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.VCKClient;
import com.ixlefen.idcmforcdn.AppStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** An idle app drops the OAuth token when it comes back (process lifecycle). */
@RunWith(RobolectricTestRunner.class)
public class IdleSessionValidatorTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStandIn.start();
    }

    @Test
    public void backAfterTheIdleLimitDropsTheTokenBackBeforeKeepsIt() throws Exception {
        AppStandIn.freshDefaultClient();
        // what androidx.startup's InitializationProvider does on a device (Robolectric installs no providers)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ixlefen.idcmforcdn.androidx-startup");
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        VCKClient client = FenlenixCloudKit.getDefaultClient();
        client.getOAuth2ApiClient().login("alice", "alice-Passw0rd", "password").exec();

        // a short trip away: the app's own validator (5 minutes) keeps the session
        goAwayAndBack(activity, 0);
        assertTrue(client.isLoggedIn());

        // with a limit of 10 ms, the same trip drops it
        new IdleSessionValidator(10).attachTo(ProcessLifecycleOwner.get());
        goAwayAndBack(activity, 30);
        assertFalse(client.isLoggedIn());

        // the process lifecycle is process-wide: leave it stopped for the tests after this one
        activity.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void goAwayAndBack(ActivityController<Activity> activity, long awayMillis) throws InterruptedException {
        activity.pause().stop();
        // ProcessLifecycleOwner reports ON_PAUSE 700 ms after the last activity paused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(awayMillis);
        activity.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
