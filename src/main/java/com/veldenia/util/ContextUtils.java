/*
 * Gathers device and app facts into JSON, writes them to a file, and finds activities and icons
 * from Android contexts. makeAppMetadataJSON nests the package fields under "app" and the hardware
 * and OS fields under "phone". writeAppMetadataJSON saves that object as app.json in a given
 * folder. The remaining methods are independent lookups that return null when nothing is found.
 */
package com.veldenia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContextUtils {

	/**
	 * Reads this app's own package entry. A JSON put error is rethrown unchecked, while a missing
	 * package surfaces as the declared NameNotFoundException.
	 */
	public static JSONObject getPackageInfoAsJSON(Context context) throws PackageManager.NameNotFoundException {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			JSONObject out = new JSONObject();
			out.put("package_name", info.packageName);
			out.put("version_name", info.versionName);
			out.put("version_code", info.versionCode);
			return out;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public static JSONObject getPhoneInfoAsJSON(Context context) throws JSONException {
		JSONObject out = new JSONObject();

		out.put("os", Build.VERSION.RELEASE);
		out.put("api", Build.VERSION.SDK_INT);
		out.put("device", Build.DEVICE);
		out.put("model", Build.MODEL);
		out.put("product", Build.PRODUCT);
		out.put("brand", Build.BRAND);
		out.put("manufacturer", Build.MANUFACTURER);
		out.put("cores", Runtime.getRuntime().availableProcessors());
		out.put("arch", Build.CPU_ABI);

		// Maximum CPU frequency, skipped if the file can't be read
		try {
			// Only the first line of the sysfs file is parsed; if the file can't be read, the
			// speed key is simply omitted.
			out.put("speed", Integer.parseInt(org.apache.commons.io.FileUtils.readLines(
					new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")).get(0)));
		} catch (IOException e) {
		}

		// Total memory is reported only from API 16 on, so on older devices the mem key is absent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			out.put("mem", mi.totalMem);
		}

		return out;
	}

	public static JSONObject makeAppMetadataJSON(Context context) throws JSONException, PackageManager.NameNotFoundException {
		JSONObject out = new JSONObject();
		out.put("app", getPackageInfoAsJSON(context));
		out.put("phone", getPhoneInfoAsJSON(context));
		return out;
	}

	/**
	 * Does nothing when the folder is null or has an empty name. Otherwise it writes the metadata
	 * with 3-space indentation, replacing any existing app.json, and turns any failure into an
	 * unchecked exception.
	 */
	public static void writeAppMetadataJSON(Context context, File destinationDirectory) {
		try {
			if (destinationDirectory != null && !destinationDirectory.getName().isEmpty()) {
				JSONObject metadataJSON = ContextUtils.makeAppMetadataJSON(context);
				org.apache.commons.io.FileUtils.write(new File(destinationDirectory, "app.json"), metadataJSON.toString(3));
			}
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	public static Activity getActivity(View view) {
		Context context = view.getContext();
		return getActivity(context);
	}

	/**
	 * Unwraps nested ContextWrappers until it finds an Activity; returns null if the chain reaches
	 * a context that is not a wrapper first.
	 */
	public static Activity getActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	/**
	 * Resolves the activity's own intent to find its icon; returns null for a null activity or for
	 * an intent that resolves to nothing.
	 */
	public static Drawable getActivityIcon(Activity activity) {
		if (activity != null) {
			PackageManager packageManager = activity.getPackageManager();
			ResolveInfo resolveInfo = packageManager.resolveActivity(activity.getIntent(), 0);
			if (resolveInfo == null) {
				return null;
			}
			return resolveInfo.loadIcon(packageManager);
		}
		return null;
	}

	/**
	 * Returns null rather than throwing when no installed package has that id.
	 */
	public static Drawable getPackageIcon(Context context, String packageID) {
		try {
			return context.getPackageManager().getApplicationIcon(packageID);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

}
