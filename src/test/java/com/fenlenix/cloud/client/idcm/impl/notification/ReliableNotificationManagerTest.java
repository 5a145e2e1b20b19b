/*
 * Checks how the notification manager handles incoming pushes. Each message type yields its own
 * processing status, a processed message is acknowledged to the server once, and a push left
 * unprocessed is fetched by a pull after the reliability timeout. The tests switch off automatic
 * delivery so pushes wait in the base class's pushes list. They pick pushes out with nextPush and
 * feed them to processNotification by hand. ackOf reads back the acknowledgement the server stored
 * for a message id.
 */
package com.fenlenix.cloud.client.idcm.impl.notification;

import static org.junit.Assert.assertEquals;

import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.IDCMLibraryInitializer;
import com.fenlenix.cloud.client.idcm.IdcmStandInTest;
import com.fenlenix.cloud.client.idcm.listeners.LogEnrollmentListener;
import com.fenlenix.cloud.client.idcm.model.EnrollmentRequest;
import com.fenlenix.cloud.client.idcm.model.EnrollmentStatus;
import com.fenlenix.cloud.client.idcm.model.NotificationProcessResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlefen.standin.IdcmRoutes;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Verify-device, SDK payload and 3DS pushes, acknowledgements, the pull fallback. */
public class ReliableNotificationManagerTest extends IdcmStandInTest {

    /**
     * Waits for a queued push of the given type meant for this device, where a missing nickname
     * counts as any device. It removes the push so a later call cannot pick it again, then returns
     * it. When several pushes match, the last one in the list wins.
     */
    private Map<String, String> nextPush(String type) {
        // A one-slot array lets the lambda set the result, since captured locals must be
        // effectively final.
        Map<String, String>[] found = new Map[1];
        await(() -> {
            for (Map<String, String> p : pushes) {
                if (type.equals(p.get("pushType")) && (p.get("deviceNickname") == null || nickname.equals(p.get("deviceNickname")))) {
                    found[0] = p;
                }
            }
            return found[0] != null;
        });
        pushes.remove(found[0]);
        return found[0];
    }

    /**
     * Returns the stored acknowledgement, or null when the message has none or its id is unknown.
     * Locking server.data keeps the array from changing during the scan.
     */
    private String ackOf(String msgId) {
        synchronized (server.data) {
            for (JsonElement e : server.data.section("idcm").getAsJsonArray("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (msgId.equals(n.get("msgId").getAsString())) {
                    return n.has("acked") ? n.get("acked").getAsString() : null;
                }
            }
        }
        return null;
    }

    private void startRegistration() {
        service.getEnrollmentManager().startRegistration(new EnrollmentRequest("TA-ALICE-01")
                .setDeviceNickname(nickname).setActivity(activity), new LogEnrollmentListener("test"));
    }

    @Test
    public void pushesAreProcessedAcknowledgedOnceAndTransactionsWaitForTheUser() throws Exception {
        // Pushes stay queued instead of being delivered, so the test decides when each one is
        // processed.
        deliverPushes = false;
        startRegistration();
        Map<String, String> verify = nextPush("VERIFY_DEVICE");

        NotificationProcessResult result = service.getNotificationManager().processNotification("fcm", verify);
        assertEquals(NotificationProcessResult.Status.PROCESSING_STARTED, result.getStatus());
        // The acknowledgement shows up only some time after processing starts, hence the wait.
        await(() -> "ACK_PUSH".equals(ackOf(verify.get("msgId"))));
        // Feeding the same message again reports ALREADY_PROCESSED instead of starting a second
        // run.
        assertEquals(NotificationProcessResult.Status.ALREADY_PROCESSED,
                service.getNotificationManager().processNotification("fcm", verify).getStatus());
        await(() -> "ACTIVE".equals(serverDevice().get("status").getAsString()));

        // the secure-channel random of the next step comes as an SDK payload push
        Map<String, String> payload = nextPush("MCSDKPayload");
        assertEquals(NotificationProcessResult.Status.PROCESSING_STARTED,
                service.getNotificationManager().processNotification("fcm", payload).getStatus());
        await(() -> "ACK_PUSH".equals(ackOf(payload.get("msgId"))));
        awaitFidoClient();

        IdcmRoutes.of(server).pushTransaction(pendingTransaction("high"));
        Map<String, String> threeDs = nextPush("3DS");
        // A 3DS push needs the user to act, so it is reported USER_ACTION_REQUIRED and ackOf stays
        // null for it.
        assertEquals(NotificationProcessResult.Status.USER_ACTION_REQUIRED,
                service.getNotificationManager().processNotification("fcm", threeDs).getStatus());
        assertEquals(null, ackOf(threeDs.get("msgId")));

        // A push type the manager does not know is reported NOT_HANDLED rather than raising an
        // error.
        Map<String, String> unknown = new HashMap<>();
        unknown.put("pushType", "SOMETHING_ELSE");
        assertEquals(NotificationProcessResult.Status.NOT_HANDLED,
                service.getNotificationManager().processNotification("fcm", unknown).getStatus());
    }

    @Test
    public void aMissedActivationPushIsPulled() {
        deliverPushes = false;
        // Replaces the base service with one whose notification reliability timeout is set to 200,
        // so an unprocessed push falls back to a pull quickly.
        service = new IDCMLibraryInitializer(app)
                .setConfiguration(IDCMConfiguration.builderFrom(FenlenixCloudKit.getDefaultClient().getConfiguration())
                        .setNotificationReliabilityTimeout(200).build())
                .initialize();
        startRegistration();
        // The push is taken from the queue but never processed, so only the pull can bring the
        // activation.
        Map<String, String> verify = nextPush("VERIFY_DEVICE");

        // the secure-channel random of the next step is pulled as well
        awaitFidoClient();
        // ACK_PULL rather than ACK_PUSH shows that the message reached the device by the pull.
        assertEquals("ACK_PULL", ackOf(verify.get("msgId")));
        assertEquals(EnrollmentStatus.Status.VERIFIED, service.getEnrollmentManager().getCurrentStatus().getStatus());
    }
}
