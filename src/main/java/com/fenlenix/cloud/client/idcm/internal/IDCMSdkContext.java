/*
 * Holds the SDK's shared collaborators (the Application, identity-check service, VCK client and
 * preferences) in final fields fixed at construction through the nested Builder. Only the
 * Application is demanded by the Builder constructor. Any collaborator whose setter isn't called
 * stays null, and its getter then returns null.
 */
package com.fenlenix.cloud.client.idcm.internal;

import android.app.Application;

import com.sylatix.biometrics.IdCheckService;
import com.fenlenix.cloud.client.VCKClient;

public class IDCMSdkContext {

    private final Application application;
    private final IdCheckService idCheckService;
    private final VCKClient vckClient;
    private final IDCMPreferences preferences;

    public IDCMSdkContext(Builder builder) {
        this.application = builder.application;
        this.idCheckService = builder.idCheckService;
        this.vckClient = builder.vckClient;
        this.preferences = builder.preferences;
    }

    public Application getApplication() {
        return application;
    }

    public IdCheckService getIdCheckService() {
        return idCheckService;
    }

    public VCKClient getVckClient() {
        return vckClient;
    }

    public IDCMPreferences getPreferences() {
        return preferences;
    }

    /**
     * Setters return the builder for chaining. build copies the current references into a new
     * context, so later setter calls don't alter a context that is already built.
     */
    public static class Builder {
        private Application application;
        private IdCheckService idCheckService;
        private VCKClient vckClient;
        private IDCMPreferences preferences;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setIdCheckService(IdCheckService idCheckService) {
            this.idCheckService = idCheckService;
            return this;
        }

        public Builder setVckClient(VCKClient vckClient) {
            this.vckClient = vckClient;
            return this;
        }

        public Builder setPreferences(IDCMPreferences preferences) {
            this.preferences = preferences;
            return this;
        }

        public IDCMSdkContext build() {
            return new IDCMSdkContext(this);
        }
    }
}
