/*
 * Completes PIN entry on the license PIN screen by writing the PIN into the current app profile
 * through the UI adapter, then posting a success or failure result to the hosting activity and
 * finishing it. The view is held weakly, so both callbacks first check that the view and its
 * activity still exist and do nothing else otherwise.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.licensepin;

import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprLicensePinActivityInterface;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.HyprBaseScreenView;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.pinsingle.HyprSinglePinPresenter;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.lang.ref.WeakReference;

/**
 * Presenter that stores the entered PIN as the initial OOB device setup PIN of the current app profile
 * and reports the result back to the hosting activity.
 */
public class HyprLicensePinPresenter extends HyprSinglePinPresenter
{
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();
    // WeakReference to the view to avoid memory leaks
    private final WeakReference<HyprBaseScreenView> viewRef;

    public HyprLicensePinPresenter(HyprBaseScreenView view)
    {
        super(view);
        // The base presenter gets the view as well; this separate weak reference is what the
        // callbacks here use to reach the activity.
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onPinEntryComplete(String pin, Runnable cancelTimer)
    {
        HyprBaseScreenView view = viewRef.get();
        if ((view != null) && (view.getBaseActivity() != null))
        {
            try
            {
                // If storing the PIN throws, the success result is skipped. The cast requires the
                // hosting activity to implement HyprLicensePinActivityInterface.
                HyprSetup.getHyprUiAdapter().getCurAppProfile().setInitialOobDeviceSetupPin(view.getBaseActivity(), pin);
                ((HyprLicensePinActivityInterface) view.getBaseActivity()).setResultIntentSuccess();
            } catch (HyprException e)
            {
                // The exception is logged only when App.isShowRelease allows it for this activity;
                // the failure result below is set either way.
                if (App.isShowRelease(view.getBaseActivity(), 67585L))
                {
                    Log.e(logTag, "onPinEntryComplete exception", e);
                }
                // The failure result uses the license-PIN failure string for both message fields
                // and keeps the exception's own status result as its cause.
                HyprStatusResult hyprStatusResult =
                        new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, view.getBaseActivity().getString(R.string.hypr_oob_license_pin_failure), 4010,
                                view.getBaseActivity().getString(R.string.hypr_oob_license_pin_failure), e.getStatusResult());
                ((HyprLicensePinActivityInterface) view.getBaseActivity()).setResultIntentFailed(hyprStatusResult);
            }
            // This runs after both the success and the failure branch, so the activity closes once
            // a result has been set.
            view.getBaseActivity().finish();
        }
        else
        {
            // With no view or activity, the PIN is not stored and no result is set.
            Log.e(logTag, "onPinEntryComplete activity null");
        }
    }

    public void onCancel()
    {
        // Cancelling finishes the activity without setting any result.
        HyprBaseScreenView view = viewRef.get();
        if ((view != null) && (view.getBaseActivity() != null))
            view.getBaseActivity().finish();
    }
}
