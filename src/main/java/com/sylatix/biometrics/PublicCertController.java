/*
 * Fetches the latest certificates from the server for a device nickname and stores them on the
 * device. refreshPublicCertificates records the nickname and context, then runs the inherited
 * synchronous request, with prepareRequestData supplying the nickname and parseResponse passing
 * the reply through untouched. An error reply or invalid JSON yields a failed IdCheckData;
 * otherwise any non-empty certificate is saved.
 */
package com.sylatix.biometrics;

import android.text.TextUtils;
import android.util.Log;

import com.sylatix.biometrics.comms.MISCommsTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller responsible for refreshing offline public certs.
 */
public final class PublicCertController extends MISCommsTask {

    private static final String TAG = "PublicCertController";
    private String mNickname;

    public PublicCertController() {
        super("latestPubCertRequest");
    }

    public IdCheckData refreshPublicCertificates(String nickname) {
        mNickname = nickname;
        // mContext is an inherited field; it is set here because the JSON error branch below needs
        // it to load the invalid-data message.
        mContext = IdCheckService.getContext();
        return publicCertificateDataAnalysis();
    }

    private IdCheckData publicCertificateDataAnalysis() {
        final String responseString = executeSync();
        IdCheckData responseData = new IdCheckData();
        Log.d("certificate data", responseString);

        // A null result means the reply reported no error, the only path that parses certificates.
        IdCheckError error = getErrorFromJson(responseString);
        if (error == null) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // optString returns an empty string for a missing key, so an absent certificate is
                // skipped, yet the result still reports success with empty sdkData.
                String publicCert = jsonObject.optString(IdCheckParamKey.PUBLIC_CERT_KEY);
                String pinningCert = jsonObject.optString(IdCheckParamKey.PINNING_CERT_KEY);
                if (!TextUtils.isEmpty(publicCert)) {
                    AccountsController.updateTenantKey(publicCert);
                }
                if (!TextUtils.isEmpty(pinningCert)) {
                    SDKUtils.saveToPref(IdCheckParamKey.PINNING_CERT_KEY, pinningCert);
                }

                Log.d(TAG, "certificates refreshed");
                responseData.setStatus(IdCheckData.SUCCESS);
                responseData.setSdkData(publicCert);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "certificates not refreshed");
                responseData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR,
                        mContext.getString(R.string.invalid_data)));
                return responseData;
            }
        } else {
            responseData.setError(error);
            Log.d(TAG, "certificates not refreshed");
        }
        return responseData;
    }

    @Override
    protected String prepareRequestData() {
        JSONObject baseObject = new JSONObject();
        try {
            // If mNickname is null, org.json drops the key instead of storing null, so the body
            // becomes {}.
            baseObject.put(IdCheckParamKey.DEVICE_NICKNAME, mNickname);
            return baseObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected String parseResponse(String responseString) {
        return responseString;
    }
}
