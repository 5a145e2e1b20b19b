/*
 * Runs the online authentication round: it validates the inputs, disassembles the server data,
 * runs the FIDO step, then assembles an acknowledgement for the caller. Every stage is
 * asynchronous, and each completion starts the next. DisassembleTask leads to startAuthentication,
 * which calls the inherited authenticateWithFido with this object as its listener, so the FIDO
 * outcome lands in onBiometricsCaptured here rather than at the caller. That method records the
 * outcome in fields and triggers AssembleTask, whose result is what the outer listener receives. A
 * failure before the FIDO step goes straight to the outer listener as an error.
 */
package com.sylatix.biometrics.fido;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.IdCheckService;
import com.sylatix.biometrics.R;
import com.sylatix.biometrics.SDKValidations;
import com.sylatix.biometrics.ValidationException;
import com.sylatix.biometrics.listeners.IdcFidoProcessListener;
import com.sylatix.biometrics.listeners.TaskCompletionListener;
import com.sylatix.biometrics.models.VerificationStatus;

import org.json.JSONException;
import org.json.JSONObject;

class FidoAuthenticationOnline extends FidoAuthenticate implements IdcFidoProcessListener {
    /**
     * Operation name given to AssembleTask for the acknowledgement.
     */
    private static final String FIDO_COMPLETE_AUTHENTICATION = "FIDO_COMPLETE_VERIFY_TRANSACTION";
    private static final String TAG = FidoAuthenticationOnline.class.getSimpleName();
    private String mNickname;
    private String mAuthResult;

    private IdcFidoProcessListener fidoProcessListener;
    /**
     * Set only in onBiometricsCaptured and read when building the acknowledgement, so the
     * acknowledgement must not be built before the FIDO result arrives.
     */
    private VerificationStatus mVerificationStatus;
    private String mAuthReqId;
    private IdCheckError mAuthenticationError;
    /**
     * The activity is kept again here because the superclass field is private; it supplies the
     * string lookups in this class.
     */
    private Activity mActivity;

    FidoAuthenticationOnline(Activity activity, IdcFidoProcessListener fidoProcessListener) {
        super(activity);
        mActivity = activity;
        this.fidoProcessListener = fidoProcessListener;
    }

    void processAuthentication(String nickname, String authenticationData) {
        mNickname = nickname;
        try {
            SDKValidations.validateStringData(nickname, authenticationData);
        } catch (ValidationException e) {
            Log.e(TAG, "processAuthentication Failed: ", e);
            System.out.println("context: " + IdCheckService.getContext());
            // A validation failure ends the round here: no dialog has been shown yet and no task
            // runs, only an INVALID_DATA_ERROR goes to the caller.
            invalidDataFailure(IdCheckService.getContext().getString(R.string.invalid_data));
            return;
        }
        processAuthenticationData(authenticationData);
    }

    /**
     * Disassembles the authentication sdkData and starts FIDO authentication with the result
     */
    private void processAuthenticationData(String sdkData) {
        mFidoOpProgressIndicator.showPleaseWait(IdCheckService.getContext().getString(R.string.loader_message));
        DisassembleTask assembleTask = new DisassembleTask(mNickname, sdkData, new TaskCompletionListener() {
            @Override
            public void onTaskCompleted(IdCheckData idCheckData) {
                // Hidden before either branch: the error path ends the round, and
                // authenticateWithFido shows its own dialog.
                mFidoOpProgressIndicator.hidePleaseWait();
                if (idCheckData.hasError()) {
                    fidoProcessListener.onBiometricsCaptured(idCheckData);
                } else {
                    startAuthentication(idCheckData.getSdkData());
                }
            }
        });
        assembleTask.execute();
    }

    /**
     * Starts authentication by passing the fidoAuthenticationRequest from the fidoPayload
     */
    private void startAuthentication(String sdkData) {
        try {
            JSONObject disassembledData = new JSONObject(sdkData);
            // remove both returns the "fidoPayload" object and drops it from the disassembled
            // data. The request and its id are read from it, and the id is kept for the
            // acknowledgement. A missing string key ends in INVALID_DATA_ERROR with the
            // authentication_data_missing text.
            JSONObject fidoPayloadInfo = (JSONObject) disassembledData.remove("fidoPayload");

            String fidoAuthenticationRequest = fidoPayloadInfo.getString("fidoAuthenticationRequest");
            mAuthReqId = fidoPayloadInfo.getString("authenticationRequestId");

            authenticateWithFido(fidoAuthenticationRequest, this);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to start Authentication", e);
            invalidDataFailure(mActivity.getString(R.string.authentication_data_missing));
        }
    }

    private void invalidDataFailure(String error) {
        IdCheckError idCheckError = new IdCheckError(IdCheckError.INVALID_DATA_ERROR, error);
        fidoProcessListener.onBiometricsCaptured(new IdCheckData().setError(idCheckError));
    }

    /**
     * Builds the authentication result and assembles it into the acknowledgement sdkData
     */
    private void initializeAuthenticationAcknowledgement() {
        try {
            JSONObject authResult = new JSONObject();
            // Status is FAILED or VERIFIED according to the FIDO result. If no success has set
            // mAuthResult, it is null, and org.json drops a key put with a null value, so
            // "fidoAuthChallengeResponse" is then absent.
            authResult.put("status", mVerificationStatus.name());
            authResult.put("deviceNickname", mNickname);
            authResult.put("authenticationRequestId", mAuthReqId);
            authResult.put("fidoAuthChallengeResponse", mAuthResult);
            authResult.put("attemptDetails", AttemptRegistry.getInstance().getFormattedAttemptInfo("AUTHENTICATION_ATTEMPTS"));

            mFidoOpProgressIndicator.showPleaseWait(mActivity.getString(R.string.loader_message));
            AssembleTask assembleTask = new AssembleTask(mNickname, authResult.toString(), FIDO_COMPLETE_AUTHENTICATION, new TaskCompletionListener() {
                @Override
                public void onTaskCompleted(IdCheckData idCheckData) {
                    mFidoOpProgressIndicator.hidePleaseWait();
                    // A FIDO failure is attached to otherwise good assembled data, so the caller
                    // gets the acknowledgement and the failure together. An assembly error takes
                    // precedence and is passed on unchanged.
                    if (!idCheckData.hasError() && mAuthenticationError != null)
                        idCheckData.setError(mAuthenticationError);
                    // A successful assembly with empty sdkData is treated as invalid data rather
                    // than passed on.
                    if (!idCheckData.hasError() && TextUtils.isEmpty(idCheckData.getSdkData())) {
                        invalidDataFailure("Authentication data not available");
                    } else {
                        fidoProcessListener.onBiometricsCaptured(idCheckData);
                    }
                }
            });
            assembleTask.execute();
        } catch (JSONException e) {
            Log.e(TAG, "Failed: Json Formation : " + e.getMessage());
            IdCheckError idCheckError = new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mActivity.getString(R.string.invalid_data));
            fidoProcessListener.onBiometricsCaptured(new IdCheckData().setError(idCheckError));
        }
    }

    @Override
    public void onBiometricsCaptured(IdCheckData idCheckData) {
        if (idCheckData.hasError()) {
            mVerificationStatus = VerificationStatus.FAILED;
            mAuthenticationError = idCheckData.getError();
            Log.d(TAG, "onUafAuthenticationFailed: Adding authentication failure attempt." + mAuthenticationError.getErrorCode() + mAuthenticationError.getErrorMessage());
            // Each failure is counted under "AUTHENTICATION_ATTEMPTS" before the acknowledgement
            // is built, so its attemptDetails already include this attempt.
            AttemptRegistry.getInstance().addAttempt("AUTHENTICATION_ATTEMPTS", mAuthenticationError);
        } else {
            mVerificationStatus = VerificationStatus.VERIFIED;
            mAuthResult = idCheckData.getSdkData();
        }
        initializeAuthenticationAcknowledgement();
    }
}
