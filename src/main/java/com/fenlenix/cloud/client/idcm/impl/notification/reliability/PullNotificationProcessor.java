package com.fenlenix.cloud.client.idcm.impl.notification.reliability;

import com.fenlenix.cloud.client.idcm.impl.notification.reliability.models.OnPullNotificationData;

/**
 * Protocol used to forward msg pulled from the server and message can be processed.
 */
public interface PullNotificationProcessor {
    /**
     * Returns true when the pulled message was handed on for processing, and false when that
     * failed.
     */
    boolean processOnPullNotification(OnPullNotificationData onPullNotificationData);
}
