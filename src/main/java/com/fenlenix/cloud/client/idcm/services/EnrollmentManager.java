package com.fenlenix.cloud.client.idcm.services;

import androidx.fragment.app.FragmentActivity;

import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.listeners.EnrollmentListener;
import com.fenlenix.cloud.client.idcm.model.AccountInfo;
import com.fenlenix.cloud.client.idcm.model.EnrollmentRequest;
import com.fenlenix.cloud.client.idcm.model.EnrollmentStatus;
import com.fenlenix.cloud.client.idcm.model.IDCMNotification;
import com.fenlenix.cloud.client.idcm.model.NotificationProcessResult;

/**
 * MasterCard enrolling API.
 *
 */
public interface EnrollmentManager {
    /**
     * Retrieves current enrollment status.
     *
     * @return enrolling state
     */
    EnrollmentStatus getCurrentStatus();

    /**
     * Starts the enrolling process
     *
     * @param request         enrolment request
     * @param enrollmentCallback enrolling listener that will be informed of state changes
     */
    void startRegistration(EnrollmentRequest request, EnrollmentListener enrollmentCallback);

    /**
     * Receives user account information
     *
     * @param apiListener the callback that receives the result
     */
    void getAccountInfo(ApiListener<AccountInfo> apiListener);

    /**
     * Unenrolls biometrics authentication from MasterCard digital services.
     *
     * @param activity the activity where on error messages will be displayed
     * @param apiListener the api callback that will be notified on operation result
     */
    void unEnrollAuthenticators(FragmentActivity activity, ApiListener<Void> apiListener);

    /**
     * Unregisters user account from MasterCard services.
     *
     * @param apiListener the api callback that will be notified on operation result
     */
    void unregister(ApiListener<Void> apiListener);

    /**
     * Resets the SDK account state.
     */
    void hardReset();

    /**
     * Processes enrollment-related notification.
     *
     * @param notification parsed notification object
     * @return process result
     */
    NotificationProcessResult processNotification(IDCMNotification notification);

}
