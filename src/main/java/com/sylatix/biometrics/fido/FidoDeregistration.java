/*
 * Works through a JSON array of deregistration entries one at a time with the HyprFCA client, and
 * reports once to an IdcFidoDeregistrationListener at the end. unEnroll takes the first entry off
 * the array, reads and logs its "fidoDeregistrationRequest" string, shows the dialog and calls
 * reset. Each successful reset calls unEnroll again until the array is empty. After the last
 * success the client is cleaned up and success is reported. The first failure cleans up, reports
 * an error and stops, leaving any later entries in the array.
 */
package com.sylatix.biometrics.fido;

import android.app.Activity;
import android.util.Log;

import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFCA;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFCACallback;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.R;
import com.sylatix.biometrics.TimeTracker;
import com.sylatix.biometrics.listeners.IdcFidoDeregistrationListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FidoDeregistration {
    private static final String TAG = "FidoDeregister";
    private final Activity mActivity;
    /**
     * This is the caller's own array, consumed from the front by unEnroll; its length is what ends
     * the chain.
     */
    private JSONArray mDeregisterationRequestes;
    private FidoOpProgressIndicator mFidoOpProgressIndicator;
    private IdcFidoDeregistrationListener mDeregistrationListener;

    FidoDeregistration(Activity activityRef, JSONArray deregisterationRequestes, IdcFidoDeregistrationListener deregistrationListener) {
        mActivity = activityRef;
        mFidoOpProgressIndicator = new FidoOpProgressIndicator(mActivity);
        mDeregistrationListener = deregistrationListener;
        mDeregisterationRequestes = deregisterationRequestes;
    }

    void unEnroll() {
        try {
            // remove(0) shortens the array before reset runs, so the length check in onSuccess
            // sees only the entries still to do. Example: with two entries, the first call leaves
            // one; its success calls unEnroll again, which leaves zero, and that success reports
            // completion.
            JSONObject fidoApplicationFeaturesRequestData = (JSONObject) mDeregisterationRequestes.remove(0);
            String fidoApplicationFeaturesRequest = fidoApplicationFeaturesRequestData.getString("fidoDeregistrationRequest");
            Log.d(TAG, "De-Registration Request : " + fidoApplicationFeaturesRequest);
            mFidoOpProgressIndicator.showPleaseWait(mActivity.getString(R.string.loader_message));
            TimeTracker.getInstance().start("FidoDeRegister");
            HyprFCA.getInstance().reset(mActivity, new HyprFCACallback() {
                @Override
                public void onSuccess(HyprStatusResult hyprStatusResult) {
                    TimeTracker.getInstance().complete("FidoDeRegister");
                    Log.d(TAG, "De-Registration: Successful");
                    mFidoOpProgressIndicator.hidePleaseWait();
                    if (mDeregisterationRequestes.length() == 0) {
                        TimeTracker.getInstance().start("HyperCleanup");
                        // Cleanup runs once, after the final entry, not between entries.
                        HyprFCA.getInstance().cleanup(mActivity);
                        TimeTracker.getInstance().complete("HyperCleanup");
                        mDeregistrationListener.onUnEnrollmentSuccess();
                    } else {
                        unEnroll();
                    }
                }

                @Override
                public void onFail(HyprStatusResult hyprStatusResult) {
                    TimeTracker.getInstance().complete("FidoDeRegister");
                    Log.d(TAG, "Deregister: Failed : \n" +
                            "Error Code: " + hyprStatusResult.getLowestLevelDisplayCode() +
                            " \nErrorMessage " + hyprStatusResult.getLowestLevelDisplayText());
                    mFidoOpProgressIndicator.hidePleaseWait();
                    HyprFCA.getInstance().cleanup(mActivity);
                    // The client's lowest-level code and text become the error unchanged.
                    IdCheckError error = new IdCheckError(hyprStatusResult.getLowestLevelDisplayCode(), hyprStatusResult.getLowestLevelDisplayText());
                    mDeregistrationListener.onUnEnrollmentFailure(error);
                }
            });
        } catch (JSONException e) {
            // On a malformed entry the dialog is hidden, the client cleaned up and the failure reported.
            Log.e(TAG, "De-Registration: JSON Exception ", e);
            mFidoOpProgressIndicator.hidePleaseWait();
            HyprFCA.getInstance().cleanup(mActivity);
            mDeregistrationListener.onUnEnrollmentFailure(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mActivity.getString(R.string.invalid_data)));
        }
    }
}
