/*
 * In-memory, process-wide store for the random data that keys the request envelopes: client and
 * server random per nickname, server random parked per channel id, and the time the server random
 * was stored. Every accessor is synchronized on the class, so the push receiver and request code
 * read and write the maps under one lock. Nothing is persisted, so a new process starts with empty
 * maps and isKeyNegotiationRequired then asks for negotiation.
 */
package com.sylatix.biometrics.security;

import android.util.Log;

import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

class LocalData
{
	private static final String TAG = "IDCLocalData";
	private static HashMap<String, String> mClientRandomDataMap = new HashMap<>();
	private static HashMap<String, String> mServerRandomDataMap = new HashMap<>();
	private static HashMap<String, String> mChannelIdDataMap = new HashMap<>();
	private static Long mSecureRandomTimeStamp;

	static synchronized void setChannelIdData(String channelIdData, String serverRandomData)
	{
		mChannelIdDataMap.put(channelIdData, serverRandomData);
	}

	static synchronized String getChannelIdData(String channelIdData)
	{
		return mChannelIdDataMap.get(channelIdData);
	}

	static synchronized void setServerRandomData(String nickname, String serverRandomData)
	{
		mServerRandomDataMap.put(nickname, serverRandomData);
	}

	static synchronized String getServerRandomData(String nickname)
	{
		return mServerRandomDataMap.get(nickname);
	}

	static synchronized void setClientRandomData(String nickname, String clientRandomData)
	{
		mClientRandomDataMap.put(nickname, clientRandomData);
	}

	static synchronized String getClientRandomData(String nickname)
	{
		return mClientRandomDataMap.get(nickname);
	}

	/**
	 * Clears all three maps but leaves the timestamp; with the maps empty,
	 * isKeyNegotiationRequired returns true before it ever reads the timestamp.
	 */
	static synchronized void clearRandomData()
	{
		mClientRandomDataMap.clear();
		mServerRandomDataMap.clear();
		mChannelIdDataMap.clear();
		Log.d(TAG, "=== Random data cleared");
	}

	static synchronized void setSecureRandomTimeStamp(Long secureRandomTimeStamp)
	{
		mSecureRandomTimeStamp = secureRandomTimeStamp;
	}

	static synchronized Long getSecureRandomTimeStamp()
	{
		return mSecureRandomTimeStamp;
	}

	/**
	 * Returns null unless both halves exist for the nickname. Each half is Base64 decoded, client
	 * bytes first and server bytes second, and the joined bytes are re-encoded; for example a
	 * 32-byte client random plus a 32-byte server random gives 64 bytes, or 86 characters once
	 * padding is gone.
	 */
	static synchronized String getRandomDataString(String nickname)
	{
		String randomStr = null;

		String clientRandomData = getClientRandomData(nickname);
		if (clientRandomData != null && getServerRandomData(nickname) != null)
		{
			// Client and server random bytes joined and re-encoded without padding
			randomStr = Base64EncodeDecoder.encodeBase64URLSafeString(concatBytes(Base64EncodeDecoder.decodeBase64(clientRandomData), Base64EncodeDecoder.decodeBase64(getServerRandomData(nickname))));

			Log.d(TAG, "Before removing padding");
			randomStr = randomStr.replaceAll("=", "");
			Log.d(TAG, "After removing padding");
		}
		return randomStr;
	}

	private static byte[] concatBytes(byte[] input1, byte[] input2)
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try
		{
			outputStream.write(input1);
			outputStream.write(input2);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return outputStream.toByteArray();
	}
}
