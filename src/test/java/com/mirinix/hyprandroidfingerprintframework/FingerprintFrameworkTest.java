/*
 * Exercises the fingerprint authenticator under Robolectric's fingerprint manager and keyguard
 * shadows. Each test sets the sensor's hardware and enrolled-print state, builds a
 * HyprFingerprintActivity with its data model restored, and drives an enroll or verify presenter
 * or a scan callback directly. The finished activity's serialized HyprAuthUiResult is then read
 * and its code or display code checked. Failures are checked by display code: lockout, rejected
 * tries, no enrolled finger, and no hardware or secure lock screen. There are also
 * device-credential fallback paths, flows that stop at an encoded look-up, and dereg clearing
 * stored user data.
 */
package com.mirinix.hyprandroidfingerprintframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import androidx.core.os.CancellationSignal;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.HyprAuthenticationCallback;
import com.mirinix.hyprandroidfingerprintframework.common.touch.core.HyprEnrollAuthenticationListener;
import com.mirinix.hyprandroidfingerprintframework.model.DataModel;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivity;
import com.mirinix.hyprandroidfingerprintframework.ui.screens.enroll.HyprFingerEnrollFragment;
import com.mirinix.hyprandroidfingerprintframework.ui.screens.enroll.HyprFingerEnrollPresenter;
import com.mirinix.hyprandroidfingerprintframework.ui.screens.verify.HyprFingerVerifyPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The fingerprint authenticator on Robolectric's fingerprint sensor and keyguard.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintFrameworkTest {

    /**
     * The Robolectric application, set again before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.USE_FINGERPRINT");
        // The fingerprint feature is declared for every test; the sensor's hardware and enrolled
        // state are set per test.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
    }

    /**
     * Extracts the shadow again on each call; every caller goes through the application's
     * FingerprintManager.
     */
    private ShadowFingerprintManager sensor() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    private void sensor(boolean hardware, boolean enrolled) {
        sensor().setIsHardwareDetected(hardware);
        sensor().setHasEnrolledFingerprints(enrolled);
    }

    /**
     * Only create() runs, unlike the face/voice helper, and restoreDb must follow it before any
     * presenter uses the data model.
     */
    private static HyprFingerprintActivity activity(String aaid) {
        Intent intent = new Intent().putExtra("INTENT_KEY_AAID", aaid);
        HyprFingerprintActivity activity = Robolectric.buildActivity(HyprFingerprintActivity.class, intent).create().get();
        activity.restoreDb();
        return activity;
    }

    private static HyprAuthUiResult uiResult(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // As in the face/voice tests, the activity-level code is 10012 whether the flow succeeded
        // or failed; the HyprAuthUiResult carries the outcome.
        assertEquals(10012, shadow.getResultCode());
        return (HyprAuthUiResult) shadow.getResultIntent().getSerializableExtra("INTENT_KEY_AUTH_UI_RESULT");
    }

    /** The encoded look-up helpers all stop with this message; it may come wrapped. */
    private static void assertStopsAtLookup(Throwable thrown) {
        // Walks the cause chain, so a marker message wrapped by a RuntimeException still counts.
        for (Throwable t = thrown; t != null; t = t.getCause()) {
            if (String.valueOf(t.getMessage()).contains("encoded look-up not available")) {
                return;
            }
        }
        throw new AssertionError("expected to stop at an encoded look-up", thrown);
    }

    @Test
    public void asmInfoReportsDbVersionAndHardwareAndStopsAtTheIndexList() {
        // Hardware present with no enrolled prints is enough for isHardwareSupported to return
        // true.
        sensor(true, false);
        HyprFingerprintAsmActivity asm = Robolectric.buildActivity(HyprFingerprintAsmActivity.class).get();
        assertEquals("Fingerprint", asm.getAsmPreDbName());
        Version version = asm.getAsmVersion();
        assertEquals(1, version.getMajor());
        assertEquals(0, version.getMinor());
        assertTrue(asm.isHardwareSupported());
        // The AssertionError from fail() is caught too. assertStopsAtLookup rethrows it because
        // its message lacks the marker, so a call that returns normally still fails.
        try {
            asm.getHyprAuthenticators();
            fail("the authenticator index list is filled through an encoded look-up");
        } catch (Throwable t) {
            assertStopsAtLookup(t);
        }
    }

    /**
     * A scan result handed straight to HyprAuthenticationCallback, for the error and retry cases.
     */
    private static HyprAuthenticationCallback enrollScan(HyprFingerprintActivity activity) {
        // The fragment is never attached to the activity. The two 3s match those the enroll
        // presenter gets in these tests.
        HyprEnrollAuthenticationListener listener = new HyprEnrollAuthenticationListener(new HyprFingerEnrollFragment(), activity, 3, 3);
        return new HyprAuthenticationCallback(new CancellationSignal(), listener, true);
    }

    @Test
    public void registerSucceedsWhenTheSensorAcceptsTheFinger() {
        sensor().setIsHardwareDetected(true);
        // One default fingerprint on the shadow lets the prerequisite check below pass.
        sensor().setDefaultFingerprints(1);
        HyprFingerprintActivity activity = activity("0045#0052");
        HyprFingerEnrollPresenter presenter = new HyprFingerEnrollPresenter(3, 3);
        assertTrue(presenter.isPrereqsMeet(activity));
        // HyprTouch -> TouchCore -> MarshmallowTouchModule -> FingerprintManagerCompat starts a
        // scan on the platform FingerprintManager; the shadow throws if none is pending.
        presenter.onAuthenticate(new HyprFingerEnrollFragment(), activity);

        // The shadow calls back the pending scan at once, so the result is already on the activity
        // without idling a looper.
        sensor().authenticationSucceeds();

        HyprAuthUiResult result = uiResult(activity);
        assertEquals(10011, result.getResultCode());
        assertEquals(HyprAuthUiResult.TlvRunnableAction.ENROLL, result.getTlvRunnableAction());
    }

    @Test
    public void registerEndsOnLockoutWithItsCode() {
        sensor(true, true);
        HyprFingerprintActivity activity = activity("0045#0052");
        enrollScan(activity).onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "locked");
        assertEquals(11030, uiResult(activity).getHyprStatusResult().getDisplayCode());

        // The first activity has finished, so the permanent-lockout case needs a new one.
        HyprFingerprintActivity second = activity("0045#0052");
        enrollScan(second).onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT, "locked");
        assertEquals(11040, uiResult(second).getHyprStatusResult().getDisplayCode());
    }

    @Test
    public void registerAllowsThreeTriesForARejectedFinger() {
        sensor(true, true);
        HyprFingerprintActivity activity = activity("0045#0052");
        HyprAuthenticationCallback scan = enrollScan(activity);
        scan.onAuthenticationFailed();
        // Two rejections leave the activity running; the third ends it with 11010.
        scan.onAuthenticationFailed();
        assertFalse(activity.isFinishing());
        scan.onAuthenticationFailed();
        assertEquals(11010, uiResult(activity).getHyprStatusResult().getDisplayCode());
    }

    @Test
    public void registerWithoutAnEnrolledFingerFails11020() {
        sensor(true, false);
        HyprFingerprintActivity activity = activity("0045#0052");
        // The prerequisite check itself finishes the activity with 11020 when it returns false.
        assertFalse(new HyprFingerEnrollPresenter(3, 3).isPrereqsMeet(activity));
        HyprAuthUiResult result = uiResult(activity);
        assertEquals(10012, result.getResultCode());
        assertEquals(11020, result.getHyprStatusResult().getDisplayCode());
    }

    @Test
    public void authenticateWithoutHardwareFallsBackToTheDeviceCredential() {
        sensor(false, false);
        // No sensor, but a secure lock screen, so the verify presenter falls back to the device
        // credential.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        HyprFingerprintActivity activity = activity("0045#0052");

        // Returning false here starts the credential screen for a result instead of finishing the
        // activity.
        assertFalse(new HyprFingerVerifyPresenter(0, 3).isPrereqsMeet(activity));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(HyprFingerprintActivity.HYPR_FINGERPRINT_NO_HARDWARE_INTENT_REQ_CODE, started.requestCode);

        // A RESULT_OK from that screen finishes the flow with success and no TLV action.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        HyprAuthUiResult result = uiResult(activity);
        assertEquals(10011, result.getResultCode());
        assertEquals(HyprAuthUiResult.TlvRunnableAction.NONE, result.getTlvRunnableAction());
    }

    @Test
    public void aCancelledDeviceCredentialFailsWithDereg() {
        sensor(false, false);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        HyprFingerprintActivity activity = activity("0045#0052");
        new HyprFingerVerifyPresenter(0, 3).isPrereqsMeet(activity);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();

        // A cancelled credential screen leaves code 10012 in the HyprAuthUiResult as well.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        HyprAuthUiResult result = uiResult(activity);
        assertEquals(10012, result.getResultCode());
    }

    @Test
    public void withoutHardwareOrASecureLockScreenRegisterAndAuthenticateFail4020() {
        // The keyguard is left at its default here, unlike the two tests above, so there is
        // neither hardware nor a secure lock screen.
        sensor(false, false);
        HyprFingerprintActivity activity = activity("0045#0052");
        assertFalse(new HyprFingerEnrollPresenter(3, 3).isPrereqsMeet(activity));
        assertEquals(4020, uiResult(activity).getHyprStatusResult().getDisplayCode());

        // A second activity is needed because the first has already finished.
        HyprFingerprintActivity second = activity("0045#0052");
        assertFalse(new HyprFingerVerifyPresenter(0, 3).isPrereqsMeet(second));
        assertEquals(4020, uiResult(second).getHyprStatusResult().getDisplayCode());
    }

    @Test
    public void authenticateStopsAtTheEncodedListenerLookUp() {
        sensor(true, true);
        HyprFingerprintActivity activity = activity("0045#0052");
        HyprFingerVerifyPresenter presenter = new HyprFingerVerifyPresenter(0, 3);
        // The prerequisites pass, so the stop comes only when onAuthenticate builds its listener.
        assertTrue(presenter.isPrereqsMeet(activity));
        try {
            presenter.onAuthenticate(activity);
            fail("the verify listener is built through an encoded look-up");
        } catch (Throwable t) {
            assertStopsAtLookup(t);
        }
    }

    @Test
    public void deregForgetsUserAndAaid() throws Exception {
        Context context = app;
        HyprFingerprintActivity activity = activity("0045#0052");
        DataModel dataModel = activity.getDataModel();
        dataModel.getHyprAuthUserData().setUserName(context, "alice");
        // restoreDb stored the intent's AAID.
        assertEquals("0045#0052", dataModel.getFingerprintData().getFingerprintAaid(context));

        dataModel.dereg(context);

        // After dereg the stored AAID is 0045#0005 instead of the one from the intent.
        assertEquals("0045#0005", dataModel.getFingerprintData().getFingerprintAaid(context));
        // A new DataModel reads the user name back from storage, which shows dereg cleared it
        // rather than only the cached copy.
        assertEquals("", new DataModel(context, dataModel.getHyprPersona(), "0045#0052").getHyprAuthUserData().getUserName());
    }
}
