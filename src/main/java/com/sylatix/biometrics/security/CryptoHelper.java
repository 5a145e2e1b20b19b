/*
 * Seals outgoing request data and opens server responses, and receives secure channel pushes. Both
 * prepareRequestData and parseResponseData refuse to work on a rooted device and report problems
 * through an IdCheckError on the returned IdCheckData rather than by throwing. Key negotiation and
 * envelope work is delegated to the PBESHelper singleton, while the random data shared with it
 * lives in LocalData. onSecureChannelPushReceived supplies the server random data that PBESHelper
 * waits for on the non co-brand path.
 */
package com.sylatix.biometrics.security;

import android.text.TextUtils;
import android.util.Log;

import com.sylatix.biometrics.AccountsController;
import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.IdCheckService;
import com.sylatix.biometrics.R;
import com.sylatix.biometrics.SDKUtils;
import com.sylatix.biometrics.SDKValidations;
import com.sylatix.biometrics.ValidationException;
import com.sylatix.biometrics.listeners.ICryptoHelper;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CryptoHelper implements ICryptoHelper
{
	private static final String TAG = "CryptoHelper";

	@Override
	public IdCheckData prepareRequestData(String nickname, String requestData, String encryptedKey)
	{

		if (SDKUtils.isDeviceRooted())
		{
			return returnError();
		}
		IdCheckData idCheckData = new IdCheckData();
		try
		{
			Log.d(TAG, "encryptRequestData: " + nickname);
			// The isCoBrandApp preference selects the envelope flavour: only the exact string true
			// uses the co-brand path, and any other value, or null, uses encryptRequestWithPBES_2.
			if ("true".equals(SDKUtils.getStringFromPref("isCoBrandApp")))
			{
				idCheckData = PBESHelper.getInstance().encryptRequestWithPBES(nickname, requestData, AccountsController.getTenantKey(), encryptedKey);
			}
			else
			{
				idCheckData = PBESHelper.getInstance().encryptRequestWithPBES_2(nickname, requestData, AccountsController.getTenantKey(), encryptedKey);
			}
		}
		catch (Exception e)
		{
			Log.d(TAG, "Error while encrypt, ", e);
			// Any exception thrown by the helpers is mapped to the generic invalid data error with
			// no payload.
			idCheckData.setSdkData(null);
			IdCheckError idcError = new IdCheckError(IdCheckError.INVALID_DATA_ERROR, IdCheckService.getContext().getString(R.string.invalid_data));
			idCheckData.setError(idcError);
		}
		if (!idCheckData.hasError())
		{
			String encryptData = idCheckData.getSdkData();
			// Only an error-free result is Base64 URL-safe encoded; the string's bytes are taken
			// in the platform default charset.
			idCheckData.setSdkData(Base64EncodeDecoder.encodeBase64URLSafeString(encryptData.getBytes()));
		}
		return idCheckData;
	}

	private IdCheckData returnError()
	{
		IdCheckData idCheckData = new IdCheckData();
		IdCheckError idcError = new IdCheckError(IdCheckError.ROOT_DETECTED, IdCheckService.getContext().getString(R.string.root_detected));
		idCheckData.setError(idcError);
		return idCheckData;
	}

	@Override
	public IdCheckData parseResponseData(String nickname, String decryptedKey)
	{
		if (SDKUtils.isDeviceRooted())
		{
			return returnError();
		}
		IdCheckData idCheckData = new IdCheckData();
		try
		{
			// A validation failure returns early with the invalid data error, before any decoding
			// is attempted.
			SDKValidations.validateStringData(nickname, decryptedKey);
		}
		catch (ValidationException ve)
		{
			Log.e(TAG, "Failed to validate input parameters", ve);
			IdCheckError idcError = new IdCheckError(IdCheckError.INVALID_DATA_ERROR, IdCheckService.getContext().getString(R.string.invalid_data));
			idCheckData.setError(idcError);
			return idCheckData;
		}
		// The incoming value is Base64 text; its decoded form is both the envelope handed to
		// decryptResponseWithPBES and, if that throws, the text inspected for a server error.
		decryptedKey = new String(Base64EncodeDecoder.decodeBase64(decryptedKey));
		try
		{
			idCheckData = PBESHelper.getInstance().decryptResponseWithPBES(nickname, decryptedKey);
		}
		catch (Exception e)
		{
			Log.d(TAG, " Decryption Failed : ", e);
			idCheckData.setSdkData(null);
			// When decryption throws, the decoded text may be a plain JSON error from the server
			// rather than an envelope, and getErrorIfExist turns that into an IdCheckError.
			IdCheckError idcError = getErrorIfExist(decryptedKey);

			if (idcError != null)
			{
				idCheckData.setError(idcError);
				int errorCode = idcError.getErrorCode();
				// For server codes 4403 and 4406 the stored random data is dropped, so the next
				// request finds no client or server random and negotiates a fresh key.
				if (errorCode == 4403 || errorCode == 4406)
				{
					LocalData.clearRandomData();
				}
			}
			else
			{
				idcError = new IdCheckError(IdCheckError.INVALID_DATA_ERROR, IdCheckService.getContext().getString(R.string.invalid_data));
				idCheckData.setError(idcError);
			}
		}
		return idCheckData;
	}

	/**
	 * Returns an error only for non-empty JSON whose status equals FAILED ignoring case; empty
	 * text, non-JSON text, or a missing responseCode or responseMessage all yield null.
	 */
	private IdCheckError getErrorIfExist(String response)
	{
		IdCheckError idcError = null;
		if (!TextUtils.isEmpty(response))
		{
			try
			{
				JSONObject jsonObject = new JSONObject(response);
				String status = jsonObject.optString("status");
				if (status.equalsIgnoreCase("FAILED"))
				{
					Log.d(TAG, "Error Code while checking error: " + jsonObject.getString("responseCode"));
					idcError = new IdCheckError(jsonObject.getString("responseCode"), jsonObject.getString("responseMessage"));
				}
			}
			catch (JSONException e)
			{

				e.printStackTrace();
			}
		}
		return idcError;

	}

	@Override
	public void onSecureChannelPushReceived(String serverRandomData, String channelID)
	{
		String stringFromPref = SDKUtils.getStringFromPref("channelId");
		// A push for the channel saved by the last negotiation is stored at once for the current
		// account; a push for any other channel id is parked in LocalData so makeSecureDevice can
		// adopt it once that id is known.
		if (channelID.equals(stringFromPref))
		{
			saveServerRandomData(serverRandomData);
		}
		else
		{
			LocalData.setChannelIdData(channelID, serverRandomData);
		}

		// In both branches the flag is raised, which ends the one second polling loop in
		// makeSecureDevice.
		PBESHelper.getInstance().setDataReceived();
		return;
	}

	/**
	 * Stores the server random in preferences and in LocalData under the current account's
	 * nickname, and stamps the current time, which starts the 15 minute window checked by
	 * isKeyNegotiationRequired.
	 */
	public static void saveServerRandomData(String serverRandomData)
	{
		SDKUtils.saveToPref("serverRandomData", serverRandomData);
		LocalData.setServerRandomData(AccountsController.getAccount().getNickname(), serverRandomData);
		LocalData.setSecureRandomTimeStamp(Calendar.getInstance().getTime().getTime());
	}
}
