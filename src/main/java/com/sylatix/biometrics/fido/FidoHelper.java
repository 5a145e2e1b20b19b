package com.sylatix.biometrics.fido;

import android.app.Activity;
import android.util.Log;

import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFCA;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFCACallback;
import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.R;
import com.sylatix.biometrics.SDKUtils;
import com.sylatix.biometrics.TimeTracker;
import com.sylatix.biometrics.listeners.IdcFidoDeregistrationListener;
import com.sylatix.biometrics.listeners.IdcFidoProcessListener;
import com.sylatix.biometrics.listeners.IdcResetEnrollmentDataListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless entry point. Each call builds a fresh worker, so calls share state only through the
 * HyprFCA client and AttemptRegistry.
 */
public final class FidoHelper {
    private static final String TAG = "FidoHelper";

    private static FidoHelper fidoHelper;

    private FidoHelper() {
    }

    public static FidoHelper getInstance() {
        if (fidoHelper == null) {
            fidoHelper = new FidoHelper();
        }
        return fidoHelper;
    }
    /**
     * Registers the user’s biometrics data using the "FIDO" method
     * @param activityReference Activity reference object
     * @param nickname the nickname associated with the user’s biometric data
     * @param sdkData the registration data to process
     * @param fidoProcessListener <code>IdcFidoProcessListener</code> which receives the registration result
     */
    public void register(Activity activityReference, String nickname, String sdkData, IdcFidoProcessListener fidoProcessListener) {
        FidoRegistration fidoRegistration = new FidoRegistration(activityReference);
        fidoRegistration.processFidoRegistration(nickname, sdkData, fidoProcessListener);
    }

    /**
     * Authenticates the user’s biometric data using the "FCA API" without the online exchange
     * @param activityRef Activity reference object
     * @param fidoUiParameter JSON object holding the "fidoAuthenticationRequest".
     * @param fidoProcessListener <code>IdcFidoProcessListener</code> which receives the authentication result
     */
    public void authenticateOffline(Activity activityRef, JSONObject fidoUiParameter, IdcFidoProcessListener fidoProcessListener) {
        // The offline path skips disassembly and acknowledgement, so the listener receives the raw
        // uafProtocolMessage. Creating FidoAuthenticate initialises HyprFCA before the request key
        // is read.
        FidoAuthenticate fidoAuthenticate = new FidoAuthenticate(activityRef);
        try {
            fidoAuthenticate.authenticateWithFido(fidoUiParameter.getString("fidoAuthenticationRequest"), fidoProcessListener);
        } catch (JSONException e) {
            Log.e(TAG, "authenticateOffline failed.", e);
            fidoProcessListener.onBiometricsCaptured(new IdCheckData().setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, activityRef.getString(R.string.invalid_data))));
        }
    }

    /**
     * Authenticates the user’s biometric data using the "FCA API" and assembles the acknowledgement
     * @param activityRef Activity reference object
     * @param nickname the nickname associated with the user’s biometric data
     * @param sdkData the authentication data to process.
     * @param fidoProcessListener <code>IdcFidoProcessListener</code> which receives the authentication result
     */
    public void authenticate(Activity activityRef, String nickname, String sdkData, IdcFidoProcessListener fidoProcessListener) {
        // A new instance per call keeps the nickname, request id and result of concurrent
        // authentications apart.
        FidoAuthenticationOnline fidoAuthentication = new FidoAuthenticationOnline(activityRef, fidoProcessListener);
        fidoAuthentication.processAuthentication(nickname, sdkData);
    }

    /**
     * Resets the FIDO client data and cleans up the FIDO client afterwards.
     * @param activityRef Activity reference object
     * @param listener <code>IdcResetEnrollmentDataListener</code> which receives the reset result
     */
    public void resetFidoData(final Activity activityRef, final IdcResetEnrollmentDataListener listener) {
        // "oldFidoUsername" wins over "fidoUsername". It is removed only on success, so after a
        // failed reset the next attempt still reads the old name.
        String fidoUserName = SDKUtils.getStringFromPref("oldFidoUsername");
        if (fidoUserName == null) {
            fidoUserName = SDKUtils.getStringFromPref("fidoUsername");
        }
        Log.d(TAG, "ResetData FIDO username: " + fidoUserName);
        TimeTracker.getInstance().start("FidoReset");
        HyprFCA.getInstance().reset(activityRef, new HyprFCACallback() {
            @Override
            public void onSuccess(HyprStatusResult hyprStatusResult) {
                TimeTracker.getInstance().complete("FidoReset");
                Log.d(TAG, "FidoReset: onSuccess");
                // The client is cleaned up on both outcomes, so no reset leaves it initialised.
                HyprFCA.getInstance().cleanup(activityRef);
                SDKUtils.removeFromPref("oldFidoUsername");
                listener.onResetSuccess();
            }

            @Override
            public void onFail(HyprStatusResult hyprStatusResult) {
                TimeTracker.getInstance().complete("FidoReset");
                Log.d(TAG, "FidoReset: Failed : \n" +
                        "Error Code: " + hyprStatusResult.getLowestLevelDisplayCode() +
                        " \nErrorMessage " + hyprStatusResult.getLowestLevelDisplayText());
                HyprFCA.getInstance().cleanup(activityRef);
                listener.onResetFailed(new IdCheckError(hyprStatusResult.getLowestLevelDisplayCode(), hyprStatusResult.getLowestLevelDisplayText()));
            }
        });
    }

    /**
     * Resets the recorded verification attempts of the given type
     * @param type the attempt type, e.g. "AUTHENTICATION_ATTEMPTS"
     */
    public void resetAttempts(String type) {
        // Cleared attempts no longer appear in the attemptDetails of later acknowledgements.
        AttemptRegistry.getInstance().resetAttempts(type);
    }

    /**
     * Processes the given deregistration requests one after another
     * @param activityRef Activity reference object
     * @param deregistrationRequestData array of objects each holding a "fidoDeregistrationRequest"
     * @param deregistrationListener <code>IdcFidoDeregistrationListener</code> which receives
     *                               the deregistration result
     */
    public void deRegister(Activity activityRef, JSONArray deregistrationRequestData, IdcFidoDeregistrationListener deregistrationListener) {
        // The passed array is emptied as requests complete, so a caller reusing it sees only the
        // entries left after a failure.
        FidoDeregistration fidoDeregistration = new FidoDeregistration(activityRef, deregistrationRequestData, deregistrationListener);
        fidoDeregistration.unEnroll();
    }

}
