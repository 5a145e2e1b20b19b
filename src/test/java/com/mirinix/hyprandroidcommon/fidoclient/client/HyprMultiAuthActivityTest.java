/*
 * Tests HyprMultiAuthActivity, the screen that shows one authenticator of a multi-auth step from
 * the MultiAuthInfo in its intent. The first test opens it with the PIN AAID and checks the
 * passcode title. It then checks that OK finishes the screen with RESULT_OK and the AAID in the
 * result. The second test swaps the activity's Resources so that one string resource names a
 * subclass fragment. It checks that this fragment is loaded and still shows the same title.
 * HyprSetup's foreground flag is set before each activity is built.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.TextView;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.fidoclient.model.MultiAuthInfo;
import com.mirinix.hyprandroidcommon.fidoclient.ui.fidoclientmultiauth.HyprMultiAuthFragment;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The multi-auth step: the client starts HyprMultiAuthActivity (request 12130) with the
 * next authenticator's MultiAuthInfo; the screen names its kind of verification and OK hands the
 * AAID back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprMultiAuthActivityTest {

    @Test
    public void okReturnsTheAaidOfTheShownAuthenticator() {
        HyprSetup.setIsForeground(true);
        // MultiAuthInfo pairs the AAID with the number 4L. Only the PIN AAID matters for the
        // checks below, because it is what leads to the passcode title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HyprMultiAuthActivity.class)
                .putExtra("INTENT_KEY_MULTI_AUTH_INFO", new MultiAuthInfo(HyprFidoClientActivityTest.PIN_AAID, 4L));
        HyprMultiAuthActivity activity = Robolectric.buildActivity(HyprMultiAuthActivity.class, intent)
                .setup().topActivityResumed(true).get();
        // Idling the main looper runs posted work, such as fragment transactions, so the title
        // view exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // Until the user confirms, leaving the screen reports a cancel.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        TextView title = activity.findViewById(R.id.hypr_text_multi_auth_title);
        assertEquals(activity.getString(R.string.hypr_multi_auth_title_passcode), title.getText().toString());

        // performClick runs the OK handler synchronously. The finishing state and the result can
        // therefore be checked on the very next lines.
        activity.findViewById(R.id.hypr_button_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(HyprFidoClientActivityTest.PIN_AAID,
                shadowOf(activity).getResultIntent().getStringExtra("INTENT_KEY_AAID"));
    }

    /** A build's own multi-auth fragment. */
    public static class OverrideFragment extends HyprMultiAuthFragment {
    }

    /** A build whose resource string names OverrideFragment as the multi-auth fragment. */
    public static class OverrideHost extends HyprMultiAuthActivity {
        /**
         * Created on the first call and returned on every later one. The activity and its
         * fragments therefore all read through the same overriding Resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // The copy is built from the base assets, display metrics and configuration, so
                // every other resource lookup answers as the base would.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only the override-class string gets a different answer:
                        // OverrideFragment's class name. Every other id falls through to the
                        // normal lookup.
                        return id == R.string.hypr_fido_multi_auth_fragment_class_override
                                ? OverrideFragment.class.getName() : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void theConfiguredOverrideFragmentIsShownWithTheStepsInfo() {
        HyprSetup.setIsForeground(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverrideHost.class)
                .putExtra("INTENT_KEY_MULTI_AUTH_INFO", new MultiAuthInfo(HyprFidoClientActivityTest.PIN_AAID, 4L));
        OverrideHost activity = Robolectric.buildActivity(OverrideHost.class, intent)
                .setup().topActivityResumed(true).get();
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment in the main container must be the subclass, which shows the class name was
        // taken from the resource string. The title check shows the MultiAuthInfo still reached
        // that fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main_activity) instanceof OverrideFragment);
        TextView title = activity.findViewById(R.id.hypr_text_multi_auth_title);
        assertEquals(activity.getString(R.string.hypr_multi_auth_title_passcode), title.getText().toString());
    }
}
