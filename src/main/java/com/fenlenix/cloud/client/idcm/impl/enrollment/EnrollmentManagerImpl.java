/*
 * Drives device enrollment for the SDK. Local state comes from AccountsController, whose numeric
 * status is mapped to an EnrollmentStatus; startRegistration feeds that status into a new
 * EnrollmentTask. The started task is kept as the pending task so a later verify-device
 * notification can pass its verification data to it. Un-enroll, unregister and account lookup each
 * go to their own task or to the API client. One InternalEnrollmentListener is reused across
 * registrations and reattached each time, so only the latest activity and user listener receive
 * callbacks.
 */
package com.fenlenix.cloud.client.idcm.impl.enrollment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.sylatix.biometrics.AccountsController;
import com.sylatix.biometrics.models.Account;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.core.VCKPlatformExecutors;
import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.impl.AbstractApiManager;
import com.fenlenix.cloud.client.idcm.internal.DtoMappingHelper;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.enrollment.EnrollmentApiClient;
import com.fenlenix.cloud.client.idcm.internal.api.enrollment.impl.EnrollmentApiClientImpl;
import com.fenlenix.cloud.client.idcm.internal.dto.AccountData;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.listeners.EnrollmentListener;
import com.fenlenix.cloud.client.idcm.model.AccountInfo;
import com.fenlenix.cloud.client.idcm.model.EnrollmentRequest;
import com.fenlenix.cloud.client.idcm.model.EnrollmentStatus;
import com.fenlenix.cloud.client.idcm.model.IDCMNotification;
import com.fenlenix.cloud.client.idcm.model.NotificationProcessResult;
import com.fenlenix.cloud.client.idcm.services.DeviceManager;
import com.fenlenix.cloud.client.idcm.services.EnrollmentManager;
import com.fenlenix.cloud.client.idcm.tasks.EnrollmentTask;
import com.fenlenix.cloud.client.idcm.tasks.EnrollmentTaskInput;
import com.fenlenix.cloud.client.idcm.tasks.UnEnrollTask;
import com.fenlenix.cloud.client.idcm.tasks.UnregisterTask;
import com.fenlenix.cloud.client.idcm.tasks.impl.EnrollmentTaskImpl;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import timber.log.Timber;

public class EnrollmentManagerImpl extends AbstractApiManager implements EnrollmentManager {

    public static final String VERIFICATION_CODE_NOTIFICATION_KEY = "verificationCode";

    private boolean awaitAckOnError = false;

    private final DeviceManager deviceManager;

    /**
     * Created once in the constructor and shared by every registration; a task started earlier
     * still holds this same object, so after a newer startRegistration its callbacks reach the
     * newer user listener.
     */
    private InternalEnrollmentListener internalListener;
    private EnrollmentApiClient enrollmentApiClient;

    /**
     * Set only by startRegistration and replaced on each call; while it is null, verify-code
     * notifications are reported as needing user action instead of being consumed.
     */
    private EnrollmentTask pendingEnrollmentTask;

    public EnrollmentManagerImpl(IDCMSdkContext idcmSdkContext,
                                 IDCMConfiguration configuration,
                                 DeviceManager deviceManager) {
        super(idcmSdkContext, configuration);
        this.deviceManager = deviceManager;

        awaitAckOnError = configuration.isAwaitAckOnError();
        initApiClient();
        initInternalListener();
    }

    private void initInternalListener() {
        internalListener = new InternalEnrollmentListener(this);
    }

    private void initApiClient() {
        Timber.d("initApiClient");
        enrollmentApiClient = new EnrollmentApiClientImpl(sdkContext, configuration);
    }

    @Override
    public EnrollmentStatus getCurrentStatus() {
        Timber.d("getCurrentStatus started");
        try {
            Account account = AccountsController.getAccount();
            if (account == null) {
                Timber.d("account is null: return UNKNOWN");
                return new EnrollmentStatus(EnrollmentStatus.Status.UNKNOWN);
            }

            return remapAccountStatus(account);
        } catch (Exception e) {
            return new EnrollmentStatus(EnrollmentStatus.Status.ERROR, e);
        }
    }

    @Override
    public void startRegistration(EnrollmentRequest enrollmentRequest, EnrollmentListener listener) {
        Timber.d("startRegistration enrollmentRequest");
        // step 0: check current device status
        final EnrollmentStatus status = getCurrentStatus();
        Timber.d("startRegistration status: %s", status);
        // step 1: prepare input
        final EnrollmentTaskInput enrollmentTaskInput = createTaskInput(enrollmentRequest, status);
        Timber.d("startRegistration enrollmentTaskInput: %s", enrollmentTaskInput);
        // step 2: setup task for enrollment
        final EnrollmentTask task = new EnrollmentTaskImpl(sdkContext, enrollmentApiClient);
        task.setCallbackExecutor(getDefaultCallbackExecutor());
        // step 3: start the task with an activity-aware listener
        task.start(enrollmentTaskInput, getContextSafeEnrollmentListener(enrollmentRequest, listener));
        // Recorded only after start returns, so a verify-device notification processed before this
        // point goes to the previous task or gets the user-action result.
        setPendingEnrollmentTask(task);
    }

    @Override
    public void getAccountInfo(ApiListener<AccountInfo> listener) {
        Timber.d("getAccountInfo called");
        // The request is enqueued asynchronously; the response body is mapped through
        // ACCOUNT_MAPPER, and both outcomes reach the listener on the default callback executor.
        enrollmentApiClient.getAccount().enqueue(new ResponseCallback<AccountData>() {
            @Override
            public void onSuccess(ResponseEntity<AccountData> responseEntity) {
                AccountData responseBody = responseEntity.getResponseBody();
                AccountInfo dto = DtoMappingHelper.ACCOUNT_MAPPER.apply(responseBody);
                listener.onSuccess(dto);
            }

            @Override
            public void onError(VCKError error) {
                listener.onFail(error);
            }
        }, getDefaultCallbackExecutor());
    }

    private InternalEnrollmentListener getContextSafeEnrollmentListener(EnrollmentRequest enrollmentRequest, EnrollmentListener userDefinedListener) {
        // Reattaches the shared listener to the request's activity and listener instead of
        // building a new one per request.
        internalListener.attachTo(enrollmentRequest.getActivity(), userDefinedListener);
        return internalListener;
    }

    private void setPendingEnrollmentTask(EnrollmentTask pendingEnrollmentTask) {
        this.pendingEnrollmentTask = pendingEnrollmentTask;
    }

    private EnrollmentTaskInput createTaskInput(EnrollmentRequest enrollmentRequest, EnrollmentStatus status) {
        return new EnrollmentTaskInput(enrollmentRequest.getActivity())
                .setAccountId(enrollmentRequest.getAccountId())
                .setStatus(status.getStatus())
                .setNickname(enrollmentRequest.getDeviceNickname())
                .setReliabilityEnabled(configuration.isNotificationReliabilityEnabled());
    }

    @Override
    public NotificationProcessResult processNotification(IDCMNotification idcmNotification) {
        // Every notification routed here is treated as a verification-code notification.
        return processVerifyCodeNotification(idcmNotification);
    }

    @Override
    public void unEnrollAuthenticators(FragmentActivity activity, ApiListener<Void> listener) {
        // Unlike registration and unregister, no callback executor is set on this task before it
        // starts.
        final UnEnrollTask task = new UnEnrollTask(sdkContext, enrollmentApiClient);
        task.setActivity(activity);
        task.start(listener);
    }

    @Override
    public void unregister(ApiListener<Void> listener) {
        // The current nickname is read on CORE_EXECUTOR, off the caller's thread, and passed to
        // the task at start.
        VCKPlatformExecutors.CORE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String deviceNickname = getCurrentDeviceNickname();

                final UnregisterTask task = new UnregisterTask(sdkContext, enrollmentApiClient, deviceManager);
                task.setCallbackExecutor(getDefaultCallbackExecutor());
                task.start(listener, deviceNickname);
            }
        });
    }

    @Override
    public void hardReset() {
        // Removes the account through the ID check service; the pending enrollment task is left as
        // it is.
        sdkContext.getIdCheckService().deleteAccount();
    }

    private NotificationProcessResult processVerifyCodeNotification(IDCMNotification idcmNotification) {
        Timber.i("processVerifyCodeNotification");
        Timber.i("deviceNickname: %s", idcmNotification.getDeviceNickname());

        // With a pending task the notification is converted to a Bundle and consumed, giving ok;
        // otherwise the caller gets userActionRequired.
        if (isPendingTaskReady()) {
            final Bundle bundle = idcmNotification.asBundle();
            getPendingEnrollmentTask()
                    .onVerificationCodeReceived(bundle);
            return NotificationProcessResult.ok(idcmNotification);
        } else {
            return NotificationProcessResult.userActionRequired(idcmNotification);
        }
    }

    private boolean isPendingTaskReady() {
        return pendingEnrollmentTask != null;
    }

    /**
     * Example: status 2 gives VERIFIED with the account id and nickname attached; any code outside
     * 1 to 3, such as 0, returns UNKNOWN without id or nickname.
     */
    private EnrollmentStatus remapAccountStatus(Account account) {
        Timber.d("Remap account status: %s", account.getStatus());
        final EnrollmentStatus enrollmentStatus;
        switch (account.getStatus()) {
            case 1:
                enrollmentStatus = new EnrollmentStatus(EnrollmentStatus.Status.REGISTERED);
                break;
            case 2:
                enrollmentStatus = new EnrollmentStatus(EnrollmentStatus.Status.VERIFIED);
                break;
            case 3:
                enrollmentStatus = new EnrollmentStatus(EnrollmentStatus.Status.ENROLLED);
                break;
            default:
                return new EnrollmentStatus(EnrollmentStatus.Status.UNKNOWN);
        }

        return enrollmentStatus.setAccountId(account.getAccountID())
                .setDeviceNickname(account.getNickname());
    }

    private EnrollmentTask getPendingEnrollmentTask() {
        return pendingEnrollmentTask;
    }

}
