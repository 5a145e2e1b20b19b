package com.mirinix.crypto;

import android.content.Context;
import android.os.Handler;
import android.os.Process;

import com.mirinix.crypto.adp.connector.Crusty;
import com.mirinix.crypto.adp.connector.InstallManager;
import com.mirinix.crypto.adp.connector.InstallManagerListener;

import java.util.Arrays;

/**
 * Entry point of the ADP: installs the trusted app and opens the channel to it.
 */
public final class Trust
{
    private Trust() {}

    /**
     * Checks that the context's package belongs to this app's process, installs and personalises
     * the trusted app (InstallManager), then establishes a session with it. The result reaches the
     * listener on the main thread; a package-name mismatch is reported as a
     * PackageNameMismatchException and nothing is installed.
     */
    public static void install(final Context context, final InstallListener listener)
    {
        final String packageName = context.getPackageName();
        String[] packagesOfProcess = context.getPackageManager().getPackagesForUid(Process.myUid());
        if (packagesOfProcess == null || !Arrays.asList(packagesOfProcess).contains(packageName))
        {
            final String message = "package name " + packageName + " does not belong to this app";
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInstallError(message, new PackageNameMismatchException(message));
                }
            });
            return;
        }
        new InstallManager(context, new InstallManagerListener() {
            @Override
            public void onInstallComplete(InstallManager installManager, boolean firstInstallCompleted) {
                TrustedAppChannel channel = new TrustedAppChannel(new Crusty(installManager.getContextUsedForInstallation()));
                try {
                    channel.resetChannel();
                } catch (TrustedCommandException e) {
                    listener.onInstallError("Session Failed: " + e.getMessage(), e);
                    return;
                }
                listener.onInstallComplete(channel);
            }

            @Override
            public void onInstallError(String message, Throwable throwable) {
                listener.onInstallError(message, throwable);
            }
        }).install();
    }
}
