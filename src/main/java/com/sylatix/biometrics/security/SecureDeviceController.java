/*
 * Runs one key negotiation round with the server as a MISCommsTask named secureDevice.
 * performSecureDevice records the nickname and tenant key, then secureDeviceDataAnalysis sends the
 * request and interprets the reply. prepareRequestData and parseResponse are the overridden hooks
 * that build the ECDH-sealed request carrying a fresh client random and open the reply. The
 * outcome is stored in LocalData or, for the channel flow, as a channelId preference.
 */
package com.sylatix.biometrics.security;

import android.content.Context;
import android.util.Log;

import com.sylatix.biometrics.DeviceInfo;
import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.R;
import com.sylatix.biometrics.SDKUtils;
import com.sylatix.biometrics.comms.MISCommsTask;
import com.sylatix.biometrics.jose.EnvelopeHelper;
import com.sylatix.biometrics.jose.EnvelopeHelper2;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;
import com.sylatix.jose.jwe.utils.CommonUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

final class SecureDeviceController extends MISCommsTask
{
	private static final String TAG = "SecureDeviceController";
	private String mNickname;
	private String mTenantKey;

	SecureDeviceController()
	{
		super("secureDevice");
	}

	IdCheckData performSecureDevice(Context ctx, String nickname, String tenantKey)
	{
		this.mContext = ctx;
		this.mNickname = nickname;
		this.mTenantKey = tenantKey;
		return secureDeviceDataAnalysis();
	}

	private IdCheckData secureDeviceDataAnalysis()
	{
		// Starts from an empty store, so a failed round leaves no usable pair and
		// isKeyNegotiationRequired keeps asking for negotiation.
		LocalData.clearRandomData();
		IdCheckData idCheckData;
		String sdkResponse = executeSync();
		idCheckData = new IdCheckData();
		IdCheckError idcError = getErrorFromJson(sdkResponse);
		if (idcError != null)
		{
			idCheckData.setError(idcError);
		}
		else
		{
			JSONObject jsonObject;
			try
			{
				jsonObject = new JSONObject(sdkResponse);
				// A reply with serverRandomData completes the key at once and starts the 15 minute
				// window; otherwise only the channel id is saved, and the server random must
				// arrive by push.
				if (!jsonObject.optString("serverRandomData").isEmpty())
				{
					LocalData.setServerRandomData(mNickname, jsonObject.optString("serverRandomData"));
					LocalData.setSecureRandomTimeStamp(Calendar.getInstance().getTime().getTime());
				}
				else
				{
					SDKUtils.saveToPref("channelId", jsonObject.optString("channelId"));
				}
				idCheckData.setStatus("SUCCESSFUL");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				idcError = new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data));
				idCheckData.setError(idcError);
			}
		}

		return idCheckData;
	}

	@Override
	protected String prepareRequestData()
	{
		// Thirty-two secure random bytes are stored as the client half before the request is
		// sealed, so getRandomDataString can later pair them with the server half.
		String clientRandomData = Base64EncodeDecoder.encodeBase64URLSafeString(CommonUtils.generateSecureRandom(32));
		LocalData.setClientRandomData(mNickname, clientRandomData);
		Log.d(TAG, "prepare Request data called: " + mNickname);
		String jweRequest;
		// Same isCoBrandApp switch as in CryptoHelper; the non co-brand request also carries the
		// deviceId preference.
		if ("true".equals(SDKUtils.getStringFromPref("isCoBrandApp")))
		{
			jweRequest = EnvelopeHelper.encryptWithECDH(mNickname, mTenantKey, clientRandomData, DeviceInfo.getSDKInfo());
		}
		else
		{
			jweRequest = EnvelopeHelper2.encryptWithECDH(SDKUtils.getStringFromPref("deviceId"), mNickname, mTenantKey, clientRandomData, DeviceInfo.getSDKInfo());
		}
		return jweRequest;
	}

	@Override
	protected String parseResponse(String sdkResponse)
	{
		Log.d(TAG, "Parse Response called");

		IdCheckError idcError = getErrorFromJson(sdkResponse);
		if (idcError != null)
		{
			// An error reply is passed through unopened so secureDeviceDataAnalysis can read the
			// error from it; any other reply is opened with EnvelopeHelper whatever the app type.
			return sdkResponse;
		}
		else
		{
			return EnvelopeHelper.decryptWithECDH(sdkResponse);
		}
	}
}
