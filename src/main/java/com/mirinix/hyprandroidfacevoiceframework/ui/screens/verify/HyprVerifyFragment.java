/*
 * Runs a camera-based face and voice authentication screen and turns the recognition session's
 * outcome into a presenter success or failure call. onViewCreated looks up the views, gets auth
 * params from the data model and builds a session on the camera preview, registering this fragment
 * as its listener. onResume creates the presenter, wires the cancel button and starts the session,
 * and onPause aborts and drops it. When the session finishes, onRecognitionSessionFinished shows a
 * success or failure visual, then handleExitReason maps the exit reason to a status code and
 * resolve action for the presenter.
 */
package com.mirinix.hyprandroidfacevoiceframework.ui.screens.verify;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirinix.hyprandroidcommon.authenticator.BaseTlv;
import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.views.CircleOverlayView;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprTransactionData;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfacevoiceframework.App;
import com.mirinix.hyprandroidfacevoiceframework.R;
import com.mirinix.hyprandroidfacevoiceframework.model.data.ClassResolver;
import com.mirinix.hyprandroidfacevoiceframework.sensory.HyprAuthParams;
import com.mirinix.hyprandroidfacevoiceframework.sensory.HyprAuthSession;
import com.mirinix.hyprandroidfacevoiceframework.ui.screens.BaseFragment;
import com.mirinix.hyprandroidfacevoiceframework.ui.views.CustomCameraPreview;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.session.AuthListener;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;

public class HyprVerifyFragment extends BaseFragment implements CustomCameraPreview.CameraPreviewListener, AuthListener, RecognizerSession.RecognitionStateListener
{
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String logTag = "HYPR_FV_" + getClass().getSimpleName();
    private ViewGroup rootView;
    /**
     * Set only in onViewCreated, and only when both the preview and the params exist, then cleared
     * in onPause; every use checks for null.
     */
    private HyprAuthSession authSession;
    private TextView instructionsText;
    private RelativeLayout cancelButton;
    private LinearLayout successLayout;
    private ImageView successImage;
    private LinearLayout failureLayout;
    private ImageView failureImage;
    private TextView failureText;
    private CustomCameraPreview cameraPreview;
    private CircleOverlayView overlayCircle;

    /**
     * Created lazily by onResume or handleExitReason, whichever runs first, so a failure during
     * view setup still has a presenter to report to.
     */
    protected HyprVerifyPresenter mPresenter;

    /**
     * Android re-creates fragments through this public no-argument constructor, so the data must
     * travel in the arguments bundle rather than in constructor parameters.
     */
    public HyprVerifyFragment()
    {
    }

    /**
     * The data goes into the arguments under the "FragmentDataState" key, and the framework keeps
     * the arguments when it re-creates the fragment.
     */
    public static HyprVerifyFragment newInstance(BaseFragmentData baseFragmentData)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FragmentDataState", baseFragmentData);
        HyprVerifyFragment fragment = new HyprVerifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Saved state is restored before any view lookup or session setup reads the data model.
        restoreBundle(bundle);
        try
        {
            // A layout root that is not a ViewGroup throws a ClassCastException here, which the
            // catch below reports as an Error exit.
            this.rootView = (ViewGroup) view;
            this.cancelButton = view .findViewById(R.id.button_cancel);
            this.instructionsText = view .findViewById(R.id.text_instructions);
            this.successLayout = view .findViewById(R.id.layout_success);
            this.failureLayout = view .findViewById(R.id.layout_failure);
            this.successImage = view .findViewById(R.id.image_success);
            this.failureImage = view .findViewById(R.id.image_failure);
            this.failureText = view .findViewById(R.id.text_failure);
            this.cameraPreview = view .findViewById(R.id.camera_view);
            this.overlayCircle = view .findViewById(R.id.overlay_circle);
            getBaseActivity();

            HyprAuthParams authParams = getParams();

            // When getParams returns null it has already reported an Error exit, so this check
            // only skips session setup and does not report again.
            if (this.cameraPreview != null && authParams != null)
            {
                this.cameraPreview.setCameraPreviewListener(this);
                // Both listeners are added before onResume calls start, so the session's state and
                // finish callbacks reach this fragment.
                this.authSession = authParams.makeRecognitionSession(this.cameraPreview);
                this.authSession.addListener(this);
                this.authSession.addStateListener(this);
            }
        }
        catch (Exception e)
        {
            // Any exception from the lookups or from building the session is logged only when
            // App.isShowRelease allows it, and is always reported as an Error failure.
            if (null != getActivity() && App.isShowRelease(getActivity(), 65553L))
            {
                Log.e(this.logTag, "initViews exception", e);
            }
            handleExitReason(ExitReason.Error);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (null == this.mPresenter)
        {
            this.mPresenter = new HyprVerifyPresenter(this);
        }
        if (null != this.cancelButton)
        {
            FragmentActivity activity = getActivity();
            View.OnClickListener listener;
            try
            {
                // The cancel click listener class is resolved at runtime and built with (fragment, activity).
                listener = (View.OnClickListener) ((Class<?>) ClassResolver.invokeFactory(378, 77, '\0'))
                        .getDeclaredConstructor(HyprVerifyFragment.class, Activity.class).newInstance(this, activity);
            }
            catch (Throwable e)
            {
                // Reflective construction wraps a constructor failure in another exception, so its
                // cause is rethrown when present and the original throwable otherwise; the throw
                // keyword lets the compiler see that this branch never falls through.
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw rethrowUnchecked(cause);
                }
                throw rethrowUnchecked(e);
            }
            this.cancelButton.setOnClickListener(listener);
        }
        // The timestamp and the session start both depend on a base activity, so with no activity
        // the session is never started.
        HyprBaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null)
        {
            HyprPerf.getInstance().addTimestamp(baseActivity, HyprTimestampType.SHOW_UI_FACE_AUTH);
            App.isShowDebug(baseActivity, -1L);
            if (null != this.authSession)
            {
                // Only a session built in onViewCreated is started, so after a pause the field is
                // null and resuming does not restart recognition unless the view is created again.
                this.authSession.start();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (null != this.authSession)
        {
            // Aborting stops the session while the fragment is in the background, and clearing the
            // field keeps later callbacks from touching it.
            this.authSession.abort();
            this.authSession = null;
        }
    }

    @Override
    public String getTagName()
    {
        return getClass().getName();
    }

    @Override
    public int getFragmentLayout()
    {
        return R.layout.hypr_fragment_face_voice_auth_session;
    }

    /**
     * Returns the data model's params for the current activity, or reports an Error exit and
     * returns null when the fragment is detached or has no data model.
     */
    protected HyprAuthParams getParams()
    {
        FragmentActivity activity = getActivity();
        if (activity != null && getDataModel() != null)
        {
            return getDataModel().getAuthParams(activity);
        }
        handleExitReason(ExitReason.Error);
        return null;
    }

    /**
     * Makes exactly one presenter call per invocation, because every matched branch returns. For
     * example TimedOut and SilenceTimedOut both become code 12020 with TRY_AGAIN, while Aborted
     * becomes short 5 with code 100.
     */
    private void handleExitReason(final ExitReason exitReason)
    {
        // getString needs an attached fragment and would throw otherwise, so a detached fragment
        // reports nothing.
        if (getActivity() == null)
        {
            return;
        }
        App.isShowDebug(getActivity(), -1L);
        if (null == this.mPresenter)
        {
            this.mPresenter = new HyprVerifyPresenter(this);
        }
        if (exitReason == ExitReason.Completed)
        {
            mPresenter.onSuccess();
            return;
        }
        // None, ChallengeFail and Error all pass the same arguments: short 2, the generic auth
        // message, code 12010 and TRY_AGAIN.
        if (exitReason == ExitReason.None)
        {
            mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_auth), 12010, HyprStatusResult.ResolveAction.TRY_AGAIN, HyprAuthUiResult.TlvRunnableAction.NONE);
            return;
        }
        if (exitReason == ExitReason.NoEnrollments)
        {
            mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_face_no_enrollments), 12050, HyprStatusResult.ResolveAction.FACE_NOT_REGISTERED, HyprAuthUiResult.TlvRunnableAction.NONE);
            return;
        }
        if (exitReason == ExitReason.TimedOut)
        {
            mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_auth_timed_out), 12020, HyprStatusResult.ResolveAction.TRY_AGAIN, HyprAuthUiResult.TlvRunnableAction.NONE);
            return;
        }
        if (exitReason == ExitReason.SilenceTimedOut)
        {
            mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_auth_timed_out), 12020, HyprStatusResult.ResolveAction.TRY_AGAIN, HyprAuthUiResult.TlvRunnableAction.NONE);
            return;
        }
        if (exitReason == ExitReason.ExternalAuth)
        {
            this.mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_auth_external_auth), 12030, HyprStatusResult.ResolveAction.TRY_AGAIN, HyprAuthUiResult.TlvRunnableAction.NONE);
            return;
        }
        // Aborted is the only branch that passes short 5, and its code 100 differs from the 12xxx
        // range used by the others.
        if (exitReason == ExitReason.Aborted)
        {
            mPresenter.onFail((short) 5, getString(R.string.hypr_error_display_fv_auth_aborted), 100, HyprStatusResult.ResolveAction.TRY_AGAIN, HyprAuthUiResult.TlvRunnableAction.NONE);
            return;
        }
        // Perms, MediaUnavailable and DiskSpace pass short 1, with resolve actions that point to
        // camera permission, camera in use and memory.
        if (exitReason == ExitReason.Perms)
        {
            mPresenter.onFail((short) 1, getString(R.string.hypr_error_display_fv_face_permissions), 12040, HyprStatusResult.ResolveAction.CAMERA_PERMISSION, HyprAuthUiResult.TlvRunnableAction.NONE);
            return;
        }
        if (exitReason == ExitReason.MediaUnavailable)
        {
            mPresenter.onFail((short) 1, getString(R.string.hypr_error_display_fv_face_media_unavailable), 12060, HyprStatusResult.ResolveAction.CAMERA_IN_USE, HyprAuthUiResult.TlvRunnableAction.NONE);
            return;
        }
        if (exitReason == ExitReason.DiskSpace)
        {
            mPresenter.onFail((short) 1, getString(R.string.hypr_error_display_fv_disk_space), 12070, HyprStatusResult.ResolveAction.OUT_OF_MEMORY, HyprAuthUiResult.TlvRunnableAction.NONE);
            return;
        }
        if (exitReason == ExitReason.ChallengeFail)
        {
            mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_auth), 12010, HyprStatusResult.ResolveAction.TRY_AGAIN, HyprAuthUiResult.TlvRunnableAction.NONE);
            return;
        }
        if (exitReason == ExitReason.Error)
        {
            mPresenter.onFail((short) 2, getString(R.string.hypr_error_display_fv_auth), 12010, HyprStatusResult.ResolveAction.TRY_AGAIN, HyprAuthUiResult.TlvRunnableAction.NONE);
            return;
        }
        // Any exit reason not matched above falls through to a default failure with short 1 and
        // code 12010.
        if (App.isShowRelease(getActivity(), 65553L))
        {
            Log.e(this.logTag, "invalid exit reason, using default fail.");
        }
        mPresenter.onFail((short) 1, getString(R.string.hypr_error_display_fv_auth), 12010, HyprStatusResult.ResolveAction.TRY_AGAIN, HyprAuthUiResult.TlvRunnableAction.NONE);
    }

    /**
     * Records the finish timestamp, updates the result visuals and then always hands the reason to
     * handleExitReason. All of this is skipped when the fragment is detached.
     */
    public void onRecognitionSessionFinished(final ExitReason exitReason, final MultiAuthenticator multiAuthenticator)
    {
        if (getActivity() == null)
        {
            return;
        }
        HyprPerf.getInstance().addTimestamp(getActivity(), HyprTimestampType.FINISH_UI_FACE_AUTH);
        App.isShowDebug(getActivity(), -1L);
        App.isShowDebug(getActivity(), -1L);
        try
        {
            // An aborted session leaves the cancel button, instructions and overlay unchanged, but
            // is still reported below.
            if (exitReason != ExitReason.Aborted)
            {
                if (this.cancelButton != null)
                {
                    this.cancelButton.setVisibility(View.INVISIBLE);
                }
                if (this.instructionsText != null)
                {
                    this.instructionsText.setVisibility(View.INVISIBLE);
                }
                // Any reason other than Completed shows the failure layout, starts its animation
                // and recolours the circle border.
                if (exitReason != ExitReason.Completed)
                {
                    if (this.failureText != null)
                    {
                        this.failureText.setText(getString(R.string.hypr_authentication_failed));
                    }
                    if (this.failureLayout != null)
                    {
                        this.failureLayout.setVisibility(View.VISIBLE);
                    }
                    // The cast assumes the layout gives an animatable drawable; otherwise a
                    // ClassCastException skips the remaining view updates, but handleExitReason
                    // below still runs.
                    if (this.failureImage != null)
                    {
                        ((Animatable) this.failureImage.getDrawable()).start();
                    }
                    if (this.overlayCircle != null)
                    {
                        this.overlayCircle.setCircleBorderColor(getResources().getColor(R.color.hyprColorBiometricInvalid));
                        // Forces a redraw so the new border colour appears at once.
                        this.overlayCircle.invalidate();
                    }
                }
                else
                {
                    if (this.successLayout != null)
                    {
                        this.successLayout.setVisibility(View.VISIBLE);
                    }
                    if (this.successImage != null)
                    {
                        ((Animatable) this.successImage.getDrawable()).start();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // View errors are only logged, so a layout without these views still reaches the
            // presenter through handleExitReason.
            if (App.isShowDebug(getActivity(), -1L))
            {
                Log.e(this.logTag, "getFinishRunnable Layout not found. Probably being overridden in top level app");
            }
        }
        // Runs after the visuals so the success or failure animation has already started when the
        // presenter handles the result.
        handleExitReason(exitReason);
    }

    /**
     * This callback and the session and recognizer callbacks below only call App.isShowDebug while
     * attached and change no view or session state.
     */
    @Override
    public void onRecognitionSessionPaused()
    {
        if (this.getActivity() != null)
        {
            App.isShowDebug(this.getActivity(), -1L);
        }
    }

    public void onRecognitionSessionInit(final AuthParams authParams)
    {
        if (this.getActivity() != null)
        {
            App.isShowDebug(this.getActivity(), -1L);
        }
    }

    public void onRecognitionSessionLoaded(final AuthParams authParams, final MultiAuthenticator multiAuthenticator)
    {
        if (this.getActivity() != null)
        {
            App.isShowDebug(this.getActivity(), -1L);
        }
    }

    public void onRecognitionSessionStarted(final AuthParams authParams, final MultiAuthenticator multiAuthenticator)
    {
        if (this.getActivity() != null)
        {
            App.isShowDebug(this.getActivity(), -1L);
        }
    }

    @Override
    public void onFaceStateUpdated(final FaceRecognizerState faceRecognizerState)
    {
        if (this.getActivity() != null)
        {
            App.isShowDebug(this.getActivity(), -1L);
        }
    }

    @Override
    public void onVoiceStateUpdated(final VoiceRecognizerState voiceRecognizerState)
    {
        if (this.getActivity() != null)
        {
            App.isShowDebug(this.getActivity(), -1L);
        }
    }

    @Override
    public void onFaceUnavailable()
    {
        if (this.getActivity() != null)
        {
            App.isShowDebug(this.getActivity(), -1L);
        }
    }

    @Override
    public void onVoiceUnavailable()
    {
        if (this.getActivity() != null)
        {
            App.isShowDebug(this.getActivity(), -1L);
        }
    }

    @Override
    public void onRegeneration()
    {
        if (this.getActivity() != null)
        {
            App.isShowDebug(this.getActivity(), -1L);
        }
    }

    /**
     * The overlay circle stays hidden until the camera preview reports that it is ready, so it
     * never appears over an empty preview.
     */
    @Override
    public void onPreviewReady()
    {
        if (this.getActivity() != null)
        {
            App.isShowDebug(this.getActivity(), -1L);
        }
        if (this.overlayCircle != null)
        {
            this.overlayCircle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the TLV's transaction content text as JSON into transaction data. Returns null when
     * the fragment is detached, there is no data model or TLV, the text is null or empty, or the
     * JSON is malformed.
     */
    protected HyprTransactionData getTransactionData()
    {
        if (this.getActivity() != null && this.getDataModel() != null)
        {
            BaseTlv baseTlv = getDataModel().getHyprAuthUserData().getBaseTlv();
            if (baseTlv != null)
            {
                String data = baseTlv.getTransContentText(this.getActivity());
                App.isShowDebug(this.getActivity(), -1L);
                if (!TextUtils.isEmpty(data))
                {
                    try
                    {
                        Gson gson = new Gson();
                        return gson.fromJson(data, HyprTransactionData.class);
                    }
                    catch (JsonSyntaxException e)
                    {
                        // Only JsonSyntaxException is caught here; any other runtime exception
                        // from Gson reaches the caller.
                        if (App.isShowRelease(this.getActivity(), 65553L))
                        {
                            Log.e(this.logTag, "getTransactionData() exception", e);
                        }
                        return null;
                    }
                }
            }
        }
        return null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, and T is inferred as an unchecked type at the call
        // site, so a checked throwable passes the compiler; the RuntimeException return type only
        // lets callers write throw.
        throw (T) thrown;
    }
}
