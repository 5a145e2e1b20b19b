/*
 * Drives FIDO UAF device registration: a server message is decoded by DisassembleTask, its
 * registration request goes to the HyprFCA client adapter, and the outcome is packed by
 * AssembleTask into a FIDO_COMPLETE_ENROLLMENT acknowledgement. Control moves through asynchronous
 * callbacks in the order processFidoRegistration, processRegistrationData, enroll,
 * initializeEnrollmentAcknowledgement. The normal and handled-error paths end by handing one
 * IdCheckData, result or error, to the listener's onBiometricsCaptured. The fields carry state
 * between callbacks: the nickname and fidoPayload captured early are read again when the
 * acknowledgement is built, and an authenticator failure waits in mFidoRegistrationError to be
 * attached to the final result.
 */
package com.sylatix.biometrics.fido;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFCA;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter.HyprFCACallback;
import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.IdCheckService;
import com.sylatix.biometrics.R;
import com.sylatix.biometrics.SDKUtils;
import com.sylatix.biometrics.SDKValidations;
import com.sylatix.biometrics.TimeTracker;
import com.sylatix.biometrics.ValidationException;
import com.sylatix.biometrics.listeners.IdcFidoProcessListener;
import com.sylatix.biometrics.listeners.TaskCompletionListener;
import com.sylatix.biometrics.models.EnrollmentStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FidoRegistration {

  private static final String TAG = "FidoRegistration";
  private static final String FIDO_COMPLETE_ENROLLMENT = "FIDO_COMPLETE_ENROLLMENT";

  private Activity mActivity;
  private JSONObject fidoPayload;
  private String mNickname;
  private IdCheckError mFidoRegistrationError;
  private FidoOpProgressIndicator mFidoOpProgressIndicator;

  FidoRegistration(Activity activity) {
    mActivity = activity;
    mFidoOpProgressIndicator = new FidoOpProgressIndicator(activity);
    HyprFCA.getInstance().init(mActivity, true);
  }

  /**
   * Stores the nickname first because later callbacks read mNickname, then validates both strings;
   * on ValidationException it reports an INVALID_DATA_ERROR and starts no task.
   */
  void processFidoRegistration(String nickname, String message, final IdcFidoProcessListener fidoProcessListener) {

    mNickname = nickname;

    try {
      SDKValidations.validateStringData(nickname, message);
      processRegistrationData(message, fidoProcessListener);
    } catch (ValidationException e) {
      Log.e(TAG, "processFidoRegistration Failed: ", e);
      invalidDataFailure(IdCheckService.getContext().getString(R.string.invalid_data), fidoProcessListener);
    }

  }

  /**
   * DisassembleTask runs asynchronously; its callback either forwards a task error unchanged or
   * extracts the registration request and continues to enroll.
   */
  private void processRegistrationData(String response, final IdcFidoProcessListener fidoProcessListener) {

    DisassembleTask disassembleTask =
        new DisassembleTask(mNickname, response, new TaskCompletionListener() {
          @Override
          public void onTaskCompleted(IdCheckData data) {

            if (data.hasError()) {
              mFidoOpProgressIndicator.hidePleaseWait();
              fidoProcessListener.onBiometricsCaptured(data);
            } else {

              try {
                JSONObject sdkDataObject = new JSONObject(data.getSdkData());
                // Kept in a field because initializeEnrollmentAcknowledgement later reads its
                // registrationRequestId.
                fidoPayload = (JSONObject) sdkDataObject.opt("fidoPayload");

                String fidoRegistrationRequest = fidoPayload.getString("fidoRegistrationRequest");
                Log.d(TAG, "processRegistrationData, RegRequest: " + fidoRegistrationRequest);

                // The request is a JSON array and only its first element is read: appID from its
                // header, username from its top level.
                JSONArray jsonArray = new JSONArray(fidoRegistrationRequest);
                String appID = ((JSONObject) jsonArray.get(0)).getJSONObject("header").getString("appID");
                String username = ((JSONObject) jsonArray.get(0)).getString("username");
                SDKUtils.saveToPref("fidoAppID", appID);

                // Any previous fidoUsername is copied to oldFidoUsername before being overwritten,
                // so one prior value survives a re-registration.
                if (SDKUtils.getStringFromPref("fidoUsername") != null) {
                  Log.d(TAG, "processRegistrationData: Saving older username");
                  SDKUtils.saveToPref("oldFidoUsername", SDKUtils.getStringFromPref("fidoUsername"));
                }
                SDKUtils.saveToPref("fidoUsername", username);

                enroll(fidoRegistrationRequest, fidoProcessListener);

              } catch (JSONException e) {
                Log.e(TAG, "processRegistrationData failed", e);
                invalidDataFailure(IdCheckService.getContext().getString(R.string.invalid_data),
                    fidoProcessListener);
              }

            }

          }
        });
    disassembleTask.execute();

  }

  /**
   * Shows the wait indicator and times the call under "FidoRegister"; both HyprFCA callbacks stop
   * the timer and hide the indicator before moving on to the acknowledgement.
   */
  private void enroll(String regRequest, final IdcFidoProcessListener fidoProcessListener) {

    mFidoOpProgressIndicator.showPleaseWait(mActivity.getString(R.string.loader_message));

    Log.d(TAG, "Enrollment:Resetting Old FIDO Data : Success ");
    TimeTracker.getInstance().start("FidoRegister");

    HyprFCA.getInstance().registerRequest(mActivity, regRequest, new HyprFCACallback() {
      @Override
      public void onSuccess(HyprStatusResult hyprStatusResult) {

        TimeTracker.getInstance().complete("FidoRegister");
        Log.d(TAG, "Enrollment: Successful");

        mFidoOpProgressIndicator.hidePleaseWait();
        try {

          String successPayload = hyprStatusResult.getSuccessPayload();
          Log.d(TAG, "Enrollment: SuccessPayload : " + successPayload);
          JSONObject obj = new JSONObject(successPayload);
          // String.valueOf turns whatever type the payload holds into text; a missing key throws
          // JSONException and ends in the invalid-data error.
          String uafProtocolMessage = String.valueOf(obj.get("uafProtocolMessage"));

          initializeEnrollmentAcknowledgement(EnrollmentStatus.SUCCESSFUL.name(), uafProtocolMessage,
              fidoProcessListener);

        } catch (JSONException e) {
          Log.e(TAG, "Enrollment: Failed: Json Formation : " + e.getMessage());
          invalidDataFailure(IdCheckService.getContext().getString(R.string.invalid_data), fidoProcessListener);
        }

      }

      @Override
      public void onFail(HyprStatusResult hyprStatusResult) {
        TimeTracker.getInstance().complete("FidoRegister");
        Log.d(TAG, "Enrollment: \nFailed : \nError Code: " +
            hyprStatusResult.getLowestLevelDisplayCode() + " \nErrorMessage " +
            hyprStatusResult.getLowestLevelDisplayText());

        mFidoOpProgressIndicator.hidePleaseWait();

        int errorCode = hyprStatusResult.getLowestLevelDisplayCode();
        String errorMessage = hyprStatusResult.getLowestLevelDisplayText();

        // A null or empty display text falls back to the error_255 resource, so the recorded error
        // carries a message.
        if (TextUtils.isEmpty(errorMessage)) {
          errorMessage = mActivity.getString(R.string.error_255);
        }

        // Kept in a field so the acknowledgement callback can attach it when the server reply has
        // no error of its own, making a FAILED enrollment reach the listener as an error.
        mFidoRegistrationError = new IdCheckError(errorCode, errorMessage);

        /** Recording enrollment failure attempts */
        Log.d(TAG, "Adding enrollment failure attempt.");
        // Recorded before the acknowledgement is built so the attemptDetails sent with it include
        // this failure.
        AttemptRegistry.getInstance().addAttempt("ENROLLMENT_ATTEMPTS", mFidoRegistrationError);

        // Initiate enrollment acknowledgement
        initializeEnrollmentAcknowledgement(EnrollmentStatus.FAILED.name(), null, fidoProcessListener);

      }
    });
  }

  /**
   * Reached from both enroll callbacks, with SUCCESSFUL and the UAF message or FAILED and null,
   * and sends the client data through AssembleTask.
   */
  private void initializeEnrollmentAcknowledgement(String status, String regResponse,
      final IdcFidoProcessListener fidoProcessListener) {
    try {

      JSONObject clientData = new JSONObject();
      clientData.put("status", status);
      clientData.put("deviceNickname", mNickname);
      clientData.put("registrationRequestId", fidoPayload.getString("registrationRequestId"));
      // With org.json, putting a null value removes the key, so a FAILED acknowledgement carries
      // no fidoRegChallengeResponse.
      clientData.put("fidoRegChallengeResponse", regResponse);
      clientData.put("attemptDetails", AttemptRegistry.getInstance().getFormattedAttemptInfo("ENROLLMENT_ATTEMPTS"));

      Log.d(TAG, "Enrollment: initializeEnrollmentAcknowledgement: " + clientData);

      mFidoOpProgressIndicator.showPleaseWait(mActivity.getString(R.string.loader_message));
      AssembleTask assembleTask =
          new AssembleTask(mNickname, clientData.toString(), FIDO_COMPLETE_ENROLLMENT, new TaskCompletionListener() {

            @Override public void onTaskCompleted(IdCheckData data) {
              mFidoOpProgressIndicator.hidePleaseWait();
              // A task error passes through; otherwise a stored authenticator error is set;
              // otherwise empty sdkData becomes an invalid-data error; otherwise the data reaches
              // the listener unchanged.
              if (!data.hasError() && mFidoRegistrationError != null) {
                data.setError(mFidoRegistrationError);
              }
              if (!data.hasError() && TextUtils.isEmpty(data.getSdkData())) {
                invalidDataFailure("Registration data not available", fidoProcessListener);
              } else {
                fidoProcessListener.onBiometricsCaptured(data);
              }
            }
          });
      assembleTask.execute();

    } catch (JSONException e) {
      Log.e(TAG, "Failed: Json Formation : " + e.getMessage());
      invalidDataFailure(IdCheckService.getContext().getString(R.string.invalid_data), fidoProcessListener);
    }
  }

  /**
   * Wraps the message in an INVALID_DATA_ERROR inside an otherwise empty IdCheckData and hands it
   * to the listener.
   */
  private void invalidDataFailure(String message, IdcFidoProcessListener fidoProcessListener) {
    IdCheckError error = new IdCheckError(IdCheckError.INVALID_DATA_ERROR, message);
    fidoProcessListener.onBiometricsCaptured(new IdCheckData().setError(error));
  }

}
