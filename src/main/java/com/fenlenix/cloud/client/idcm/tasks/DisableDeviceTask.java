/*
 * Disables devices named by nickname in two rounds with the IdCheck service.
 * initializeDisableDevices builds SDK data that is posted to the device API, and
 * completeDisableDevices consumes the SDK response the server returns. The local initialize call
 * runs inside a reliability guard, and guard failures reach the listener through the callback
 * executor. When the list holds the current device's nickname, the local account is deleted and
 * the listener gets true; otherwise it gets false. setCurrentDeviceNickname and
 * setCallbackExecutor must be called before start.
 */
package com.fenlenix.cloud.client.idcm.tasks;

import com.sylatix.biometrics.IdCheckData;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.core.VCKPlatformExecutors;
import com.fenlenix.cloud.client.idcm.ErrorNotifier;
import com.fenlenix.cloud.client.idcm.impl.notification.IDCMNotificationParser;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.device.DeviceApiClient;
import com.fenlenix.cloud.client.idcm.internal.dto.DisableDeviceRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.DisableDeviceResponse;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.model.IDCMNotification;
import com.fenlenix.cloud.client.idcm.tasks.impl.ReliabilitySupportTask;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Task responsible for disable multiple MasterCard devices
 *
 */
public class DisableDeviceTask extends ReliabilitySupportTask {
    private final IDCMSdkContext sdkContext;
    private final DeviceApiClient deviceApiClient;
    private ApiListener<Boolean> listener;
    private List<String> devicesNickname;
    private String currentDeviceNickname;
    /**
     * Defaults to the main thread executor; the network callback and reliability failures are both
     * delivered through it.
     */
    private Executor callbackExecutor;

    public DisableDeviceTask(IDCMSdkContext sdkContext, DeviceApiClient deviceApiClient) {
        this.sdkContext = sdkContext;
        this.deviceApiClient = deviceApiClient;
        callbackExecutor = VCKPlatformExecutors.MAIN_THREAD_EXECUTOR;
    }

    public void start(List<String> nicknamesToDisable, final ApiListener<Boolean> listener) {
        // A copy is kept so that later changes to the caller's list cannot alter which nicknames
        // are matched against the current device when the response arrives.
        this.devicesNickname = new ArrayList<>(nicknamesToDisable);
        this.listener = listener;
        String[] nicknamesToDisableArray = asArray(nicknamesToDisable);

        // The guard wraps only the synchronous initialize call and is cancelled as soon as that
        // call returns.
        startReliabilityGuard(IDCMNotificationParser.getTypeAsServiceString(IDCMNotification.Type.SDK_PAYLOAD));
        IdCheckData idCheckData = sdkContext.getIdCheckService().initializeDisableDevices(nicknamesToDisableArray);
        cancelReliabilityGuard();

        // On an SDK error no request is sent, and the listener gets the error and never a success.
        if (idCheckData.hasError()) {
            ErrorNotifier.notifySDKError(idCheckData.getError(), listener);
            return;
        }

        DisableDeviceRequest disableDeviceRequest = (DisableDeviceRequest) new DisableDeviceRequest()
                .setMcSdkRequest(idCheckData.getSdkData());

        // Request and response carry opaque SDK strings; only the IdCheck service builds and reads
        // them.
        deviceApiClient.disableDevice(disableDeviceRequest).enqueue(new ResponseCallback<DisableDeviceResponse>() {
            @Override
            public void onSuccess(ResponseEntity<DisableDeviceResponse> response) {
                DisableDeviceResponse disableDeviceResponse = response.getResponseBody();
                completeDisableDevices(disableDeviceResponse.getMcSDKResponse(), listener);
            }

            @Override
            public void onError(VCKError error) {
                ErrorNotifier.notifyVCKError(error, listener);
            }
        }, getCallbackExecutor());
    }

    private Executor getCallbackExecutor() {
        return callbackExecutor;
    }

    private void completeDisableDevices(String mcSDKResponse, ApiListener<Boolean> listener) {
        IdCheckData idCheckDataDecision = sdkContext.getIdCheckService().completeDisableDevices(mcSDKResponse);
        if (idCheckDataDecision.hasError()) {
            ErrorNotifier.notifySDKError(idCheckDataDecision.getError(), listener);
            return;
        }
        // Example: nicknames [Phone, Tablet] with the current device named phone match because
        // case is ignored, so the local account is deleted and the listener gets true.
        boolean isCurrentDeviceDisabled = isCurrentNicknamePresent();
        if (isCurrentDeviceDisabled)
            sdkContext.getIdCheckService().deleteAccount();

        listener.onSuccess(isCurrentDeviceDisabled);
    }

    public DisableDeviceTask setCurrentDeviceNickname(String currentDeviceNickname) {
        this.currentDeviceNickname = currentDeviceNickname;
        return this;
    }

    /**
     * Sets custom callback executor.
     * @param callbackExecutor executor
     * @return {@link DisableDeviceTask}
     */
    public DisableDeviceTask setCallbackExecutor(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
        return this;
    }

    /**
     * Overrides the reliability base hook and sends the error to the same listener through the
     * callback executor, like the other outcomes.
     */
    @Override
    protected void onReliabilityTaskFail(String taskName, String groupName, final VCKError error) {
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ErrorNotifier.notifyVCKError(error, listener);
            }
        });
    }

    private boolean isCurrentNicknamePresent() {
        for (String nicknameToDisable : devicesNickname) {
            // If currentDeviceNickname was never set it is null, so equalsIgnoreCase is false for
            // every entry and the method returns false.
            if (nicknameToDisable.equalsIgnoreCase(currentDeviceNickname))
                return true;
        }
        return false;
    }

    private static String[] asArray(List<String> nicknamesToDisable) {
        // The array is pre-sized to the list size, so toArray fills it in place instead of
        // allocating another one.
        String[] nicknamesToDisableArray = new String[nicknamesToDisable.size()];
        nicknamesToDisable.toArray(nicknamesToDisableArray);
        return nicknamesToDisableArray;
    }


}
