/*
 * Opens each biometric framework activity under Robolectric and has it create its screens. For
 * each screen it checks that the fragment in the framework's container is the app's own subclass,
 * and that its view holds the IDs the framework fragment looks up. shown() idles the main looper
 * so the pending fragment transaction is committed before the lookup. assertHolds() reports a
 * missing view by its resource entry name. The PIN test expects screen creation to fail, and it
 * passes only when some cause in the failure's chain carries the expected phrase.
 */
package com.ixlefen.idcmforcdn.customization.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivity;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivity;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The frameworks pick the app's own screens through the *_class_override strings; each app layout
 * holds the views its framework fragment looks up.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomFragmentsTest {

    /**
     * Fragment transactions are queued on the main looper, so without idling it the newly created
     * fragment would not be found yet and the assertNotNull would fail.
     */
    private static Fragment shown(FragmentActivity activity, int containerId) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(containerId);
        assertNotNull(fragment);
        return fragment;
    }

    private static void assertHolds(Fragment fragment, int... ids) {
        View root = fragment.requireView();
        for (int id : ids) {
            // Each ID is searched only inside the fragment's own root view. The entry name, for
            // example hypr_fingerprint_status, is the failure message, so the report names the
            // view that is missing.
            assertNotNull(fragment.getResources().getResourceEntryName(id), root.findViewById(id));
        }
    }

    @Test
    public void fingerprintScreensAreTheAppsOwn() throws Exception {
        Intent intent = new Intent().putExtra("INTENT_KEY_AAID", "0045#0052");
        // The activity is only created and started, not resumed. The requireView calls below show
        // that this is enough for the fragments to get their views.
        HyprFingerprintActivity activity = Robolectric.buildActivity(HyprFingerprintActivity.class, intent).create().start().get();
        activity.restoreDb();
        int container = com.mirinix.hyprandroidfingerprintframework.R.id.fragment_finger_activity;

        activity.createEnrollFragment();
        Fragment enroll = shown(activity, container);
        assertTrue(enroll instanceof CustomFingerEnrollFragment);
        assertHolds(enroll, com.mirinix.hyprandroidfingerprintframework.R.id.hypr_fingerprint_background,
                com.mirinix.hyprandroidfingerprintframework.R.id.hypr_fingerprint_button_cancel,
                com.mirinix.hyprandroidfingerprintframework.R.id.hypr_fingerprint_status,
                com.mirinix.hyprandroidfingerprintframework.R.id.hypr_fingerprint_icon);

        // findFragmentById returns the fragment placed most recently in the container, so after
        // this call shown() gives the verify screen and not the enroll one.
        activity.createVerifyFragment();
        Fragment verify = shown(activity, container);
        assertTrue(verify instanceof CustomFingerVerifyFragment);
        assertHolds(verify, com.mirinix.hyprandroidfingerprintframework.R.id.layout_toolbar,
                com.mirinix.hyprandroidfingerprintframework.R.id.hypr_fingerprint_button_cancel);
    }

    @Test
    public void faceScreensAreTheAppsOwn() {
        Intent intent = new Intent().putExtra("INTENT_KEY_AAID", "0045#0032").putExtra("INTENT_KEY_MODES", 2);
        HyprFaceVoiceActivity activity = Robolectric.buildActivity(HyprFaceVoiceActivity.class, intent).create().start().get();
        activity.restoreDb();
        int container = com.mirinix.hyprandroidfacevoiceframework.R.id.fragment_face_voice_activity;

        activity.createVerifyFragment();
        Fragment verify = shown(activity, container);
        assertTrue(verify instanceof CustomFaceVerifyFragment);
        assertHolds(verify, com.mirinix.hyprandroidfacevoiceframework.R.id.camera_view,
                com.mirinix.hyprandroidfacevoiceframework.R.id.overlay_circle,
                com.mirinix.hyprandroidfacevoiceframework.R.id.layout_failure,
                com.mirinix.hyprandroidfacevoiceframework.R.id.text_failure);
    }

    @Test
    public void pinScreenChoiceStopsAtAnEncodedLookUpBeforeTheOverride() {
        HyprPinActivity activity = Robolectric.buildActivity(HyprPinActivity.class,
                new Intent().putExtra("INTENT_KEY_AAID", "0045#0012")).create().start().get();
        activity.restoreDb();
        // fail() sits inside the try, so its AssertionError is also caught. Its message lacks the
        // phrase, so the loop finds nothing and it is rethrown wrapped, and the test still fails.
        try {
            activity.createCaptureFragment();
            fail("the PIN screens read an encoded field before the override");
        } catch (Throwable t) {
            // The cause chain is walked because the framework may wrap the original error.
            // String.valueOf turns a null message into the text "null", so contains() cannot
            // throw.
            for (Throwable c = t; c != null; c = c.getCause()) {
                if (String.valueOf(c.getMessage()).contains("encoded look-up not available")) {
                    return;
                }
            }
            throw new AssertionError(t);
        }
    }
}
