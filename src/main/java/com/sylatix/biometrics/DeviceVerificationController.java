/*
 * Sends a device verification request to the MIS server and stores what it returns. verifyDevice
 * records the code, nickname and caller listener, then starts the asynchronous task with this
 * object as its own listener. The base task builds the body through prepareRequestData and later
 * calls onSuccess or onFailure here. On success the nickname and status are written to the account
 * row and optional values from the response are saved before the caller's listener is told.
 */
package com.sylatix.biometrics;

import android.text.TextUtils;
import android.util.Log;

import com.sylatix.biometrics.comms.MISCommsTask;
import com.sylatix.biometrics.comms.MISCommsTaskListener;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device verification controller class for sending verification code to the server
 */
final class DeviceVerificationController extends MISCommsTask implements MISCommsTaskListener {
    private static final String TAG = "DeviceVerifyController";
    private static final String VERIFY_DEVICE = "verifyDevice";
    private DeviceRegistrationListener mDeviceRegistrationListener;
    private String mVerificationCode;
    private String mNickname;

    DeviceVerificationController() {
        super(VERIFY_DEVICE);
    }

    /**
     * Initiates verify Device request task
     *
     * @param verificationCode token used for device verification
     * @param nickname         device nickname
     * @param listener         callback instance
     */
    void verifyDevice(String verificationCode, String nickname, DeviceRegistrationListener listener) {
        // All three fields must be set before executeAsync, because prepareRequestData and
        // onSuccess read them later on the task's path.
        mNickname = nickname;
        this.mContext = IdCheckService.getContext();
        this.mVerificationCode = verificationCode;
        this.mDeviceRegistrationListener = listener;

        executeAsync(this);
    }

    @Override
    protected String prepareRequestData() {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("deviceFingerprint", DeviceInfo.getDeviceFingerprint());
            requestData.put("deviceNickname", mNickname);
            requestData.put("verificationCode", mVerificationCode);
            return requestData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null is returned only when building the JSON body fails.
        return null;
    }

    @Override
    protected String parseResponse(String httpResponse) {
        // The raw response text passes through unchanged, and onSuccess parses it.
        return httpResponse;
    }


    @Override
    public void onSuccess(String response) {
        Log.d(TAG, "Success");

        try {
            // The nickname is stored first because updateTenantKey finds the account row by
            // nickname. The boolean results of these account updates are not checked here.
            AccountsController.addNickname(mNickname);
            AccountsController.updateStatus(2);

            // Each field is read with optString, so a missing key gives an empty string and is
            // skipped by the checks below. Only a body that is not valid JSON reaches the catch
            // and the failure callback.
            JSONObject jsonResponse = new JSONObject(response);
            String supportedModalities = jsonResponse.optString("supportedModalities");
            // The response's publicCert value becomes the account's tenant key, and pinningCert
            // goes into preferences.
            String tenantKey = jsonResponse.optString("publicCert");
            String miscert = jsonResponse.optString("pinningCert");
            String faceLicense = jsonResponse.optString("faceLicense");

            if (!TextUtils.isEmpty(supportedModalities)) {
                SDKUtils.saveToPref("supportedModalities", supportedModalities);
            }

            if (!TextUtils.isEmpty(tenantKey)) {
                AccountsController.updateTenantKey(tenantKey);
            }

            if (!TextUtils.isEmpty(miscert)) {
                SDKUtils.saveToPref("pinningCert", miscert);
            }

            if(!TextUtils.isEmpty(faceLicense)) {
                // The face license arrives Base64-encoded and is stored decoded, as a String built
                // with the platform default charset.
                SDKUtils.saveToPref("faceLicense" , new String(Base64EncodeDecoder.decodeBase64(faceLicense)));
            }


            mDeviceRegistrationListener.onDeviceVerificationSuccess();
        } catch (JSONException e) {
            e.printStackTrace();
            mDeviceRegistrationListener.onDeviceVerificationFailure(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, e.getMessage()));
        }

    }

    @Override
    public void onFailure(IdCheckError error) {
        mDeviceRegistrationListener.onDeviceVerificationFailure(error);
    }
}
