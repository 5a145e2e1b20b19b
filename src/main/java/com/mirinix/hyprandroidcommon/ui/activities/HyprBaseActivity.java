/*
 * Base activity that hosts HyprBaseFragment screens on the support fragment back stack, passing
 * pause, back presses and refreshes to the fragment on top. Each back stack entry's name is used
 * as a fragment tag to find the current and previous screens, so adding and navigating only line
 * up when those names match the fragments' tags. The activity also blocks screenshots unless a
 * string resource allows them, applies a fade animation on every start and finish, and can lay a
 * progress spinner over its content. HyprException failures end up as a result intent carrying a
 * HyprStatusResult, followed by finish().
 */
package com.mirinix.hyprandroidcommon.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.uiadapter.ui.dialogs.HyprAlertDialogs;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;

public abstract class HyprBaseActivity extends AppCompatActivity {

    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    private final String TAG = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * Holds the last result delivered to onActivityResult; onCreate sets an empty default so the
     * getter returns non-null before any result arrives, unless the setter stores null.
     */
    private ActivityResultData activityResultData;


    protected boolean mIsRestoreDbNeeded;
    protected boolean mIsResumed;
    /**
     * Set at the start of onBackPressed and cleared only when the top fragment consumes the press,
     * so subclasses can use isBackPressed() to tell whether the current exit came from a back
     * press.
     */
    protected boolean mIsBackPressed;

    /**
     * Inflated on the first successful displaySpinner call and kept, so later calls only toggle
     * its visibility.
     */
    private View spinnerView;


    public void setActivityResultData(ActivityResultData activityResultData) {
        this.activityResultData = activityResultData;
    }

    public ActivityResultData getActivityResultData() {
        return activityResultData;
    }

    //********************  Activity overrides    ***************************//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.isShowDebug(this, -1L);
        // Reset on every creation, so a result from an earlier instance is not carried over.
        activityResultData = new ActivityResultData();
        mIsRestoreDbNeeded = true;
        mIsBackPressed = false;
        // The window becomes secure both when the override is absent or not "true" and when
        // reading the resource throws; the check is case-insensitive, so "TRUE" also allows
        // screenshots.
        try {
            String screenshotOverride = getResources().getString(R.string.hypr_common_screenshot_override);
            // Screenshots stay allowed only when the override is set to "true"
            if (!TextUtils.isEmpty(screenshotOverride) && screenshotOverride.toLowerCase().equals("true")) {
                App.isShowDebug(this, -1L);
                return;
            }
            App.isShowDebug(this, -1L);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception ex) {
            App.isShowDebug(this, -1L);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.isShowDebug(this, -1L);
        // Before Android Q there is no top-resumed callback, so trigger it here
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            onTopResumedActivityChanged(true);
        }
    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity)
    {
        // Only a gain of top-resumed state acts; a false argument does nothing, and mIsResumed
        // makes onActivityResume run once per resume cycle, even if this is reached from both
        // onResume and the system callback.
        App.isShowDebug(this, -1L);
        if (isTopResumedActivity) {
            if (!mIsResumed) {
                mIsResumed = true;
                onActivityResume();
            }
        }
    }

    /**
     * Hook for subclasses, called once each time the activity becomes top-resumed after a pause.
     */
    protected void onActivityResume() {
        App.isShowDebug(this, -1L);
    }

    @Override
    protected void onPause() {
        if (App.isShowDebug(this, -1L)) {
            isFinishing();
        }

        // Cleared here so that the next top-resumed signal calls onActivityResume again.
        mIsResumed = false;

        HyprBaseFragment curFragment = getCurrentFragment();
        App.isShowDebug(this, -1L);
        // The top fragment is told about the pause before the activity itself pauses.
        if (curFragment != null) {
            curFragment.onPauseFragment();
        }
        super.onPause();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts empty, so a null intent or one with neither extra yields "" rather than null;
        // "discoveryData" wins over "message" when both are present.
        String message = "";
        HyprStatusResult hyprStatusResult = null;
        super.onActivityResult(requestCode, resultCode, data);
        App.isShowDebug(this, -1L);
        if (data != null) {
            if (data.hasExtra("discoveryData")) {
                message = data.getStringExtra("discoveryData");
            } else if (data.hasExtra("message")) {
                message = data.getStringExtra("message");
            }

            if (data.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
                hyprStatusResult = (HyprStatusResult) data.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
            }
        }
        // Replaces any earlier value, so only the latest result is kept.
        activityResultData = new ActivityResultData(requestCode, resultCode, message, hyprStatusResult, true, data);
    }

    @Override
    public void onBackPressed() {
        mIsBackPressed = true;
        boolean isClose = false;

        HyprBaseFragment curFragment = getCurrentFragment();
        if (App.isShowDebug(this, -1L)) {
            getSupportFragmentManager().getBackStackEntryCount();
        }
        // Count is read before anything is popped: with zero or one entry the activity finishes;
        // with more, the top entry is popped instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            isClose = true;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (curFragment != null) {
                App.isShowDebug(this, -1L);
                // When the fragment consumes the press, the flag is cleared and nothing is popped
                // or finished.
                boolean handled = curFragment.onBackPressedOverrideProcessed();
                if (handled) {
                    App.isShowDebug(this, -1L);
                    mIsBackPressed = false;
                    return;
                }
                // Example: with three entries, the top fragment gets onBackPressed, the second one
                // is refreshed, then the top entry is popped; with one entry it still gets
                // onBackPressed, then finish() runs instead of a pop.
                curFragment.onBackPressed();
                if (!isClose) {
                    HyprBaseFragment prevFragment = getPreviousFragment();
                    App.isShowDebug(this, -1L);
                    if (prevFragment != null) {
                        App.isShowDebug(this, -1L);
                        prevFragment.onRefresh();
                    }
                    App.isShowDebug(this, -1L);
                    getSupportFragmentManager().popBackStack();
                }
            }
            if (App.isShowDebug(this, -1L)) {
                getSupportFragmentManager().getBackStackEntryCount();
            }
        }
        if (isClose) {
            App.isShowDebug(this, -1L);
            finish();
        }
    }

    public boolean isBackPressed() {
        return this.mIsBackPressed;
    }

    public void setIsBackPressed(boolean isBackPressed) {
        this.mIsBackPressed = isBackPressed;
    }

    /**
     * Adds the fragment into the container resId and records a back stack entry; state loss is
     * allowed, so a commit after state is saved does not throw, and an IllegalStateException from
     * the transaction is only logged.
     */
    public void addFragmentUniqueByResId(int resId, HyprBaseFragment fragment) {
        try {
            // only add the fragment if none with the same tag is present yet
            Fragment fragmentCur = getSupportFragmentManager().findFragmentByTag(fragment.getTagName());

            if (fragmentCur == null) {
                FragmentTransaction ftS = getSupportFragmentManager().beginTransaction();
                ftS.add(resId, fragment, fragment.getTagName())
                        .addToBackStack(fragment.getTag())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ftS.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            if (App.isShowDebug(this, -1L)) {
                Log.e(TAG, "exception", e);
            }
        }
    }

    /**
     * Like addFragmentUniqueByResId, but the new fragment always becomes the only entry and no tag
     * check is made.
     */
    public void clearThenAddFragmentUniqueByResId(int resId, HyprBaseFragment fragment) {
        // clear current fragments on fragmentManager stack
        int backStackcount = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < backStackcount; i++) {
            // popBackStack only enqueues each pop; the add transaction below is queued after them,
            // so the pops run first.
            getSupportFragmentManager().popBackStack();
        }

        try {
            FragmentTransaction ftS = getSupportFragmentManager().beginTransaction();
            ftS.add(resId, fragment, fragment.getTagName())
                    .addToBackStack(fragment.getTag())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ftS.commitAllowingStateLoss();
        } catch (IllegalStateException e)
        {
            if (App.isShowDebug(this, -1L)) {
                Log.e(TAG, "exception", e);
            }
        }
    }

    /**
     * Returns true whenever any fragment with this tag exists, even if it is not on the back
     * stack, and false without popping anything otherwise.
     */
    public boolean clearToFragmentTag(String tag) {
        boolean exists = (getSupportFragmentManager().findFragmentByTag(tag) != null);

        if (!exists) {
            if (App.isShowDebug(this, -1L)) {
                Log.e(TAG, "clearToFragmentTag tag:" + tag + " does not exist");
            }
            return false;
        }

        int entryCnt = getSupportFragmentManager().getBackStackEntryCount();
        // Runs at most once per entry present at the start; popBackStackImmediate updates the
        // stack right away, so getCurrentFragment sees the new top each time. Example: stack A, B,
        // C with tag "A" pops C, then B, and the third pass leaves A in place.
        for (int i = 0; i < entryCnt; i++) {
            HyprBaseFragment curFrag = getCurrentFragment();
            if (curFrag != null) {
                if (App.isShowDebug(this, -1L)) {
                    curFrag.getTagName();
                    curFrag.getTag();
                }
                if (!curFrag.getTagName().equals(tag)) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
        }
        return true;
    }

    /**
     * Returns null for an empty back stack or when no fragment carries the top entry's name as its
     * tag; the cast assumes every tagged fragment here is a HyprBaseFragment.
     */
    public HyprBaseFragment getCurrentFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            return null;
        }
        String fragTag = getSupportFragmentManager()
                .getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        return (HyprBaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
    }

    /**
     * Same lookup one entry below the top; it needs at least two entries.
     */
    public HyprBaseFragment getPreviousFragment() {
        if (!(getSupportFragmentManager().getBackStackEntryCount() > 1))
        {
            return null;
        }
        String fragTag = getSupportFragmentManager()
                .getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2).getName();
        return (HyprBaseFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after the call so the fade replaces the default transition; startActivity and
        // startActivityForResult below do the same.
        overridePendingTransition(R.anim.hypr_common_fade_in, R.anim.hypr_common_fade_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.hypr_common_fade_in, R.anim.hypr_common_fade_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.hypr_common_fade_in, R.anim.hypr_common_fade_out);
    }

    public void displayToLogSize() {

        //Getting the screen resolution into a DisplayMetrics instance
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        if (App.isShowDebug(this, -1L)) {
            final float dpScale = Resources.getSystem().getDisplayMetrics().density;
            final float PIXELS_TO_DPI_SCALE = Resources.getSystem().getDisplayMetrics().density;
        }

    }

    /**
     * The spinner layout is inflated once and added over the existing content at full width and
     * height; later calls ignore id and only make the kept view visible. A missing override
     * resource or any error means nothing is shown.
     */
    public void displaySpinner(int id) {
        try {
            String spinnerOverride = getResources().getString(R.string.hypr_show_progress_spinner_override);
            // the spinner is only shown when the override is set to "true"
            if (TextUtils.isEmpty(spinnerOverride) || !spinnerOverride.toLowerCase().equals("true")) {
                App.isShowDebug(this, -1L);
                return;
            }
        } catch (Exception e) {
            App.isShowDebug(this, -1L);
            return;
        }
        try {
            if (spinnerView == null) {
                View view = getLayoutInflater().inflate(id, null);
                this.addContentView(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                spinnerView = view;
            } else {
                spinnerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            App.isShowDebug(this, -1L);
        }

    }

    /**
     * Uses the same override check as displaySpinner and hides the overlay only if it was inflated
     * earlier; nothing is removed from the layout.
     */
    public void hideSpinner() {
        try {
            String spinnerOverride = getResources().getString(R.string.hypr_show_progress_spinner_override);
            if (TextUtils.isEmpty(spinnerOverride)) {
                App.isShowDebug(this, -1L);
            } else if (!spinnerOverride.toLowerCase().equals("true")) {
                App.isShowDebug(this, -1L);
            } else if (spinnerView != null) {
                spinnerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            App.isShowDebug(this, -1L);
        }
    }

    /**
     * Shows a message the user only acknowledges (one OK button); the screen stays as it is.
     */
    public void displayAlertDialog(Context context, int titleRes, int messageRes) {
        HyprAlertDialogs.showAlertDialog(context, titleRes, messageRes, R.string.hypr_ok, null);
    }

    /**
     * Does nothing while the activity is already finishing; otherwise it builds a backgrounded
     * status and passes it to handleHyprException, which cleans up and finishes.
     */
    public void errorOnBackgroundApp() {
        if (!isFinishing()) {
            HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_BACKGROUNDED
                    , 1000
                    , getString(R.string.hypr_error_display_app_backgrounded)
                    , 4090
                    , getString(R.string.hypr_error_display_app_backgrounded)
                    , HyprStatusResult.ResolveAction.TRY_AGAIN);
            HyprException he = new HyprException(hyprStatusResult);

            this.handleHyprException(he);
        }
    }

    /**
     * Sets a cancelled result carrying a status with the given type and code but does not finish;
     * the result is delivered only when the activity later finishes.
     */
    protected void setDefaultIntentStatus(HyprStatusResult.StatusType statusType, int statusCode) {
        Intent resultIntent = new Intent();
        HyprStatusResult hyprStatusResult = new HyprStatusResult( statusType
                                                                , statusCode
                                                                , getString(R.string.hypr_error_display_default_operation_cancel)
                                                                , 100
                                                                , getString(R.string.hypr_error_display_default_operation_cancel)
                                                                , HyprStatusResult.ResolveAction.TRY_AGAIN);
        resultIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult );
        setResult(RESULT_CANCELED, resultIntent);
    }

    /**
     * Backgrounded errors clean up remote device and session state, then finish with the failure
     * code; back-pressed errors are ignored; any other status finishes with the failure code and
     * carries the status in the result intent.
     */
    public void handleHyprException(HyprException e) {
        if (App.isShowDebug(this, -1L)) {
            Log.e(TAG, "handleHyprException", e);
        }
        if (e.getStatusResult().getStatusType() == HyprStatusResult.StatusType.HYPR_BACKGROUNDED) {
            App.isShowDebug(this, -1L);
            HyprRemoteDeviceData remoteDevice;
            try {
                // When initial license setup is still required, licensing is reset and the current
                // remote device, if any, is deleted; otherwise a device is deleted only while an
                // add is in progress and it is not valid and set up.
                if (HyprSetup.getHyprUiAdapter().isInitialLicenseSetupRequired(this)) {
                    App.isShowDebug(this, -1L);
                    HyprSetup.getHyprUiAdapter().onResetStartLicensing(this);

                    remoteDevice = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
                    if (remoteDevice != null) {
                        remoteDevice.delete(this);
                    }
                }
                else if (HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().isAddRemoteDeviceStateInProgress()) {
                    App.isShowDebug(this, -1L);
                    remoteDevice = HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
                    if (remoteDevice != null) {
                        if (!remoteDevice.isValidAndSetup()) {
                            // remove a remote device that was never fully set up
                            remoteDevice.delete(this);
                        }
                    }
                }
            } catch (HyprException ee) {
                if (App.isShowDebug(this, -1L)) {
                    Log.e(TAG, "onPauseFragment reset remotedevice ignoring", ee);
                }
            }
            // Kept in a separate try so the session is reset even when the device cleanup above
            // fails.
            try {
                HyprSetup.getHyprUiAdapter().getCurUserProfile().getRemoteDeviceDatas().getCurSessionData().reset(this);
            } catch (HyprException ee) {
                if (App.isShowDebug(this, -1L)) {
                    Log.e(TAG, "onPauseFragment reset session ignoring", ee);
                }
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", e.getStatusResult());
            setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, resultIntent);
            finish();
        }
        else if (e.getStatusResult().getStatusType() == HyprStatusResult.StatusType.HYPR_BACK_PRESSED) {
            App.isShowDebug(this, -1L);
            return;
        }
        else
        {
            App.isShowDebug(this, -1L);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", e.getStatusResult());
            setResult(HyprActivityResultData.HYPR_ACT_RES_CODE_FAIL, resultIntent);
            finish();
        }
    }

}
