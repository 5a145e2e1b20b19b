/*
 * Turns the outcomes of a fingerprint enrollment attempt, delivered through AuthenticationListener
 * callbacks, into UI feedback and a single final success or failure report on the hosting
 * activity. The activity interface and the enrollment fragment are held weakly, and onDestroy
 * clears them. Once they are cleared, or once the activity is gone, every callback does nothing.
 * The flag mIsFinished is set before each call to finishSuccess or finishFail, so at most one of
 * them is reached. Sensor failures and retriable mismatches leave the flag unset, and enrollment
 * keeps listening while regRetries counts down the mismatches still allowed.
 */
package com.mirinix.hyprandroidfingerprintframework.common.touch.core;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthUiResult;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;
import com.mirinix.hyprandroidfingerprintframework.App;
import com.mirinix.hyprandroidfingerprintframework.R;
import com.mirinix.hyprandroidfingerprintframework.ui.activities.HyprFingerprintActivityInterface;
import com.mirinix.hyprandroidfingerprintframework.ui.screens.enroll.HyprFingerEnrollFragment;

import java.lang.ref.WeakReference;

/**
 * Listener for fingerprint authentication.
 *
 */
public class HyprEnrollAuthenticationListener implements AuthenticationListener {

    /**
     * Built per instance from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG_LOG = "HYPR_FP_" + getClass().getSimpleName();

    /**
     * Weak, so a late callback cannot keep a destroyed activity in memory; a null result means the
     * listener should stay silent.
     */
    private final WeakReference<HyprFingerprintActivityInterface> activityRef;
    private final WeakReference<HyprFingerEnrollFragment> fragmentRef;
    /**
     * Remaining mismatch attempts. Example: starting at 3, the first mismatch leaves 2 and the
     * second leaves 1. The third then fails the test regRetries > 1 and ends enrollment through
     * the generic failure branch.
     */
    private int regRetries;
    private int sensorRetries;
    /**
     * Guards both callbacks so the terminal UI work and the finish call happen once even if more
     * callbacks arrive.
     */
    private boolean mIsFinished;

    public HyprEnrollAuthenticationListener(HyprFingerEnrollFragment fragment,
                                            HyprFingerprintActivityInterface activity,
                                            int regRetries,
                                            int sensorRetries) {

        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.regRetries = regRetries;
        this.sensorRetries = sensorRetries;
        mIsFinished = false;

    }

    /*
    Destroy
     */
    public void onDestroy() {
        // After clearing, get() returns null, so onSuccess and onFailure skip all work from here
        // on.
        activityRef.clear();
        fragmentRef.clear();
    }

    @Override
    public void onSuccess(int fingerId) {

        HyprFingerprintActivityInterface activityInterface = activityRef.get();
        HyprBaseActivity activity = null;

        if (activityInterface != null) {
            activity = activityRef.get().getBaseActivity();
        }

        // Everything depends on the base activity: the spinner, the perf timestamp, strings and
        // toasts all need it.
        if (activity != null) {

            if (!mIsFinished) {

                // Set before finishSuccess so that any failure callback arriving afterwards is
                // ignored.
                mIsFinished = true;

                // show spinner activity has been started
                activity.displaySpinner(R.layout.hypr_common_view_progress_spinner);

                HyprPerf.getInstance().addTimestamp(activityInterface.getBaseActivity(), HyprTimestampType.FINISH_UI_FINGER_REG);
                App.isShowDebug(activityInterface.getBaseActivity(), -1L);

                activityInterface.finishSuccess(HyprAuthUiResult.TlvRunnableAction.ENROLL);
            }
        }
    }

    @Override
    public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMsg, int moduleTag, int errorCode) {

        HyprFingerprintActivityInterface activityInterface = activityRef.get();
        HyprBaseActivity activity = null;

        if (activityInterface != null) {
            activity = activityRef.get().getBaseActivity();
        }

        if (activity != null) {
            if (!mIsFinished) {

                // Replaces a null message with an empty one so the toString below and the string
                // concatenations in logs and toasts cannot throw.
                if (errorMsg == null) {
                    errorMsg = "";
                }

               String err = errorMsg.toString();

                // Recorded on every failure callback, including sensor and retriable ones that do
                // not end enrollment.
                HyprPerf.getInstance().addTimestamp(activity, HyprTimestampType.FINISH_UI_FINGER_REG);

                App.isShowDebug(activity, -1L);

                // For a mismatch, the platform message is replaced by the app's localized text.
                // That text is what the toast, the status view and the result report carry.
                if (failureReason == AuthenticationFailureReason.AUTHENTICATION_FAILED) {
                    err = activity.getString(R.string.hypr_error_display_finger_not_recognized);
                }

                // Diagnostic logging happens only when App.isShowRelease allows it for this
                // activity.
                if (App.isShowRelease(activity, 65553L)) {
                    Log.e(TAG_LOG, "startAuthenticate onFailure failureReason:" + failureReason + " fatal:" + fatal + " errorMsg:" + err + " moduleTag:" + moduleTag + " errorCode:" + errorCode + " sensorRetries:" + sensorRetries + " regRetries:" + regRetries);
                }

                // sensor failures only show a toast and keep the enrollment running
                if (failureReason == AuthenticationFailureReason.SENSOR_FAILED) {

                    if (App.isShowRelease(activity, 65553L)) {
                        Log.e(TAG_LOG, "startAuthenticate onFailure sensor failed mSensorRetries:" + sensorRetries + " defined:" + activityInterface.getNumberSensorRetries());
                    }

                    // No flag is set and regRetries is untouched, so the next scan still counts as
                    // a normal attempt.
                    if (activityInterface.getDataModel().isShowToastAvailable()) {
                        Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
                    }

                } else if ((failureReason == AuthenticationFailureReason.AUTHENTICATION_FAILED) && (regRetries > 1) && !activityInterface.getDataModel().getHyprAuthUserData().isEnrolled()) {

                    // This branch is only for mismatches while the user is not yet enrolled and
                    // more than one attempt remains; it leaves mIsFinished unset so enrollment
                    // continues.
                    if (App.isShowRelease(activity, 65553L)) {
                        Log.e(TAG_LOG, "startAuthenticate onFailure retries");
                    }

                    // Decremented before the message is built, so the shown count is the attempts
                    // left after this one.
                    regRetries--;

                    if (activityInterface.getDataModel().isShowToastAvailable()) {

                        String retriesString;
                        // If formatting with the count throws, the unformatted string is used
                        // instead. Only the toast path below uses retriesString.
                        try {
                            retriesString = activity.getString(R.string.hypr_fingerprint_retries, regRetries);  // {number of tries}
                        } catch (Exception e) {
                            retriesString = activity.getString(R.string.hypr_fingerprint_retries);  // default
                        }

                        // Inline display writes the error into the fragment's status view and icon
                        // instead of showing a toast.
                        if (activityInterface.isDialogRetriesInlineDisplayEnabled()) {

                            HyprFingerEnrollFragment fragment = null;
                            try {
                                fragment = fragmentRef.get();
                            } catch (NullPointerException ex) {
                                // ignored, handled as a missing fragment below
                            }

                            // Without the fragment, inline feedback is impossible. Deregistration
                            // is attempted and the activity is closed directly, without
                            // finishSuccess or finishFail.
                            if (fragment == null) {

                                if (App.isShowRelease(activity, 65553L)) {
                                    Log.e(TAG_LOG, "onFailure fragment null");
                                }

                                try {
                                    activityInterface.getDataModel().dereg(activity);
                                } catch (Exception ex) {
                                    // dereg failures are ignored, the activity is closed anyway
                                }

                                // Set so that callbacks still queued after the activity starts
                                // closing do nothing.
                                mIsFinished = true;

                                if (activityRef.get() != null)
                                {
                                    Activity mainActivity = activityRef.get().getBaseActivity();
                                    if (mainActivity != null)
                                    {
                                        mainActivity.finish();
                                    }
                                }

                                return;
                            }

                            // Each view is checked separately, so a fragment with only one of them
                            // still gets partial feedback.
                            if (fragment.getStatusView() != null) {
                                fragment.getStatusView().setVisibility(View.VISIBLE);
                                fragment.getStatusView().setText(err);
                                fragment.getStatusView().setTextColor(activity.getResources().getColor(R.color.hyprColorFingerErrorText));
                            }

                            if (fragment.getImageView() != null) {
                                fragment.getImageView().setImageResource(R.drawable.hypr_finger_failed_icon);
                            }

                        } else {

                            Toast.makeText(activity, err + " " + retriesString, Toast.LENGTH_SHORT).show();

                        }

                    }
                } else if (failureReason == AuthenticationFailureReason.LOCKED_OUT) {

                    // A temporary lockout ends enrollment: the spinner is shown, an optional toast
                    // appears, and the failure is reported with DEREG.
                    if (App.isShowRelease(activity, 65553L)) {
                        Log.e(TAG_LOG, "startAuthenticate onFailure locked out");
                    }

                    // show spinner activity has been started
                    activity.displaySpinner(R.layout.hypr_common_view_progress_spinner);

                    if (activityInterface.getDataModel().isShowToastAvailable()) {
                        if (activityInterface.isLockedOutToastEnabled()) {
                            Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The same status value goes both to finishFail and inside the
                    // HyprStatusResult, so the two always agree; isLockedOutReturnsCancelled
                    // switches it from 2 to 5.
                    short status = 2;

                    if (activityInterface.isLockedOutReturnsCancelled()) {
                        status = 5;
                    }

                    // Set before finishFail, like every other terminal path, so nothing after it
                    // reports again.
                    mIsFinished = true;

                    // The lockout result carries error code 11030, the locked-out display string
                    // and the NATIVE_TOUCH_WAIT resolve action.
                    activityInterface.finishFail(status, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV,
                                    status,
                                    err,
                                    11030,
                                    activity.getString(R.string.hypr_error_display_finger_locked_out),
                                    HyprStatusResult.ResolveAction.NATIVE_TOUCH_WAIT),
                            HyprAuthUiResult.TlvRunnableAction.DEREG);
                } else if (failureReason == AuthenticationFailureReason.LOCKED_OUT_PERMANENT) {
                    // Handled like the temporary lockout, but with code 11040, the permanent
                    // lockout string and NATIVE_TOUCH_LOCKED.
                    if (App.isShowRelease(activity, 65553L)) {
                        Log.e(TAG_LOG, "startAuthenticate onFailure locked out permanent");
                    }

                    // show spinner activity has been started
                    activity.displaySpinner(R.layout.hypr_common_view_progress_spinner);

                    if (activityInterface.getDataModel().isShowToastAvailable()) {
                        if (activityInterface.isLockedOutToastEnabled()) {
                            Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
                        }
                    }

                    short status = 2;

                    if (activityInterface.isLockedOutReturnsCancelled()) {
                        status = 5;
                    }

                    mIsFinished = true;

                    activityInterface.finishFail(status, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV,
                                    status,
                                    err,
                                    11040,
                                    activity.getString(R.string.hypr_error_display_finger_locked_out_permanent),
                                    HyprStatusResult.ResolveAction.NATIVE_TOUCH_LOCKED),
                            HyprAuthUiResult.TlvRunnableAction.DEREG);

                } else {

                    // Reached for any other reason. It is also reached for a mismatch when
                    // regRetries is 1 or less, or when the user data already reports enrollment.
                    if (App.isShowRelease(activity, 65553L)) {
                        Log.e(TAG_LOG, "startAuthenticate onFailure other ");
                    }

                    // show spinner activity has been started
                    activity.displaySpinner(R.layout.hypr_common_view_progress_spinner);

                    // This path checks isErrorToastEnabled rather than the lockout toast setting.
                    if (activityInterface.getDataModel().isShowToastAvailable()) {
                        if (activityInterface.isErrorToastEnabled()) {
                            Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
                        }
                    }

                    mIsFinished = true;

                    // Status is fixed at 2, err serves as both the technical and the display
                    // message, and the resolve action is TRY_AGAIN.
                    activityInterface.finishFail((short) 2, new HyprStatusResult(HyprStatusResult.StatusType.FIDO_AUTHENTICATOR_TLV,
                                    2,
                                    err,
                                    11010,
                                    err,
                                    HyprStatusResult.ResolveAction.TRY_AGAIN),
                            HyprAuthUiResult.TlvRunnableAction.DEREG);
                }
            }
        }
    }
}
