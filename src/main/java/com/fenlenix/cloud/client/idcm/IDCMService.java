/*
 * Entry point returned by IDCMLibraryInitializer.initialize, which builds it as an
 * IDCMServiceImpl; it exposes five managers, for enrollment, notifications, devices, cards and
 * transactions.
 */
package com.fenlenix.cloud.client.idcm;

import com.fenlenix.cloud.client.idcm.services.CardManager;
import com.fenlenix.cloud.client.idcm.services.DeviceManager;
import com.fenlenix.cloud.client.idcm.services.EnrollmentManager;
import com.fenlenix.cloud.client.idcm.services.NotificationManager;
import com.fenlenix.cloud.client.idcm.services.TransactionManager;

public interface IDCMService {
    EnrollmentManager getEnrollmentManager();

    NotificationManager getNotificationManager();

    DeviceManager getDeviceManager();

    CardManager getCardManager();

    TransactionManager getTransactionManager();
}
