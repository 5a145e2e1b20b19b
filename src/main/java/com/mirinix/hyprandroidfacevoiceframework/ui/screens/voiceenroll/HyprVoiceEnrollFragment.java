/*
 * Runs a voice enrollment screen. onViewCreated looks up the views, onResume attaches listener
 * objects built at runtime, and startEnrollment creates an EnrollSession. The session's callbacks
 * light progress counters, drive the mic level, save the typed phrase and turn the session's exit
 * reason into a presenter success or failure. enrollSession exists only from startEnrollment until
 * onPause, which aborts and clears it, so a resume after a pause does not restart it. Public
 * static helpers take a fragment and give outside code its private views, its exit-reason handling
 * and session start.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens.voiceenroll;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.views.CustomToolbar;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfacevoiceframework.App;
import com.mirinix.hyprandroidfacevoiceframework.R;
import com.mirinix.hyprandroidfacevoiceframework.model.data.ClassResolver;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.BaseFragment;
import com.mirinix.hyprandroidfacevoiceframework.ui.views.CustomCameraPreview;
import com.mirinix.hyprandroidfacevoiceframework.ui.views.MicLines;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.session.EnrollListener;
import com.veldenia.smma.session.EnrollSession;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.video.CameraPreview;

/**
 * Acts as the camera preview listener, the enroll listener and the recognition state listener of
 * the session it creates, so all session events arrive on this one instance.
 */
public class HyprVoiceEnrollFragment extends BaseFragment implements CustomCameraPreview.CameraPreviewListener,
        EnrollListener, RecognizerSession.RecognitionStateListener {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String logTag = "HYPR_FV_" + this.getClass().getSimpleName();

    private CustomToolbar toolbar;

    private View instructionsOne;
    private View instructionsTwo;

    private MicLines micLines;

    private EditText phraseEditText;

    /**
     * Holds the watcher attached by the last onResume so the next resume can remove it first;
     * without it every resume would add one more watcher to the same field.
     */
    private TextWatcher attachedPhraseWatcher;

    private View enrollButton;

    private View progressLayout;

    private TextView counter1;
    private TextView counter2;
    private TextView counter3;

    /**
     * Created lazily on the first onResume and kept afterwards; handleExitReason calls it without
     * a null check.
     */
    protected HyprVoiceEnrollPresenter mPresenter;

    /**
     * Non-null only between startEnrollment and onPause.
     */
    private EnrollSession enrollSession;

    public static HyprVoiceEnrollFragment newInstance(BaseFragmentData baseFragmentData) {
        Bundle args = new Bundle();
        // The data is stored under the "FragmentDataState" key of the arguments bundle.
        args.putSerializable("FragmentDataState", baseFragmentData);
        HyprVoiceEnrollFragment fragment = new HyprVoiceEnrollFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the view lookups; savedInstanceState is null on first creation.
        restoreBundle(savedInstanceState);
        // A failed lookup is only logged, so any of these fields can stay null; later code checks
        // toolbar, phraseEditText, enrollButton and micLines for null before use.
        try {
            toolbar = view.findViewById(R.id.layout_toolbar);

            instructionsOne = view.findViewById(R.id.layout_instructions_one);
            instructionsTwo = view.findViewById(R.id.layout_instructions_two);

            micLines = view.findViewById(R.id.layout_mic_status);

            phraseEditText = view.findViewById(R.id.edit_text_phrase);

            enrollButton = view.findViewById(R.id.button_enroll);

            progressLayout = view.findViewById(R.id.layout_progress);

            counter1 = view.findViewById(R.id.counter_1);
            counter2 = view.findViewById(R.id.counter_2);
            counter3 = view.findViewById(R.id.counter_3);
        } catch (Exception e) {
            if (getActivity() != null) {
                // Logging happens only when App.isShowRelease allows it for this value, the same
                // check used in handleExitReason.
                if (App.isShowRelease(getActivity(), 65553L)) {
                    Log.e(logTag, "initViews exception", e);
                }
            }
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.hypr_fragment_voice_enroll_session;
    }

    @Override
    public void onResume() {
        try {
            // super.onResume sits inside the try, so its failures also leave through rethrow.
            super.onResume();
            if (mPresenter == null)
                mPresenter = new HyprVoiceEnrollPresenter(this);
            // The listener classes are resolved and instantiated at runtime.
            if (toolbar != null) {
                FragmentActivity activity = getActivity();
                View.OnClickListener navigationListener;
                try {
                    // The class is built by reflection with this fragment and the activity. A
                    // failing constructor reaches here wrapped in a reflective exception, so its
                    // cause is thrown instead; when there is no cause the reflective error itself
                    // is thrown.
                    navigationListener = (View.OnClickListener) ((Class) ClassResolver.resolve(455, 87, '\0'))
                            .getDeclaredConstructor(HyprVoiceEnrollFragment.class, Activity.class)
                            .newInstance(this, activity);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        throw cause;
                    throw e;
                }
                toolbar.setNavigationOnClickListener(navigationListener);
            }
            // The phrase watcher and the enroll listener are wired only when both the edit text
            // and the button were found.
            if (phraseEditText != null) {
                if (enrollButton != null) {
                    TextWatcher phraseWatcher;
                    try {
                        phraseWatcher = (TextWatcher) ((Class) ClassResolver.resolve(542, 87, '\0'))
                                .getDeclaredConstructor(HyprVoiceEnrollFragment.class)
                                .newInstance(this);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null)
                            throw cause;
                        throw e;
                    }
                    // Removes the watcher from the previous resume so only one watcher reacts to
                    // phrase edits.
                    if (attachedPhraseWatcher != null)
                        phraseEditText.removeTextChangedListener(attachedPhraseWatcher);
                    phraseEditText.addTextChangedListener(phraseWatcher);
                    attachedPhraseWatcher = phraseWatcher;
                    View.OnClickListener enrollListener;
                    try {
                        // Built with the fragment alone, unlike the toolbar listener, which also
                        // receives the activity.
                        enrollListener = (View.OnClickListener) ((Class) ClassResolver.resolve(629, 87, '\u2636'))
                                .getDeclaredConstructor(HyprVoiceEnrollFragment.class)
                                .newInstance(this);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null)
                            throw cause;
                        throw e;
                    }
                    enrollButton.setOnClickListener(enrollListener);
                }
            }
            HyprBaseActivity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                // Marks when the voice registration UI is shown; skipped when no base activity is
                // available.
                HyprPerf.getInstance().addTimestamp(baseActivity, HyprTimestampType.SHOW_UI_VOICE_REG);
                App.isShowDebug(baseActivity, -1L);
                // After onPause the session is null, so this only restarts a session that still
                // exists.
                if (enrollSession != null) {
                    enrollSession.start();
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keeps the compiler satisfied while any checked
            // throwable escapes onResume undeclared.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (enrollSession != null) {
            // Clearing the field after abort stops onResume from starting the aborted session
            // again.
            enrollSession.abort();
            enrollSession = null;
        }
    }

    @Override
    public String getTagName() {
        // Returns the fully qualified name, including the package.
        return this.getClass().getName();
    }

    /**
     * This and the three helpers after it read private views of the given fragment for code
     * outside the class.
     */
    public static View getProgressLayout(HyprVoiceEnrollFragment hyprVoiceEnrollFragment) {
        return hyprVoiceEnrollFragment.progressLayout;
    }

    public static View getInstructionsOne(HyprVoiceEnrollFragment hyprVoiceEnrollFragment) {
        return hyprVoiceEnrollFragment.instructionsOne;
    }

    public static View getEnrollButton(HyprVoiceEnrollFragment hyprVoiceEnrollFragment) {
        return hyprVoiceEnrollFragment.enrollButton;
    }

    public static View getInstructionsTwo(HyprVoiceEnrollFragment hyprVoiceEnrollFragment) {
        return hyprVoiceEnrollFragment.instructionsTwo;
    }

    /**
     * Sends a reason through the same mapping used when a session finishes.
     */
    public static void dispatchExitReason(HyprVoiceEnrollFragment fragment, ExitReason reason, MultiEnroller enroller) {
        fragment.handleExitReason(reason, enroller);
    }

    /**
     * Needs both the activity interface and a context. Without them it reports ExitReason.Error,
     * which takes the generic failure path (13010, TRY_AGAIN) without logging, and finishes the
     * activity. If getEnrollParams returns null, nothing starts.
     */
    public static void startEnrollment(HyprVoiceEnrollFragment fragment) {
        EnrollParams enrollParams = null;
        if (fragment.getHyprFaceVoiceActivityInterface() != null && fragment.getContext() != null) {
            enrollParams = fragment.getHyprFaceVoiceActivityInterface().getDataModel().getEnrollParams(fragment.getContext());
        } else {
            fragment.handleExitReason(ExitReason.Error, null);
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }

        if(enrollParams != null) {
            // The fragment registers as both the enroll listener and the state listener, which is
            // how onVoiceStateUpdated and onRecognitionSessionFinished reach this class.
            fragment.enrollSession = enrollParams.makeRecognitionSession(new CameraPreview(fragment.getContext(), null));
            fragment.enrollSession.addListener(fragment);
            fragment.enrollSession.addStateListener(fragment);
            fragment.enrollSession.setPauseBeforeRecognition(false);
            fragment.enrollSession.start();
        }
    }

    @Override
    public void onPreviewReady() {
    }

    @Override
    public void onRecognitionSessionInit(EnrollParams params) {
    }

    @Override
    public void onRecognitionSessionLoaded(EnrollParams params, MultiEnroller enroller) {
    }

    @Override
    public void onRecognitionSessionStarted(EnrollParams params, MultiEnroller enroller) {
        if (getActivity() != null) {
            App.isShowDebug(getActivity(), -1L);
        }
    }

    @Override
    public void onSavingEnrollment(EnrollSession enrollSession) {
        if(getActivity() != null) {
            App.isShowDebug(getActivity(), -1L);
        }
        // The phrase is read from the edit text when saving begins, so later edits are not stored;
        // nothing is saved if the view or the activity interface is missing.
        if (phraseEditText != null) {
            if (getHyprFaceVoiceActivityInterface() != null)
                getHyprFaceVoiceActivityInterface().getDataModel().getFaceVoiceData().
                        setPassPhrase(getBaseActivity(), phraseEditText.getText().toString());
        }
    }

    public void onRecognitionSessionFinished(ExitReason reason, MultiEnroller enroller) {
        if (getActivity() != null) {
            App.isShowDebug(getActivity(), -1L);
        }
        // Finished sessions go through the same mapping as dispatchExitReason.
        handleExitReason(reason, enroller);
    }

    private void handleExitReason(ExitReason reason, MultiEnroller enroller) {
        // When the fragment is detached, nothing is recorded and the presenter is not called.
        if (getActivity() != null) {
            HyprPerf.getInstance().addTimestamp(getActivity(), HyprTimestampType.FINISH_UI_VOICE_REG);
            App.isShowDebug(getActivity(), -1L);

            App.isShowDebug(getActivity(), -1L);

            // Each reason gives onFail a short code, a message, a numeric code and a resolve
            // action. For example, TimedOut and SilenceTimedOut both give 2, 13020, TRY_AGAIN.
            // Aborted is the only case using 5 and 100.
            if (reason == ExitReason.Completed) {
                mPresenter.onSuccess(enroller);
            } else if (reason == ExitReason.NoEnrollments) {
                mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_voice_no_enrollments), 13050, HyprStatusResult.ResolveAction.VOICE_NOT_REGISTERED);
            } else if (reason == ExitReason.TimedOut) {
                mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_enroll_timed_out), 13020, HyprStatusResult.ResolveAction.TRY_AGAIN);
            } else if (reason == ExitReason.SilenceTimedOut) {
                mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_enroll_timed_out), 13020, HyprStatusResult.ResolveAction.TRY_AGAIN);
            } else if (reason == ExitReason.ExternalAuth) {
                mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_enroll_external_auth), 13030, HyprStatusResult.ResolveAction.TRY_AGAIN);
            } else if (reason == ExitReason.Aborted) {
                mPresenter.onFail((short) 5, getString(R.string.hypr_error_display_fv_enroll_aborted), 100, HyprStatusResult.ResolveAction.TRY_AGAIN);
            } else if (reason == ExitReason.Perms) {
                mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_voice_permissions), 13040, HyprStatusResult.ResolveAction.MICROPHONE_PERMISSION);
            } else if (reason == ExitReason.MediaUnavailable) {
                mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_voice_media_unavailable), 13060, HyprStatusResult.ResolveAction.MICROPHONE_IN_USE);
            } else if (reason == ExitReason.DiskSpace) {
                mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_disk_space), 13070, HyprStatusResult.ResolveAction.OUT_OF_MEMORY);
            } else {
                // Exit reasons not handled above are logged before the generic failure.
                if (reason != ExitReason.None && reason != ExitReason.ChallengeFail && reason != ExitReason.Error) {
                    if (App.isShowRelease(getActivity(), 65553L))
                        Log.e(logTag, "invalid exit reason, using default fail.");
                }
                mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_enroll), 13010, HyprStatusResult.ResolveAction.TRY_AGAIN);
            }
        }
    }

    @Override
    public void onFaceStateUpdated(FaceRecognizerState faceRecognizerState) {
        if (getActivity() != null) {
            App.isShowDebug(getActivity(), -1L);
        }
    }

    @Override
    public void onVoiceStateUpdated(VoiceRecognizerState voiceRecognizerState) {
        if (getActivity() != null)
            App.isShowDebug(getActivity(), -1L);
        // Counters are enabled in order as good endpoints accumulate and are never disabled here.
        // For example, a count of 2 enables counter1 and counter2, and any count of 3 or more also
        // enables counter3. The counters are used without null checks, unlike micLines.
        long numGoodEndpoints = voiceRecognizerState.getNumGoodEndpoints();
        if (numGoodEndpoints >= 1 && !counter1.isEnabled()) {
            counter1.setEnabled(true);
        }
        if (numGoodEndpoints >= 2 && !counter2.isEnabled()) {
            counter2.setEnabled(true);
        }
        if (numGoodEndpoints >= 3) {
            counter3.setEnabled(true);
        }
        if (micLines != null) {
            // Every state update passes the current energy to the mic level view.
            micLines.updateMicLines(voiceRecognizerState.getEnergy());
        }
    }

    @Override
    public void onFaceUnavailable() {
        if (getActivity() != null) {
            App.isShowDebug(getActivity(), -1L);
        }
    }

    @Override
    public void onVoiceUnavailable() {
        if (getActivity() != null) {
            App.isShowDebug(getActivity(), -1L);
        }
    }

    @Override
    public void onRegeneration() {
        if (getActivity() != null)
            App.isShowDebug(getActivity(), -1L);
    }

    @Override
    public void onRecognitionSessionPaused() {
        if (getActivity() != null) {
            App.isShowDebug(getActivity(), -1L);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
