/*
 * Exercises the app's push handling under Robolectric. The FCM service must keep a new token in
 * DefaultPushTokenHolder and create two notification channels when a message arrives. The manifest
 * must route the c2dm RECEIVE broadcast to Firebase's receiver alone. Token registration must
 * schedule a job whose work, run here by hand, reports back to the listener. The third test
 * rebuilds the job's intent by reflection and runs the service's work itself, because the
 * scheduler here only records the pending job.
 */
package com.ixlefen.idcmforcdn.testIntegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** FCM service (channels, new token) and the token registration job. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messagingServiceKeepsNewTokensAndCreatesItsChannels() {
        AppMessagingService service = Robolectric.buildService(AppMessagingService.class).create().get();

        service.onNewToken("fcm-token-42");
        assertEquals("fcm-token-42", DefaultPushTokenHolder.get());

        // The message carries only one data entry. The test checks the channels this delivery
        // creates, not any notification that is shown.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("pushType", "VERIFY_DEVICE").build());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly two channels must exist: the default one at high importance and the 3ds one. A
        // third channel, or a missing one, fails here.
        assertEquals(2, nm.getNotificationChannels().size());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("com.fenlenix.idcm.cdn.default").getImportance());
        assertNotNull(nm.getNotificationChannel("com.fenlenix.idcm.cnd.3ds"));
    }

    @Test
    public void pushBroadcastReachesFirebasesReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, so a size of 1 means the merged manifest
        // declares exactly one receiver for this action.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        assertEquals(1, receivers.size());
        assertEquals(FirebaseInstanceIdReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }

    @Test
    public void tokenRegistrationJobReportsFirebaseMissingToTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> error = new AtomicReference<>();
        TokenServiceHelper.TokenListener listener = new TokenServiceHelper.TokenListener() {
            @Override
            public void onTokenReceived(String token) {
                error.set("token " + token);
            }

            @Override
            public void onTokenRegistrationError(String errorClass, String message) {
                error.set(errorClass + ": " + message);
            }
        };
        // Registration only enqueues the job. The pending job is then fetched by its ID to check
        // that it targets TokenRegistrationService.
        TokenServiceHelper.registerToken(app, "1234567890", listener);
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(TokenServiceHelper.REGISTRATION_TOKEN_JOB_ID);
        assertEquals(TokenRegistrationService.class.getName(), job.getService().getClassName());

        // the scheduler's part: run the enqueued work (the same intent TokenServiceHelper builds)
        Method create = TokenServiceHelper.class.getDeclaredMethod("createRegistrationIntent",
                String.class, TokenServiceHelper.TokenListener.class);
        create.setAccessible(true);
        Intent work = (Intent) create.invoke(null, "1234567890", listener);
        TokenRegistrationService service = Robolectric.buildService(TokenRegistrationService.class).create().get();
        // onHandleWork runs off the main thread, as the job would. join() waits for it, and idling
        // the main looper afterwards delivers any listener callback posted there.
        Thread worker = new Thread(() -> service.onHandleWork(work));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        // Google Play services / a configured FirebaseApp cannot be had here: the job stops there
        assertTrue(error.get(), error.get().startsWith("java.lang.IllegalStateException: Default FirebaseApp is not initialized"));
    }
}
