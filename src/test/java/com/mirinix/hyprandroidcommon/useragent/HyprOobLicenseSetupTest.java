package com.mirinix.hyprandroidcommon.useragent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * Out-of-band licence setup against the licence server stand-in: the setup code's hash is sent
 * to license/device/setup and the answer sets up the relying party in the current app profile.
 */
@RunWith(RobolectricTestRunner.class)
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
        HyprUafFidoData fidoData = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData();
        fidoData.setSslOn(host, false);
        fidoData.setLicenseDomainUrl(host, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Outcome setUpWithCode(String code) throws Exception {
        Outcome outcome = new Outcome();
        String pinHash = BasicTlvUtils.byteArrayToHexString(BasicTlvUtils.computeSha256(code));
        HyprUserAgentOperation.getInstance().performOobLicenseDeviceSetup(host, pinHash, outcome);
        for (int i = 0; i < 100 && !outcome.done(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void setupCodeConfiguresTheRelyingPartyAndMovesOnToVerifyCode() throws Exception {
        Outcome outcome = setUpWithCode("482913");

        assertNull(outcome.failure);
        assertTrue(outcome.succeeded);
        HyprUafFidoData fidoData = HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getUafFidoData();
        assertEquals("ixlefenWorkstations", fidoData.getRpAppId());
        assertEquals(server.baseUrl().replaceAll("/$", ""), fidoData.getRpUrlNoCheckNoTrailSlash());
        assertEquals(HyprSessionData.AddRemoteDeviceState.VerifyCode,
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().getAddRemoteDeviceState());
    }

    @Test
    public void unknownOrSpentCodesFail() throws Exception {
        Outcome unknown = setUpWithCode("000000");
        assertNotNull(unknown.failure);

        assertTrue(setUpWithCode("775310").succeeded);
        Outcome spent = setUpWithCode("775310");
        assertNotNull(spent.failure);
    }
}
