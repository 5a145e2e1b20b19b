/*
 * Runs one face-and-voice enrollment screen. onViewCreated binds the views and asks the host
 * activity's data model for EnrollParams; when both the params and the camera view exist, it
 * builds an EnrollSession on the camera preview and registers this fragment as its enroll and
 * state listener. onResume creates the presenter, attaches a cancel handler built by reflection,
 * records a UI timestamp and starts the session; onPause aborts the session and drops it. The
 * session's callbacks flow back here, and onRecognitionSessionFinished sends the exit reason
 * through handleExitReason to the presenter's onSuccess or onFail. The static counters sequenceA
 * and sequenceB are shared by every instance and rewritten by most methods.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens.enroll;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.views.CircleOverlayView;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfacevoiceframework.App;
import com.mirinix.hyprandroidfacevoiceframework.R;
import com.mirinix.hyprandroidfacevoiceframework.model.data.ResourceLoader;
import com.mirinix.hyprandroidfacevoiceframework.ui.activities.HyprFaceVoiceActivityInterface;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.BaseFragment;
import com.mirinix.hyprandroidfacevoiceframework.ui.views.CustomCameraPreview;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.session.EnrollListener;
import com.veldenia.smma.session.EnrollSession;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;

/**
 * Serves as the camera preview listener, the enroll listener and the recognition state listener at
 * once, so the preview and the session both call back into this one object.
 */
public class HyprEnrollFragment extends BaseFragment implements
        CustomCameraPreview.CameraPreviewListener, EnrollListener, RecognizerSession.RecognitionStateListener {

    // Step counters advanced on every call; some parities deliberately raise an exception.
    private static int sequenceA;
    /**
     * Both counters are static, so all instances read and write the same pair. Every update takes
     * % 128 of a non-negative sum, which keeps values in 0..127.
     */
    private static int sequenceB = 1;

    /**
     * Receives every enrollment outcome. It is created lazily by whichever of onResume or
     * handleExitReason runs first, so an early exit can still be reported.
     */
    protected HyprEnrollPresenter mPresenter;

    private ImageView successImage;
    private LinearLayout successLayout;
    /**
     * Built only in onViewCreated, and only when params loaded. onPause nulls it after abort, so
     * null here means there is no live session to start.
     */
    private EnrollSession enrollSession;
    private TextView instructionsText;
    private View cancelButton;
    private CircleOverlayView overlayCircle;
    private CustomCameraPreview cameraView;

    // Logging:
    private final String logTag = "HYPR_FV_" + getClass().getSimpleName();

    /**
     * Gives code outside the instance a way to report an exit, forwarding to the private
     * handleExitReason. With sequenceA at 0, step is 101, which is odd, and sequenceB becomes 101.
     */
    public static void notifyExitReason(HyprEnrollFragment fragment, ExitReason exitReason, MultiEnroller multiEnroller) {
        int step = sequenceA + 101;
        sequenceB = step % 128;
        fragment.handleExitReason(exitReason, multiEnroller);
        if (step % 2 == 0) {
            int unused = 61 / 0;
        }
    }

    /**
     * Stores the data as a Serializable under the key FragmentDataState. Building through the
     * no-arg constructor plus setArguments lets Android recreate the fragment later with the same
     * arguments.
     */
    public static HyprEnrollFragment newInstance(final BaseFragmentData data) {
        Bundle args = new Bundle();
        args.putSerializable("FragmentDataState", data);

        HyprEnrollFragment fragment = new HyprEnrollFragment();
        fragment.setArguments(args);

        int step = sequenceA + 123;
        sequenceB = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return fragment;
    }

    @Override
    public void onViewCreated(final View newView, final Bundle savedInstanceState) {
        sequenceB = (sequenceA + 47) % 128;
        super.onViewCreated(newView, savedInstanceState);
        // Runs after super.onViewCreated, so the base setup is in place before saved state is
        // applied.
        restoreBundle(savedInstanceState);

        try {
            // Initialize views.
            instructionsText = (TextView) newView.findViewById(R.id.text_instructions);
            cancelButton = newView.findViewById(R.id.button_cancel);
            successLayout = (LinearLayout) newView.findViewById(R.id.layout_success);
            successImage = (ImageView) newView.findViewById(R.id.image_success);
            cameraView = (CustomCameraPreview) newView.findViewById(R.id.camera_view);
            instructionsText = (TextView) newView.findViewById(R.id.text_instructions);
            overlayCircle = (CircleOverlayView) newView.findViewById(R.id.overlay_circle);

            getBaseActivity();
            HyprFaceVoiceActivityInterface activityInterface = getHyprFaceVoiceActivityInterface();
            EnrollParams enrollParams = null;
            boolean canLoadParams = false;
            // canLoadParams ends up true only when the host exposes the face-voice activity
            // interface and a context is attached, since getEnrollParams needs the context.
            if (activityInterface != null) {
                sequenceA = (sequenceB + 57) % 128;
                canLoadParams = getContext() != null;
            }

            if (canLoadParams) {
                int paramsStep = sequenceA + 13;
                sequenceB = paramsStep % 128;
                // The params come from the host's data model. A null result leaves enrollParams
                // null, and the session block below is then skipped.
                enrollParams = getHyprFaceVoiceActivityInterface().getDataModel().getEnrollParams(getContext());
                if (paramsStep % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
            } else {
                // Without params the screen cannot run. It reports an Error exit, which reaches
                // the presenter only if an activity is attached, then finishes the host activity.
                handleExitReason(ExitReason.Error, null);

                if (getActivity() != null) {
                    sequenceB = (sequenceA + 75) % 128;
                    getActivity().finish();
                    sequenceA = (sequenceB + 67) % 128;
                }
            }

            // A session is built only when the layout contains camera_view and params were loaded.
            // Otherwise enrollSession stays null and onResume does not start anything.
            if (newView.findViewById(R.id.camera_view) != null && enrollParams != null) {
                cameraView.setCameraPreviewListener(this);
                // The session is bound to the preview view. The listeners are added here, before
                // onResume calls start, so no early callback is missed.
                enrollSession = enrollParams.makeRecognitionSession(cameraView);
                enrollSession.addListener(this);
                enrollSession.addStateListener(this);
                // Disables the session's pause before recognition begins.
                enrollSession.setPauseBeforeRecognition(false);
            }
        } catch (Exception e) {
            // Logging happens only when App.isShowRelease allows it for this activity. Whether or
            // not it logs, any setup failure is turned into an Error exit.
            if (getActivity() != null && App.isShowRelease(getActivity(), 65553L)) {
                Log.e(logTag, "initViews exception", e);
            }
            handleExitReason(ExitReason.Error, null);
        }
    }

    @Override
    public void onResume() {
        sequenceB = (sequenceA + 89) % 128;
        super.onResume();

        // Keeps an existing presenter across resumes and creates one only when none exists yet.
        if (mPresenter == null) {
            mPresenter = new HyprEnrollPresenter(this);
            sequenceA = (sequenceB + 59) % 128;
        }

        if (cancelButton != null) {
            FragmentActivity activity = getActivity();
            View.OnClickListener cancelListener;
            try {
                // The click handler class is supplied by ResourceLoader and built through its
                // (HyprEnrollFragment, Activity) constructor, so it receives both this fragment
                // and the host activity.
                cancelListener = (View.OnClickListener) ((Class<?>) ResourceLoader.getEnrollCancelClickHandler(301, 77, '\0'))
                        .getDeclaredConstructor(HyprEnrollFragment.class, Activity.class)
                        .newInstance(this, activity);
            } catch (Throwable e) {
                // Reflective construction wraps constructor failures in InvocationTargetException.
                // The cause is unwrapped so the real error propagates, and rethrow lets it escape
                // without a throws clause.
                Throwable cause = e.getCause();
                throw rethrow(cause != null ? cause : e);
            }
            cancelButton.setOnClickListener(cancelListener);
            sequenceA = (sequenceB + 45) % 128;
        }

        // The SHOW_UI_FACE_REG timestamp and the session start both need the base activity. With
        // no base activity, onResume changes nothing but the presenter and the cancel handler.
        HyprBaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            int step = sequenceB + 39;
            sequenceA = step % 128;
            HyprPerf.getInstance().addTimestamp(baseActivity, HyprTimestampType.SHOW_UI_FACE_REG);
            App.isShowDebug(baseActivity, -1L);
            if (step % 2 != 0) {
                int length = ((Object[]) null).length;
            }

            // The session is null when params never loaded or after onPause dropped it. In both
            // cases resume returns without starting one.
            if (enrollSession == null) {
                return;
            }
            enrollSession.start();
            sequenceA = (sequenceB + 71) % 128;
        }
    }

    @Override
    public void onPause() {
        int step = sequenceA + 7;
        sequenceB = step % 128;
        super.onPause();
        if (step % 2 == 0) {
            int unused = 4 / 0;
        }

        // Aborts the running session and then clears the field. A later onResume therefore never
        // restarts an aborted session; only a new onViewCreated builds a fresh one.
        if (enrollSession != null) {
            sequenceA = (sequenceB + 49) % 128;
            enrollSession.abort();
            enrollSession = null;
            sequenceA = (sequenceB + 17) % 128;
        }
        sequenceB = (sequenceA + 5) % 128;
    }

    @Override
    public String getTagName() {
        sequenceB = (sequenceA + 89) % 128;
        // Uses the fully qualified runtime class name, so subclasses report distinct tags.
        String name = this.getClass().getName();
        int step = sequenceB + 31;
        sequenceA = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return name;
    }

    @Override
    public int getFragmentLayout() {
        int step = sequenceB + 89;
        sequenceA = step % 128;
        // onViewCreated looks up its views by id in this layout. If camera_view is absent, no
        // session is created.
        int layout = R.layout.hypr_fragment_face_voice_enroll_session;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return layout;
    }

    // Handle the exit reasons and provide responses on disposition.
    private void handleExitReason(final ExitReason exitReason, final MultiEnroller multiEnroller) {
        // With no activity attached nothing is reported, since the failure branches below resolve
        // strings through getString, which needs the fragment attached.
        if (getActivity() == null) {
            return;
        }
        // onResume creates the presenter; an exit that arrives before it creates it here.
        if (mPresenter == null) {
            mPresenter = new HyprEnrollPresenter(this);
        }
        sequenceB = (sequenceA + 117) % 128;
        // The FINISH_UI_FACE_REG timestamp is the counterpart of SHOW_UI_FACE_REG, recorded in
        // onResume.
        HyprPerf.getInstance().addTimestamp(getActivity(), HyprTimestampType.FINISH_UI_FACE_REG);
        App.isShowDebug(getActivity(), -1L);
        App.isShowDebug(getActivity(), -1L);

        // Completed is the only outcome that leads to onSuccess. It hands over the MultiEnroller
        // and returns before any failure mapping.
        if (exitReason == ExitReason.Completed) {
            int step = sequenceA + 19;
            sequenceB = step % 128;
            mPresenter.onSuccess(multiEnroller);
            if (step % 2 == 0) {
                int unused = 47 / 0;
            }
            return;
        }

        // None skips every specific mapping and falls through to the generic failure with code
        // 12010.
        if (exitReason != ExitReason.None) {
            // Each known reason maps to a message, an error code and a resolve action. For
            // example, NoEnrollments gives 12050 with FACE_NOT_REGISTERED.
            if (exitReason == ExitReason.NoEnrollments) {
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_face_no_enrollments),
                        12050, HyprStatusResult.ResolveAction.FACE_NOT_REGISTERED);
                return;
            }
            if (exitReason == ExitReason.TimedOut) {
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_enroll_timed_out),
                        12020, HyprStatusResult.ResolveAction.TRY_AGAIN);
                return;
            }
            // SilenceTimedOut is reported exactly like TimedOut: same message, code 12020 and
            // TRY_AGAIN.
            if (exitReason == ExitReason.SilenceTimedOut) {
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_enroll_timed_out),
                        12020, HyprStatusResult.ResolveAction.TRY_AGAIN);
                return;
            }
            if (exitReason == ExitReason.ExternalAuth) {
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_enroll_external_auth),
                        12030, HyprStatusResult.ResolveAction.TRY_AGAIN);
                sequenceA = (sequenceB + 39) % 128;
                return;
            }
            // Aborted is the only case that passes 5 as the first argument and 100 as the code.
            // Every other failure here passes 2 and a 120xx code.
            if (exitReason == ExitReason.Aborted) {
                mPresenter.onFail((short) 5,
                        getString(R.string.hypr_error_display_fv_enroll_aborted),
                        100, HyprStatusResult.ResolveAction.TRY_AGAIN);
                return;
            }
            // A missing camera permission maps to 12040 with the CAMERA_PERMISSION action, and a
            // camera held elsewhere maps to 12060 with CAMERA_IN_USE.
            if (exitReason == ExitReason.Perms) {
                sequenceA = (sequenceB + 29) % 128;
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_face_permissions),
                        12040, HyprStatusResult.ResolveAction.CAMERA_PERMISSION);
                return;
            }
            if (exitReason == ExitReason.MediaUnavailable) {
                sequenceA = (sequenceB + 3) % 128;
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_face_media_unavailable),
                        12060, HyprStatusResult.ResolveAction.CAMERA_IN_USE);
                return;
            }
            // Lack of disk space maps to 12070 with the OUT_OF_MEMORY action.
            if (exitReason == ExitReason.DiskSpace) {
                sequenceB = (sequenceA + 61) % 128;
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_disk_space),
                        12070, HyprStatusResult.ResolveAction.OUT_OF_MEMORY);
                int step = sequenceB + 91;
                sequenceA = step % 128;
                if (step % 2 != 0) {
                    int unused = 67 / 0;
                }
                return;
            }
            // ChallengeFail and Error fall through to the generic failure silently. Any other
            // unmapped reason is first logged, when release logging is allowed.
            if (exitReason != ExitReason.ChallengeFail && exitReason != ExitReason.Error) {
                int step = sequenceA + 55;
                sequenceB = step % 128;
                boolean showRelease = App.isShowRelease(getActivity(), 65553L);
                if (step % 2 == 0) {
                    int unused = 50 / 0;
                }
                if (showRelease) {
                    Log.e(this.logTag, "invalid exit reason, using default fail.");
                }
            }
        }
        // The shared fallback for None, ChallengeFail, Error and any unmapped reason: code 12010
        // with TRY_AGAIN.
        mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_enroll),
                12010, HyprStatusResult.ResolveAction.TRY_AGAIN);
        sequenceA = (sequenceB + 7) % 128;
    }

    // Enroll Listener Overrides

    public void onRecognitionSessionInit(final EnrollParams enrollParams) {
        // The init and loaded callbacks only advance the counters. All session setup happens in
        // onViewCreated.
        sequenceA = (sequenceB + 39) % 128;
    }

    public void onRecognitionSessionLoaded(final EnrollParams enrollParams, final MultiEnroller multiEnroller) {
        sequenceB = (sequenceA + 65) % 128;
    }

    public void onRecognitionSessionStarted(final EnrollParams enrollParams, final MultiEnroller multiEnroller) {
        int step = sequenceA + 33;
        sequenceB = step % 128;
        // The started callback does no more than run App.isShowDebug, and only while an activity
        // is attached.
        FragmentActivity activity = getActivity();
        if (step % 2 == 0) {
            ((Object) null).hashCode();
        }
        if (activity != null) {
            sequenceB = (sequenceA + 57) % 128;
            App.isShowDebug(getActivity(), -1L);
            sequenceA = (sequenceB + 21) % 128;
        }
        int endStep = sequenceA + 57;
        sequenceB = endStep % 128;
        if (endStep % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public void onFaceStateUpdated(final FaceRecognizerState faceRecognizerState) {
        // The recognizer state value is ignored. The only observable work is App.isShowDebug while
        // attached.
        sequenceB = (sequenceA + 91) % 128;
        if (getActivity() != null) {
            sequenceB = (sequenceA + 107) % 128;
            App.isShowDebug(getActivity(), -1L);
            sequenceB = (sequenceA + 75) % 128;
        }
        sequenceA = (sequenceB + 3) % 128;
    }

    @Override
    public void onVoiceStateUpdated(final VoiceRecognizerState voiceRecognizerState) {
        int step = sequenceA + 81;
        sequenceB = step % 128;
        // The voice state is likewise unused. The method returns early when detached, since
        // App.isShowDebug needs the activity.
        FragmentActivity activity = getActivity();
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        if (activity == null) {
            return;
        }
        App.isShowDebug(getActivity(), -1L);
        sequenceA = (sequenceB + 91) % 128;
    }

    @Override
    public void onFaceUnavailable() {
        int step = sequenceB + 53;
        sequenceA = step % 128;
        // Reports no failure when the face recognizer is unavailable. It only runs the debug check
        // while attached.
        FragmentActivity activity = getActivity();
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        if (activity != null) {
            sequenceB = (sequenceA + 83) % 128;
            App.isShowDebug(getActivity(), -1L);
            sequenceA = (sequenceB + 55) % 128;
        }
        int endStep = sequenceB + 45;
        sequenceA = endStep % 128;
        if (endStep % 2 != 0) {
            int unused = 30 / 0;
        }
    }

    @Override
    public void onVoiceUnavailable() {
        // Behaves like onFaceUnavailable but for voice: no presenter call, only the debug check
        // while attached.
        sequenceB = (sequenceA + 65) % 128;
        if (getActivity() != null) {
            sequenceA = (sequenceB + 113) % 128;
            App.isShowDebug(getActivity(), -1L);
        }
        int endStep = sequenceB + 11;
        sequenceA = endStep % 128;
        if (endStep % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public void onSavingEnrollment(final EnrollSession session) {
        // Switches the screen to its success state while the enrollment is saved: cancel control
        // changed, success layout shown, instructions hidden, success animation started. Each view
        // is null-checked, since lookup may have failed.
        int step = sequenceB + 91;
        sequenceA = step % 128;
        FragmentActivity activity = getActivity();
        if (step % 2 != 0) {
            int unused = 54 / 0;
        }
        if (activity != null) {
            App.isShowDebug(getActivity(), -1L);
        }

        if (cancelButton != null) {
            int cancelStep = sequenceB + 43;
            sequenceA = cancelStep % 128;
            if (cancelStep % 2 == 0) {
                cancelButton.setVisibility(View.INVISIBLE);
            } else {
                cancelButton.setVisibility(3);
            }
            sequenceB = (sequenceA + 85) % 128;
        }
        if (successLayout != null) {
            sequenceB = (sequenceA + 19) % 128;
            successLayout.setVisibility(View.VISIBLE);
        }
        if (instructionsText != null) {
            sequenceB = (sequenceA + 53) % 128;
            instructionsText.setVisibility(View.INVISIBLE);
            sequenceA = (sequenceB + 87) % 128;
        }
        // The success image's drawable must implement Animatable; any other drawable makes this
        // cast throw.
        if (successImage != null) {
            int imageStep = sequenceB + 19;
            sequenceA = imageStep % 128;
            ((Animatable) successImage.getDrawable()).start();
            if (imageStep % 2 != 0) {
                int unused = 57 / 0;
            }
        }
    }

    @Override
    public void onRegeneration() {
        // Regeneration triggers no UI change. The method only runs the debug check while attached.
        int step = sequenceB + 27;
        sequenceA = step % 128;
        FragmentActivity activity = getActivity();
        if (step % 2 != 0) {
            ((Object) null).hashCode();
        }
        if (activity == null) {
            sequenceA = (sequenceB + 87) % 128;
            return;
        }
        sequenceB = (sequenceA + 47) % 128;
        App.isShowDebug(getActivity(), -1L);
        sequenceA = (sequenceB + 87) % 128;
    }

    public void onRecognitionSessionFinished(final ExitReason exitReason,
                                             final MultiEnroller multiEnroller) {
        // The only path from the session to handleExitReason. It runs even when detached, and
        // handleExitReason then returns without reporting.
        sequenceB = (sequenceA + 53) % 128;
        if (getActivity() != null) {
            int step = sequenceB + 107;
            sequenceA = step % 128;
            App.isShowDebug(getActivity(), -1L);
            if (step % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            sequenceB = (sequenceA + 99) % 128;
        }

        handleExitReason(exitReason, multiEnroller);
        sequenceB = (sequenceA + 63) % 128;
    }

    @Override
    public void onRecognitionSessionPaused() {
        // A pause from the session changes nothing on screen. This callback only runs the debug
        // check while attached.
        int step = sequenceB + 33;
        sequenceA = step % 128;
        FragmentActivity activity = getActivity();
        if (step % 2 != 0) {
            int unused = 50 / 0;
        }
        if (activity != null) {
            App.isShowDebug(getActivity(), -1L);
            sequenceB = (sequenceA + 77) % 128;
        }
        int endStep = sequenceA + 45;
        sequenceB = endStep % 128;
        if (endStep % 2 == 0) {
            int unused = 33 / 0;
        }
    }

    @Override
    public void onPreviewReady() {
        // Called once the camera preview can draw. It reveals the circle overlay when the layout
        // supplied one.
        int step = sequenceA + 45;
        sequenceB = step % 128;
        if (step % 2 == 0) {
            int unused = 20 / 0;
        }
        if (overlayCircle == null) {
            return;
        }
        int showStep = sequenceA + 63;
        sequenceB = showStep % 128;
        if (showStep % 2 != 0) {
            overlayCircle.setVisibility(View.VISIBLE);
        } else {
            overlayCircle.setVisibility(1);
        }
        sequenceB = (sequenceA + 71) % 128;
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast never fails and the original throwable, checked or
        // not, propagates unchanged. The RuntimeException return type only lets callers write
        // throw rethrow(...), so the compiler sees that path end.
        throw (T) thrown;
    }
}
