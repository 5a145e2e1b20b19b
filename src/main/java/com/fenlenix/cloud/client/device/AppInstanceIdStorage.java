package com.fenlenix.cloud.client.device;

/**
 * Abstraction of AppInstanceId storage
 */
public interface AppInstanceIdStorage {
    /**
     * Gets saved appInstanceId
     * @return AppInstanceId or null
     */
    String getAppInstanceId();

    /**
     * Saves new appInstanceId
     * @param appInstanceId appInstanceId to save
     */
    void setAppInstanceId(String appInstanceId);

    /**
     * Resets appInstanceId storage
     */
    void reset();
}
