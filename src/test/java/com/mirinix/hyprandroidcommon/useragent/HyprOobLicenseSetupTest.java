package com.mirinix.hyprandroidcommon.useragent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixlefen.standin.StandInData;
import com.ixlefen.standin.StandInServer;
import com.mirinix.hyprandroidcommon.authenticator.BasicTlvUtils;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Out-of-band licence setup against the licence server stand-in: the setup code's hash is sent
 * to license/device/setup; the stand-in refuses every licence, and the setup fails with it.
 * Server info against the relying-party stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprOobLicenseSetupTest {

    /** The screen the licence setup runs from. */
    public static class SetupHost extends HyprBaseActivity {
    }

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
        server = new StandInServer(StandInData.load()).start(0);
        HyprInit.getInstance();
        HyprSetup.setIsForeground(true);
        HyprSetup.setup(RuntimeEnvironment.getApplication(), new HyprUafFidoData());
        host = Robolectric.buildActivity(SetupHost.class).setup().get();
        // the FIDO data the user agent's requests are built from
        HyprUafFidoData fidoData = HyprSetup.getDataModel().getUafFidoData();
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
        String pinHash = BasicTlvUtils.byteArrayToHexString(BasicTlvUtils.computeSha256(code));
        HyprUserAgentOperation.getInstance().performOobLicenseDeviceSetup(host, pinHash, outcome);
        return finish(outcome);
    }

    private static Outcome finish(Outcome outcome) throws Exception {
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
        assertEquals(HyprSessionData.AddRemoteDeviceState.None,
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getAddRemoteDeviceState());
    }

    @Test
    public void serverInfoSucceedsAndPicksTheVersionedRpApi() throws Exception {
        HyprSetup.getHyprUiAdapter().getCurAppProfile().setRpDefaultApiVersion(host, 1);
        HyprSetup.getDataModel().getUafFidoData().setBaseDomainUrl(host, "http://127.0.0.1:" + server.port());
        Outcome info = new Outcome();
        HyprUserAgentOperation.getInstance().performServerInfo(host, info);
        assertTrue(finish(info).succeeded);
        assertEquals(2, HyprSetup.getHyprUiAdapter().getCurAppProfile().getRpDefaultApiVersion());
    }
}
