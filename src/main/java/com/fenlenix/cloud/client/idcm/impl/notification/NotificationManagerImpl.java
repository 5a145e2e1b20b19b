/*
 * Acts as the entry point for incoming push data. The data is parsed into an IDCMNotification and
 * routed by type: VERIFY_3DS goes to the transaction manager and VERIFY_DEVICE to the enrollment
 * manager. SDK_PAYLOAD is copied into a Bundle and handed to the ID check service. Any other type,
 * including the UNKNOWN that the parser returns on failure, is reported as not handled.
 */
package com.fenlenix.cloud.client.idcm.impl.notification;

import android.os.Bundle;

import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.impl.AbstractApiManager;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.model.IDCMNotification;
import com.fenlenix.cloud.client.idcm.model.NotificationProcessResult;
import com.fenlenix.cloud.client.idcm.profile.ProfilingHelper;
import com.fenlenix.cloud.client.idcm.services.EnrollmentManager;
import com.fenlenix.cloud.client.idcm.services.NotificationManager;
import com.fenlenix.cloud.client.idcm.services.TransactionManager;

import java.util.Map;

import org.apache.commons.lang3.time.StopWatch;

import timber.log.Timber;

public class NotificationManagerImpl extends AbstractApiManager implements NotificationManager {

    private final EnrollmentManager enrollmentManager;
    private final TransactionManager transactionManager;

    public NotificationManagerImpl(IDCMSdkContext sdkContext,
                                   IDCMConfiguration configuration,
                                   EnrollmentManager enrollmentManager,
                                   TransactionManager transactionManager) {
        super(sdkContext, configuration);
        this.enrollmentManager = enrollmentManager;
        this.transactionManager = transactionManager;
    }

    @Override
    public NotificationProcessResult processNotification(String sender, Map<String, String> data) {
        Timber.d("processNotification from: %s", sender);
        final IDCMNotification idcmNotification = IDCMNotificationParser.from(sender, data);
        return processNotificationInternal(sender, idcmNotification);
    }

    /**
     * Takes an already parsed notification, so routing can be exercised without going through the
     * parser.
     */
    protected NotificationProcessResult processNotificationInternal(String sender, IDCMNotification idcmNotification) {
        Timber.d("idcmNotification type %s", idcmNotification.getType());
        final IDCMNotification.Type type = idcmNotification.getType();
        switch (type) {
            case VERIFY_3DS:
                return transactionManager.processNotification(idcmNotification);
            case VERIFY_DEVICE:
                return enrollmentManager.processNotification(idcmNotification);
            case SDK_PAYLOAD:
                return processSDKPayloadNotification(idcmNotification);
            default:
                // Parse failures arrive here as UNKNOWN, so malformed push data gives notHandled
                // rather than an exception.
                return NotificationProcessResult.notHandled();
        }
    }

    private NotificationProcessResult processSDKPayloadNotification(IDCMNotification idcmNotification) {
        Timber.d("processSDKPayloadNotification");
        Bundle bundle = new Bundle();
        // Every message entry is copied as a string, including pushType, accountId and
        // deviceNickname.
        for (Map.Entry<String, String> entry : idcmNotification.getMessages().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // The stopwatch covers only the service call; if setSDKPushPayload throws, stop is skipped
        // and the exception propagates to the caller.
        StopWatch stopWatch = ProfilingHelper.createStopWatch("idCheckService.setSDKPushPayload");
        stopWatch.start();
        sdkContext.getIdCheckService().setSDKPushPayload(bundle);
        stopWatch.stop();
        // Returns ok once the call completes, because the service call returns no result to
        // inspect.
        return NotificationProcessResult.ok(idcmNotification);
    }

}
