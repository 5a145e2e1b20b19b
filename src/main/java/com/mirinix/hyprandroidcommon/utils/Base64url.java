/*
 * Wraps Android Base64 with URL_SAFE, NO_PADDING and NO_WRAP flags, and adds two checks that test
 * whether a string uses only the standard or only the URL-safe alphabet.
 */
package com.mirinix.hyprandroidcommon.utils;

import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * URL-safe Base64 helpers without padding or line wrapping.
 */
public final class Base64url
{
    /**
     * URL-safe output with no padding: bytes 0xFB 0xFF encode to "-_8", where standard Base64
     * gives "+/8=".
     */
    public static String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static byte[] encode(byte[] bytes) {
        return Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
    
    /** return true if every character is a valid base64 character */
	public static boolean isBase64(String value)
	{
		// '=' is not in this list, so padded input returns false, while an empty string returns
		// true because the loop never runs.
		final char[] legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
		final List<Character> base64ValidChars = new ArrayList<>();

		for (final char c : legalChars)
		{
			base64ValidChars.add(c);
		}

		for (final char c : value.toCharArray())
		{
			if (!base64ValidChars.contains(c))
			{
				Log.e( Base64url.class.getSimpleName(), "isBase64 failed input:"+value);
				return false;
			}
		}

		return true;
	}
	
    /** return true if every character is a valid base64url character */
	public static boolean isBase64url(String value)
	{
		// Accepts only '-' and '_' as the two extra characters, so any '+', '/' or '=' makes the
		// check fail.
		final char[] legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();
		final List<Character> base64urlValidChars = new ArrayList<>();

		for (final char c : legalChars)
		{
			base64urlValidChars.add(c);
		}

		for (final char c : value.toCharArray())
		{
			if (!base64urlValidChars.contains(c))
			{
				Log.e(  Base64url.class.getSimpleName(), "isBase64url failed input:"+value);
				return false;
			}
		}

		return true;
	}

}
