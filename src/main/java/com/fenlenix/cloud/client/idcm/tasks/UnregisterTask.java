/*
 * Unregisters a device through DeviceManager and, only once that succeeds, deletes the account
 * through EnrollmentApiClient, giving the caller a single result. The delete step runs only inside
 * the unregister success callback. A failure at either step goes to the caller's onFail. Success
 * of both steps yields onSuccess(null).
 */
package com.fenlenix.cloud.client.idcm.tasks;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.enrollment.EnrollmentApiClient;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.services.DeviceManager;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.util.concurrent.Executor;

public class UnregisterTask {

    private IDCMSdkContext sdkContext;

    private Executor callbackExecutor;

    private EnrollmentApiClient enrollmentApiClient;

    private DeviceManager deviceManager;

    /**
     * Unregisters the device and then deletes the account on the server.
     */
    public UnregisterTask(IDCMSdkContext sdkContext, EnrollmentApiClient enrollmentApiClient, DeviceManager deviceManager) {
        this.enrollmentApiClient = enrollmentApiClient;
        this.sdkContext = sdkContext;
        this.deviceManager = deviceManager;
    }

    /**
     * The Boolean from unregisterDevice is not examined, so any success callback, even one
     * carrying false, moves on to the account deletion; an unregister failure ends the flow
     * without a delete request.
     */
    public void start(final ApiListener<Void> listener, String deviceId) {
        deviceManager.unregisterDevice(deviceId, new ApiListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                completeWithDeleteAccount(listener);
            }

            @Override
            public void onFail(VCKError error) {
                listener.onFail(error);
            }
        });
    }

    /**
     * Builds the delete request and enqueues it with callbackExecutor as it stands at that moment.
     * Call setCallbackExecutor before start to choose where these callbacks run. The response body
     * is ignored, and the caller gets null on success.
     */
    private void completeWithDeleteAccount(final ApiListener<Void> listener) {
        final NetworkTask<Void> networkTask = enrollmentApiClient.deleteAccount();
        networkTask.enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(ResponseEntity<Void> response) {
                listener.onSuccess(null);
            }

            @Override
            public void onError(VCKError error) {
                listener.onFail(error);
            }
        }, callbackExecutor);
    }

    public void setCallbackExecutor(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }
}
