/*
 * Wires the IDCM service to the biometrics SDK and returns it. Callers construct it with the
 * Application, call setConfiguration, optionally call setVckClient, and then call initialize.
 * initialize pushes the MIS URL and tenant code into SDK-wide settings, fills in a default client,
 * and builds an IDCMSdkContext around the IdCheckService, client and preferences before wrapping
 * it in IDCMServiceImpl.
 */
package com.fenlenix.cloud.client.idcm;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.sylatix.biometrics.IDCLifecycleObserver;
import com.sylatix.biometrics.IdCheckConfig;
import com.sylatix.biometrics.IdCheckService;
import com.sylatix.biometrics.SDKUtils;
import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.idcm.impl.IDCMServiceImpl;
import com.fenlenix.cloud.client.idcm.internal.IDCMPreferences;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;

public class IDCMLibraryInitializer {
    public static final String IDCM_PREFERENCES = "idcmprefs";
    private static final String TENANT_CODE = "TENANT_CODE";

    private VCKClient vckClient;
    private IDCMConfiguration configuration;
    private final Application application;

    public IDCMLibraryInitializer(Application application) {
        this.application = application;
    }

    public IDCMLibraryInitializer setConfiguration(IDCMConfiguration configuration) {
        this.configuration = configuration;

        return this;
    }

    public IDCMLibraryInitializer setVckClient(VCKClient vckClient) {
        this.vckClient = vckClient;

        return this;
    }

    /**
     * setConfiguration must be called first, and the configuration needs a misUrl, or
     * getMisUrl().toString() throws NullPointerException. Each call registers another
     * IDCLifecycleObserver on the process lifecycle.
     */
    public IDCMService initialize() {
        IdCheckService idCheckService = IdCheckService.getInstance(application);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new IDCLifecycleObserver());

        IdCheckConfig.setMisServerUrl(configuration.getMisUrl().toString());
        setTenantCode(configuration.getTenantCode());

        // Without an explicit client, the default FenlenixCloudKit client is used.
        if (vckClient == null) {
            this.vckClient = FenlenixCloudKit.getDefaultClient();
        }

        final IDCMPreferences preferences = new IDCMPreferences(application, IDCM_PREFERENCES);

        IDCMSdkContext sdkContext = new IDCMSdkContext.Builder(application)
                .setIdCheckService(idCheckService)
                .setVckClient(vckClient)
                .setPreferences(preferences)
                .build();

        return new IDCMServiceImpl(sdkContext, configuration);
    }

    /**
     * Stores the tenant code through SDKUtils under the key TENANT_CODE, not in the idcmprefs
     * preferences.
     */
    private void setTenantCode(String tenantCode) {
        SDKUtils.saveToPref(TENANT_CODE, tenantCode);
    }
}
