/*
 * Base for the API managers: keeps the SDK context and configuration passed in by subclasses,
 * supplies the executor on which their listener callbacks are delivered, and looks up the nickname
 * of the current account.
 */
package com.fenlenix.cloud.client.idcm.impl;

import com.sylatix.biometrics.AccountsController;
import com.sylatix.biometrics.models.Account;
import com.fenlenix.cloud.client.core.VCKPlatformExecutors;
import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;

import java.util.concurrent.Executor;

public abstract class AbstractApiManager {

    protected IDCMSdkContext sdkContext;
    protected IDCMConfiguration configuration;

    protected AbstractApiManager(IDCMSdkContext context, IDCMConfiguration configuration) {
        this.sdkContext = context;
        this.configuration = configuration;
    }

    protected Executor getDefaultCallbackExecutor() {
        return VCKPlatformExecutors.MAIN_THREAD_EXECUTOR;
    }


    /**
     * Returns null when AccountsController has no account, so callers must accept a null nickname.
     */
    protected String getCurrentDeviceNickname() {
        Account account = AccountsController.getAccount();
        return account != null ? account.getNickname() : null;
    }
}
