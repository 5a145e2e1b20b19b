/*
 * Runs a voice verification screen. When the view is created it builds a recognition session from
 * the data model's auth params; the session starts on resume and is aborted and dropped on pause.
 * The session's final exit reason becomes either a presenter success or a presenter failure with
 * its own message, code and resolve action. The fragment is the listener for session results,
 * recognizer state and camera preview readiness. Callbacks that arrive while no activity is
 * attached return early, and voice energy updates drive the mic lines view.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens.voiceverify;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirinix.hyprandroidcommon.authenticator.BaseTlv;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.views.CircleOverlayView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.views.CustomToolbar;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprTransactionData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfacevoiceframework.App;
import com.mirinix.hyprandroidfacevoiceframework.R;
import com.mirinix.hyprandroidfacevoiceframework.model.data.ResourceLoader;
import com.mirinix.hyprandroidfacevoiceframework.sensory.HyprAuthParams;
import com.mirinix.hyprandroidfacevoiceframework.sensory.HyprAuthSession;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.BaseFragment;
import com.mirinix.hyprandroidfacevoiceframework.ui.views.CustomCameraPreview;
import com.mirinix.hyprandroidfacevoiceframework.ui.views.MicLines;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.session.AuthListener;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.video.CameraPreview;

import java.util.Objects;
import java.util.Timer;

/**
 * Listens to three sources: the camera preview, session results and per-recognizer state updates.
 * The session is built only in onViewCreated and cleared in onPause, so a resume that follows a
 * pause finds no session and starts nothing.
 */
public class HyprVoiceVerifyFragment extends BaseFragment implements CustomCameraPreview.CameraPreviewListener, AuthListener, RecognizerSession.RecognitionStateListener {
    /**
     * Built from the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String logTag = "HYPR_FV_" + getClass().getSimpleName();

    private MicLines micLines;
    private CustomToolbar toolbar;
    private RelativeLayout cancelButton;
    private CircleOverlayView overlayCircle;
    private TextView phraseText;
    /**
     * Created lazily by onResume or handleExitReason, whichever runs first, and kept after that.
     */
    protected HyprVoiceVerifyPresenter mPresenter;
    private View forgotButton;
    private View forgotOverlay;
    private View forgotOkButton;
    /**
     * Set in onViewCreated and cleared in onPause; it stays null if getParams failed or setup
     * threw.
     */
    private HyprAuthSession authSession;
    /**
     * Created in onViewCreated and cancelled in onDestroyView; setTimer can replace it from
     * outside the instance.
     */
    private Timer timer;

    /**
     * Static accessors give code outside the instance read access to the private log tag, timer
     * and forgot overlay.
     */
    public static String getLogTag(HyprVoiceVerifyFragment fragment) {
        return fragment.logTag;
    }

    public static Timer getTimer(HyprVoiceVerifyFragment fragment) {
        return fragment.timer;
    }

    /**
     * Returns the timer it was given, so a caller can store and use it in one expression.
     */
    public static Timer setTimer(HyprVoiceVerifyFragment fragment, Timer timer) {
        fragment.timer = timer;
        return timer;
    }

    /**
     * Sends the reason through the same mapping that a finished session uses.
     */
    public static void handleExit(HyprVoiceVerifyFragment fragment, ExitReason exitReason) {
        fragment.handleExitReason(exitReason);
    }

    public static View getForgotOverlay(HyprVoiceVerifyFragment fragment) {
        return fragment.forgotOverlay;
    }

    /**
     * Stores the data as a Serializable argument under "FragmentDataState"; fragment arguments are
     * kept when the framework recreates the fragment.
     */
    public static HyprVoiceVerifyFragment newInstance(BaseFragmentData data) {
        final Bundle arguments = new Bundle();
        arguments.putSerializable("FragmentDataState", data);

        HyprVoiceVerifyFragment fragment = new HyprVoiceVerifyFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public String getTagName() {
        // Uses the fully qualified runtime class name, so each subclass reports a distinct tag.
        return this.getClass().getName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state is restored before any views are looked up or the session is built.
        restoreBundle(savedInstanceState);

        try {
            toolbar = view.findViewById(R.id.layout_toolbar);
            cancelButton = view.findViewById(R.id.button_cancel);
            overlayCircle = view.findViewById(R.id.overlay_circle);
            micLines = view.findViewById(R.id.layout_mic_status);
            phraseText = view.findViewById(R.id.text_phrase);
            forgotButton = view.findViewById(R.id.button_forgot);
            forgotOverlay = view.findViewById(R.id.overlay_forgot);
            forgotOkButton = view.findViewById(R.id.button_forgot_ok);

            // create the recognizer session
            final HyprBaseActivity activity = getBaseActivity();
            // The timer is created before the params check, so it exists and is cancelled in
            // onDestroyView even when setup returns early.
            timer = new Timer();

            // getParams() below takes care of exit handling in the case of null params, etc.
            final HyprAuthParams authParams = getParams();
            // getParams has already reported an Error exit in this case, so returning leaves
            // authSession null and onResume skips starting it.
            if (authParams == null) { return; }

            // The session gets a new camera preview bound to this fragment's context. Registering
            // as both result and state listener routes the finish event and every state update to
            // the callbacks below.
            authSession = authParams.makeRecognitionSession(new CameraPreview(getContext(), null));
            authSession.addListener(this);
            authSession.addStateListener(this);

        } catch (Exception e) {
            // Setup failures are logged only when this check passes, and are reported as an Error
            // exit. The view fields set before the failure stay set, and the null checks in
            // onResume cover the rest.
            if (getActivity() != null && App.isShowRelease(getActivity(), 65553)) {
               Log.e(logTag, "initViews exception:" + e.toString());
            }
            handleExitReason(ExitReason.Error);
        }

    }

    @Override
    public void onResume() {
        try {
            // super.onResume runs inside the try, so any throwable from here on goes to the outer
            // catch and is rethrown unchanged.
            super.onResume();

            // The presenter is created once and then kept across pause and resume.
            // handleExitReason creates it too if an exit arrives first.
            if (mPresenter == null) {
                mPresenter = new HyprVoiceVerifyPresenter(this);
            }

            // the click listener classes are resolved at runtime and built with this fragment and the host activity
            FragmentActivity activity = getActivity();
            if (toolbar != null) {
                View.OnClickListener listener;
                try {
                    // The listener class is loaded at runtime and given this fragment and the
                    // activity. If its constructor throws, reflection wraps that exception, so the
                    // cause is rethrown when present; otherwise the reflective error itself is
                    // rethrown.
                    listener = (View.OnClickListener) ((Class<?>) ResourceLoader.loadClass(716, 87, '\0'))
                            .getDeclaredConstructor(HyprVoiceVerifyFragment.class, Activity.class)
                            .newInstance(this, activity);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                toolbar.setNavigationOnClickListener(listener);
            }
            if (cancelButton != null) {
                View.OnClickListener listener;
                try {
                    // Uses the same construction and unwrapping as the toolbar listener.
                    listener = (View.OnClickListener) ((Class<?>) EncryptedResourceLoader.loadClass('\uad1e', 87, 0))
                            .getDeclaredConstructor(HyprVoiceVerifyFragment.class, Activity.class)
                            .newInstance(this, activity);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                cancelButton.setOnClickListener(listener);
            }
            if (forgotButton != null) {
                View.OnClickListener listener;
                try {
                    // Uses the same construction and unwrapping as the toolbar listener.
                    listener = (View.OnClickListener) ((Class<?>) EncryptedResourceLoader.loadClass('\0', 87, 87))
                            .getDeclaredConstructor(HyprVoiceVerifyFragment.class, Activity.class)
                            .newInstance(this, activity);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                forgotButton.setOnClickListener(listener);
            }
            if (forgotOkButton != null) {
                View.OnClickListener listener;
                try {
                    // Uses the same construction and unwrapping as the toolbar listener.
                    listener = (View.OnClickListener) ((Class<?>) EncryptedResourceLoader.loadClass('\ua3b3', 87, 354))
                            .getDeclaredConstructor(HyprVoiceVerifyFragment.class, Activity.class)
                            .newInstance(this, activity);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                forgotOkButton.setOnClickListener(listener);
            }
            if (!(phraseText == null)) {
                // requireNonNull throws if no activity interface is available. The outer catch
                // rethrows that, so resume fails instead of showing an empty phrase.
                phraseText.setText(Objects.
                        requireNonNull(getHyprFaceVoiceActivityInterface()).getDataModel().getFaceVoiceData()
                        .getPassPhrase(getBaseActivity()));
            }

            final HyprBaseActivity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                // The show-UI timestamp pairs with the FINISH_UI_VOICE_AUTH timestamp taken in
                // onRecognitionSessionFinished. Without a base activity, neither the timestamp nor
                // the session start happens.
                HyprPerf.getInstance().addTimestamp(baseActivity, HyprTimestampType.SHOW_UI_VOICE_AUTH);
                App.isShowDebug(baseActivity, -1);
                // The session is null after failed setup or after onPause cleared it.
                if (authSession == null) { return; }
                authSession.start();
            }
        } catch (Throwable thrown) {
            // sneakyThrow is declared to return RuntimeException only so that this throw statement
            // compiles; the call itself throws the original throwable, checked or not, without
            // wrapping.
            throw sneakyThrow(thrown);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (authSession != null) {
            // The session is aborted when the screen leaves the foreground. Clearing the field
            // keeps the next onResume from calling start on an aborted session.
            authSession.abort();
            authSession = null;
        }

    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            // cancel discards any scheduled tasks and lets the timer's thread end; clearing the
            // field makes getTimer return null afterwards.
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.hypr_fragment_voice_auth_session;
    }

    protected HyprAuthParams getParams() {
        final FragmentActivity activity = getActivity();
        // Both a missing activity and a missing data model report an Error exit. With no activity,
        // handleExitReason returns at once, so nothing reaches the presenter.
        if (activity == null || getDataModel() == null) {
            handleExitReason(ExitReason.Error);
            return null;
        }

        // make the params for the session
        return getDataModel().getAuthParams(activity);
    }

    /**
     * Maps a session exit to one presenter call. Completed is the only success; every other reason
     * becomes onFail with a short value, a message resource, a numeric code and a resolve action,
     * and the last argument is always NONE.
     */
    private void handleExitReason(ExitReason exitReason) {
        // Without an attached activity the getString calls below would throw, so the whole exit is
        // dropped.
        if (getActivity() == null) { return; }

        if (mPresenter == null) {
            // This covers an exit that arrives before onResume, such as a setup failure in
            // onViewCreated.
            mPresenter = new HyprVoiceVerifyPresenter(this);
        }
        App.isShowDebug(getActivity(), -1);
        if (exitReason == ExitReason.Completed) {
            mPresenter.onSuccess();
            return;
        }

        if (exitReason != ExitReason.None) {
            if (exitReason == ExitReason.NoEnrollments) {
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_voice_no_enrollments),
                        13050,
                        HyprStatusResult.ResolveAction.VOICE_NOT_REGISTERED,
                        HyprAuthUiResult.TlvRunnableAction.NONE);
            } else if (exitReason == ExitReason.TimedOut) {
                // TimedOut and SilenceTimedOut give the same result: the timed-out message and
                // code 13020.
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_auth_timed_out),
                        13020,
                        HyprStatusResult.ResolveAction.TRY_AGAIN,
                        HyprAuthUiResult.TlvRunnableAction.NONE);
            } else if (exitReason == ExitReason.SilenceTimedOut) {
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_auth_timed_out),
                        13020,
                        HyprStatusResult.ResolveAction.TRY_AGAIN,
                        HyprAuthUiResult.TlvRunnableAction.NONE);
            } else if (exitReason == ExitReason.ExternalAuth) {
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_auth_external_auth),
                        13030,
                        HyprStatusResult.ResolveAction.TRY_AGAIN,
                        HyprAuthUiResult.TlvRunnableAction.NONE);
            } else if (exitReason == ExitReason.Aborted) {
                // Aborted is the only branch that uses short 5 and a code outside the 13xxx range.
                mPresenter.onFail((short) 5,
                        getString(R.string.hypr_error_display_fv_auth_aborted),
                        100,
                        HyprStatusResult.ResolveAction.TRY_AGAIN,
                        HyprAuthUiResult.TlvRunnableAction.NONE);
            } else if (exitReason == ExitReason.Perms) {
                // Perms, MediaUnavailable and DiskSpace use short 1, each with a resolve action
                // for its own cause.
                mPresenter.onFail((short) 1,
                        getString(R.string.hypr_error_display_fv_voice_permissions),
                        13040,
                        HyprStatusResult.ResolveAction.MICROPHONE_PERMISSION,
                        HyprAuthUiResult.TlvRunnableAction.NONE);
            } else if (exitReason == ExitReason.MediaUnavailable) {
                mPresenter.onFail((short) 1,
                        getString(R.string.hypr_error_display_fv_voice_media_unavailable),
                        13060,
                        HyprStatusResult.ResolveAction.MICROPHONE_IN_USE,
                        HyprAuthUiResult.TlvRunnableAction.NONE);
            } else if (exitReason == ExitReason.DiskSpace) {
                mPresenter.onFail((short) 1,
                        getString(R.string.hypr_error_display_fv_disk_space),
                        13070,
                        HyprStatusResult.ResolveAction.OUT_OF_MEMORY,
                        HyprAuthUiResult.TlvRunnableAction.NONE);
            } else if (exitReason == ExitReason.ChallengeFail) {
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_auth),
                        13010,
                        HyprStatusResult.ResolveAction.TRY_AGAIN,
                        HyprAuthUiResult.TlvRunnableAction.NONE);
            } else if (exitReason == ExitReason.Error) {
                mPresenter.onFail((short) 2,
                        getString(R.string.hypr_error_display_fv_auth),
                        13010,
                        HyprStatusResult.ResolveAction.TRY_AGAIN,
                        HyprAuthUiResult.TlvRunnableAction.NONE);
            } else {
                // Any reason not listed above lands here. It gets the same message and code as
                // Error, but short 1 instead of 2.
                if (App.isShowRelease(getActivity(), 65553)) {
                    Log.e(logTag, "invalid exit reason, using default fail.");
                }
                mPresenter.onFail((short) 1,
                        getString(R.string.hypr_error_display_fv_auth),
                        13010,
                        HyprStatusResult.ResolveAction.TRY_AGAIN,
                        HyprAuthUiResult.TlvRunnableAction.NONE);
            }
        } else {
            // None gets the same failure as Error and ChallengeFail: short 2, the generic message,
            // code 13010 and TRY_AGAIN.
            mPresenter.onFail((short) 2,
                    getString(R.string.hypr_error_display_fv_auth),
                    13010,
                    HyprStatusResult.ResolveAction.TRY_AGAIN,
                    HyprAuthUiResult.TlvRunnableAction.NONE);
        }
    }

    @Override
    public void onRecognitionSessionFinished(ExitReason exitReason, MultiAuthenticator session) {
        // Finish events that arrive after detach are ignored, so no timestamp or exit is recorded
        // for them.
        if (getActivity() == null) { return; }

        // The timestamp is recorded before the exit is mapped, so the measured span ends before
        // the presenter runs.
        HyprPerf.getInstance().addTimestamp(getActivity(), HyprTimestampType.FINISH_UI_VOICE_AUTH);
        App.isShowDebug(getActivity(), -1);
        handleExitReason(exitReason);
    }

    @Override
    public void onRecognitionSessionPaused() {
        if (getActivity() == null) { return; }

        App.isShowDebug(getActivity(), -1);
    }

    @Override
    public void onRecognitionSessionInit(AuthParams sessionParameters) {
        if (getActivity() == null) { return; }

        App.isShowDebug(getActivity(), -1);
    }

    @Override
    public void onRecognitionSessionLoaded(AuthParams sessionParameters, MultiAuthenticator session) {
        if (getActivity() == null) { return; }

        App.isShowDebug(getActivity(), -1);
    }

    @Override
    public void onRecognitionSessionStarted(AuthParams sessionParameters, MultiAuthenticator session) {
        if (getActivity() == null) { return; }

        App.isShowDebug(getActivity(), -1);
    }

    @Override
    public void onFaceStateUpdated(FaceRecognizerState faceRecognizerState) {
        if (getActivity() == null) { return; }
        App.isShowDebug(getActivity(), -1);
    }

    @Override
    public void onVoiceStateUpdated(VoiceRecognizerState voiceRecognizerState) {
        if (getActivity() != null) {
            App.isShowDebug(getActivity(), -1);
        }

        // Unlike most callbacks here, this one does not stop on a missing activity; the mic lines
        // update whenever the view exists. The raw energy value is passed straight through.
        if (micLines != null) {
            micLines.updateMicLines(voiceRecognizerState.getEnergy());
        }
    }

    @Override
    public void onPreviewReady() {
        if (getActivity() != null) {
            App.isShowDebug(getActivity(), -1);
        }

        if (overlayCircle != null) {
            // The overlay circle stays in its layout visibility until the preview reports that it
            // is ready.
            overlayCircle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFaceUnavailable() {
        if (getActivity() == null) { return; }
        App.isShowDebug(getActivity(), -1);
    }

    @Override
    public void onVoiceUnavailable() {
        if (getActivity() == null) { return; }
        App.isShowDebug(getActivity(), -1);
    }

    @Override
    public void onRegeneration() {
        if (getActivity() == null) { return; }
        App.isShowDebug(getActivity(), -1);
    }

    /**
     * Returns null when there is no data model, no TLV, empty content or JSON that Gson rejects.
     * Otherwise it returns the content parsed into HyprTransactionData.
     */
    protected HyprTransactionData getTransactionData() {
        if (getDataModel() == null) { return null; }
        final BaseTlv baseTlv = getDataModel().getHyprAuthUserData().getBaseTlv();
        if (baseTlv == null) {
            return null;
        }
        String strContent = baseTlv.getTransContentText(getActivity());
        if (getActivity() != null) {
            App.isShowDebug(getActivity(), -1);
        }

        // TextUtils.isEmpty treats null and "" the same, so both return null without a parse.
        if (!TextUtils.isEmpty(strContent)) {
            HyprTransactionData transData;
            try {
                // Only JsonSyntaxException is caught and turned into null; any other exception
                // from parsing propagates to the caller.
                transData = new Gson().fromJson(strContent, HyprTransactionData.class);
            } catch (JsonSyntaxException ex) {
                if (App.isShowRelease(getActivity(), 65553)) {
                    Log.e(logTag, "getTransactionData() exception", ex);
                }
                return null;
            }
            return transData;
        }

        return null;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is erased at runtime.
        // The original throwable therefore leaves unchanged, and the declared return value is
        // never produced.
        throw (T) thrown;
    }

}
