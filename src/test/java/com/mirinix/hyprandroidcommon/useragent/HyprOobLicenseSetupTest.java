/*
 * Runs the user agent's out-of-band operations against a local HTTP server loaded from
 * StandInData, plus a few data-model checks. setUp starts the server on a free port, sets up
 * HyprSetup with new FIDO data, builds a host activity, and points the licence URL at the server
 * with SSL off; tearDown stops the server. Operations report through an Outcome callback. finish
 * polls by sleeping and idling the main looper until that callback has reported or about five
 * seconds have passed, so callbacks posted to the looper get to run.
 */
package com.mirinix.hyprandroidcommon.useragent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixlefen.standin.StandInData;
import com.ixlefen.standin.StandInServer;
import com.mirinix.hyprandroidcommon.authenticator.BasicTlvUtils;
import com.mirinix.hyprandroidcommon.fidomodel.constants.UafAaids;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprAppProfiles;
import com.mirinix.hyprandroidcommon.useragent.data.user.HyprUserData;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Out-of-band setups: the licence setup against the licence server stand-in (the setup code's hash
 * is sent to license/device/setup; the stand-in refuses every licence, and the setup fails with it)
 * and the relying-party device setup against the relying-party stand-in. Server info against the
 * relying-party stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprOobLicenseSetupTest {

    /** The screen the licence setup runs from. */
    public static class SetupHost extends HyprBaseActivity {
    }

    /**
     * Records either a success flag or the failure result. done turns true once either one
     * arrives, which is the condition the polling loops wait for.
     */
    static final class Outcome implements HyprUserAgentOperation.HyprOperationCallback {
        boolean succeeded;
        HyprStatusResult failure;

        @Override
        public void onSuccess() {
            succeeded = true;
        }

        @Override
        public void onFail(HyprStatusResult hyprStatusResult) {
            failure = hyprStatusResult;
        }

        boolean done() {
            return succeeded || failure != null;
        }
    }

    private StandInServer server;
    private SetupHost host;

    @Before
    public void setUp() throws Exception {
        // start(0) binds a free port, which licenceUrl and the base URL setter read back through
        // port().
        server = new StandInServer(StandInData.load()).start(0);
        HyprInit.getInstance();
        HyprSetup.setIsForeground(true);
        // Sets up the data model before the host exists, since the setters below take the host as
        // their context.
        HyprSetup.setup(RuntimeEnvironment.getApplication(), new HyprUafFidoData());
        host = Robolectric.buildActivity(SetupHost.class).setup().get();
        // the FIDO data the user agent's requests are built from
        HyprUafFidoData fidoData = HyprSetup.getDataModel().getUafFidoData();
        // SSL is off because every URL pointed at the server here uses plain http.
        fidoData.setSslOn(host, false);
        // the URL check wants a dotted host, so the setting names this machine by its loopback address
        fidoData.setLicenseDomainUrl(host, licenceUrl());
    }

    private String licenceUrl() {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Outcome setUpWithCode(String code) throws Exception {
        Outcome outcome = new Outcome();
        // Only the code's hash, never the code itself, is passed to the operation. finish then
        // waits for its asynchronous outcome.
        HyprUserAgentOperation.getInstance().performOobLicenseDeviceSetup(host, pinHash(code), outcome);
        return finish(outcome);
    }

    /** The code's hash, as the setup screens send it. */
    private static String pinHash(String code) throws Exception {
        // Takes the SHA-256 digest of the code and renders it as a hex string with BasicTlvUtils.
        return BasicTlvUtils.byteArrayToHexString(BasicTlvUtils.computeSha256(code));
    }

    private static Outcome finish(Outcome outcome) throws Exception {
        // At most 100 rounds of 50 ms, about five seconds. A timeout returns the outcome still
        // unfinished, and the caller's assertions then report it.
        for (int i = 0; i < 100 && !outcome.done(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void refusedSetupFailsAndLeavesTheSetupState() throws Exception {
        Outcome refused = setUpWithCode("482913");
        assertNotNull(refused.failure);
        assertFalse(refused.failure.isSuccess());
        // The refusal must also leave the session's add-remote-device state at None.
        assertEquals(HyprSessionData.AddRemoteDeviceState.None,
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getAddRemoteDeviceState());
    }

    @Test
    public void serverInfoSucceedsAndPicksTheVersionedRpApi() throws Exception {
        // Starting at version 1 means the value 2 checked afterwards can only come from the
        // server-info response.
        HyprSetup.getHyprUiAdapter().getCurAppProfile().setRpDefaultApiVersion(host, 1);
        // The relying-party base URL points at the same server, without the trailing slash that
        // licenceUrl adds.
        HyprSetup.getDataModel().getUafFidoData().setBaseDomainUrl(host, "http://127.0.0.1:" + server.port());
        Outcome info = new Outcome();
        HyprUserAgentOperation.getInstance().performServerInfo(host, info);
        assertTrue(finish(info).succeeded);
        assertEquals(2, HyprSetup.getHyprUiAdapter().getCurAppProfile().getRpDefaultApiVersion());
    }

    @Test
    public void relyingPartySetupWithThePairingPinRunsToThePairedDeviceStore() throws Exception {
        // The relying-party setup is also aimed at this server, through the licence URL string.
        HyprSetup.getDataModel().getUafFidoData().setBaseDomainUrl(host, licenceUrl());
        // the paired device is kept through HyprDb, an encoded look-up; its stop ends the main-thread callback
        Throwable[] stopped = new Throwable[1];
        // Sends errors RxJava cannot deliver into stopped, so the loop can end on them and the
        // test can inspect their cause. The reset in finally restores the default handler for the
        // other tests.
        RxJavaPlugins.setErrorHandler(e -> stopped[0] = e);
        try {
            Outcome paired = new Outcome();
            HyprUserAgentOperation.getInstance().performOobRpDeviceSetup(host, pinHash("482913"), "channel-1", "push-1", paired);
            // Stops on the first of success, failure or a captured Rx error, or after about five
            // seconds.
            for (int i = 0; i < 100 && !paired.done() && stopped[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // No failure reached the callback. Instead, the run ended in the paired-device store,
            // which the cause's message and stack trace confirm.
            assertNull(paired.failure);
            assertNotNull(stopped[0]);
            assertTrue(String.valueOf(stopped[0].getCause().getMessage()).contains("encoded look-up not available"));
            assertTrue(Arrays.toString(stopped[0].getCause().getStackTrace()).contains("HyprRemoteDeviceDatas.addRemoteDevice"));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void registeredPinFbAuthenticatorIsListedAsRegistered() {
        HyprUserData user = HyprSetup.getDataModel().getUserData();
        // Marking the authenticator data for AAID_PIN_FB as registered must be enough for
        // getRegisteredAaids to list that AAID.
        user.getAuthenticatorData(UafAaids.AAID_PIN_FB).setRegistered(host, true);
        assertTrue(user.getRegisteredAaids().contains(UafAaids.AAID_PIN_FB));
    }

    @Test
    public void pushByPolicySettingIsKeptAcrossARestart() throws Exception {
        HyprSetup.getHyprUiAdapter().setIsPushAuthenticationByPolicy(host, false);
        // Running setup again plays the restart, so the false value can only have come back from
        // storage.
        HyprSetup.setup(RuntimeEnvironment.getApplication(), new HyprUafFidoData());
        assertFalse(HyprSetup.getHyprUiAdapter().getCurAppProfile().getPushAppData().isPushAuthenticationByPolicy());
    }

    @Test
    public void unnamedProfilesKeepDistinctNamesAfterADelete() throws Exception {
        HyprAppProfiles profiles = HyprSetup.getDataModel().getAppProfiles();
        // An empty name makes addAppProfile generate one. After the first profile is deleted, the
        // next generated name must still differ from the second's.
        String first = profiles.addAppProfile(host, "", HyprRpAppType.RelayFido).getAppProfileName();
        String second = profiles.addAppProfile(host, "", HyprRpAppType.RelayFido).getAppProfileName();
        profiles.deleteAppProfile(host, first);
        assertNotEquals(second, profiles.addAppProfile(host, "", HyprRpAppType.RelayFido).getAppProfileName());
    }

    @Test
    public void uafOperationWithInvalidDataFailsToItsOwnCaller() {
        HyprStatusResult[] failed = new HyprStatusResult[1];
        // Empty operation data is rejected, and the failure with 1003 reaches this callback
        // synchronously, since it is checked right after the call without any idling.
        HyprUafUserAgent.getInstance().uafOperation(host, new HyprUafOperationData(), new HyprUserAgentCallback() {
            @Override
            public void onSuccess(HyprBaseActivity activity) {
            }

            @Override
            public void onSuccess(HyprBaseActivity activity, Object resultData) {
            }

            @Override
            public void onFail(HyprBaseActivity activity, HyprStatusResult hyprStatusResult) {
                failed[0] = hyprStatusResult;
            }
        });
        assertNotNull(failed[0]);
        assertEquals(1003, failed[0].getErrorCode());
    }
}
