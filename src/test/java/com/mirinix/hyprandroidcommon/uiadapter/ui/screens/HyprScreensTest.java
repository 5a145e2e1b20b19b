/*
 * Drives the reusable UI screens under Robolectric by hosting each screen fragment in a bare
 * activity whose layout supplies the fragment_login_activity container. Each test clicks or edits
 * the screen's views, then checks which fragment now fills that container, the host's finishing
 * state and result code, or what the data model stored. setUp creates the HyprInit instance and
 * marks the app foregrounded before building the host, so every test starts from that state. show
 * commits at once, so views exist when it returns, while current idles the main looper first so
 * that any transaction a click queued has run before the lookup.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprLicensePinActivity;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction.HyprAcceptTransactionBaseFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction.HyprAcceptTransactionFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.licensepin.HyprLicensePinFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.progress.HyprProgressFragmentData;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification.HyprPushNotificationAcceptAuthenticationFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushnotification.HyprPushNotificationProgressFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pushpermission.HyprPushPermissionFragment;
import com.mirinix.hyprandroidcommon.useragent.HyprInit;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.HyprDataModel;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The reusable screens: accept authentication and transaction, the PIN keyboard, progress and
 * push permission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprScreensTest {

    /** A screen host with the container the UI adapter puts its screens in. */
    public static class ScreenHost extends HyprBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // as the UI action activity does, the adapter gets fresh result data for this host
            HyprSetup.getHyprUiAdapter().onCreate();
            // The UI action layout is what provides R.id.fragment_login_activity, the container
            // that show, current and the adapter's add methods all target.
            setContentView(R.layout.hypr_common_activity_ui_action_activity);
        }
    }

    /**
     * Rebuilt before each test by setUp; every screen in this class except the licence PIN screen
     * is placed in its container.
     */
    private ScreenHost host;

    @Before
    public void setUp() {
        // Called only for the side effect of creating the singleton; the returned instance is not
        // kept.
        HyprInit.getInstance();
        HyprSetup.setIsForeground(true);
        // setup() runs create, start and resume, so by the time it returns the adapter already has
        // fresh result data and the layout is set.
        host = Robolectric.buildActivity(ScreenHost.class).setup().get();
    }

    /**
     * commitNow runs the replace synchronously, so the fragment's view is inflated on return; the
     * transaction adds nothing to the back stack.
     */
    private <T extends Fragment> T show(T fragment) {
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_login_activity, fragment).commitNow();
        return fragment;
    }

    private Fragment current() {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity);
    }

    @Test
    public void acceptingAPushAuthenticationShowsTheProgressScreen() {
        HyprPushNotificationAcceptAuthenticationFragment accept =
                show(HyprPushNotificationAcceptAuthenticationFragment.newInstance(new BaseFragmentData()));
        // The click runs the accept handler; the progress screen it switches to is only found
        // after current() drains the looper.
        accept.getView().findViewById(R.id.button_ok).performClick();
        assertTrue(current() instanceof HyprPushNotificationProgressFragment);
    }

    @Test
    public void aPushAuthenticationThatCannotStartReportsTheFailure() {
        // a data model without an app profile, so the authentication can't start
        HyprSetup.setup(new HyprDataModel());
        HyprPushNotificationAcceptAuthenticationFragment accept =
                show(HyprPushNotificationAcceptAuthenticationFragment.newInstance(new BaseFragmentData()));
        accept.getView().findViewById(R.id.button_ok).performClick();
        // Idling lets the failure path finish the host and set 10012 as its result before the
        // assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
        assertEquals(10012, shadowOf(host).getResultCode());
    }

    @Test
    public void clearThenAddTakesAwayASingleScreen() {
        // Empty texts and both flags false are enough here, because the test checks only which
        // screens are attached and how many back-stack entries remain.
        HyprProgressFragment progress = HyprProgressFragment.newInstance(new HyprProgressFragmentData(
                HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE, "", "", "", false, false));
        // This add goes through the adapter rather than the host and is queued, so the idle
        // commits it before the clear.
        HyprSetup.getHyprUiAdapter().addFragmentUniqueByResId(host, R.id.fragment_login_activity, progress);
        shadowOf(Looper.getMainLooper()).idle();
        // clearThenAdd pops what was stacked before adding the new screen. After the idle, the
        // progress screen is detached and one back-stack entry remains, which can only be the
        // permission screen's.
        HyprSetup.getHyprUiAdapter().clearThenAddFragmentUniqueByResId(host, R.id.fragment_login_activity,
                HyprPushPermissionFragment.newInstance(new BaseFragmentData()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isAdded());
        assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void clearToATagKeepsThatScreen() {
        HyprProgressFragment progress = HyprProgressFragment.newInstance(new HyprProgressFragmentData(
                HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE, "", "", "", false, false));
        // The three adds are queued in this order, so the single idle below commits progress, then
        // transaction, then permission.
        host.addFragmentUniqueByResId(R.id.fragment_login_activity, progress);
        host.addFragmentUniqueByResId(R.id.fragment_login_activity, HyprAcceptTransactionFragment.newInstance(
                new HyprAcceptTransactionBaseFragmentData("1.00 EUR", "payment", "Pay?")));
        host.addFragmentUniqueByResId(R.id.fragment_login_activity, HyprPushPermissionFragment.newInstance(new BaseFragmentData()));
        shadowOf(Looper.getMainLooper()).idle();
        // clearToFragmentTag pops back to the entry carrying the progress screen's tag and returns
        // true when it finds it. That screen stays attached, leaving exactly one entry.
        assertTrue(host.clearToFragmentTag(progress.getTagName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(progress.isAdded());
    }

    @Test
    public void decliningAPushAuthenticationClosesTheScreen() {
        HyprPushNotificationAcceptAuthenticationFragment accept =
                show(HyprPushNotificationAcceptAuthenticationFragment.newInstance(new BaseFragmentData()));
        accept.getView().findViewById(R.id.button_cancel).performClick();
        // Cancel finishes the host without any looper idle, and it must leave the session's
        // out-of-band push authorization marked as not started.
        assertTrue(host.isFinishing());
        assertFalse(HyprSetup.getDataModel().getUserData().getRemoteDeviceDatas().getCurSessionData().isOobPushAuthorizationStarted());
    }

    @Test
    public void transactionScreenShowsTheTransaction() {
        HyprAcceptTransactionFragment transaction = show(HyprAcceptTransactionFragment.newInstance(
                new HyprAcceptTransactionBaseFragmentData("12.50 EUR", "payment", "Pay the Cafe?")));
        // The amount and question texts come from the first and third constructor arguments; the
        // second argument is not shown in either checked view.
        assertEquals("12.50 EUR", ((TextView) transaction.getView().findViewById(R.id.text_transaction_amount)).getText().toString());
        assertEquals("Pay the Cafe?", ((TextView) transaction.getView().findViewById(R.id.text_transaction_question)).getText().toString());
    }

    @Test
    public void progressScreenShowsItsTextsAndCancelButton() {
        // Large-spinner mode, a top text, a second text, an empty third and both flags true, which
        // together show the cancel button.
        HyprProgressFragment progress = show(HyprProgressFragment.newInstance(new HyprProgressFragmentData(
                HyprProgressFragmentData.DisplayProgressMode.SPINNER_LARGE, "Unlocking workstation", "Front desk PC", "",
                true, true)));
        View view = progress.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_progress_large_spinner).getVisibility());
        assertEquals("Unlocking workstation", ((TextView) view.findViewById(R.id.text_progress_large_spinner_top)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.button_cancel).getVisibility());

        // The new data and refresh update the already inflated view in place, so the same view
        // object now shows the small-spinner layout and hides the large one.
        progress.setHyprProgressFragmentData(new HyprProgressFragmentData(
                HyprProgressFragmentData.DisplayProgressMode.SPINNER_SMALL, "", "", "", true, false));
        progress.refresh();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_progress_small_spinner).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layout_progress_large_spinner).getVisibility());
    }

    @Test
    public void pushPermissionCancelReportsACancel() {
        // Cancel finishes the host with result code 0 (RESULT_CANCELED) and a HyprStatusResult
        // under INTENT_KEY_HYPR_STATUS_RESULT, flagged as a cancel with error code 1001.
        HyprPushPermissionFragment permission = show(HyprPushPermissionFragment.newInstance(new BaseFragmentData()));
        permission.getView().findViewById(R.id.button_cancel).performClick();
        assertTrue(host.isFinishing());
        assertEquals(0, shadowOf(host).getResultCode());
        HyprStatusResult result = (HyprStatusResult) shadowOf(host).getResultIntent().getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
        assertEquals(1001, result.getErrorCode());
        assertTrue(result.isCancel());
    }

    @Test
    public void licencePinTypedOnTheKeyboardIsStoredAndReported() throws Exception {
        // A new setup with the application context gives the licence PIN activity a data model and
        // a current app profile to store the PIN in.
        HyprSetup.setup(RuntimeEnvironment.getApplication(), new HyprUafFidoData());
        // The activity puts the PIN fragment in its own container, fragment_license_pin_activity,
        // and the idle lets that transaction finish before the lookup.
        HyprLicensePinActivity pinActivity = Robolectric.buildActivity(HyprLicensePinActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HyprLicensePinFragment pin = (HyprLicensePinFragment) pinActivity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_license_pin_activity);
        EditText first = pin.getView().findViewById(R.id.hypr_pin_editview_pin_one_first);
        first.requestFocus();
        // Focusing and clicking the first PIN field is what opens the custom keyboard, which the
        // next two assertions require.
        first.performClick();
        assertTrue(pin.hasCustomKeyboardShowing());
        assertEquals(View.VISIBLE, pin.getView().findViewById(R.id.hypr_keyboard_view).getVisibility());

        // each key goes into the field that has the focus, as the PIN keyboard does
        for (char digit : "482913".toCharArray()) {
            // Focus is read again for every digit because the test relies on focus moving to the
            // next field after each insert.
            EditText focused = (EditText) pinActivity.getWindow().getCurrentFocus();
            focused.getText().insert(focused.getSelectionStart(), String.valueOf(digit));
            // Idling after each insert lets the focus move, and after the sixth digit lets the PIN
            // be submitted.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Six digits complete the PIN, so the activity finishes with 10011 and the profile holds
        // the digits as typed, unhashed.
        assertTrue(pinActivity.isFinishing());
        assertEquals(10011, shadowOf(pinActivity).getResultCode());
        assertEquals("482913", HyprSetup.getDataModel().getAppProfiles().getCurAppProfile().getInitialOobDeviceSetupPin());
    }
}
