/*
 * Decodes a Base64 image string, with or without a comma-separated prefix, into a Bitmap.
 */
package com.mirinix.hyprandroidcommon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public final class HyprImageUtils
{

	public static Bitmap convertStringToBitmap(String strImage)
	{
		// With no comma, indexOf gives -1 and the whole string is kept.
		String imageData = strImage.substring(strImage.indexOf(",") + 1);
		byte[] imageAsBytes = Base64.decode(imageData, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
	}
}
