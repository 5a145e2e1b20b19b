/*
 * Base for tasks that run a background notification downloader while they wait for a server
 * notification, and stop it when the wait ends. A guard is started with a nickname and a
 * notification type, and its failure is passed to the subclass's onReliabilityTaskFail. Only the
 * latest downloader is kept, so cancelling stops just the most recent one. When reliability is
 * disabled, no guard starts.
 */
package com.fenlenix.cloud.client.idcm.tasks.impl;

import com.sylatix.biometrics.AccountsController;
import com.sylatix.biometrics.models.Account;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.impl.notification.reliability.PullNotificationDownloader;
import com.fenlenix.cloud.client.idcm.impl.notification.reliability.ReliabilityManager;

import timber.log.Timber;

public abstract class ReliabilitySupportTask {

    /**
     * Background pending notification download task
     */
    protected PullNotificationDownloader pendingDownloaderTask;

    /**
     * Defaults to true, so guards run unless a caller turns them off.
     */
    private boolean reliabilityEnabled = true;

    public void setReliabilityEnabled(boolean reliabilityEnabled) {
        this.reliabilityEnabled = reliabilityEnabled;
    }

    /**
     * Takes the nickname from the active account. A null account, or any exception from the
     * lookup, is logged and no guard starts, so the caller's flow goes on unguarded.
     */
    protected void startReliabilityGuard(String pendingNotificationType) {
        try {
            Account activeAccount = AccountsController.getAccount();
            if (activeAccount == null) {
                Timber.e("Account is null: unable to add account check");
                return;
            }
            startReliabilityGuard(activeAccount.getNickname(), pendingNotificationType);
        } catch (Exception e) {
            Timber.e(e, "startReliabilityGuard error: %s", e.getMessage());
        }
    }

    /**
     * The flag is checked here so both overloads obey it. Starting a guard replaces
     * pendingDownloaderTask, and the failure listener captures the nickname and type so the
     * subclass learns which guard failed.
     */
    protected void startReliabilityGuard(final String nickname, final String notificationType) {
        if (!reliabilityEnabled) {
            Timber.i("Reliability layer disabled: skip guard");
            return;
        }
        Timber.i("startReliabilityGuard %s , %s", nickname, notificationType);
        pendingDownloaderTask = ReliabilityManager.getInstance().createNotificationDownloader()
                .setDeviceNickname(nickname)
                .setOnFailureListener(new PullNotificationDownloader.OnFailureListener() {
                    @Override
                    public void onFailure(VCKError error) {
                        onReliabilityTaskFail(nickname, notificationType, error);
                    }
                })
                .setNotificationType(notificationType);
        pendingDownloaderTask.start();
    }

    protected abstract void onReliabilityTaskFail(String nickname, String notificationType, VCKError vckError);

    /**
     * Does nothing if no guard was ever started; otherwise it cancels the downloader started last.
     */
    protected void cancelReliabilityGuard() {
        if (pendingDownloaderTask != null) {
            pendingDownloaderTask.cancel();
        }
    }
}
