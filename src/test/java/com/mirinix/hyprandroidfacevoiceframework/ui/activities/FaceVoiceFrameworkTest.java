/*
 * Drives the face and voice authenticators end to end under Robolectric, feeding a synthetic
 * speaker to the shadow microphone and hand-made frames to the shadow camera. Each flow builds a
 * HyprFaceVoiceActivity, restores its data model, adds an enroll or verify screen and runs its
 * onResume up to the point where it throws at an encoded look-up. From there the test starts the
 * same session itself and attaches the fragment as listener. The main looper is then pumped until
 * the activity finishes, and the serialized HyprAuthUiResult it returned is checked. Two tests
 * drive ImageDataProvider directly to check its release and no-camera events.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidfacevoiceframework.FaceFbAuthenticator;
import com.mirinix.hyprandroidfacevoiceframework.HyprFaceVoiceAsmActivity;
import com.mirinix.hyprandroidfacevoiceframework.R;
import com.mirinix.hyprandroidfacevoiceframework.VoiceFbAuthenticator;
import com.mirinix.hyprandroidfacevoiceframework.model.DataModel;
import com.mirinix.hyprandroidfacevoiceframework.sensory.HyprAuthParams;
import com.mirinix.hyprandroidfacevoiceframework.sensory.HyprAuthSession;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.enroll.HyprEnrollFragment;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.voiceenroll.HyprVoiceEnrollFragment;
import com.mirinix.hyprandroidfacevoiceframework.ui.views.CustomCameraPreview;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.voiceverify.HyprVoiceVerifyFragment;
import com.veldenia.smma.DataContainer;
import com.veldenia.smma.session.EnrollSession;
import com.veldenia.smma.session.dataprovider.ImageDataProvider;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import com.veldenia.smma.session.executors.HandlerExecutor;
import com.veldenia.smma.session.executors.HandlerThreadResourceExecutor;
import com.veldenia.video.CameraPreview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * The face/voice authenticators, run through the recognizer sessions on the stand-in recognizer
 * and Robolectric's microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVoiceFrameworkTest {

    /**
     * The Robolectric application, set again before each test; the camera-provider tests build
     * their previews and providers on it.
     */
    private Application app;

    /** A speaker saying the same short phrase again and again: 5 voiced reads, then 4 silent. */
    static final class Speaker implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Counts calls across the whole test; read % 9 picks the place in the 9-read cycle, so
         * reads 0 to 4 are voiced, 5 to 8 silent, and read 9 starts a new phrase.
         */
        private int read;

        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            // The increment happens in the test, so every call moves the cycle on, whatever the
            // buffer size.
            boolean voiced = read++ % 9 < 5;
            // Fills 16-bit samples two bytes at a time; with an odd sizeInBytes the last byte is
            // left untouched.
            for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                // i / 2 is integer division, so it is the sample index. Each sample is a 220 Hz
                // sine at 16000 samples per second with amplitude 8000. For byte offset i = 4
                // (sample 2) this gives 8000 * sin(0.1728), about 1375.
                short sample = voiced ? (short) (8000 * Math.sin(i / 2 * 2 * Math.PI * 220 / 16000.0)) : 0;
                // Low byte first, then the high byte from the shift: little-endian PCM. The sample
                // 1375 is written as bytes 95 and 5.
                audioData[offsetInBytes + i] = (byte) sample;
                audioData[offsetInBytes + i + 1] = (byte) (sample >> 8);
            }
            // Reports the full request as read, so the recorder never sees a short read.
            return sizeInBytes;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The wrapper refuses an armeabi-v7a CPU (Robolectric's default ABI) without NEON in
        // /proc/cpuinfo; the tests run as a 64-bit Arm device.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        // The audio source is static on the shadow and outlives the test unless tearDown clears
        // it.
        ShadowAudioRecord.setSource(new Speaker());
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /**
     * create() and start() come before restoreDb();
     * voiceVerifyScreenCreatedBeforeTheDataModelFails13010 shows what a screen does if it is added
     * before restoreDb. The modes extra is 1 in the voice tests and 2 in the face test.
     */
    private static HyprFaceVoiceActivity activity(String aaid, int modes) {
        Intent intent = new Intent().putExtra("INTENT_KEY_AAID", aaid).putExtra("INTENT_KEY_MODES", modes);
        HyprFaceVoiceActivity activity = Robolectric.buildActivity(HyprFaceVoiceActivity.class, intent).create().start().get();
        activity.restoreDb();
        return activity;
    }

    /** Runs the main looper until the condition holds; the sessions also work on threads of their own. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 2000 times with a 10 ms sleep, so about 20 seconds at most. Each pass idles
        // the main looper so that callbacks the session threads post there can run.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs anything posted after the condition became true, before the assertion
        // and the caller's result checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static HyprAuthUiResult uiResult(Activity activity) {
        assertTrue(activity.isFinishing());
        // The activity-level result code is 10012 in every flow tested here, success or failure;
        // the outcome is told apart by the HyprAuthUiResult's own code.
        assertEquals(10012, shadowOf(activity).getResultCode());
        return (HyprAuthUiResult) shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_KEY_AUTH_UI_RESULT");
    }

    /** The encoded look-up helpers all stop with this message; it may come wrapped. */
    private static void assertStopsAtLookup(Throwable thrown) {
        // Walks the whole cause chain; String.valueOf turns a null message into "null", so a
        // throwable with no message is passed over.
        for (Throwable t = thrown; t != null; t = t.getCause()) {
            if (String.valueOf(t.getMessage()).contains("encoded look-up not available")) {
                return;
            }
        }
        throw new AssertionError("expected to stop at an encoded look-up", thrown);
    }

    /**
     * fail() throws an AssertionError whose message lacks the marker text. The catch passes it to
     * assertStopsAtLookup, which rethrows, so a step that completes normally still fails the test.
     */
    private static void assertStops(Runnable step) {
        try {
            step.run();
            fail("expected to stop at an encoded look-up");
        } catch (Throwable t) {
            assertStopsAtLookup(t);
        }
    }

    /** Enrolls the voice through the enroll screen's own steps; returns the finished activity. */
    private HyprFaceVoiceActivity enrollVoice(String phrase) throws Exception {
        // Uses the AAID and mode 1 that the voice tests share.
        HyprFaceVoiceActivity activity = activity("0045#0033", 1);
        activity.createEnrollFragment();
        // Idling commits the fragment transaction, so findFragmentById can see the enroll screen.
        shadowOf(Looper.getMainLooper()).idle();
        HyprVoiceEnrollFragment fragment = (HyprVoiceEnrollFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_face_voice_activity);
        assertNotNull(fragment);
        // onResume makes the presenter, then stops at the encoded listener look-ups (toolbar,
        // phrase watcher, Enroll button); the Enroll button's listener would start the enrollment.
        assertStops(fragment::onResume);
        ((EditText) fragment.requireView().findViewById(R.id.edit_text_phrase)).setText(phrase);
        // Calls the same start routine the Enroll button's listener would have called, since that
        // listener is never attached.
        HyprVoiceEnrollFragment.startEnrollment(fragment);
        await(activity::isFinishing);
        return activity;
    }

    @Test
    public void asmInfoReportsDbAndVersionAndStopsAtTheIndexList() {
        // Built without create(), so no lifecycle runs; the name and version getters must work on
        // the bare instance.
        HyprFaceVoiceAsmActivity asm = Robolectric.buildActivity(HyprFaceVoiceAsmActivity.class).get();
        assertEquals("FaceVoice", asm.getAsmPreDbName());
        Version version = asm.getAsmVersion();
        assertEquals(1, version.getMajor());
        assertEquals(0, version.getMinor());
        assertStops(asm::getHyprAuthenticators);
    }

    @Test
    public void fullBasicAuthenticatorsAnswerWithoutDividingByZero() {
        FaceFbAuthenticator face = new FaceFbAuthenticator();
        VoiceFbAuthenticator voice = new VoiceFbAuthenticator();
        // Three rounds, because repeated calls must keep giving the same answers without throwing.
        for (int i = 0; i < 3; i++) {
            assertEquals(16, face.getUserVerification());
            assertTrue(voice.getIcon().startsWith("data:image/png;base64,"));
        }
    }

    @Test
    public void voiceRegisterCompletesThroughTheEnrollSession() throws Exception {
        HyprFaceVoiceActivity activity = enrollVoice("open sesame");

        HyprAuthUiResult result = uiResult(activity);
        assertEquals(10011, result.getResultCode());
        assertEquals(HyprAuthUiResult.TlvRunnableAction.ENROLL, result.getTlvRunnableAction());
        DataModel dataModel = activity.getDataModel();
        // The enrolled flag, phrase and version are read back from a fresh DataModel lookup, which
        // shows the enroll flow stored them.
        assertTrue(dataModel.getFaceVoiceData().isAaidEnrolled(activity, "0045#0033"));
        assertEquals("open sesame", dataModel.getFaceVoiceData().getPassPhrase(activity));
        assertEquals("4.1.2", dataModel.getFaceVoiceData().getUserEnrollmentVersion(activity));
    }

    @Test
    public void voiceAuthenticateMatchesTheEnrolledSpeaker() throws Exception {
        // The enrollment stays stored after that activity finishes, so the new activity below
        // verifies against it.
        enrollVoice("open sesame");

        HyprFaceVoiceActivity activity = activity("0045#0033", 1);
        activity.createVerifyFragment();
        shadowOf(Looper.getMainLooper()).idle();
        HyprVoiceVerifyFragment fragment = (HyprVoiceVerifyFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_face_voice_activity);
        assertNotNull(fragment);
        // onResume makes the presenter, then stops at the encoded listener look-ups before it
        // starts the session it built in onViewCreated; the same steps start one here.
        assertStops(fragment::onResume);
        HyprAuthParams params = activity.getDataModel().getAuthParams(activity);
        // The voice session is also built with a CameraPreview, here one with a null second
        // argument.
        HyprAuthSession session = params.makeRecognitionSession(new CameraPreview(activity, null));
        // The fragment, as listener, is what finishes the activity when the session reports its
        // result.
        session.addListener(fragment);
        session.start();
        await(activity::isFinishing);

        HyprAuthUiResult result = uiResult(activity);
        assertEquals(10011, result.getResultCode());
    }

    /**
     * Nothing is enrolled in this test, so the session fails and the fragment ends with display
     * code 13050.
     */
    @Test
    public void voiceAuthenticateWithoutEnrollmentFails13050() throws InterruptedException {
        HyprFaceVoiceActivity activity = activity("0045#0033", 1);
        activity.createVerifyFragment();
        shadowOf(Looper.getMainLooper()).idle();
        HyprVoiceVerifyFragment fragment = (HyprVoiceVerifyFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_face_voice_activity);
        assertStops(fragment::onResume);
        HyprAuthSession session = activity.getDataModel().getAuthParams(activity)
                .makeRecognitionSession(new CameraPreview(activity, null));
        session.addListener(fragment);
        session.start();
        await(activity::isFinishing);

        HyprAuthUiResult result = uiResult(activity);
        assertEquals(10012, result.getResultCode());
        assertEquals(13050, result.getHyprStatusResult().getDisplayCode());
    }

    @Test
    public void voiceVerifyScreenCreatedBeforeTheDataModelFails13010() {
        Intent intent = new Intent().putExtra("INTENT_KEY_AAID", "0045#0033").putExtra("INTENT_KEY_MODES", 1);
        // restoreDb is deliberately not called here.
        HyprFaceVoiceActivity activity = Robolectric.buildActivity(HyprFaceVoiceActivity.class, intent).create().start().get();
        // As when a recreated activity brings the screen back before restoreDb has run.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_face_voice_activity, HyprVoiceVerifyFragment.newInstance(new BaseFragmentData()))
                .commitNow();

        assertEquals(13010, uiResult(activity).getHyprStatusResult().getDisplayCode());
    }

    @Test
    public void faceRegisterCompletesThroughTheEnrollSession() throws InterruptedException {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers a front-facing camera at index 0;
        // cameraStartWithoutAFrontCameraReportsItUnavailable covers the case where none exists.
        ShadowCamera.addCameraInfo(0, front);
        HyprFaceVoiceActivity activity = activity("0045#0032", 2);
        activity.createEnrollFragment();
        shadowOf(Looper.getMainLooper()).idle();
        HyprEnrollFragment fragment = (HyprEnrollFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_face_voice_activity);
        assertNotNull(fragment);
        // onResume makes the presenter, then stops at the encoded cancel listener look-up before
        // it starts the session it built in onViewCreated; the same steps start one here.
        assertStops(fragment::onResume);
        CustomCameraPreview cameraView = fragment.requireView().findViewById(R.id.camera_view);
        EnrollSession session = activity.getDataModel().getEnrollParams(activity).makeRecognitionSession(cameraView);
        session.addListener(fragment);
        session.addStateListener(fragment);
        // Without the pause, the frames fed below go straight to recognition.
        session.setPauseBeforeRecognition(false);
        session.start();
        // The camera opens on the session's own thread, so the frame size can only be read once
        // getCamera() is non-null.
        await(() -> cameraView.getCamera() != null);

        Camera.Size size = cameraView.getCamera().getParameters().getPreviewSize();
        // A YUV 4:2:0 frame holds a luma plane of width*height bytes plus chroma of half that. A
        // 640x480 preview would need 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // A left-to-right ramp from 60 to 179 by column, using i % width as the column for
            // every row. At width 640, column 320 gives 60 + 320*120/640 = 120.
            frame[i] = (byte) (60 + (i % size.width) * 120 / size.width);
        }
        // Up to 12 frames, stopping once the activity finishes; the idle after each one lets
        // main-thread callbacks run between frames.
        for (int i = 0; i < 12 && !activity.isFinishing(); i++) {
            shadowOf(cameraView.getCamera()).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idle();
        }
        await(activity::isFinishing);

        HyprAuthUiResult result = uiResult(activity);
        assertEquals(10011, result.getResultCode());
        assertEquals(HyprAuthUiResult.TlvRunnableAction.ENROLL, result.getTlvRunnableAction());
        assertTrue(activity.getDataModel().getFaceVoiceData().isAaidEnrolled(activity, "0045#0032"));
    }

    /** Records a data provider's ready, released and errored events, in order. */
    static final class ProviderEvents extends ArrayList<String> implements RecognizerDataProvider.RecognitionDataListener {
        @Override
        public void onRecognitionData(int mode, DataContainer dataContainer) {
        }

        @Override
        public void onDataProviderReady(RecognizerDataProvider dataProvider) {
            add("ready");
        }

        @Override
        public void onDataProviderReleased(RecognizerDataProvider dataProvider) {
            add("released");
        }

        @Override
        public void onDataProviderErrored(RecognizerDataProvider dataProvider, RecognizerDataProvider.DataProviderError errorCode) {
            // Stores the enum constant name, for example "UNAVAILABLE".
            add(errorCode.name());
        }
    }

    @Test
    public void cameraStoppedWhileItsOpenIsQueuedIsReleased() throws InterruptedException {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        CameraPreview preview = new CameraPreview(app, null);
        // Camera work goes to its own executor, while listener events go through a HandlerExecutor
        // on the main looper.
        HandlerThreadResourceExecutor cameraExecutor = new HandlerThreadResourceExecutor("camera");
        ImageDataProvider provider = new ImageDataProvider(app, preview,
                new HandlerExecutor(new Handler(Looper.getMainLooper())), cameraExecutor);
        ProviderEvents events = new ProviderEvents();
        provider.addDataListener(events);
        // The camera thread is busy, so the open that start() queues has not run when stop() comes.
        CountDownLatch busy = new CountDownLatch(1);
        cameraExecutor.initialize();
        // Holds the camera thread until busy counts down, so the open that provider.start() queues
        // is still waiting when stop() is called.
        cameraExecutor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        provider.start();
        provider.stop();
        CountDownLatch done = new CountDownLatch(1);
        // Queued after everything start() and stop() queued. The test relies on the executor
        // running tasks in order, so once done counts down, that earlier camera work has run.
        cameraExecutor.execute(done::countDown);
        busy.countDown();
        done.await();
        // Events are posted to the main looper, so it must be idled before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Only "released" is allowed: no "ready" for the open that was cancelled, and no camera
        // left attached to the preview.
        assertEquals(Arrays.asList("released"), events);
        assertNull(preview.getCamera());
    }

    @Test
    public void cameraStartWithoutAFrontCameraReportsItUnavailable() throws InterruptedException {
        // No camera info at all, so start() can find no front camera.
        ShadowCamera.clearCameraInfo();
        ImageDataProvider provider = new ImageDataProvider(app, new CameraPreview(app, null),
                new HandlerExecutor(new Handler(Looper.getMainLooper())), new HandlerThreadResourceExecutor("camera"));
        ProviderEvents events = new ProviderEvents();
        provider.addDataListener(events);

        provider.start();
        await(() -> !events.isEmpty());

        assertEquals(Arrays.asList("UNAVAILABLE"), events);
    }

    @Test
    public void failedRegistrationCleanupDeletesTheEnrollmentFiles() throws Exception {
        HyprFaceVoiceActivity activity = enrollVoice("open sesame");
        DataModel dataModel = activity.getDataModel();
        // The enrollment store's path is turned into a File so the test can check that it is
        // deleted.
        File enrollments = new File(dataModel.getEnrollParams(activity).getEnrollmentStore().toString());
        assertTrue(enrollments.exists());

        // Failed-registration cleanup deletes the store and clears the AAID's enrolled flag
        // without reaching the look-up that the full dereg below hits.
        dataModel.deregOnFailedReg(activity);

        assertFalse(enrollments.exists());
        assertFalse(dataModel.getFaceVoiceData().isAaidEnrolled(activity, "0045#0033"));
        // A full dereg first deletes the same files, then stops at the authenticators' index list.
        assertStops(() -> {
            // dereg throws a checked Exception, which a Runnable cannot, so it is wrapped. The
            // marker message stays in the cause chain that assertStopsAtLookup walks.
            try {
                dataModel.dereg(activity);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
