/*
 * Singleton that seals requests and opens responses with a password-based envelope whose password
 * comes from formatPinData, and that triggers key negotiation through SecureDeviceController when
 * the stored random data is missing or older than 15 minutes. The co-brand path takes the server
 * random straight from the negotiation response; the other path receives a channel id instead and
 * blocks until onSecureChannelPushReceived calls setDataReceived. A DECRYPTION_FAILED_ON_MIS error
 * from negotiation triggers one public certificate refresh and one retry. When negotiation returns
 * an error or decryption yields nothing, LocalData is cleared so the next call negotiates again.
 */
package com.sylatix.biometrics.security;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sylatix.biometrics.AccountsController;
import com.sylatix.biometrics.DeviceInfo;
import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.IdCheckService;
import com.sylatix.biometrics.PublicCertController;
import com.sylatix.biometrics.R;
import com.sylatix.biometrics.SDKUtils;
import com.sylatix.biometrics.jose.EnvelopeHelper;
import com.sylatix.biometrics.jose.EnvelopeHelper2;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

final class PBESHelper
{
	private static final String TAG = "PBESHelper";
	private static final String STATUS_SUCCESS = "SUCCESSFUL";
	private static PBESHelper pbesHelper;
	/**
	 * Volatile because the polling loop in makeSecureDevice only ends when another thread calls
	 * setDataReceived, and that write must become visible to the sleeping loop.
	 */
	private volatile boolean isDataReceived;

	private PBESHelper()
	{
	}

	public static synchronized PBESHelper getInstance()
	{
		if (pbesHelper == null)
			pbesHelper = new PBESHelper();
		return pbesHelper;
	}

	IdCheckData encryptRequestWithPBES(String nickName, String requestData, String tenantId, String pinData)
	{
		Log.d(TAG, "=== Nickname to prepare request: " + nickName);
		IdCheckData idCheckData = new IdCheckData();
		// Negotiation runs only when needed; otherwise idCheckData stays a fresh object with no
		// error and the stored random data is reused.
		if (isKeyNegotiationRequired(nickName))
		{
			Log.d(TAG, "Key negotiation required...");
			SecureDeviceController secureDevice = new SecureDeviceController();
			idCheckData = secureDevice.performSecureDevice(IdCheckService.getContext(), nickName, tenantId);
		}
		if (idCheckData.hasError())
		{
			// On DECRYPTION_FAILED_ON_MIS the public certificates are refreshed and negotiation is
			// retried once, with the returned data as the tenant key; if the refresh itself fails,
			// the original error stays.
			if (idCheckData.getError().getErrorCode() == IdCheckError.DECRYPTION_FAILED_ON_MIS)
			{
				PublicCertController publicKeyComms = new PublicCertController();
				IdCheckData pubKeymanager = publicKeyComms.refreshPublicCertificates(nickName);
				if (!pubKeymanager.hasError())
				{
					tenantId = pubKeymanager.getSdkData();
					idCheckData = new SecureDeviceController().performSecureDevice(IdCheckService.getContext(), nickName, tenantId);
				}
			}

			// Any error still present ends the call here with the random data cleared, so no
			// envelope is built.
			if (idCheckData.hasError())
			{
				LocalData.clearRandomData();
				return idCheckData;
			}
		}

		// The envelope password combines device facts with the random data just negotiated or
		// reused; decryptResponseWithPBES must derive the same string for the response to open.
		String encryptData = EnvelopeHelper.encryptWithPBES(nickName, requestData, pinData, formatPinData(nickName));
		idCheckData.setSdkData(encryptData);
		return idCheckData;
	}

	IdCheckData encryptRequestWithPBES_2(String nickName, String requestData, String tenantId, String pinData)
	{
		Log.d(TAG, "=== Nickname to prepare request: " + nickName);
		IdCheckData idCheckData = new IdCheckData();
		if (isKeyNegotiationRequired(nickName))
		{
			Log.d(TAG, "Key negotiation required...");
			idCheckData = makeSecureDevice(nickName, tenantId);
		}
		// Same single refresh and retry as the co-brand path, but an error left afterwards does
		// not stop the envelope being built; it stays on the returned object, so CryptoHelper
		// skips its Base64 step.
		if (idCheckData.hasError() && idCheckData.getError().getErrorCode() == IdCheckError.DECRYPTION_FAILED_ON_MIS)
		{
			PublicCertController publicKeyComms = new PublicCertController();
			IdCheckData pubKeymanager = publicKeyComms.refreshPublicCertificates(nickName);
			if (!pubKeymanager.hasError())
			{
				tenantId = pubKeymanager.getSdkData();
				idCheckData = makeSecureDevice(nickName, tenantId);
			}
		}
		// This path addresses the envelope by the saved channel id instead of by the nickname.
		String encryptData = EnvelopeHelper2.encryptWithPBES(SDKUtils.getStringFromPref("channelId"), requestData, pinData, formatPinData(nickName));
		idCheckData.setSdkData(encryptData);
		return idCheckData;
	}

	private IdCheckData makeSecureDevice(String nickName, String tenantId)
	{
		// Each new channel restarts the EnvelopeHelper2 sequence numbering before negotiation
		// begins.
		EnvelopeHelper2.resetSequenceNumber();
		IdCheckData idCheckData;
		SecureDeviceController secureDevice = new SecureDeviceController();
		idCheckData = secureDevice.performSecureDevice(IdCheckService.getContext(), nickName, tenantId);
		if (idCheckData.hasError())
		{
			LocalData.clearRandomData();
			return idCheckData;
		}

		// A push that arrived for this channel id before the id was saved sits parked in
		// LocalData; adopting it here makes it the current server random.
		String channelIdData = LocalData.getChannelIdData(SDKUtils.getStringFromPref("channelId"));
		if (channelIdData != null)
		{
			CryptoHelper.saveServerRandomData(channelIdData);
		}
		// Wait for the secure channel push, polling once per second
		int counter = 0;
		while (!isDataReceived)
		{
			// Each pass sleeps one second, and the loop gives up once counter passes 30: counter
			// values 0 through 30 each sleep, so the wait lasts about 31 seconds before the
			// invalid data error is set.
			if (counter > 30)
			{
				Log.d(TAG, "Wait for push expired.");
				IdCheckError idcError = new IdCheckError(IdCheckError.INVALID_DATA_ERROR, IdCheckService.getContext().getString(R.string.invalid_data));
				idCheckData.setError(idcError);
				break;
			}
			else
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			counter++;
		}

		// Even after a push, the server random must exist under the current account's nickname,
		// which is where saveServerRandomData writes it.
		if (LocalData.getServerRandomData(AccountsController.getAccount().getNickname()) == null)
		{
			Log.d(TAG, "serverRandomData not available");
			IdCheckError idcError = new IdCheckError(IdCheckError.INVALID_DATA_ERROR, IdCheckService.getContext().getString(R.string.invalid_data));
			idCheckData.setError(idcError);
		}
		// Reset so the next negotiation waits for a new push instead of reusing this one.
		isDataReceived = false;
		return idCheckData;
	}

	void setDataReceived()
	{
		isDataReceived = true;
	}

	IdCheckData decryptResponseWithPBES(String nickName, String jweDecryptRequest)
	{
		IdCheckData idCheckData = new IdCheckData();
		// Without valid key material nothing can be decrypted, so the invalid data error is
		// returned and the store cleared without trying.
		if (isKeyNegotiationRequired(nickName))
		{
			Log.d(TAG, "Key negotiation required during decryption...");
			setInvalidDataError(idCheckData);
			LocalData.clearRandomData();
			return idCheckData;
		}
		// Both app types open responses with EnvelopeHelper and the same formatPinData password
		// that was used to seal the request.
		String decryptedResponse = EnvelopeHelper.decryptWithPBES(jweDecryptRequest, formatPinData(nickName));
		if (decryptedResponse == null)
		{
			setInvalidDataError(idCheckData);
			LocalData.clearRandomData();
			return idCheckData;
		}
		idCheckData.setSdkData(decryptedResponse);
		try
		{
			JSONObject jsonObject = new JSONObject(decryptedResponse);
			String status = jsonObject.getString("status");
			// Any status other than SUCCESSFUL, ignoring case, becomes an error built from
			// responseCode and responseMessage, which optString turns into empty strings when
			// absent; a missing status key throws and ends as the invalid data error.
			if (status == null || !status.equalsIgnoreCase(STATUS_SUCCESS))
			{
				String errorCode = jsonObject.optString("responseCode");
				String errorDesc = jsonObject.optString("responseMessage");
				IdCheckError error = new IdCheckError(errorCode, errorDesc);
				idCheckData.setError(error);
				idCheckData.setSdkData(null);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			setInvalidDataError(idCheckData);
		}

		return idCheckData;
	}

	private boolean isKeyNegotiationRequired(String nickname)
	{
		boolean isKeyNegoReq = false;
		// Negotiation is needed when either random half is missing, when the stored timestamp lies
		// in the future, or when more than 15 minutes have passed since it: stored at T, a call at
		// T plus 10 minutes reuses the key, while one at T plus 16 minutes renegotiates.
		if (LocalData.getClientRandomData(nickname) == null || LocalData.getServerRandomData(nickname) == null)
		{
			isKeyNegoReq = true;
		}
		else
		{
			Date now = Calendar.getInstance().getTime();
			long keyGenTime = LocalData.getSecureRandomTimeStamp();
			// diff is calculated by adding 15 mins, thus when the difference is less than now then time is expired.
			keyGenTime = keyGenTime + (15 * 60 * 1000);// add 15 mins
			if (LocalData.getSecureRandomTimeStamp() > now.getTime())
			{
				isKeyNegoReq = true;
				Log.d(TAG, "=== stored time is grater than current time... ");
			}
			else
			{
				isKeyNegoReq = now.after(new Date(keyGenTime));
				Log.d(TAG, "=== is expired: " + isKeyNegoReq);
			}
		}
		return isKeyNegoReq;
	}

	private void setInvalidDataError(IdCheckData idCheckData)
	{
		IdCheckError idcError = new IdCheckError(IdCheckError.INVALID_DATA_ERROR, IdCheckService.getContext().getString(R.string.invalid_data));
		idCheckData.setError(idcError);
		idCheckData.setSdkData(null);
	}

	/**
	 * Concatenates the value passed in (callers pass the nickname), the UUID preference,
	 * manufacturer, model, screen width and height, SDK level, app version and the joined random
	 * string; a change in any of these, such as a different screen size, changes the password.
	 */
	private String formatPinData(String deviceNumber)
	{
		DisplayMetrics metrics = IdCheckService.getContext().getResources().getDisplayMetrics();
		String res = deviceNumber + SDKUtils.getStringFromPref("UUID") + Build.MANUFACTURER + Build.MODEL + metrics.widthPixels + metrics.heightPixels + String.valueOf(Build.VERSION.SDK_INT) + DeviceInfo.getAppVersion() + LocalData.getRandomDataString(deviceNumber);
		Log.d(TAG, "Modified PIN Block prepared");
		return res;
	}
}
