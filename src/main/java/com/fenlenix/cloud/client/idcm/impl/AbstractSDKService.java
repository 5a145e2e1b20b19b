/*
 * Base for the IDCM service: logs the configuration at debug level and stores it with the SDK
 * context in final fields, which are set before any subclass constructor body runs and reads them.
 */
package com.fenlenix.cloud.client.idcm.impl;

import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;

import timber.log.Timber;

/**
 * Abstract base class for IDCM services
 */
public abstract class AbstractSDKService {
  protected final IDCMSdkContext sdkContext;
  protected final IDCMConfiguration configuration;

  public AbstractSDKService(IDCMSdkContext sdkContext, IDCMConfiguration configuration) {
    Timber.d("init with %s", configuration);
    this.sdkContext = sdkContext;
    this.configuration = configuration;
  }
}
