/*
 * Drives EnrollSession and AuthSession directly inside an AppCompatActivity, feeding frames by
 * hand through FedProvider. The recorder listeners append each session's ExitReason to the shared
 * finished list. Both executors are DIRECT, and idle() runs whatever the sessions posted to the
 * main looper. A typical test enrols a face or a voice into the per-test folder, then
 * authenticates twice. Matching input ends Completed; non-matching input ends only when the 7000
 * ms auth timer runs out. Other tests cover a denied permission, nothing enrolled, a failed save,
 * an unavailable camera and a paused start.
 */
package com.veldenia.smma.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import com.veldenia.perms.PermissionsFragment;
import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.encrypt.EncryptedMultiEnroller;
import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.enrollment.FileEnrollmentStore;
import com.veldenia.smma.session.TestFrames.FedProvider;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import com.veldenia.smma.session.state.Paused;
import com.veldenia.smma.session.state.Running;
import com.veldenia.smma.session.time.TimerTimeoutProvider;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Face and voice enrolment, then authentication, through the sessions and the stand-in
 * recognizer; then the error paths of the session states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecognizerSessionTest {
    /**
     * Mode bits passed to setModes; each test uses one of them alone.
     */
    static final int FACE = 2, VOICE = 1;
    /**
     * Passed as both executors of every session. It runs each task on the thread that submits it,
     * so no task waits for another thread.
     */
    static final Executor DIRECT = Runnable::run;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    AppCompatActivity activity;
    File dir;
    /**
     * A fixed seed, so the generated frames are the same on every run.
     */
    Random random = new Random(7);

    @Before
    public void setUp() throws Exception {
        TestFrames.use64BitArm();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dir = tmp.newFolder();
    }

    void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    <P extends SmmaParams<?>> P inDir(P params, int modes) {
        // Enrollments and auth state live in the test's folder, so sessions within one test share
        // them while separate tests never do.
        params.setModes(modes);
        params.setEnrollmentStore(new FileEnrollmentStore(new File(dir, "enrollments")));
        params.setAuthStatePath(new File(dir, "auth_state"));
        return params;
    }

    EnrollParams enrollParams(int modes) {
        EnrollParams params = inDir(new EnrollParams(activity), modes);
        // Enrolment also keeps its media, which
        // regeneratedEnrollmentFromTheMediaStillAuthenticates later rebuilds the enrollments from.
        params.setMediaStore(new FileEnrollmentStore(new File(dir, "enroll_media")));
        return params;
    }

    /**
     * Each session's end is appended in order. In most tests index 0 is the enrolment and indexes
     * 1 and 2 are the later authentications.
     */
    final List<ExitReason> finished = new ArrayList<>();
    /**
     * Count the onRecognitionSessionPaused and onSavingEnrollment calls made to EnrollRecorder.
     */
    int paused, saving;

    class EnrollRecorder implements EnrollListener {
        @Override public void onSavingEnrollment(EnrollSession session) { saving++; }
        @Override public void onRecognitionSessionInit(EnrollParams params) { }
        @Override public void onRecognitionSessionLoaded(EnrollParams params, MultiEnroller recognizer) { }
        @Override public void onRecognitionSessionStarted(EnrollParams params, MultiEnroller recognizer) { }
        @Override public void onRecognitionSessionFinished(ExitReason exitReason, MultiEnroller recognizer) { finished.add(exitReason); }
        @Override public void onRecognitionSessionPaused() { paused++; }
        @Override public void onRegeneration() { }
    }

    class AuthRecorder implements AuthListener {
        @Override public void onRecognitionSessionInit(AuthParams params) { }
        @Override public void onRecognitionSessionLoaded(AuthParams params, MultiAuthenticator recognizer) { }
        @Override public void onRecognitionSessionStarted(AuthParams params, MultiAuthenticator recognizer) { }
        @Override public void onRecognitionSessionFinished(ExitReason exitReason, MultiAuthenticator recognizer) { finished.add(exitReason); }
        @Override public void onRecognitionSessionPaused() { }
        @Override public void onRegeneration() { }
    }

    EnrollSession enrollSession(EnrollParams params, FedProvider provider) {
        // Enrolment gets timers of 30000 and 10000 ms.
        EnrollSession session = new EnrollSession(activity, params, Collections.<RecognizerDataProvider>singletonList(provider),
                new TimerTimeoutProvider(30000), new TimerTimeoutProvider(10000), DIRECT, DIRECT);
        session.addListener(new EnrollRecorder());
        return session;
    }

    AuthSession authSession(int modes, FedProvider provider) {
        // The 7000 ms timer is why the tests advance the looper by 8 s to see TimedOut.
        AuthSession session = new AuthSession(activity, inDir(new AuthParams(activity), modes),
                Collections.<RecognizerDataProvider>singletonList(provider), new TimerTimeoutProvider(7000), DIRECT, DIRECT);
        session.addListener(new AuthRecorder());
        return session;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void enrolFace() {
        FedProvider camera = new FedProvider(FACE);
        EnrollSession session = enrollSession(enrollParams(FACE), camera);
        session.start();
        idle();
        // The session must already be Running before frames are fed, or they would not count
        // toward the enrolment.
        assertTrue(session.getCurrentState() instanceof Running);
        // Twelve matching frames are expected to complete a face enrolment.
        for (int i = 0; i < 12; i++)
            camera.feed(TestFrames.faceFrame(true, random));
        idle();
        assertEquals(Collections.singletonList(ExitReason.Completed), finished);
        // By the time the session ends, the provider has been stopped.
        assertFalse(camera.started);
    }

    @Test
    public void faceEnrolThenAuthenticateAcceptsTheEnrolledFaceAndRefusesAnother() throws Exception {
        grant(Manifest.permission.CAMERA);
        enrolFace();
        assertEquals(1, saving);
        // The enrollment is stored encrypted.
        byte[] stored = FileUtils.readFileToByteArray(new File(dir, "enrollments"));
        // The stored file starts with the four ASCII bytes ENCR.
        assertEquals("ENCR", new String(stored, 0, 4, "US-ASCII"));

        FedProvider camera = new FedProvider(FACE);
        AuthSession same = authSession(FACE, camera);
        same.start();
        idle();
        for (int i = 0; i < 5; i++)
            camera.feed(TestFrames.faceFrame(true, random));
        idle();
        // finished.get(0) is the enrolment and get(1) is this authentication.
        assertEquals(ExitReason.Completed, finished.get(1));

        AuthSession other = authSession(FACE, camera);
        other.start();
        idle();
        for (int i = 0; i < 20; i++)
            camera.feed(TestFrames.faceFrame(false, random));
        idle();
        // Twenty non-matching frames end nothing, so the session is still waiting.
        assertEquals(2, finished.size());
        // Advancing 8 s passes the 7000 ms auth timer, which ends the session with TimedOut.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(ExitReason.TimedOut, finished.get(2));
        assertEquals(ExitReason.TimedOut, other.getSessionResult().getExitReason());
    }

    @Test
    public void regeneratedEnrollmentFromTheMediaStillAuthenticates() throws Exception {
        grant(Manifest.permission.CAMERA);
        enrolFace();
        File enrollments = new File(dir, "enrollments");
        // Emptying the file leaves the media store as the only source that regenerate can rebuild
        // from.
        FileUtils.writeByteArrayToFile(enrollments, new byte[0]);
        // As the face/voice framework does before authenticating with enrollments of an older library.
        EnrollParams params = enrollParams(FACE);
        new EncryptedMultiEnroller(params.getEncryptor()).regenerate(params.getModelAssets(),
                params.getMediaStore().toString(), enrollments.toString(), params.getAuthStatePath().toString());
        assertTrue(enrollments.length() > 0);

        FedProvider camera = new FedProvider(FACE);
        authSession(FACE, camera).start();
        idle();
        for (int i = 0; i < 5; i++)
            camera.feed(TestFrames.faceFrame(true, random));
        idle();
        // Index 1, because index 0 was taken by the enrolment in enrolFace.
        assertEquals(ExitReason.Completed, finished.get(1));
    }

    @Test
    public void voiceEnrolThenAuthenticateAcceptsTheEnrolledVoiceAndRefusesAnother() {
        grant(Manifest.permission.RECORD_AUDIO);
        FedProvider mic = new FedProvider(VOICE);
        EnrollSession enroll = enrollSession(enrollParams(VOICE), mic);
        enroll.start();
        idle();
        // Too short an utterance is an endpoint, not a good one.
        TestFrames.utterance(mic, 300, 2, random);
        // Together with the short utterance above, these give four endpoints, three of them good,
        // as asserted below.
        for (int i = 0; i < 3; i++)
            TestFrames.utterance(mic, 300, 6, random);
        idle();
        assertEquals(Collections.singletonList(ExitReason.Completed), finished);
        MultiEnroller enroller = (MultiEnroller) enroll.getSessionResult().getRecognizer();
        assertEquals(4, enroller.getVoiceRecognizerState().getNumEndpoints());
        assertEquals(3, enroller.getVoiceRecognizerState().getNumGoodEndpoints());

        AuthSession same = authSession(VOICE, mic);
        same.start();
        idle();
        TestFrames.utterance(mic, 300, 4, random);
        idle();
        assertEquals(ExitReason.Completed, finished.get(1));

        AuthSession other = authSession(VOICE, mic);
        other.start();
        idle();
        // These two utterances are not accepted, so the session ends only by timing out after the
        // looper is advanced.
        TestFrames.utterance(mic, 2500, 4, random);
        TestFrames.utterance(mic, 2500, 4, random);
        idle();
        assertEquals(2, finished.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(ExitReason.TimedOut, finished.get(2));
    }

    @Test
    public void authenticatingWithNothingEnrolledEndsWithNoEnrollments() {
        grant(Manifest.permission.CAMERA);
        FedProvider camera = new FedProvider(FACE);
        AuthSession session = authSession(FACE, camera);
        session.start();
        idle();
        // The session ends before any provider is started.
        assertEquals(Collections.singletonList(ExitReason.NoEnrollments), finished);
        assertFalse(camera.started);
    }

    @Test
    public void deniedPermissionEndsWithPermsAndStartsNoProvider() {
        FedProvider camera = new FedProvider(FACE);
        EnrollSession session = enrollSession(enrollParams(FACE), camera);
        session.start();
        idle();
        PermissionsFragment asking = (PermissionsFragment) activity.getSupportFragmentManager().findFragmentByTag(PermissionsFragment.TAG);
        assertNotNull(asking);
        // After a denied CAMERA request, the session ends with Perms and no frame source is ever
        // started.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(Collections.singletonList(ExitReason.Perms), finished);
        assertFalse(camera.started);
    }

    @Test
    public void failedSaveEndsWithDiskSpace() throws Exception {
        grant(Manifest.permission.CAMERA);
        // A plain file used as the parent directory makes the enrollment write fail, and the
        // session reports that as DiskSpace.
        File notADir = tmp.newFile();
        EnrollParams params = enrollParams(FACE);
        params.setEnrollmentStore(new FileEnrollmentStore(new File(notADir, "enrollments")));
        FedProvider camera = new FedProvider(FACE);
        enrollSession(params, camera).start();
        idle();
        for (int i = 0; i < 10; i++)
            camera.feed(TestFrames.faceFrame(true, random));
        idle();
        assertEquals(Collections.singletonList(ExitReason.DiskSpace), finished);
    }

    @Test
    public void unavailableCameraIsReportedAndTheAbortEndsWithItsReason() {
        grant(Manifest.permission.CAMERA);
        final int[] faceUnavailable = {0};
        // start sets started and then throws through fail(). The session is expected to absorb
        // this, report onFaceUnavailable once and keep waiting without finishing.
        FedProvider camera = new FedProvider(FACE) {
            @Override
            public void start() {
                started = true;
                fail();
            }
        };
        EnrollSession session = enrollSession(enrollParams(FACE), camera);
        session.addStateListener(new RecognizerSession.RecognitionStateListener() {
            @Override public void onFaceStateUpdated(com.veldenia.smma.FaceRecognizerState state) { }
            @Override public void onVoiceStateUpdated(com.veldenia.smma.VoiceRecognizerState state) { }
            @Override public void onFaceUnavailable() { faceUnavailable[0]++; }
            @Override public void onVoiceUnavailable() { }
        });
        session.start();
        idle();
        assertEquals(1, faceUnavailable[0]);
        assertTrue(finished.isEmpty());
        // The caller picks the exit reason, while the error code stays UNAVAILABLE from the failed
        // start.
        session.abort(ExitReason.MediaUnavailable);
        idle();
        assertEquals(Collections.singletonList(ExitReason.MediaUnavailable), finished);
        assertEquals(RecognizerDataProvider.DataProviderError.UNAVAILABLE, session.getErrorCode());
    }

    @Test
    public void pausedEnrolmentIgnoresFramesUntilUnpaused() {
        grant(Manifest.permission.CAMERA);
        FedProvider camera = new FedProvider(FACE);
        EnrollSession session = enrollSession(enrollParams(FACE), camera);
        // With this flag set, start stops in Paused before recognition, and
        // onRecognitionSessionPaused fires once.
        session.setPauseBeforeRecognition(true);
        session.start();
        idle();
        assertTrue(session.isPaused());
        assertEquals(1, paused);
        for (int i = 0; i < 10; i++)
            camera.feed(TestFrames.faceFrame(true, random));
        // Frames fed while paused are dropped: ten matching ones complete nothing.
        assertTrue(finished.isEmpty());
        // unPause moves the session to Running at once, without an idle, and ten more matching
        // frames then complete the enrolment.
        session.unPause();
        assertTrue(session.getCurrentState() instanceof Running);
        for (int i = 0; i < 10; i++)
            camera.feed(TestFrames.faceFrame(true, random));
        idle();
        assertEquals(Collections.singletonList(ExitReason.Completed), finished);
    }
}
