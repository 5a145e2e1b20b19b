/*
 * Exercises the IdCheckService calls that are split into an initialize step, which produces SDK
 * data, and a complete step, which consumes the server's answer. It also covers offline FIDO
 * authentication and account updates in IdCheckDBHelper. The relay helper runs the initialize call
 * through inBackground and requires it to succeed. It then passes the SDK data to MisRoutes for
 * the running server while holding the server's data lock, and wraps the answer in a new
 * IdCheckData for the matching complete call. The server, app, activity, nickname and device
 * helpers come from the base class.
 */
package com.sylatix.biometrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlenix.cloud.client.idcm.IdcmStandInTest;
import com.ixlefen.standin.MisRoutes;
import com.sylatix.biometrics.models.AssuranceLevel;
import com.sylatix.biometrics.models.OfflineTransaction;
import com.sylatix.biometrics.models.Template;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The public calls no IDCM route carries (offline templates, offline authentication and
 * sync, list devices, re-enrolment check, public-certificate refresh). Their requests reach the
 * MIS stand-in the way the app's backend relays them.
 */
public class IdCheckServiceTest extends IdcmStandInTest {

    /**
     * Fails the test with the error's text when initialize reports one, so a complete call never
     * runs on a failed request. The lock on server.data is the same one the channel test takes to
     * edit server state, so a relay and that edit cannot interleave.
     */
    private IdCheckData relay(java.util.concurrent.Callable<IdCheckData> initialize) {
        IdCheckData request = inBackground(initialize);
        assertFalse(String.valueOf(request.getError()), request.hasError());
        synchronized (server.data) {
            return new IdCheckData().setSdkData(MisRoutes.of(server).relay(request.getSdkData(), null, "TA-ALICE-01", null));
        }
    }

    /**
     * fidoAuthenticateOffline reports through a callback, so the result is parked in an
     * AtomicReference and the test waits until it is non-null.
     */
    private IdCheckData offline(IdCheckService ids, OfflineTransaction transaction) {
        AtomicReference<IdCheckData> result = new AtomicReference<>();
        ids.fidoAuthenticateOffline(activity, transaction, result::set);
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * The transaction type is always IN_BAND; only the id and the assurance level vary between
     * callers.
     */
    private static OfflineTransaction transaction(String id, AssuranceLevel level) {
        OfflineTransaction t = new OfflineTransaction();
        t.setTransactionId(id);
        t.setTransactionType("IN_BAND");
        t.setAssuranceLevel(level);
        return t;
    }

    @Test
    public void offlineTemplatesDevicesAndCertificateFollowTheServer() throws Exception {
        // The device is registered and enrolled, and the fidoAppID preference is saved before
        // retrieval and offline authentication run.
        registerDevice();
        enrolledOnServer();
        IdCheckService ids = IdCheckService.getInstance(app);
        SDKUtils.saveToPref("fidoAppID", "https://idcm.ixlefen.example/uaf/facets");

        // A successful completion stores the templates locally; the HIGH template is read back
        // from the database and its text is compared exactly.
        assertFalse(ids.completeTemplateRetrieval(relay(ids::initializeTemplateRetrieval).getSdkData()).hasError());
        Template high = IdCheckDBHelper.getInstance(app).getOfflineTemplate(AssuranceLevel.HIGH);
        assertEquals("\"accepted\":[[{\"aaid\":[\"0045#0032\"]}]]", high.getTemplate());

        // offline authentication builds the UAF request from the stored template and hands it to
        // the FIDO client
        ids.fidoAuthenticateOffline(activity, transaction("OFF-" + nickname, AssuranceLevel.HIGH), r -> { });
        // The callback is empty, so only the hand-off to the FIDO client is checked, not any
        // authentication result.
        awaitFidoClient();

        IdCheckData devices = ids.completeListDevices(relay(ids::initializeListDevices).getSdkData());
        assertTrue(new JSONObject(devices.getSdkData()).getJSONArray("devices").toString().contains(nickname));

        // With no offline transactions saved, the send step fails with 1056 and the count is 0.
        assertEquals(1056, ids.initializeSendOfflineTransactions().getError().getErrorCode());
        assertEquals(0, ids.getNumberOfOfflineTransactions());
        assertTrue(ids.isReEnrollmentRequired());

        // A stale tenant key is stored first, so the assertion that follows proves the refresh
        // replaced it with the server's public certificate.
        AccountsController.updateTenantKey("stale");
        assertTrue(ids.refreshPublicCert());
        assertEquals(MisRoutes.of(server).publicCert(), AccountsController.getTenantKey());
    }

    @Test
    public void templatesOfADeviceNotEnrolledAreNotAvailable() throws Exception {
        registerDevice();
        IdCheckService ids = IdCheckService.getInstance(app);
        SDKUtils.saveToPref("fidoAppID", "https://idcm.ixlefen.example/uaf/facets");
        // A LOW template is saved beforehand so the test can show that a failed retrieval removes
        // it.
        IdCheckDBHelper.getInstance(app).updateTemplateData(templateOf(AssuranceLevel.LOW));

        IdCheckData result = ids.completeTemplateRetrieval(relay(ids::initializeTemplateRetrieval).getSdkData());
        // A device that is registered but not enrolled gets 1008 from retrieval. The saved LOW
        // template is then gone, and offline authentication at LOW fails with the same 1008.
        assertEquals(1008, result.getError().getErrorCode());
        assertNull(IdCheckDBHelper.getInstance(app).getOfflineTemplate(AssuranceLevel.LOW));
        assertEquals(1008, offline(ids, transaction("OFF-1", AssuranceLevel.LOW)).getError().getErrorCode());
    }

    @Test
    public void aRequestOnAClosedChannelRenegotiatesNextTime() throws Exception {
        registerDevice();
        IdCheckService ids = IdCheckService.getInstance(app);
        IdCheckData first = ids.completeListDevices(relay(ids::initializeListDevices).getSdkData());
        assertFalse(first.hasError());
        // Clearing every channel on the server, under the lock the relay also takes, leaves the
        // client holding a channel the server no longer knows.
        synchronized (server.data) {
            server.data.section("idcm").getAsJsonObject("channels").entrySet().clear();
        }
        IdCheckData closed = ids.completeListDevices(relay(ids::initializeListDevices).getSdkData());
        // The call on the dropped channel fails with 4406. The next call succeeds with no other
        // step in between, so that failure alone must lead the client to set up a new channel.
        assertEquals(4406, closed.getError().getErrorCode());

        IdCheckData again = ids.completeListDevices(relay(ids::initializeListDevices).getSdkData());
        assertFalse(String.valueOf(again.getError()), again.hasError());
    }

    @Test
    public void accountUpdatesWithoutAnAccountReportFalse() {
        IdCheckDBHelper db = IdCheckDBHelper.getInstance(app);
        // With the account row deleted, each of the three updates returns false.
        db.deleteAccount();
        assertFalse(db.updateNickname("nick"));
        assertFalse(db.updateStatus(2));
        assertFalse(db.updateTenantKey("key"));
    }

    /**
     * Builds a template with the description old and an empty accepted list, which a failed
     * retrieval is expected to remove.
     */
    private static Template templateOf(AssuranceLevel level) {
        Template t = new Template();
        t.setAssuranceLevel(level);
        t.setDescription("old");
        t.setTemplate("\"accepted\":[]");
        return t;
    }
}
