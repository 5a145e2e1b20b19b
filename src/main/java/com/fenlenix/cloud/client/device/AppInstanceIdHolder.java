package com.fenlenix.cloud.client.device;

/**
 * Special class that stores last accessed {@link AppInstanceIdStorage} instance.
 * DeviceManager attaches its default storage here.
 */
public class AppInstanceIdHolder {

    private AppInstanceIdHolder() {
    }

    /**
     * Pointer to storage that should be accessed to read appInstanceId
     */
    private static AppInstanceIdStorage storage;

    /**
     * Stores new appInstanceId storage
     *
     * @param newStorage storage that abstracts appInstanceId read/write
     */
    public synchronized static void attachTo(AppInstanceIdStorage newStorage) {
        // Replaces any storage attached earlier. Each new DeviceManager calls this, so the most
        // recently created manager's storage wins.
        storage = newStorage;
    }

    /**
     * Loads last attached appInstanceId
     *
     * @return loaded appInstanceId
     */
    public synchronized static String get() {
        // Fails fast until some storage has been attached. Creating a DeviceManager is what
        // attaches one.
        if (storage == null) {
            throw new IllegalStateException("AppInstanceIdStorage not attached");
        }
        return storage.getAppInstanceId();
    }
}
