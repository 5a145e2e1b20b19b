/*
 * Drives device enrollment from a status: add the device on the server, wait for a pushed
 * verification code, verify it with the IdCheck service, then run FIDO registration, send its ack
 * and complete it. Each step starts from the previous step's callback. The caller hears progress
 * through EnrollmentListener methods and errors through ErrorNotifier. start saves the input and
 * listener in fields, and the externally called onVerificationCodeReceived and the
 * reliability-failure hook reuse them. Guards from the base class watch for awaited notifications
 * and are cancelled when the awaited step ends or fails.
 */
package com.fenlenix.cloud.client.idcm.tasks.impl;

import android.os.Bundle;

import com.sylatix.biometrics.DeviceRegistrationListener;
import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.listeners.IdcFidoCompleteListener;
import com.sylatix.biometrics.listeners.IdcFidoProcessListener;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.core.VCKPlatformExecutors;
import com.fenlenix.cloud.client.idcm.ErrorNotifier;
import com.fenlenix.cloud.client.idcm.impl.notification.IDCMNotificationParser;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.enrollment.EnrollmentApiClient;
import com.fenlenix.cloud.client.idcm.internal.dto.AddDeviceRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.AddDeviceResponse;
import com.fenlenix.cloud.client.idcm.internal.dto.FidoAckRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.FidoAckResponse;
import com.fenlenix.cloud.client.idcm.internal.dto.FidoRegistration;
import com.fenlenix.cloud.client.idcm.internal.dto.FidoRegistrationResponse;
import com.fenlenix.cloud.client.idcm.listeners.EnrollmentListener;
import com.fenlenix.cloud.client.idcm.listeners.LogEnrollmentListener;
import com.fenlenix.cloud.client.idcm.model.IDCMNotification;
import com.fenlenix.cloud.client.idcm.profile.ProfilingHelper;
import com.fenlenix.cloud.client.idcm.tasks.EnrollmentTask;
import com.fenlenix.cloud.client.idcm.tasks.EnrollmentTaskInput;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.util.concurrent.Executor;

import org.apache.commons.lang3.time.StopWatch;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EnrollmentTaskImpl extends ReliabilitySupportTask implements EnrollmentTask {

    private IDCMSdkContext sdkContext;

    private EnrollmentApiClient enrollmentApiClient;

    private Executor callbackExecutor;

    /**
     * Input from the latest start. Later callbacks read its activity and awaitAckOnError from here
     * rather than from a per-call copy.
     */
    private EnrollmentTaskInput taskInput;

    /**
     * Listener from the latest start. onVerificationCodeReceived and onReliabilityTaskFail report
     * to it, so start must run before either is called.
     */
    private EnrollmentListener enrollmentListener;

    public EnrollmentTaskImpl(IDCMSdkContext sdkContext,
                              EnrollmentApiClient enrollmentApiClient) {
        this.sdkContext = sdkContext;
        this.enrollmentApiClient = enrollmentApiClient;
    }

    @Override
    public void start(EnrollmentTaskInput taskInput, EnrollmentListener listener) {
        Timber.d("taskInput: %s", taskInput);
        this.taskInput = taskInput;
        // Set before any guard can start. When false, every startReliabilityGuard call returns
        // without creating a downloader.
        setReliabilityEnabled(taskInput.isReliabilityEnabled());
        this.enrollmentListener = listener;

        // UNKNOWN and REGISTERED both begin at addDevice, VERIFIED skips straight to FIDO
        // enrollment, and ENROLLED reports done with no SDK or network call. A status not listed
        // here gets no callback at all.
        switch (taskInput.getStatus()) {
            case UNKNOWN:
            case REGISTERED:
                startAddDevice(taskInput, listener);
                break;
            case VERIFIED:
                startBiometricEnrollment(taskInput, listener);
                break;
            case ENROLLED:
                listener.onEnrollmentDone();
                break;
        }
    }

    /**
     * The account id is captured here because the later completeDeviceRegistration call needs it
     * after the network round trip.
     */
    private void startAddDevice(EnrollmentTaskInput taskInput, final EnrollmentListener listener) {

        final String tenantAccountId = taskInput.getAccountId();

        Timber.d("startAddDevice... accountId: %s", tenantAccountId);
        final StopWatch tp = ProfilingHelper.createStopWatch("IdCheckService.initializeDeviceRegistration");
        tp.start();
        // Runs synchronously on the calling thread. An SDK error ends the flow before any request
        // is sent; otherwise its sdkData becomes the add-device request's SDK payload.
        final IdCheckData idCheckData = sdkContext.getIdCheckService().initializeDeviceRegistration();
        tp.stop();

        if (idCheckData.hasError()) {
            final IdCheckError idCheckError = idCheckData.getError();
            Timber.e("initializeDeviceRegistration hasError: %s", idCheckError);
            ErrorNotifier.notifySDKError(idCheckError, listener);
            return;
        }

        final String sdkData = idCheckData.getSdkData();
        Timber.d("sdkData: %s", sdkData);

        final AddDeviceRequest deviceRequest = (AddDeviceRequest) new AddDeviceRequest()
                .setDeviceNickName(taskInput.getNickname())
                .setDeviceToken("removeIt")
                .setMcSdkRequest(sdkData);

        Timber.d("prepare AddDeviceRequest: %s", deviceRequest);
        final NetworkTask<AddDeviceResponse> registerDeviceNetworkTask = enrollmentApiClient.registerDevice(deviceRequest);
        final StopWatch tp2 = ProfilingHelper.createStopWatch("addDevice-Network");
        tp2.start();
        // On success the server's body goes to handleRegisterDeviceImpl, which completes
        // registration in the SDK; a network error is reported straight to the listener with no
        // guard involved.
        registerDeviceNetworkTask.enqueue(new ResponseCallback<AddDeviceResponse>() {
            @Override
            public void onSuccess(ResponseEntity<AddDeviceResponse> response) {
                Timber.i("registerDevice success: %s", response.getResponseBody());
                AddDeviceResponse addDeviceResponse = response.getResponseBody();
                tp2.stop();
                handleRegisterDeviceImpl(addDeviceResponse, tenantAccountId, listener);
            }

            @Override
            public void onError(VCKError error) {
                Timber.e(error, "Fail to execute addDevice %s", error.getMessage());
                ErrorNotifier.notifyVCKError(error, listener);
            }
        }, getDefaultCallbackExecutor());
    }

    private void handleRegisterDeviceImpl(AddDeviceResponse addDeviceResponse,
                                          String tenantAccountId,
                                          final EnrollmentListener listener) {
        String mcSDKResponse = addDeviceResponse.getMcSDKResponse();
        Timber.d("completeDeviceRegistration...");

        // The guard starts before completeDeviceRegistration, so it watches for the VERIFY_DEVICE
        // notification under the nickname the server returned in the add-device response.
        startReliabilityGuard(addDeviceResponse.getDeviceNickName(),
            IDCMNotificationParser.getTypeAsServiceString(IDCMNotification.Type.VERIFY_DEVICE));

        StopWatch tp = ProfilingHelper.createStopWatch("IdCheckService.completeDeviceRegistration");
        tp.start();
        IdCheckData idCheckData = sdkContext.getIdCheckService().completeDeviceRegistration(tenantAccountId, mcSDKResponse);
        tp.stop();

        // No verification will follow an SDK error, so the guard is cancelled before the error is
        // reported.
        if (idCheckData.hasError()) {
            cancelReliabilityGuard();

            IdCheckError idCheckError = idCheckData.getError();
            Timber.d("completeDeviceRegistration has error: %s", idCheckError);
            ErrorNotifier.notifySDKError(idCheckError, listener);
            return;
        }

        Timber.d("completeDeviceRegistration response processing...");

        // On success the guard keeps running until onVerificationCodeReceived cancels it or its
        // failure hook fires. If the SDK data lacks a deviceNickname string, JSONException is
        // thrown, the guard is cancelled and the listener is told the JSON is invalid.
        try {
            JSONObject sdkResponse = new JSONObject(idCheckData.getSdkData());
            String deviceNickname = sdkResponse.getString("deviceNickname");
            waitActivationCode(deviceNickname, listener);
        } catch (JSONException e) {
            Timber.e(e, "handleRegisterDeviceImpl exception: %s", e.getMessage());
            cancelReliabilityGuard();
            ErrorNotifier.notifyInvalidJSON(e, listener);
        }
    }

    /**
     * Only tells the listener that activation is pending; enrollment continues only when
     * onVerificationCodeReceived is later called with the pushed bundle.
     */
    private void waitActivationCode(String deviceNickname, EnrollmentListener listener) {
        Timber.d("waitActivationCode %s", deviceNickname);
        listener.onDeviceActivationPending();
    }

    @Override
    public void onVerificationCodeReceived(final Bundle pushMessage) {
        // task to be done to cancel the reliability task
        cancelReliabilityGuard();

        // Uses the listener saved by start, because the public entry point receives only the push
        // bundle.
        onVerificationCodeReceived(pushMessage, enrollmentListener);
    }

    @Override
    public void setCallbackExecutor(Executor executor) {
        this.callbackExecutor = executor;
    }

    private void onVerificationCodeReceived(Bundle bundleVerificationCode, final EnrollmentListener listener) {

        Timber.d("verifyDeviceWithCode...");

        StopWatch tp = ProfilingHelper.createStopWatch("IdCheckService.verifyDevice");
        tp.start();
        // On success the listener gets onDeviceRegistered and then FIDO enrollment starts with the
        // stored taskInput. On failure the stored verificationCode preference is deleted before
        // the SDK error is reported.
        sdkContext.getIdCheckService().verifyDevice(bundleVerificationCode, new DeviceRegistrationListener() {
            @Override
            public void onDeviceVerificationSuccess() {
                tp.stop();
                Timber.d("onDeviceVerificationSuccess");
                listener.onDeviceRegistered();
                startBiometricEnrollment(taskInput, listener);
            }

            @Override
            public void onDeviceVerificationFailure(IdCheckError idCheckError) {
                Timber.e("onDeviceVerificationFailure %d : %s", idCheckError.getErrorCode(), idCheckError.getErrorMessage());
                clearVerificationCode();
                ErrorNotifier.notifySDKError(idCheckError, listener);
            }
        });
    }

    private void clearVerificationCode() {
        Timber.d("clearVerificationCode");
        sdkContext.getPreferences().delete("verificationCode");
        Timber.d("clear done");
    }

    /**
     * The activity is needed later by processFidoRegistration and completeFidoRegistration, so a
     * null activity fails at once with an invalid-context error, before any SDK or network work.
     */
    private void startBiometricEnrollment(final EnrollmentTaskInput taskInput, final EnrollmentListener listener) {

        if (taskInput.getActivity() == null) {
            ErrorNotifier.notifyInvalidContext(listener);
            return;
        }

        final String tenantAccountId = taskInput.getAccountId();
        // Moves the work onto CORE_EXECUTOR, so initializeFidoRegistration runs off the caller's
        // thread. The guard here takes its nickname from the active account and covers only this
        // synchronous init call: it is cancelled right after the call returns, whether or not the
        // call failed.
        VCKPlatformExecutors.CORE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                startReliabilityGuard(IDCMNotificationParser.getTypeAsServiceString(IDCMNotification.Type.SDK_PAYLOAD));

                final StopWatch tp = ProfilingHelper.createStopWatch("IdCheckService.initializeFidoRegistration");
                tp.start();
                final IdCheckData idCheckDataFido = sdkContext.getIdCheckService().initializeFidoRegistration();
                tp.stop();

                cancelReliabilityGuard();

                if (idCheckDataFido.hasError()) {
                    ErrorNotifier.notifySDKError(idCheckDataFido.getError(), listener);
                    return;
                }

                // The SDK's request goes to the server, and the server's SDK response is then
                // passed to processFidoRegistration together with the input's activity.
                FidoRegistration fidoRegistration = (FidoRegistration) new FidoRegistration()
                        .setMcSdkRequest(idCheckDataFido.getSdkData());
                final StopWatch tp2 = ProfilingHelper.createStopWatch("fidoRegistration.network");
                tp2.start();
                final NetworkTask<FidoRegistrationResponse> fidoRegistrationNetworkTask = enrollmentApiClient.fidoRegistration(fidoRegistration);
                fidoRegistrationNetworkTask.enqueue(new ResponseCallback<FidoRegistrationResponse>() {
                    @Override
                    public void onSuccess(ResponseEntity<FidoRegistrationResponse> response) {
                        Timber.d("fidoRegistration success: %s", response.getResponseBody());
                        FidoRegistrationResponse body = response.getResponseBody();
                        tp2.stop();
                        StopWatch tp3 = ProfilingHelper.createStopWatch("IdCheckService.processFidoRegistration");
                        tp3.start();
                        sdkContext.getIdCheckService().processFidoRegistration(taskInput.getActivity(), body.getMcSDKResponse(), new IdcFidoProcessListener() {
                            @Override
                            public void onBiometricsCaptured(IdCheckData idCheckData1) {
                                tp3.stop();
                                // A capture error is routed through
                                // handleProcessRegistrationError. A success goes to sendAck with
                                // the caller's own listener, so completing the ack reports
                                // onEnrollmentDone to the caller directly.
                                if (idCheckData1.hasError()) {
                                    handleProcessRegistrationError(idCheckData1, tenantAccountId, listener);
                                } else {
                                    sendAck(idCheckData1, listener);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(VCKError error) {
                        Timber.e(error, "Fail to execute fidoRegistration %s", error.getMessage());
                        ErrorNotifier.notifyVCKError(error, listener);
                    }
                }, getDefaultCallbackExecutor());
            }
        });
    }

    /**
     * Example: if the error code is FINGERPRINT_CHANGED, the error is reported and no ack is sent.
     * Any other code sends an error ack, and whether the caller waits for it follows the input's
     * awaitAckOnError.
     */
    private void handleProcessRegistrationError(final IdCheckData idCheckDataFido,
                                                final String tenantAccountId,
                                                final EnrollmentListener listener) {
        final int errorCode = idCheckDataFido.getError().getErrorCode();
        // these SDK error codes are reported directly, without an error ack
        if (errorCode == IdCheckError.AUTHENTICATOR_ACCESS_DENIED ||
                errorCode == IdCheckError.FINGERPRINT_CHANGED ||
                errorCode == IdCheckError.INVALID_DATA_ERROR) {
            ErrorNotifier.notifySDKError(idCheckDataFido.getError(), listener);
        } else {
            // Send an acknowledge regardless the error
            sendErrorAck(idCheckDataFido, listener, taskInput.isAwaitAckOnError());
        }
    }

    /**
     * Without awaitAck, the error is reported at once and the ack outcome is only logged. With
     * awaitAck, the original listener hears the error once the ack flow ends, through the
     * delegate's onError or onEnrollmentDone. All other delegate callbacks stay with
     * LogEnrollmentListener.
     */
    private void sendErrorAck(final IdCheckData idCheckData, final EnrollmentListener listener, boolean awaitAck) {
        Timber.i("sendErrorAck: prepare delegate...  awaitAck: %b", awaitAck);
        EnrollmentListener delegate;
        if (!awaitAck) {
            ErrorNotifier.notifySDKError(idCheckData.getError(), listener);
            delegate = new LogEnrollmentListener("LogErrorAck");
        } else {
            delegate = new LogEnrollmentListener("ProxyErrorAck") {
                @Override
                public void onError(VCKError error) {
                    super.onError(error);
                    ErrorNotifier.notifySDKError(idCheckData.getError(), listener);
                }

                @Override
                public void onEnrollmentDone() {
                    super.onEnrollmentDone();
                    ErrorNotifier.notifySDKError(idCheckData.getError(), listener);
                }
            };
        }
        // sendAck reports to the delegate rather than to the caller's listener. On this path the
        // caller therefore never gets onEnrollmentDone, only the error from the original capture.
        sendAck(idCheckData, delegate);
    }

    /**
     * The parameter shadows the enrollmentListener field, so results go to the listener passed in,
     * which may be a delegate, rather than to the one saved by start.
     */
    private void sendAck(IdCheckData idCheckData, final EnrollmentListener enrollmentListener) {
        Timber.i("sendAck :%s", idCheckData.getSdkData());
        FidoAckRequest fidoAckRequest = (FidoAckRequest) new FidoAckRequest()
                .setMcSdkRequest(idCheckData.getSdkData());
        final StopWatch tpNetwork = ProfilingHelper.createStopWatch("fidoAck.network");
        tpNetwork.start();
        final NetworkTask<FidoAckResponse> fidoAckResponseNetworkTask = enrollmentApiClient.fidoAck(fidoAckRequest);
        fidoAckResponseNetworkTask.enqueue(new ResponseCallback<FidoAckResponse>() {
            @Override
            public void onSuccess(ResponseEntity<FidoAckResponse> response) {
                // The server's SDK response from the ack is passed to completeFidoRegistration
                // with the stored activity. An SDK error there is reported; otherwise the given
                // listener gets onEnrollmentDone.
                FidoAckResponse body = response.getResponseBody();
                tpNetwork.stop();
                Timber.d("sendAck done: %s", body);
                String fidoCompleteRequest = body.getMcSDKResponse();
                final StopWatch tp = ProfilingHelper.createStopWatch("IdCheckService.completeFidoRegistration");
                tp.start();
                sdkContext.getIdCheckService()
                        .completeFidoRegistration(taskInput.getActivity(), fidoCompleteRequest, new IdcFidoCompleteListener() {
                            @Override
                            public void onFidoComplete(IdCheckData idCheckDataFidoComplete) {
                                tp.stop();
                                if (idCheckDataFidoComplete.hasError()) {
                                    ErrorNotifier.notifySDKError(idCheckDataFidoComplete.getError(), enrollmentListener);
                                    return;
                                }
                                enrollmentListener.onEnrollmentDone();
                            }
                        });
            }

            @Override
            public void onError(VCKError error) {
                Timber.e(error, "Fail to execute fidoRegistration %s", error.getMessage());
                ErrorNotifier.notifyVCKError(error, enrollmentListener);
            }
        }, getDefaultCallbackExecutor());
    }

    /**
     * Every network callback in this class is delivered through this main-thread executor.
     */
    private static Executor getDefaultCallbackExecutor() {
        return VCKPlatformExecutors.MAIN_THREAD_EXECUTOR;
    }

    /**
     * Whichever guard raised the failure, it is reported to the listener from the latest start.
     */
    @Override
    protected void onReliabilityTaskFail(String nickname, String notificationType, VCKError error) {
        ErrorNotifier.notifyVCKError(error, enrollmentListener);
    }
}
