/*
 * Reads the enrolled device and unregisters devices by nickname through DeviceApiClientImpl.
 * Fetching enqueues one request and maps the BaseDeviceInfo body to EnrolledDevice. Unregistering
 * validates the nickname list, then moves to the core executor to set up and start a
 * DisableDeviceTask with the current device's nickname and the reliability setting. Fetch results
 * and validation errors reach the listener on the default callback executor, and the task is given
 * that same executor.
 */
package com.fenlenix.cloud.client.idcm.impl.device;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.core.VCKPlatformExecutors;
import com.fenlenix.cloud.client.idcm.ErrorNotifier;
import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.impl.AbstractApiManager;
import com.fenlenix.cloud.client.idcm.internal.DtoMappingHelper;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.device.DeviceApiClient;
import com.fenlenix.cloud.client.idcm.internal.api.device.impl.DeviceApiClientImpl;
import com.fenlenix.cloud.client.idcm.internal.dto.BaseDeviceInfo;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.model.EnrolledDevice;
import com.fenlenix.cloud.client.idcm.services.DeviceManager;
import com.fenlenix.cloud.client.idcm.tasks.DisableDeviceTask;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DeviceManagerImpl extends AbstractApiManager implements DeviceManager {

    private DeviceApiClient deviceApiClient;

    public DeviceManagerImpl(IDCMSdkContext sdkContext, IDCMConfiguration configuration) {
        super(sdkContext, configuration);
        initApiClient();
    }

    private void initApiClient() {
        this.deviceApiClient = new DeviceApiClientImpl(sdkContext, configuration);
    }

    @Override
    public void getDevice(final ApiListener<EnrolledDevice> listener) {
        Timber.d("getDevice");
        deviceApiClient.getDevice().enqueue(new ResponseCallback<BaseDeviceInfo>() {
            @Override
            public void onSuccess(ResponseEntity<BaseDeviceInfo> response) {
                Timber.d("getDevice.onSuccess %s", response);
                BaseDeviceInfo deviceInfo = response.getResponseBody();
                EnrolledDevice enrolledDevice = DtoMappingHelper.DEVICE_MAPPER.apply(deviceInfo);
                listener.onSuccess(enrolledDevice);
            }

            @Override
            public void onError(VCKError error) {
                // Logs at error level before passing the VCKError unchanged to the listener.
                Timber.e("getDevice.onError %s", error.toString());
                listener.onFail(error);
            }
        }, getDefaultCallbackExecutor());
    }

    @Override
    public void unregisterDevice(String deviceNickname, final ApiListener<Boolean> listener) {
        // Wraps the single nickname in a one-item list so both entry points share the same
        // validation and task path; a null or empty nickname is therefore rejected under the name
        // devicesNickname.
        List<String> devices = new ArrayList<>();
        devices.add(deviceNickname);
        unregisterDevices(devices, listener);
    }

    @Override
    public void unregisterDevices(List<String> devicesNickname, ApiListener<Boolean> listener) {
        Timber.i("unregisterDevices %s", devicesNickname);
        // Rejects a null list, an empty list, or one containing null or an empty string; for
        // example ["phone", ""] fails on its second item.
        if (devicesNickname == null || devicesNickname.size() == 0 || existNullOrEmptyItems(devicesNickname)) {
            // The error is posted through the callback executor and the method returns at once, so
            // the listener is not called on the caller's stack.
            getDefaultCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ErrorNotifier.notifyInvalidParameter(listener, "devicesNickname");
                }
            });
            return;
        }

        VCKPlatformExecutors.CORE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Built on the core executor thread, so the account lookup for the current
                // nickname happens there rather than on the caller's thread.
                DisableDeviceTask task = new DisableDeviceTask(sdkContext, deviceApiClient).setCurrentDeviceNickname(getCurrentDeviceNickname()).setCallbackExecutor(getDefaultCallbackExecutor());
                task.setReliabilityEnabled(configuration.isNotificationReliabilityEnabled());
                task.start(devicesNickname, listener);
            }
        });
    }

    private boolean existNullOrEmptyItems(List<String> devicesNickname) {
        // Compares by equals, so a whitespace-only name such as " " passes.
        return devicesNickname.contains(null) || devicesNickname.contains("");
    }
}
