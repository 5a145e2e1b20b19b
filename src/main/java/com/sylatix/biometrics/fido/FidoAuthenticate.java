/*
 * Runs one FIDO authentication request through the HyprFCA client and turns its asynchronous
 * result into an IdCheckData for an IdcFidoProcessListener. The constructor initialises the shared
 * HyprFCA instance before any request is sent. authenticateWithFido then shows a blocking progress
 * dialog, starts a timer and hands the request to the client. Each of the two callbacks stops the
 * timer, hides the dialog and makes one onBiometricsCaptured call, carrying either the extracted
 * protocol message or an error.
 */
package com.sylatix.biometrics.fido;

import android.app.Activity;
import android.util.Log;

import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFCA;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFCACallback;
import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.IdCheckService;
import com.sylatix.biometrics.R;
import com.sylatix.biometrics.TimeTracker;
import com.sylatix.biometrics.listeners.IdcFidoProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class FidoAuthenticate {
    private static final String TAG = "FidoAuthenticate";
    /**
     * Protected so that subclasses can show and hide the same dialog around their own steps before
     * and after the FIDO call.
     */
    protected final FidoOpProgressIndicator mFidoOpProgressIndicator;
    private final Activity mActivity;

    FidoAuthenticate(Activity activity) {
        mActivity = activity;
        mFidoOpProgressIndicator = new FidoOpProgressIndicator(mActivity);
        // Runs on every construction, so init is called again for each new instance and its
        // activity.
        HyprFCA.getInstance().init(mActivity, true);
    }

    void authenticateWithFido(String authenticationRequest, final IdcFidoProcessListener fidoProcessListener) {
        mFidoOpProgressIndicator.showPleaseWait(IdCheckService.getContext().getString(R.string.loader_message));

        TimeTracker.getInstance().start("FidoAuthenticate");
        HyprFCA.getInstance().authenticateRequest(mActivity, authenticationRequest, new HyprFCACallback() {
            @Override
            public void onSuccess(HyprStatusResult hyprStatusResult) {
                TimeTracker.getInstance().complete("FidoAuthenticate");
                Log.d(TAG, "onUafAuthenticationComplete called." + hyprStatusResult);
                mFidoOpProgressIndicator.hidePleaseWait();
                String successPayload = hyprStatusResult.getSuccessPayload();
                Log.d(TAG, "Authentication: SuccessPayload : " + successPayload);
                try {
                    JSONObject jsonAttestion = new JSONObject(successPayload);
                    // The payload must be a JSON object with a "uafProtocolMessage" key; otherwise
                    // the JSONException path below reports INVALID_DATA_ERROR instead of data. The
                    // value is passed on in its string form, so a nested object arrives as JSON
                    // text.
                    Object fidoAuthenticationData = jsonAttestion.get("uafProtocolMessage");
                    fidoProcessListener.onBiometricsCaptured(new IdCheckData().setSdkData(String.valueOf(fidoAuthenticationData)));
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    fidoProcessListener.onBiometricsCaptured(new IdCheckData().setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mActivity.getString(R.string.invalid_data))));
                }
            }

            @Override
            public void onFail(HyprStatusResult hyprStatusResult) {
                TimeTracker.getInstance().complete("FidoAuthenticate");
                Log.d(TAG, "FidoAuthenticate: Failed : \n" +
                        "Error Code: " + hyprStatusResult.getLowestLevelDisplayCode() +
                        " \nErrorMessage " + hyprStatusResult.getLowestLevelDisplayText());
                mFidoOpProgressIndicator.hidePleaseWait();
                int lowestLevelDisplayCode = hyprStatusResult.getLowestLevelDisplayCode();
                String lowestLevelDisplayText = hyprStatusResult.getLowestLevelDisplayText();

                // Codes 255 and 12 keep their numeric code in the error but get the local
                // error_255 text in place of the client's text; every other code passes the
                // client's text through unchanged.
                if (lowestLevelDisplayCode == 255 || lowestLevelDisplayCode == 12) {
                    lowestLevelDisplayText = mActivity.getString(R.string.error_255);
                }
                Log.d(TAG, "onUafAuthenticationFailed called." + lowestLevelDisplayCode + ":" + lowestLevelDisplayText);
                IdCheckError error = new IdCheckError(lowestLevelDisplayCode, lowestLevelDisplayText);
                fidoProcessListener.onBiometricsCaptured(new IdCheckData().setError(error));
            }
        });
    }
}
