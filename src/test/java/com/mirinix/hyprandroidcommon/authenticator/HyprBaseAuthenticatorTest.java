/*
 * Tests an authenticator built on HyprBaseAuthenticator and the ASM's registration store
 * AsmDataModel, with a plain HyprBaseActivity as host under Robolectric. receiveTlvCommand takes a
 * TLV command built with BasicTlvUtils and starts the authenticator's activity for a result.
 * onActivityResult then either hands the returned TLV to a listener, or on failure finishes the
 * host with the status in its result intent. asm() links these parts together by handing the code
 * under test the host activity and the authenticator list, with no data model. Other tests check
 * that stored registrations survive a restore, that unreadable stored data finishes the host, and
 * that final challenge parameters use base64url.
 */
package com.mirinix.hyprandroidcommon.authenticator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mirinix.hyprandroidcommon.asm.AsmDataModel;
import com.mirinix.hyprandroidcommon.asm.HyprAsmInterface;
import com.mirinix.hyprandroidcommon.asm.HyprBaseAsmAuthenticators;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * TLV commands reaching an authenticator (built and parsed with BasicTlvUtils and
 * TlvProcessor), the authenticator's activity round trip, and the ASM's registration store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprBaseAuthenticatorTest {

    static final String AAID = "0045#0012";

    /** A host activity for the authenticator, as an ASM activity would be. */
    public static class HostActivity extends HyprBaseActivity {
    }

    /** The smallest authenticator: its launch activity is the host itself. */
    static class TestAuthenticator extends HyprBaseAuthenticator {
        public String getAaid() { return AAID; }
        public String getTitle() { return "PIN"; }
        public String getDescription() { return "PIN"; }
        public int getUserVerification() { return 4; }
        public List<Short> getAttestationTypes() { return Collections.singletonList((short) 0x3E07); }
        public String getIcon() { return ""; }
        public short getIndex() { return 0; }
        /**
         * Both intents lead back to the host activity, so launching the authenticator's screen
         * shows up as the host's next activity started for a result.
         */
        public Intent getActivityIntent(HyprBaseActivity activity) { return new Intent(activity, HostActivity.class); }
        public Intent getActivityUiIntent(HyprBaseActivity activity) { return new Intent(activity, HostActivity.class); }
    }

    static class Authenticators extends HyprBaseAsmAuthenticators {
        public ArrayList<Short> getIndexList() { return new ArrayList<>(Collections.singletonList((short) 0)); }
        /**
         * Only index 0 and the one AAID resolve to an authenticator; any other value gives null.
         */
        public HyprAuthenticator getHyprAuthenticator(int index) { return index == 0 ? new TestAuthenticator() : null; }
        public HyprAuthenticator getHyprAuthenticatorFromAaid(String aaid) { return AAID.equals(aaid) ? new TestAuthenticator() : null; }
    }

    static HyprAsmInterface asm(HyprBaseActivity activity) {
        return new HyprAsmInterface() {
            public HyprBaseActivity getBaseActivity() { return activity; }
            // Returns null; the paths these tests take never ask the interface for a data model,
            // and the registration tests build their own.
            public AsmDataModel getAsmDataModel() { return null; }
            public List<Version> getAsmSupportedVersions() { return Collections.singletonList(new Version((short) 1, (short) 0)); }
            public boolean isHardwareSupported() { return true; }
            public void removeAsmToken() { }
            public HyprBaseAsmAuthenticators getHyprAuthenticators() { return new Authenticators(); }
            // This prefix begins the preferences key for stored registrations, as the
            // unreadable-data test builds it.
            public String getAsmPreDbName() { return "TEST_ASM_"; }
            public Version getAsmVersion() { return new Version((short) 1, (short) 0); }
        };
    }

    private HostActivity activity;

    @Before
    public void setUp() {
        HyprSetup.setIsForeground(true);
        // setup() takes the host through create, start and resume, so it can start activities for
        // a result and be finished.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void registerCommandRunsTheAuthenticatorActivityAndHandsBackItsTlv() throws Exception {
        // The AAID is 9 ASCII bytes, matching the length passed. The command wraps this payload in
        // a second element whose length is the payload's size.
        byte[] payload = BasicTlvUtils.createOneTlvElement((short) 0x2E0B, (short) 9, AAID.getBytes("UTF-8"));
        byte[] command = BasicTlvUtils.createOneTlvElement((short) 0x3402, (short) payload.length, payload);
        // getTagCommand reads back the outer tag, confirming the command is built as intended
        // before it is sent.
        assertEquals(0x3402, new TlvProcessor().getTagCommand(command));

        byte[] inline = new TestAuthenticator().receiveTlvCommand(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_ASM),
                activity, command, new HyprPersona());
        // null means no reply was produced inline; the answer arrives later through
        // onActivityResult.
        assertNull(inline);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 11010 is the request code the authenticator started with. The same number is passed to
        // onActivityResult below so the result is matched to this request.
        assertEquals(11010, started.requestCode);
        assertArrayEquals(command, started.intent.getByteArrayExtra("INTENT_KEY_TLV"));

        byte[] response = BasicTlvUtils.createOneTlvElement((short) 0x3602, (short) 2, (short) 0);
        final byte[][] received = new byte[1][];
        // With result code 10011 and the TLV extra, the listener receives the TLV exactly as it
        // was built.
        new TestAuthenticator().onActivityResult(asm(activity), 11010, 10011,
                new Intent().putExtra("HYPR_ACT_RES_DATA_TLV", response),
                (tlv, status) -> received[0] = tlv);
        assertArrayEquals(response, received[0]);
    }

    @Test
    public void unknownTlvCommandFinishesTheAsmWithAFailedStatus() throws Exception {
        // A tag the authenticator does not handle, followed by a one-byte body.
        byte[] command = BasicTlvUtils.createOneTlvElement((short) 0x3499, (short) 1, (byte) 0);
        HyprStatusResult status = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_ASM);
        new TestAuthenticator().receiveTlvCommand(status, activity, command, new HyprPersona());

        assertTrue(activity.isFinishing());
        // The host still ends with RESULT_OK; the failure travels inside the HyprStatusResult
        // extra, whose lower-level error code is 6.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        HyprStatusResult returned = (HyprStatusResult) shadowOf(activity).getResultIntent()
                .getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
        assertEquals(6, returned.getLowerLevelHyprStatusResult().getErrorCode());
        assertFalse(returned.isSuccess());
    }

    @Test
    public void failedAuthenticatorResultEndsTheAsmWithoutCallingTheListener() {
        // A failed status with error code 2, placed in the result intent where the authenticator's
        // activity would put it.
        HyprStatusResult failed = new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV, 2,
                "cancelled", 100, "cancelled", HyprStatusResult.ResolveAction.TRY_AGAIN);
        final boolean[] called = {false};
        new TestAuthenticator().onActivityResult(asm(activity), 11020, 10012,
                new Intent().putExtra("INTENT_KEY_HYPR_STATUS_RESULT", failed), (tlv, status) -> called[0] = true);

        // The listener is never called. Instead the failed status, with its error code 2, becomes
        // the lower-level result of the status the host finishes with.
        assertFalse(called[0]);
        assertTrue(activity.isFinishing());
        HyprStatusResult returned = (HyprStatusResult) shadowOf(activity).getResultIntent()
                .getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
        assertNotNull(returned.getLowerLevelHyprStatusResult());
        assertEquals(2, returned.getLowerLevelHyprStatusResult().getErrorCode());
    }

    @Test
    public void asmRegistrationsSurviveARestore() throws Exception {
        HyprAsmInterface asm = asm(activity);
        AsmDataModel model = new AsmDataModel(asm, new HyprPersona());
        model.addAppRegistration(asm, "https://rp.example/app", "a2V5LW9uZQ", AAID);
        model.addAppRegistration(asm, "https://rp.example/app", "a2V5LXR3bw", AAID);
        // This repeats the second key ID. The restored list below holds each key once, in the
        // order they were added.
        model.addAppRegistration(asm, "https://rp.example/app", "a2V5LXR3bw", AAID);

        AsmDataModel restored = new AsmDataModel(asm, new HyprPersona());
        // A second model, restored from the stored data, must give the same key IDs as were added
        // above.
        restored.restoreAppRegistrations(asm, AAID);
        assertEquals(java.util.Arrays.asList("a2V5LW9uZQ", "a2V5LXR3bw"), restored.getKeyIdsForApp("https://rp.example/app"));
        // An app ID with no registrations gives an empty list, not null.
        assertTrue(restored.getKeyIdsForApp("https://other.example").isEmpty());
    }
    @Test
    public void unreadableStoredRegistrationsEndTheAsmWithAnError() throws Exception {
        HyprAsmInterface asm = asm(activity);
        // Writes a value that cannot be read as registrations under the key that restore reads:
        // the ASM's name followed by PREFS_ASM_REGS.
        HyprPrefs.setSettingsParam(activity, asm.getAsmPreDbName() + "PREFS_ASM_REGS", "zzzz");
        AsmDataModel model = new AsmDataModel(asm, new HyprPersona());
        // Restoring this value finishes the host activity instead of throwing, and leaves the
        // model with no registrations.
        model.restoreAppRegistrations(asm, AAID);
        assertTrue(activity.isFinishing());
        assertTrue(model.getKeyIdsForApp("https://rp.example/app").isEmpty());
    }

    @Test
    public void finalChallengeParamsAreBase64url() throws Exception {
        // Installs a signing certificate for the app through the FIDO client test's helper before
        // the final challenge is computed.
        com.mirinix.hyprandroidcommon.fidoclient.client.HyprFidoClientActivityTest.installSigningCertificate();
        // "~~~" encodes to "fn5+" in the standard alphabet; base64url has no '+' or '/'.
        String fcParams = BasicTlvUtils.getFinalChallenge(activity, "https://rp.example/~~~", "Y2hhbGxlbmdlfn5-");
        // The result must contain none of '+', '/' or '=', meaning base64url without padding.
        assertFalse(fcParams.contains("+") || fcParams.contains("/") || fcParams.contains("="));
        // Decoding with the URL-safe decoder yields the JSON, which must carry the app ID
        // unchanged.
        String json = new String(java.util.Base64.getUrlDecoder().decode(fcParams), "UTF-8");
        assertTrue(json.contains("https://rp.example/~~~"));
    }
}
