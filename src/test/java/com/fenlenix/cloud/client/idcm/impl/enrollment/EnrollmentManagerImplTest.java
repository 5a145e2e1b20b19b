/*
 * Drives the enrollment manager against the test server from registration through the FIDO
 * handover, then account lookup, un-enrolment and local reset. Each test checks both the listener
 * events and the device record the server keeps. Registration callbacks collect in the shared
 * events list. The tests read that list only after await or awaitFidoClient from the base class
 * returns, because the SDK does its work on other threads.
 */
package com.fenlenix.cloud.client.idcm.impl.enrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.IdcmStandInTest;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.listeners.EnrollmentListener;
import com.fenlenix.cloud.client.idcm.model.AccountInfo;
import com.fenlenix.cloud.client.idcm.model.EnrollmentRequest;
import com.fenlenix.cloud.client.idcm.model.EnrollmentStatus;
import com.ixlefen.standin.MisRoutes;
import com.sylatix.biometrics.AccountsController;
import com.sylatix.biometrics.SDKUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** Enrolment, account, un-enrolment and local wipe through EnrollmentManager. */
public class EnrollmentManagerImplTest extends IdcmStandInTest {

    /**
     * Callbacks arrive on other threads, so the list is copy-on-write. It holds strings for
     * progress events and VCKError objects for failures, in arrival order, and the index checks
     * below depend on that order.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /**
     * Starts registration for account TA-ALICE-01 with the base class's nickname and activity, and
     * records every callback in events. It returns at once, so callers must wait before they read
     * the list.
     */
    private void startRegistration() {
        service.getEnrollmentManager().startRegistration(new EnrollmentRequest("TA-ALICE-01")
                .setDeviceNickname(nickname).setActivity(activity), new EnrollmentListener() {
            @Override
            public void onDeviceActivationPending() {
                events.add("pending");
            }

            @Override
            public void onDeviceRegistered() {
                events.add("registered");
            }

            @Override
            public void onEnrollmentDone() {
                events.add("done");
            }

            @Override
            public void onError(VCKError error) {
                events.add(error);
            }
        });
    }

    @Test
    public void registrationVerifiesTheDeviceAfterTheActivationPush() {
        startRegistration();
        // Waits until the device is registered or any error has arrived, so a failure ends the
        // wait instead of hanging. The index checks below then show which of the two happened.
        await(() -> events.contains("registered") || events.stream().anyMatch(e -> e instanceof VCKError));

        // The activation-pending event must come first and the registered event second, with
        // nothing in between.
        assertEquals("pending", events.get(0));
        assertEquals("registered", events.get(1));
        // the task goes on to FIDO enrolment (next test); the SDK's database is read once it has
        // handed over, as its helper closes the database after each use
        awaitFidoClient();
        EnrollmentStatus status = service.getEnrollmentManager().getCurrentStatus();
        assertEquals(EnrollmentStatus.Status.VERIFIED, status.getStatus());
        assertEquals("TA-ALICE-01", status.getAccountId());
        assertEquals(nickname, status.getDeviceNickname());
        // The server side must agree with the local status: the device record it stores is now
        // ACTIVE.
        assertEquals("ACTIVE", serverDevice().get("status").getAsString());
        // The tenant key held by the biometrics SDK must equal the public certificate the server
        // publishes.
        assertEquals(MisRoutes.of(server).publicCert(), AccountsController.getTenantKey());
    }

    @Test
    public void fidoEnrolmentHandsTheServersRequestToTheFidoClient() {
        startRegistration();
        // after verification the task negotiates the secure channel, asks for the FIDO request,
        // opens it, keeps its appID and user name and hands it to the FIDO client
        awaitFidoClient();
        // Neither done nor an error has arrived yet: the test stops at the handover, so FIDO
        // enrolment never completes here.
        assertEquals("[pending, registered]", events.toString());

        String username = serverDevice().getAsJsonObject("fido").get("username").getAsString();
        // The FIDO user name the server issued must match the one kept in the SDK preferences, and
        // so must the appID.
        assertEquals(username, SDKUtils.getStringFromPref("fidoUsername"));
        assertEquals("https://idcm.ixlefen.example/uaf/facets", SDKUtils.getStringFromPref("fidoAppID"));
        // The FIDO client never answers, so the server still holds a pending registration.
        assertTrue(serverDevice().getAsJsonObject("fido").has("pendingRegistration"));
    }

    @Test
    public void accountInfoUnenrolmentAndLocalWipe() throws Exception {
        // Puts the device into the registered and server-enrolled state through base-class helpers
        // rather than through startRegistration.
        registerDevice();
        enrolledOnServer();

        // call turns the listener-based getter into a returned value, which comes back as Object
        // and must be cast.
        AccountInfo info = (AccountInfo) call(service.getEnrollmentManager()::getAccountInfo);
        assertEquals("TA-ALICE-01", info.getTenantAccountId());
        assertEquals("555555******4444", info.getCards().get(0).getMaskedCardNumber());
        assertTrue(info.getDevices().stream().anyMatch(d -> nickname.equals(d.getDeviceNickName())));

        // un-enrolment: the server answers with one deregistration request, which goes to the
        // FIDO client; the local account is back to verified at once
        service.getEnrollmentManager().unEnrollAuthenticators(activity, new ApiListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                events.add("unenrolled");
            }

            @Override
            public void onFail(VCKError error) {
                events.add(error);
            }
        });
        awaitFidoClient();
        assertFalse(serverDevice().has("enrollmentDate"));
        // The local account status is checked right after the handover, without waiting for any
        // answer from the FIDO client.
        assertEquals(2, AccountsController.getAccount().getStatus());
        // Neither onSuccess nor onFail has run by this point.
        assertTrue(events.isEmpty());

        // hardReset wipes the local enrollment state, so the status read straight after it is
        // UNKNOWN.
        service.getEnrollmentManager().hardReset();
        assertEquals(EnrollmentStatus.Status.UNKNOWN, service.getEnrollmentManager().getCurrentStatus().getStatus());
    }
}
