/*
 * Builds every internal manager once, in the constructor, and hands them out through the
 * IDCMService getters, which return the same instances on each call. Construction order matters:
 * the device manager is created first because the enrollment manager receives it, and the
 * enrollment and transaction managers must exist before the notification manager, which takes
 * both. The notification manager is either a ReliableNotificationManager, which is also registered
 * with ReliabilityManager, or a plain NotificationManagerImpl, chosen by isReliabilityEnabled.
 */
package com.fenlenix.cloud.client.idcm.impl;

import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.IDCMService;
import com.fenlenix.cloud.client.idcm.impl.card.CardManagerImpl;
import com.fenlenix.cloud.client.idcm.impl.device.DeviceManagerImpl;
import com.fenlenix.cloud.client.idcm.impl.enrollment.EnrollmentManagerImpl;
import com.fenlenix.cloud.client.idcm.impl.notification.NotificationManagerImpl;
import com.fenlenix.cloud.client.idcm.impl.notification.reliability.ReliabilityManager;
import com.fenlenix.cloud.client.idcm.impl.notification.reliability.ReliableNotificationManager;
import com.fenlenix.cloud.client.idcm.impl.transaction.TransactionManagerImpl;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.services.CardManager;
import com.fenlenix.cloud.client.idcm.services.DeviceManager;
import com.fenlenix.cloud.client.idcm.services.EnrollmentManager;
import com.fenlenix.cloud.client.idcm.services.NotificationManager;
import com.fenlenix.cloud.client.idcm.services.TransactionManager;

import timber.log.Timber;

/**
 * Default IDCM service implementation
 */
public class IDCMServiceImpl extends AbstractSDKService implements IDCMService {

  private CardManager cardManager;
  private EnrollmentManager enrollmentManager;
  private DeviceManager deviceManager;
  private NotificationManager notificationManager;
  private TransactionManager transactionManager;

  public IDCMServiceImpl(IDCMSdkContext context, IDCMConfiguration configuration) {
    super(context, configuration);
    // Runs after super has set sdkContext and configuration, which every manager constructor below
    // reads.
    initialize();
  }

  private void initialize() {
    Timber.d("initialize internal services");
    deviceManager = new DeviceManagerImpl(sdkContext, configuration);
    enrollmentManager = new EnrollmentManagerImpl(sdkContext, configuration, deviceManager);
    cardManager = new CardManagerImpl(sdkContext, configuration);
    transactionManager = new TransactionManagerImpl(sdkContext, configuration);

    // On this branch the same object is both passed to ReliabilityManager.initialize and stored as
    // the public notification manager, so both hold one instance.
    if (isReliabilityEnabled()) {
      ReliableNotificationManager mgr = new ReliableNotificationManager(sdkContext, configuration, enrollmentManager,
          transactionManager);
      ReliabilityManager.initialize(mgr);
      notificationManager = mgr;
    } else {
      notificationManager = new NotificationManagerImpl(sdkContext, configuration, enrollmentManager, transactionManager);
    }
    Timber.d("initialize internal services done");
  }

  // ================================================================================
  // IDCMService
  //

  @Override
  public CardManager getCardManager() {
    // Each getter returns a field filled with a new object in the constructor, so none of them
    // returns null after construction.
    return cardManager;
  }

  @Override
  public EnrollmentManager getEnrollmentManager() {
    return enrollmentManager;
  }

  @Override
  public DeviceManager getDeviceManager() {
    return deviceManager;
  }

  @Override
  public NotificationManager getNotificationManager() {
    return notificationManager;
  }

  @Override
  public TransactionManager getTransactionManager() {
    return transactionManager;
  }

  // ================================================================================
  // Private
  //

  private boolean isReliabilityEnabled() {
    return true;
  }
}
