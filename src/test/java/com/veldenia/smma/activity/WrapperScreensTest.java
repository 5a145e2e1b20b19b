/*
 * Launches AuthActivity, EnrollActivity and EnrollWizardActivity under Robolectric with voice-only
 * params placed in a fresh temporary folder. Each test then checks the activity's result intent,
 * the state of its recognizer session and its views. setUp registers a local broadcast receiver on
 * AuthParams.DEFAULT_BROADCAST_NAME that collects every intent into broadcasts. Because loading
 * finishes asynchronously, tests poll with settle(), which idles the main looper until the
 * activity finishes or the time runs out. The last test hosts AboutFragment in a plain
 * AppCompatActivity and opens its Legal and EULA entries.
 */
package com.veldenia.smma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.veldenia.perms.PermissionsFragment;
import com.veldenia.settings.AboutFragment;
import com.veldenia.settings.EulaFragment;
import com.veldenia.settings.LegalFragment;
import com.veldenia.smma.enrollment.FileEnrollmentStore;
import com.veldenia.smma.fragment.RecognizerFragment;
import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.result.RecognizerSessionResult;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.TestFrames;
import com.veldenia.smma.session.state.Running;
import com.veldenia.vvutils.R;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The wrapper's own screens start under Robolectric with voice-only params (Robolectric's
 * microphone) and run their sessions against the stand-in recognizer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WrapperScreensTest {
    /**
     * Gives each test its own folder, so enrollments and auth state written by one test never
     * reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Context context;
    File dir;
    /**
     * Filled by the receiver registered in setUp, one intent per broadcast sent under the default
     * name.
     */
    final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestFrames.use64BitArm();
        context = RuntimeEnvironment.getApplication();
        dir = tmp.newFolder();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(AuthParams.DEFAULT_BROADCAST_NAME));
    }

    <P extends SmmaParams<?>> P voiceOnly(P params) {
        // Mode 1 is the VOICE bit in RecognizerSessionTest, so only the microphone is needed, and
        // the tests grant RECORD_AUDIO alone.
        params.setModes(1);
        // Both paths live in the per-test folder, so each test starts with nothing enrolled.
        params.setEnrollmentStore(new FileEnrollmentStore(new File(dir, "enrollments")));
        params.setAuthStatePath(new File(dir, "auth_state"));
        return params;
    }

    <A extends Activity> ActivityController<A> start(Class<A> activityClass, SmmaParams<?> params) {
        // The params travel as an extra under SmmaParams.FIELD_NAME. setup() takes the activity
        // through create, start and resume before returning.
        Intent intent = new Intent(context, activityClass).putExtra(SmmaParams.FIELD_NAME, params);
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    /** The recognizer loads on Bolts' background executor; waits for the main looper to settle. */
    static void settle(Activity activity, long millis) throws InterruptedException {
        // Stops early once the activity is finishing. The 20 ms sleep gives work on other threads
        // time to post back to the main looper between idles.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !activity.isFinishing(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs whatever was posted during the last sleep or after finishing began.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecognizerFragment<?, ?> fragment(Activity activity) {
        // Valid only for activities that extend RecognizerActivity; for any other activity the
        // cast throws.
        return ((RecognizerActivity<?, ?>) activity).getRecognizerFragment();
    }

    @Test
    public void authActivityWithoutEnrollmentFinishesWithNoEnrollments() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AuthActivity activity = start(AuthActivity.class, voiceOnly(new AuthParams(context))).get();
        settle(activity, 5000);

        // With nothing stored in the fresh folder, the session ends by itself, so the activity
        // finishes without any user input and reports RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        RecognizerSessionResult<?, ?> result = shadowOf(activity).getResultIntent().getParcelableExtra(RecognizerSessionResult.FIELD_NAME);
        assertEquals(ExitReason.NoEnrollments, result.getExitReason());
        // Exactly one broadcast is sent under the default name for this ending.
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void enrollActivityRunsItsSessionAndPausingAbortsIt() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<EnrollActivity> controller = start(EnrollActivity.class, voiceOnly(new EnrollParams(context)));
        EnrollActivity activity = controller.get();
        // Polls at most 500 times, about 50 ms each and so roughly 25 s in all, until the session
        // reaches Running.
        for (int i = 0; i < 500 && !(fragment(activity).getRecognitionSession().getCurrentState() instanceof Running); i++)
            settle(activity, 50);
        assertTrue(fragment(activity).getRecognitionSession().getCurrentState() instanceof Running);
        // With voice-only params, the camera view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.camera_view).getVisibility());

        // Pausing the activity aborts the running session, so the activity finishes with
        // ExitReason.Aborted.
        controller.pause();
        settle(activity, 5000);
        assertTrue(activity.isFinishing());
        RecognizerSessionResult<?, ?> result = shadowOf(activity).getResultIntent().getParcelableExtra(RecognizerSessionResult.FIELD_NAME);
        assertEquals(ExitReason.Aborted, result.getExitReason());
    }

    @Test
    public void enrollWizardActivityWaitsForItsStartButton() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EnrollWizardActivity activity = start(EnrollWizardActivity.class, voiceOnly(new EnrollParams(context))).get();
        // The wizard keeps its session paused until the start button is pressed. Polling is
        // bounded the same way as in the enrol test.
        for (int i = 0; i < 500 && !fragment(activity).getRecognitionSession().isPaused(); i++)
            settle(activity, 50);
        assertTrue(fragment(activity).getRecognitionSession().isPaused());
        View startButton = activity.findViewById(R.id.start_btn);
        assertEquals(View.VISIBLE, startButton.getVisibility());

        startButton.performClick();
        // After a single idle, the click has moved the session to Running and hidden the button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(activity).getRecognitionSession().getCurrentState() instanceof Running);
        assertEquals(View.GONE, startButton.getVisibility());
    }

    @Test
    public void deniedMicrophoneShowsTheErrorDialogWithRetry() throws Exception {
        // No permission is granted here, so the session asks for it through PermissionsFragment.
        EnrollActivity activity = start(EnrollActivity.class, voiceOnly(new EnrollParams(context))).get();
        settle(activity, 200);
        PermissionsFragment asking = (PermissionsFragment) activity.getSupportFragmentManager().findFragmentByTag(PermissionsFragment.TAG);
        assertNotNull(asking);
        // Answers the request as if the user denied the microphone.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        settle(activity, 1000);

        // A denial does not finish the activity at once: a dialog offers Retry, and only the
        // negative button ends it with ExitReason.Perms.
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(context.getString(R.string.dialog_retry), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle(activity, 200);
        assertTrue(activity.isFinishing());
        RecognizerSessionResult<?, ?> result = shadowOf(activity).getResultIntent().getParcelableExtra(RecognizerSessionResult.FIELD_NAME);
        assertEquals(ExitReason.Perms, result.getExitReason());
    }

    @Test
    public void aboutListsTheRecognizerAndOpensLegalAndEula() {
        // A bare AppCompatActivity hosts the fragment, so this test starts no recognizer session.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AboutFragment about = new AboutFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, about).commitNow();

        ListView list = about.getListView();
        // The list has five rows. Row 0 holds the app version, row 2 the model versions, and rows
        // 3 and 4 open Legal and the EULA.
        assertEquals(5, list.getAdapter().getCount());
        String app = String.valueOf(((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("text2"));
        assertTrue(app, app.startsWith("Version 1.0 (1)"));
        String models = String.valueOf(((java.util.Map<?, ?>) list.getAdapter().getItem(2)).get("text2"));
        assertTrue(models, models.contains("face-pnn: 4.1.2"));

        // The click is dispatched straight to the fragment, and executePendingTransactions then
        // commits the fragment it added.
        about.onListItemClick(list, null, 3, 3);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(LegalFragment.class.getSimpleName()));

        about.onListItemClick(list, null, 4, 4);
        activity.getSupportFragmentManager().executePendingTransactions();
        // Each fragment is found by using its simple class name as the tag.
        EulaFragment eula = (EulaFragment) activity.getSupportFragmentManager().findFragmentByTag(EulaFragment.class.getSimpleName());
        // When opened from About, the EULA's accept button is disabled and no acceptance has been
        // recorded.
        assertFalse(eula.getView().findViewById(R.id.accept_btn).isEnabled());
        assertFalse(EulaFragment.hasAcceptedEula(activity));
    }
}
