/*
 * Drives the PIN authenticator activities and presenters under Robolectric. It checks the results
 * they hand back and, for paths that reach PIN storage or verification, checks that they fail with
 * the look-up message instead of completing. Each test builds an activity through the activity
 * helper, which puts the AAID in the intent and calls restoreDb before the test acts. Finished
 * flows are read with uiResult, which first requires a finishing activity with result code 10012.
 * Failing paths go through assertStopsAtLookup, which searches the whole cause chain for the
 * message.
 */
package com.mirinix.hyprandroidpinframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidpinframework.ui.activities.HyprPinActivity;
import com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pindouble.HyprPinDoubleEnrollPresenter;
import com.mirinix.hyprandroidpinframework.ui.screens.pinentry.pinsingle.HyprPinSingleVerifyPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The PIN authenticators. The PIN store (HyprDb) and the PIN check run through encoded look-ups,
 * so those paths end there.
 */
@RunWith(RobolectricTestRunner.class)
public class PinFrameworkTest {

    /** Tracks the progress spinner, which the app's settings otherwise leave off. */
    public static class SpinnerPinActivity extends HyprPinActivity {
        /**
         * Set by displaySpinner and cleared by hideSpinner, so a test can read whether the last
         * spinner call showed or hid it; it starts false.
         */
        boolean spinnerShown;

        @Override
        public void displaySpinner(int id) {
            // The spinner id is ignored; only the shown state is kept.
            spinnerShown = true;
        }

        @Override
        public void hideSpinner() {
            spinnerShown = false;
        }
    }

    /**
     * Only create runs, not start or resume. restoreDb is called after onCreate so each test acts
     * on the activity's restored store. The type parameter lets SpinnerPinActivity be built the
     * same way as the plain activity.
     */
    private static <T extends HyprPinActivity> T activity(Class<T> type, String aaid) {
        Intent intent = new Intent().putExtra("INTENT_KEY_AAID", aaid);
        T activity = Robolectric.buildActivity(type, intent).create().get();
        activity.restoreDb();
        return activity;
    }

    /**
     * Valid only once a flow has ended. It asserts that the activity is finishing and that the
     * activity-level result code is 10012 before it reads the extra. A null return would mean the
     * result intent carried no HyprAuthUiResult.
     */
    private static HyprAuthUiResult uiResult(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(10012, shadowOf(activity).getResultCode());
        return (HyprAuthUiResult) shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_KEY_AUTH_UI_RESULT");
    }

    /** The encoded look-up helpers all stop with this message; it may come wrapped. */
    private static void assertStopsAtLookup(Throwable thrown) {
        // Checks the thrown error and then each cause, so the message is found even when it is
        // wrapped one or more times. String.valueOf turns a null message into the text null, which
        // never matches.
        for (Throwable t = thrown; t != null; t = t.getCause()) {
            if (String.valueOf(t.getMessage()).contains("encoded look-up not available")) {
                return;
            }
        }
        // Passing thrown as the cause keeps the unexpected failure's stack trace in the report.
        throw new AssertionError("expected to stop at an encoded look-up", thrown);
    }

    @Test
    public void asmInfoReportsDbAndVersionAndStopsAtTheIndexList() {
        // The activity is only built, not created, so no lifecycle method runs before the getters
        // are called.
        HyprPinAsmActivity asm = Robolectric.buildActivity(HyprPinAsmActivity.class).get();
        assertEquals("Pin", asm.getAsmPreDbName());
        Version version = asm.getAsmVersion();
        assertEquals(1, version.getMajor());
        assertEquals(0, version.getMinor());
        try {
            asm.getHyprAuthenticators();
            fail("the authenticator index list is filled through an encoded look-up");
        } catch (Throwable t) {
            assertStopsAtLookup(t);
        }
    }

    @Test
    public void registerStoresMatchingEntriesThroughTheEncodedStore() {
        HyprPinActivity activity = activity(HyprPinActivity.class, "0045#0012");
        // The PIN size is 6, which the entries below either match or fall short of.
        assertEquals(6, activity.getDataModel().getPinData().getPinSize(activity));
        try {
            // Two equal six-digit entries pass the presenter's checks and go on to the PIN store.
            new HyprPinDoubleEnrollPresenter(null).onPinEntryComplete(activity, "123456", "123456");
            fail("the PIN is stored through HyprDb, an encoded look-up");
        } catch (Throwable t) {
            assertStopsAtLookup(t);
        }
    }

    @Test
    public void registerIgnoresMismatchedOrShortEntries() {
        HyprPinActivity activity = activity(HyprPinActivity.class, "0045#0012");
        HyprPinDoubleEnrollPresenter presenter = new HyprPinDoubleEnrollPresenter(null);
        // Mismatched entries and entries shorter than the six-digit size both return without
        // throwing and without finishing the activity.
        presenter.onPinEntryComplete(activity, "123456", "123457");
        presenter.onPinEntryComplete(activity, "1234", "1234");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerOfMismatchedEntriesTakesTheSpinnerAway() {
        SpinnerPinActivity activity = activity(SpinnerPinActivity.class, "0045#0012");
        // After a mismatch, the last spinner call must be hideSpinner, or there must be none at
        // all.
        new HyprPinDoubleEnrollPresenter(null).onPinEntryComplete(activity, "123456", "123457");
        assertFalse(activity.spinnerShown);
    }

    @Test
    public void registerCancelFailsWithStatus5() {
        HyprPinActivity activity = activity(HyprPinActivity.class, "0045#0012");
        // Cancelling finishes the activity at once, so uiResult can read the result straight after
        // the call.
        new HyprPinDoubleEnrollPresenter(null).onCancel(activity);
        HyprAuthUiResult result = uiResult(activity);
        assertEquals(10012, result.getResultCode());
        assertEquals(5, result.getTlvStatus());
        assertEquals(100, result.getHyprStatusResult().getDisplayCode());
    }

    @Test
    public void authenticateStopsAtTheEncodedPinCheck() {
        HyprPinActivity activity = activity(HyprPinActivity.class, "0045#0012");
        // HyprBaseScreenView is written as a lambda returning the activity, so it has a single
        // abstract method; the verify presenter reaches the activity through it instead of through
        // an argument.
        HyprBaseScreenView screen = () -> activity;
        HyprPinSingleVerifyPresenter presenter = new HyprPinSingleVerifyPresenter(screen);
        try {
            // Unlike the enrol presenter, the verify call takes no activity; the entered PIN goes
            // straight to the check.
            presenter.onPinEntryComplete("123456", null);
            fail("the PIN check runs in a class found through an encoded look-up");
        } catch (Throwable t) {
            assertStopsAtLookup(t);
        }
    }

    @Test
    public void headlessPinIsReadFromTheEncodedStore() {
        // This test uses AAID 0045#0011 where the others use 0045#0012; the static headless call
        // takes the activity as its only argument.
        HyprPinActivity activity = activity(HyprPinActivity.class, "0045#0011");
        try {
            HyprPinActivity.authenticateHeadlessPin(activity);
            fail("the headless PIN is read from HyprDb, an encoded look-up");
        } catch (Throwable t) {
            assertStopsAtLookup(t);
        }
    }

    @Test
    public void deregStopsAtTheEncodedStore() {
        HyprPinActivity activity = activity(HyprPinActivity.class, "0045#0012");
        try {
            // Deregistration is reached through the activity's data model and is expected to throw
            // before it returns.
            activity.getDataModel().dereg(activity);
            fail("the stored PIN is deleted through HyprDb, an encoded look-up");
        } catch (Throwable t) {
            assertStopsAtLookup(t);
        }
    }
}
