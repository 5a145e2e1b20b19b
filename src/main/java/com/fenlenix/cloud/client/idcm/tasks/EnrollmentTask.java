package com.fenlenix.cloud.client.idcm.tasks;

import android.os.Bundle;

import com.fenlenix.cloud.client.idcm.listeners.EnrollmentListener;

import java.util.concurrent.Executor;

/**
 * Enrollment flow that starts from the status in its input. A verification code that arrives later
 * is passed in through onVerificationCodeReceived.
 */
public interface EnrollmentTask {

    /**
     * Starts enrolling flow with the certain status.
     *
     * @param input input params
     * @param enrollmentCallback state changing listener
     */
    void start(EnrollmentTaskInput input, EnrollmentListener enrollmentCallback);

    /**
     * Handles the received verification code.
     *
     * @param bundle verification code data
     */
    void onVerificationCodeReceived(Bundle bundle);

    /**
     * Sets callback executor. Callback events are delivered on that executor.
     * @param callbackExecutor executor
     */
    void setCallbackExecutor(Executor callbackExecutor);
}
