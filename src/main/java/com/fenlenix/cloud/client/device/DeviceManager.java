/*
 * Keeps this app install enrolled with the device management service and keeps the appInstanceId
 * the server returns. The constructor creates a SharedPreferences-backed storage and attaches it
 * to AppInstanceIdHolder, so static readers see the same id. initDeviceApiClient must run before
 * any check or push-token call, because every request builder goes through deviceApiClient and
 * would otherwise hit a NullPointerException. checkDeviceRegistration registers when no id is
 * stored and saves the returned id; when an id exists it sends an update, at most until the first
 * success on this instance. registerPushToken runs that check first, then posts the token under
 * the stored id.
 */
package com.fenlenix.cloud.client.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.commons.device.DeviceInfoProvider;
import com.fenlenix.cloud.client.commons.device.models.DeviceInfo;
import com.fenlenix.cloud.client.core.VCKPlatformExecutors;
import com.fenlenix.cloud.client.device.impl.DeviceApiClientImpl;
import com.fenlenix.cloud.client.device.models.DeviceRegistrationRequest;
import com.fenlenix.cloud.client.device.models.DeviceRegistrationResponse;
import com.fenlenix.cloud.client.device.models.PushToken;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.VCKNetworkManager;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * DeviceManager Handles device information in VCK:
 * 1) checks if SDK is already registered on server
 * 2) stores appInstanceId received from server
 */
public class DeviceManager {
    /**
     * Configuration parameter name that defines if DeviceManager is enabled
     */
    public static final String IS_DEVICE_MANAGER_ENABLED_CFG = "deviceManagementEnabled";

    /**
     * Holds the application context rather than the caller's, so an Activity passed to the
     * constructor is not kept alive by this manager.
     */
    private WeakReference<Context> contextRef = null;
    private DeviceApiClient deviceApiClient;
    private final AppInstanceIdStorageImpl appInstanceStorage;

    /**
     * Kept only in memory, so a new DeviceManager (for example after a process restart) sends an
     * update again on its first check; a failed update leaves it false so the next check retries.
     */
    private boolean isDeviceUpdated = false;

    public DeviceManager(Context context) {
        Timber.d("create DeviceManager");
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        appInstanceStorage = new AppInstanceIdStorageImpl(context.getApplicationContext());
        // Replaces any storage attached earlier, so the most recently created DeviceManager is the
        // one AppInstanceIdHolder.get() reads from.
        AppInstanceIdHolder.attachTo(appInstanceStorage);
    }

    /**
     * Initiate device api.
     */
    public void initDeviceApiClient(VCKNetworkManager vckNetworkManager, VCKConfiguration configuration) {
        Timber.d("initDeviceApiClient");
        // Rebuilt on every call, so calling this again with a new configuration also re-reads the
        // device manager path.
        this.deviceApiClient = new DeviceApiClientImpl(vckNetworkManager, configuration);
    }

    private Context getContext() {
        return contextRef.get();
    }

    /**
     * Picks register or update by whether an id is stored; the listener hears onCheckDone at once,
     * with no request, once an update has succeeded on this instance.
     */
    public void checkDeviceRegistration(DeviceCheckListener listener) {
        String appInstanceId = appInstanceStorage.getAppInstanceId();
        Timber.d("appInstanceId: %s", appInstanceId);
        if (appInstanceId != null) {
            Timber.d("isDeviceUpdated: %s",isDeviceUpdated);
            // Verify if device already updated since last startup
            if (isDeviceUpdated) {
                listener.onCheckDone();
                return;
            }
            // Device registration available -> update device data
            NetworkTask<DeviceRegistrationResponse> updateDeviceTask = getUpdateDeviceTask(appInstanceId);
            updateDeviceTask.enqueue(new ResponseCallback<DeviceRegistrationResponse>() {
                @Override
                public void onSuccess(ResponseEntity<DeviceRegistrationResponse> deviceRegistrationResponse) {
                    Timber.i("Device update success");
                    Timber.v("DeviceRegistrationResponse: %s", deviceRegistrationResponse.getResponseBody());
                    isDeviceUpdated = true;
                    listener.onCheckDone();

                }

                @Override
                public void onError(VCKError e) {
                    listener.onCheckFail(e);
                }
            });

        } else {
            // No device registered -> register device
            Timber.d("start device registration");
            NetworkTask<DeviceRegistrationResponse> registerDeviceTask = getRegisterDeviceTask();
            registerDeviceTask.enqueue(new ResponseCallback<DeviceRegistrationResponse>() {
                @Override
                public void onSuccess(ResponseEntity<DeviceRegistrationResponse> deviceRegistrationResponse) {
                    Timber.d("device registration success");
                    Timber.v("DeviceRegistrationResponse: %s",deviceRegistrationResponse.getResponseBody());
                    // The id is saved before onCheckDone, so a listener that reads
                    // getAppInstanceId right away, as registerPushToken does, sees the new id.
                    storeDeviceEnrollmentData(deviceRegistrationResponse);
                    listener.onCheckDone();
                }

                @Override
                public void onError(VCKError e) {
                    listener.onCheckFail(e);
                }
            });
        }
    }

    /**
     * Blocking variant that only registers: with an id already stored it returns without any
     * request and leaves isDeviceUpdated untouched. A failed request is logged and rethrown to the
     * caller.
     */
    public void checkDeviceRegistrationSync() throws VCKError {
        if (appInstanceStorage.getAppInstanceId() != null) {
            // device is already registered -> skip register
            return;
        }
        try {
            ResponseEntity<DeviceRegistrationResponse> responseEntity = getRegisterDeviceTask().exec();
            storeDeviceEnrollmentData(responseEntity);
        } catch (VCKError error) {
            Timber.e(error, "checkDeviceRegistrationSync fail: %s", error.getMessage());
            throw error;
        }
    }

    private NetworkTask<DeviceRegistrationResponse> getRegisterDeviceTask() {
        Timber.d("getRegisterDeviceTask");

        // Device info is collected fresh on each call, so a registration always carries the
        // current values.
        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(getContext());
        Timber.d("DeviceInfo: %s",  deviceInfo);

        DeviceRegistrationRequest deviceRegistrationRequest = createDeviceRegistration(deviceInfo);
        return deviceApiClient.registerDevice(deviceRegistrationRequest);
    }

    private NetworkTask<DeviceRegistrationResponse> getUpdateDeviceTask(String appInstanceId) {
        DeviceRegistrationRequest deviceRegistrationRequest = createDeviceRegistration(
                DeviceInfoProvider.getDeviceInfo(getContext()));
        return deviceApiClient.updateDevice(deviceRegistrationRequest, appInstanceId);

    }

    private void storeDeviceEnrollmentData(ResponseEntity<DeviceRegistrationResponse> responseEntity) {
        DeviceRegistrationResponse deviceRegistrationResponse = responseEntity.getResponseBody();
        String appInstanceId = deviceRegistrationResponse.getAppInstanceId();
        // Overwrites any earlier id both in preferences and in the storage's cache.
        appInstanceStorage.setAppInstanceId(appInstanceId);
    }

    private DeviceRegistrationRequest createDeviceRegistration(DeviceInfo deviceInfo) {
        return DeviceRegistrationRequest.fromDeviceInfo(deviceInfo);
    }

    public AppInstanceIdStorage getAppInstanceStorage() {
        return appInstanceStorage;
    }

    /**
     * Generates device code from appInstanceId (last 4 symbols)
     *
     * @return device code
     */
    public String getDeviceCode() {
        // The code is the id's last four characters, e.g. "a1b2c3d4" gives "c3d4"; an id shorter
        // than four characters makes substring throw StringIndexOutOfBoundsException, and no
        // stored id gives null.
        String appInstanceId = appInstanceStorage.getAppInstanceId();
        if (appInstanceId == null) {
            return null;
        }
        return appInstanceId.substring(appInstanceId.length() - 4);
    }

    /**
     * The listener hears the token request's result on the main-thread executor, but a failed
     * registration check reaches it on whatever thread delivered the check callback.
     */
    public void registerPushToken(final String pushToken, final String scope, DeviceApiListener<Void> listener) {
        Timber.d("registerPushToken : %s; %s",pushToken ,scope);
        final ApiListenerAdapter<DeviceRegistrationResponse> safeListener = ApiListenerAdapter.create(listener);
        checkDeviceRegistration(new DeviceCheckListener() {
            @Override
            public void onCheckDone() {
                PushToken pushTokenObj = new PushToken()
                        .setToken(pushToken)
                        .setScope(scope);
                NetworkTask<DeviceRegistrationResponse> registerTokenTask =
                        deviceApiClient.setPushToken(pushTokenObj, appInstanceStorage.getAppInstanceId());
                registerTokenTask.enqueue(safeListener, VCKPlatformExecutors.MAIN_THREAD_EXECUTOR);
            }

            @Override
            public void onCheckFail(VCKError e) {
                Timber.e(e, "checkDeviceRegistration fail");
                safeListener.onError(e);
            }
        });
    }

    /**
     * Turns a ResponseCallback of any body type into a DeviceApiListener<Void>: the response body
     * is dropped and success is reported with null.
     */
    private static class ApiListenerAdapter<T> implements ResponseCallback<T> {

        private DeviceApiListener<Void> apiListener;

        public ApiListenerAdapter(DeviceApiListener<Void> listener) {
            this.apiListener = listener;
        }

        @Override
        public void onSuccess(ResponseEntity<T> result) {
            apiListener.onSuccess(null);
        }

        @Override
        public void onError(VCKError exception) {
            apiListener.onError(exception);
        }

        static <R> ApiListenerAdapter<R> create(DeviceApiListener<Void> listener) {
            return new ApiListenerAdapter<R>(listener);
        }
    }

    /**
     * Reads through an in-memory cache backed by a private SharedPreferences file, and writes with
     * commit, so the value is on disk before the setter returns.
     */
    public static class AppInstanceIdStorageImpl implements AppInstanceIdStorage {
        private static final String DEVICE_PREFERENCES = "DevicePrefs";
        private static final String APP_INSTANCE_ID     = "appInstanceId";

        private String cachedAppInstanceId = null;
        private SharedPreferences devicePreferences = null;

        public AppInstanceIdStorageImpl(Context context) {
            devicePreferences = context.getSharedPreferences(DEVICE_PREFERENCES, Context.MODE_PRIVATE);
        }

        @Override
        public String getAppInstanceId() {
            // Only a non-null value is cached, so while nothing is stored every call reads
            // preferences again.
            if (cachedAppInstanceId == null) {
                cachedAppInstanceId = devicePreferences.getString(APP_INSTANCE_ID, null);
            }
            return cachedAppInstanceId;
        }

        @Override
        public void setAppInstanceId(String appInstanceId) {
            devicePreferences.edit()
                    .putString(APP_INSTANCE_ID, appInstanceId)
                    .commit();
            cachedAppInstanceId = appInstanceId;
        }

        @Override
        public void reset() {
            cachedAppInstanceId = null;
            // Clears the whole preferences file, not just the appInstanceId key; a later get then
            // finds null and the next check registers again.
            devicePreferences.edit().clear().commit();
        }
    }


}
