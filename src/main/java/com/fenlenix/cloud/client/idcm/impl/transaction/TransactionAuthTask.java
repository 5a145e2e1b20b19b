/*
 * Authorizes a transaction with FIDO through four hand-offs. On the core executor the IdCheck
 * service initializes authentication, and the result is posted with fidoAuthentication. The
 * response drives processFidoAuthentication, which captures biometrics against the stored
 * activity, and the captured data is sent with fidoAck. The ack's answer goes to
 * completeFidoAuthentication, whose result ends in onAuthorizationDone or an error. A capture
 * error either goes straight to the listener or is first sent as an ack, depending on its error
 * code and on TaskInput's awaitAckOnError flag. start must run first, because later steps read the
 * taskInput and listener fields it sets.
 */
package com.fenlenix.cloud.client.idcm.impl.transaction;

import androidx.fragment.app.FragmentActivity;

import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.listeners.IdcFidoCompleteListener;
import com.sylatix.biometrics.listeners.IdcFidoProcessListener;
import com.sylatix.biometrics.models.AssuranceLevel;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.core.VCKPlatformExecutors;
import com.fenlenix.cloud.client.idcm.ErrorNotifier;
import com.fenlenix.cloud.client.idcm.impl.notification.IDCMNotificationParser;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.transaction.TransactionApiClient;
import com.fenlenix.cloud.client.idcm.internal.dto.AuthenticationRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.AuthenticationResponse;
import com.fenlenix.cloud.client.idcm.internal.dto.FidoAckRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.FidoAckResponse;
import com.fenlenix.cloud.client.idcm.listeners.AuthorizationListener;
import com.fenlenix.cloud.client.idcm.listeners.LogAuthorizationListener;
import com.fenlenix.cloud.client.idcm.model.IDCMAssuranceLevel;
import com.fenlenix.cloud.client.idcm.model.IDCMNotification;
import com.fenlenix.cloud.client.idcm.model.IDCMTransaction;
import com.fenlenix.cloud.client.idcm.profile.ProfilingHelper;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.util.EnumMap;

import org.apache.commons.lang3.time.StopWatch;

import timber.log.Timber;

/**
 * Execute the transaction authorization use case
 */
public class TransactionAuthTask extends AbstractTransactionTask {

    /**
     * Set by start, then read by sendAck and handleProcessAuthenticationError for the tenant id,
     * the transaction id and the awaitAckOnError flag.
     */
    private TaskInput taskInput;
    /**
     * The listener given to the latest start. onReliabilityTaskFail reports to it and then sets it
     * to null.
     */
    private AuthorizationListener listener;

    /**
     * Map from {@link IDCMAssuranceLevel} to {@link AssuranceLevel}
     */
    private static final EnumMap<IDCMAssuranceLevel, AssuranceLevel> ASSURANCE_LEVEL_MAPPER = new EnumMap<IDCMAssuranceLevel, AssuranceLevel>(IDCMAssuranceLevel.class) {{
        // Each level put here maps to the AssuranceLevel of the same name. A level not put here is
        // absent, and asAssuranceLevel turns that into HIGH.
        put(IDCMAssuranceLevel.LOW, AssuranceLevel.LOW);
        put(IDCMAssuranceLevel.MEDIUM, AssuranceLevel.MEDIUM);
        put(IDCMAssuranceLevel.HIGH, AssuranceLevel.HIGH);
    }};

    public TransactionAuthTask(IDCMSdkContext sdkContext, TransactionApiClient apiClient) {
        super(sdkContext, apiClient);
    }

    /**
     * The activity is stored before any work begins, because processAuthentication and
     * completeFidoAuthentication read it later from the weak reference.
     */
    public void start(TaskInput taskInput, FragmentActivity activity, AuthorizationListener callback) {
        setActivity(activity);
        this.taskInput = taskInput;
        startImpl(taskInput, callback);
    }


    private void startImpl(TaskInput taskInput, AuthorizationListener callback) {

        // The transaction id comes from the IDCMTransaction, not directly from TaskInput, and
        // sendAck reads it the same way later.
        final IDCMTransaction idcmTransaction = taskInput.getIdcmTransaction();
        final String tenantAccountId = taskInput.getTenantAccountId();
        final String transactionId = idcmTransaction.getId();
        this.listener = callback;
        Timber.d("Start authorize transaction %s", idcmTransaction);

        VCKPlatformExecutors.CORE_EXECUTOR.execute(new Runnable() {
            @Override public void run() {
                Timber.d("try to get idCheckData from initializeFidoAuthentication");
                // The guard is started with the SDK_PAYLOAD service type just before the
                // initialize call and cancelled right after it. It therefore covers only that
                // call, not the network steps.
                startReliabilityGuard(IDCMNotificationParser.getTypeAsServiceString(IDCMNotification.Type.SDK_PAYLOAD));
                // Resolved before the call; a missing or unmapped level becomes HIGH.
                AssuranceLevel assuranceLevel = asAssuranceLevel(idcmTransaction.getAssuranceLevel());

                // Used only for profiling: the stopwatch brackets the initialize call and does not
                // change the flow.
                StopWatch tpIdCheck = ProfilingHelper.createStopWatch("idCheckService.initializeFidoAuthentication");

                tpIdCheck.start();
                IdCheckData idCheckData = sdkContext.getIdCheckService().initializeFidoAuthentication(idcmTransaction.getId(), assuranceLevel, idcmTransaction.getTransactionAuthType(), idcmTransaction.getAuxiliaryData());
                tpIdCheck.stop();

                cancelReliabilityGuard();

                // An initialize error ends the task here, and no request is sent.
                if (idCheckData.hasError()) {
                    Timber.d("idCheckData from initializeFidoAuthentication contains error: %s",idCheckData.getError());
                    ErrorNotifier.notifySDKError(idCheckData.getError(), callback);
                } else {
                    Timber.d("idCheckData from initializeFidoAuthentication done");
                    // The cast narrows the value returned by setMcSdkRequest back to
                    // AuthenticationRequest.
                    AuthenticationRequest request = (AuthenticationRequest) new AuthenticationRequest().setMcSdkRequest(idCheckData.getSdkData());

                    StopWatch tpNetwork = ProfilingHelper.createStopWatch("fidoAuthentication.network");
                    tpNetwork.start();

                    // Callbacks arrive through MAIN_THREAD_EXECUTOR, so processAuthentication
                    // starts the biometric capture from there.
                    apiClient.fidoAuthentication(
                            tenantAccountId,
                            transactionId,
                            request

                    ).enqueue(new ResponseCallback<AuthenticationResponse>() {
                        @Override
                        public void onSuccess(ResponseEntity<AuthenticationResponse> response) {
                            tpNetwork.stop();
                            Timber.d("fidoAuthentication done");
                            AuthenticationResponse authenticationResponse = response.getResponseBody();
                            processAuthentication(authenticationResponse, callback);
                        }

                        // A network error reaches the client as a VCKError, and the capture step
                        // never runs.
                        @Override public void onError(VCKError vckError) {
                            ErrorNotifier.notifyVCKError(vckError, callback);
                        }
                    }, VCKPlatformExecutors.MAIN_THREAD_EXECUTOR);
                }
            }
        });
    }

    /**
     * EnumMap.get returns null for a null key or an absent key, so both cases fall back to HIGH.
     * For example, MEDIUM gives MEDIUM and null gives HIGH.
     */
    private AssuranceLevel asAssuranceLevel(IDCMAssuranceLevel assuranceLevel) {
        AssuranceLevel result = ASSURANCE_LEVEL_MAPPER.get(assuranceLevel);
        if (result == null) {
            result = AssuranceLevel.HIGH; // set to High
        }
        return result;
    }

    private void processAuthentication(AuthenticationResponse authenticationResponse, AuthorizationListener authorizationListener) {
        Timber.d("processAuthentication... try processFidoAuthentication");
        StopWatch tp = ProfilingHelper.createStopWatch("idCheckService.processFidoAuthentication");
        tp.start();
        // getActivity may return null if the activity was collected, and whatever it holds is
        // passed to the service unchanged.
        sdkContext.getIdCheckService().processFidoAuthentication(
                getActivity(),
                authenticationResponse.getMcSDKResponse(),
                new IdcFidoProcessListener() {
                    // Errors are sorted by handleProcessAuthenticationError, while a clean capture
                    // goes straight to sendAck with the client's listener.
                    @Override public void onBiometricsCaptured(IdCheckData idCheckData) {
                        tp.stop();
                        Timber.d("onBiometricsCaptured");
                        if (idCheckData.hasError()) {
                            Timber.d("onBiometricsCaptured contains error");
                            handleProcessAuthenticationError(idCheckData, authorizationListener);
                        } else {
                            sendAck(idCheckData, authorizationListener);
                        }
                    }
                }
        );
    }

    /**
     * The capture error is still sent as an ack. If errorAwaitAck is false, the client hears of
     * the error at once and the ack result is only logged. If it is true, the original error is
     * reported once the ack path reaches the delegate's onError or onAuthorizationDone.
     */
    private void sendErrorAck(IdCheckData idCheckDataWithError, AuthorizationListener authorizationListener, boolean errorAwaitAck) {
        // In both branches the ack is sent with a logging delegate rather than the client's
        // listener, so the client never receives onAuthorizationDone from this path.
        AuthorizationListener delegate;
        Timber.i("sendErrorAck: prepare delegate...  awaitAck: %b", errorAwaitAck);
        if (!errorAwaitAck) {
            //notify error to client immediately
            ErrorNotifier.notifySDKError(idCheckDataWithError.getError(), authorizationListener);
            //send a dummy callback
            delegate = new LogAuthorizationListener("LogAuthErrorAck");
        } else {
            //wait for ack response and then report received error
            delegate = new LogAuthorizationListener("ProxyAuthErrorAck") {
                @Override
                public void onError(VCKError vckError) {
                    super.onError(vckError);
                    //notify SDK error when the ack reports an error
                    ErrorNotifier.notifySDKError(idCheckDataWithError.getError(), authorizationListener);
                }

                @Override
                public void onAuthorizationDone() {
                    super.onAuthorizationDone();
                    //the ack completed, so report the original capture error
                    ErrorNotifier.notifySDKError(idCheckDataWithError.getError(), authorizationListener);
                }
            };
        }
        // sendAck's null-SDK-data check still applies here, so capture data without an SDK payload
        // is reported to the delegate through ErrorNotifier instead of being sent.
        sendAck(idCheckDataWithError, delegate);
    }

    private void sendAck(IdCheckData idCheckData, AuthorizationListener authorizationListener) {
        Timber.i("sendAck :%s", idCheckData.getSdkData());
        // With no SDK data there is nothing to post, so the data's error is reported instead of
        // making a network call.
        if (idCheckData.getSdkData() == null) {
            ErrorNotifier.notifySDKError(idCheckData.getError(), authorizationListener);
        } else {
            // The ids come from the taskInput field, so start must have set it before any capture
            // result arrives.
            final String tenantAccountId = taskInput.getTenantAccountId();
            final String transactionId = taskInput.getIdcmTransaction().getId();
            FidoAckRequest request = (FidoAckRequest) new FidoAckRequest().setMcSdkRequest(idCheckData.getSdkData());
            StopWatch tpNetwork = ProfilingHelper.createStopWatch("fidoAck.network");
            tpNetwork.start();
            // Unlike fidoAuthentication, these callbacks run through CORE_EXECUTOR.
            apiClient.fidoAck(tenantAccountId, transactionId, request).enqueue(new ResponseCallback<FidoAckResponse>() {
                @Override public void onSuccess(ResponseEntity<FidoAckResponse> response) {
                    tpNetwork.stop();
                    FidoAckResponse fidoAckResponse = response.getResponseBody();
                    Timber.d("sendAck done: %s", fidoAckResponse);
                    String mcSDKResponse = fidoAckResponse.getMcSDKResponse();
                    StopWatch tp = ProfilingHelper.createStopWatch("idCheckService.completeFidoAuthentication");
                    tp.start();
                    // The ack response is handed back to the IdCheck service together with the
                    // current activity, and the service's result alone decides between an error
                    // and onAuthorizationDone.
                    sdkContext.getIdCheckService().completeFidoAuthentication(getActivity(), mcSDKResponse, new IdcFidoCompleteListener() {
                        @Override public void onFidoComplete(IdCheckData idCheckData) {
                            tp.stop();
                            if (idCheckData.hasError()) {
                                ErrorNotifier.notifySDKError(idCheckData.getError(), authorizationListener);
                            } else {
                                /*
                                 * Fido process complete without error at this point
                                 */
                                authorizationListener.onAuthorizationDone();
                            }
                        }
                    });
                }

                @Override public void onError(VCKError vckError) {
                    // A network failure of the ack is reported as a VCKError rather than as an SDK
                    // error.
                    Timber.e(vckError, "Fail to execute fidoRegistration %s", vckError.getMessage());
                    ErrorNotifier.notifyVCKError(vckError, authorizationListener);
                }
            }, VCKPlatformExecutors.CORE_EXECUTOR);
        }
    }

    /**
     * Convert idCheckData error according to error code in order to notify to client
     */
    private void handleProcessAuthenticationError(IdCheckData idCheckData, AuthorizationListener authorizationListener) {
        // Only the three listed constants skip the ack. With the default awaitAckOnError of true,
        // any other code is reported to the client only after the ack path finishes.
        int errorCode = idCheckData.getError().getErrorCode();
        switch (errorCode) {
            // these error codes are reported directly, without sending an ack
            case IdCheckError.AUTHENTICATOR_ACCESS_DENIED:
            case IdCheckError.OPERATION_CANCLED:
            case IdCheckError.FINGERPRINT_CHANGED:
                ErrorNotifier.notifySDKError(idCheckData.getError(), authorizationListener);
                break;

            default:
                sendErrorAck(idCheckData, authorizationListener, taskInput.isAwaitAckOnError());
                break;
        }
    }

    @Override
    protected void onReliabilityTaskFail(String msgId, String type, VCKError vckError) {
        // Only the field is cleared here. Callbacks captured by pending handlers in startImpl hold
        // their own reference to the same listener.
        Timber.e(vckError, "onReliabilityTaskFail");
        // A second call passes the already cleared, null field to ErrorNotifier.
        ErrorNotifier.notifyVCKError(vckError, listener);
        listener = null;
    }


    /**
     * Holds required input
     */
    public static class TaskInput {

        /**
         * Supplies the transaction id, assurance level, auth type and auxiliary data used to
         * initialize authentication.
         */
        private IDCMTransaction idcmTransaction;
        private String tenantAccountId;
        /**
         * Defaults to true, so an acked capture error is reported only after the ack completes,
         * unless this is set to false.
         */
        private boolean awaitAckOnError = true;

        public TaskInput setTenantAccountId(String tenantAccountId) {
            this.tenantAccountId = tenantAccountId;
            return this;
        }

        public String getTenantAccountId() {
            return tenantAccountId;
        }

        public TaskInput setIdcmTransaction(IDCMTransaction idcmTransaction) {
            this.idcmTransaction = idcmTransaction;
            return this;
        }

        public IDCMTransaction getIdcmTransaction() {
            return idcmTransaction;
        }

        public TaskInput setAwaitAckOnError(boolean awaitAckOnError) {
            this.awaitAckOnError = awaitAckOnError;
            return this;
        }

        public boolean isAwaitAckOnError() {
            return awaitAckOnError;
        }
    }

}
