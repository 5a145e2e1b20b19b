package com.fenlenix.cloud.client.commons.device.models;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import timber.log.Timber;

/**
 * Package name and version of the hosting app, read from the PackageManager.
 */
public class AppInfo {

    private final String packageName;
    private final String versionName;

    private AppInfo(String packageName, String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
    }

    /**
     * Returns the app info, or null when the package cannot be read.
     */
    public static AppInfo get(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return new AppInfo(packageName, packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Timber.e(e, "Unable to read app info");
            return null;
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }
}
