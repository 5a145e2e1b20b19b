package com.sylatix.jose.jwe.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * This utility class provides encoding and decoding methods.
 *
 */

public final class Base64EncodeDecoder
{

	// Restricting default constructor
	private Base64EncodeDecoder()
	{
	}

	/**
	 * Encode the byte data to URL Safe base64 encoded String.
	 *  
	 * @param bytes
	 * @return encoded String
	 */
	public static String encodeBase64URLSafeString(byte[] bytes)
	{
		// Null in gives null out, so absent fields stay absent.
		if(bytes == null){
			return null;
		}
		// Base64 output is ASCII, so the platform-default charset in new String gives the same
		// text on ASCII-compatible defaults.
		return new String(Base64.encode(bytes, Base64.URL_SAFE| Base64.NO_WRAP));
	}
	


	
	/**
	 * Decode the Base64 encoded String data into its byte representation.
	 * 
	 * @param base64String
	 * @return decoded bytes
	 */
	public static byte[] decodeBase64(String base64String)
	{
		// Uses the same URL-safe alphabet the encoder writes. Android throws
		// IllegalArgumentException on malformed input.
		return Base64.decode(base64String, Base64.URL_SAFE| Base64.NO_WRAP);
	}

	/**
	 * The map becomes UTF-8 JSON via JsonUtils, then URL-safe Base64. Example: {"a":"b"} becomes
	 * eyJhIjoiYiJ9.
	 */
	public static String getBase64URLSafeMap(final Map<String, String> aad)
	{
		return encodeBase64URLSafeString(JsonUtils.toJson(aad).getBytes(
				Charset.forName("UTF-8")));
	}

}
