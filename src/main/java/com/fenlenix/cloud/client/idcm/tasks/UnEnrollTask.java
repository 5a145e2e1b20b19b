/*
 * Removes the user's authenticator enrollment in three steps. The IdCheck service builds an
 * un-enroll payload on the core executor, the enrollment API sends it, and the server's SDK
 * response goes back to the IdCheck service with the current activity to finish deregistration.
 * IdCheck failures reach the listener through ErrorNotifier as SDK errors, and network failures as
 * VCK errors. setActivity must be called before start, because completion reads the activity
 * reference.
 */
package com.fenlenix.cloud.client.idcm.tasks;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.IdCheckError;
import com.sylatix.biometrics.IdCheckService;
import com.sylatix.biometrics.listeners.IdcFidoDeregistrationListener;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.core.VCKPlatformExecutors;
import com.fenlenix.cloud.client.idcm.ErrorNotifier;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.enrollment.EnrollmentApiClient;
import com.fenlenix.cloud.client.idcm.internal.dto.UnEnrollRequest;
import com.fenlenix.cloud.client.idcm.internal.dto.UnEnrollResponse;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

/**
 * Unenroll from the authenticators task
 *
 */
public class UnEnrollTask {
    private IDCMSdkContext sdkContext;
    private EnrollmentApiClient enrollmentApiClient;
    /**
     * Weak so the task does not keep a finished activity alive; it is null until setActivity is
     * called.
     */
    private WeakReference<FragmentActivity> activityRef;

    public UnEnrollTask(IDCMSdkContext sdkContext, EnrollmentApiClient enrollmentApiClient) {
        this.sdkContext = sdkContext;
        this.enrollmentApiClient = enrollmentApiClient;
    }

    public void setActivity(FragmentActivity fragmentActivity) {
        this.activityRef = new WeakReference<>(fragmentActivity);
    }

    public void start(final ApiListener<Void> apiListener) {
        // The initialize call runs on the core executor instead of the caller's thread, and the
        // network result is then delivered on the main thread executor.
        VCKPlatformExecutors.CORE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                IdCheckData idCheckData = getIdCheckService().initializeUnEnroll();
                // On an SDK error no request is sent, and the listener only gets the error.
                if (idCheckData.hasError()) {
                    notifyError(idCheckData.getError(), apiListener);
                    return;
                }
                UnEnrollRequest unEnrollRequest = (UnEnrollRequest) new UnEnrollRequest()
                        .setMcSdkRequest(idCheckData.getSdkData());

                enrollmentApiClient.unEnroll(unEnrollRequest).enqueue(new ResponseCallback<UnEnrollResponse>() {
                    @Override
                    public void onSuccess(ResponseEntity<UnEnrollResponse> response) {
                        UnEnrollResponse unEnrollResponse = response.getResponseBody();
                        completeUnEnroll(unEnrollResponse.getMcSDKResponse(), apiListener);
                    }

                    @Override
                    public void onError(VCKError error) {
                        ErrorNotifier.notifyVCKError(error, apiListener);
                    }
                }, getDefaultExecutor());
            }
        });
    }

    private Executor getDefaultExecutor() {
        return VCKPlatformExecutors.MAIN_THREAD_EXECUTOR;
    }

    private IdCheckService getIdCheckService() {
        return sdkContext.getIdCheckService();
    }

    /**
     * Public, so it can also be fed a response string directly. The deregistration listener maps
     * success to onSuccess(null), because the result type is Void.
     */
    public void completeUnEnroll(String mcSDKResponse, final ApiListener<Void> listener) {
        getIdCheckService().completeUnEnroll(getActivity(), mcSDKResponse, new IdcFidoDeregistrationListener() {
            @Override
            public void onUnEnrollmentSuccess() {
                listener.onSuccess(null);
            }

            @Override
            public void onUnEnrollmentFailure(IdCheckError error) {
                ErrorNotifier.notifySDKError(error, listener);
            }
        });
    }

    /**
     * Returns null once the activity has been garbage collected, and that null is what
     * completeUnEnroll passes to the IdCheck service.
     */
    public Activity getActivity() {
        return activityRef.get();
    }

    private void notifyError(IdCheckError error, ApiListener<?> apiListener) {
        ErrorNotifier.notifySDKError(error, apiListener);
    }
}
