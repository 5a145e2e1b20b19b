/*
 * Schedules one delayed pull of the latest notification for a device nickname and notification
 * type on the shared reliability scheduler. When the delay ends, the task runs the API request on
 * the scheduler thread and hands the response body to ReliabilityManager for duplicate checking
 * and processing. A VCKError from the request goes to a weakly held failure listener instead. The
 * setters return this, and their values are read only when the task runs. cancel() sets a volatile
 * flag that is checked before the request and again before forwarding or reporting, so a cancel
 * during the request drops its result.
 */
package com.fenlenix.cloud.client.idcm.impl.notification.reliability;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.impl.notification.reliability.models.OnPullNotificationData;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledFuture;

import timber.log.Timber;

public class PullNotificationDownloader {

    private ScheduledFuture<?> scheduledFuture;
    /**
     * Volatile so that a write made by cancel() on the caller's thread is seen by the scheduler
     * thread running the task.
     */
    private volatile boolean canceled = false;
    private final ReliabilityApiClient apiClient;

    /**
     * Held weakly, so the downloader does not keep the listener alive; once the listener is
     * collected, errors are dropped without notice.
     */
    private WeakReference<OnFailureListener> listenerRef;

    private String deviceNickname;
    private String notificationType;
    /**
     * Delay in milliseconds before the single pull starts; it does not limit how long the request
     * itself takes.
     */
    private long timeoutMillis;

    public PullNotificationDownloader(ReliabilityApiClient apiClient, long timeoutMillis) {
        this.apiClient = apiClient;
        this.timeoutMillis = timeoutMillis;
    }

    public void start() {
        // Each call schedules a new task and overwrites scheduledFuture, so cancel() can stop only
        // the future stored last, although the shared flag keeps every task from forwarding.
        scheduledFuture = ReliabilityManager.scheduleWithDelay(new Runnable() {
            @Override
            public void run() {
                Timber.d("PullNotificationDownloader: start");
                try {

                    if (canceled) {
                        Timber.d("PullNotificationDownloader is canceled");
                        return;
                    }

                    Timber.d("PullNotificationDownloader download push");
                    ResponseEntity<OnPullNotificationData> data =
                            apiClient.getNotification(deviceNickname, notificationType).exec();
                    Timber.d("PullNotificationDownloader download push done");

                    onPullNotificationDataReceived(data);

                } catch (VCKError vckError) {
                    Timber.d("PullNotificationDownloader onPullNotificationError");
                    onPullNotificationError(vckError);
                } catch (Throwable e) {
                    Timber.e(e);
                }
            }
        }, getTimeoutMillis());

        Timber.d(">>>> isDone: %s", scheduledFuture.isDone());
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void cancel() {
        Timber.i(">>>> cancel");
        if (scheduledFuture != null) {
            // The flag is set first because cancel(false) does not interrupt a task that is
            // already running; only the flag stops that task from forwarding its result.
            canceled = true;
            scheduledFuture.cancel(false);
        }
    }

    public String getDeviceNickname() {
        return deviceNickname;
    }

    public PullNotificationDownloader setDeviceNickname(String deviceNickname) {
        this.deviceNickname = deviceNickname;
        return this;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public PullNotificationDownloader setNotificationType(String notificationType) {
        this.notificationType = notificationType;
        return this;
    }


    public PullNotificationDownloader setOnFailureListener(OnFailureListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        return this;
    }

    protected void onPullNotificationError(VCKError error) {
        Timber.i("onPullNotificationError");
        if (canceled) {
            Timber.i("onPullNotificationError suppressed: is canceled");
            return;
        }

        OnFailureListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            Timber.i("onPullNotificationError... notify to OnFailureListener");
            listener.onFailure(error);
        }
    }

    protected void onPullNotificationDataReceived(ResponseEntity<OnPullNotificationData> onPullNotificationData) {
        Timber.i("onPullNotificationDataReceived");
        if (canceled) {
            return;
        }

        // The boolean from forwardPullNotification, which is false for an id that was already
        // processed, is ignored here.
        ReliabilityManager.getInstance().forwardPullNotification(onPullNotificationData.getResponseBody());
    }


    public interface OnFailureListener {
        void onFailure(VCKError error);
    }
}
