package com.fenlenix.cloud.client.idcm.services;

import com.fenlenix.cloud.client.idcm.model.NotificationProcessResult;

import java.util.Map;

/**
 * Facade for processing raw notifications
 *
 */
public interface NotificationManager {
    /**
     * Processes raw text notification
     *
     * @param from notification source
     * @param data the key-value data
     * @return the process result. Could be null(unsupported by the client notification).
     */
    NotificationProcessResult processNotification(String from, Map<String, String> data);
}
