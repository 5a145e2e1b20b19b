/*
 * Network plugin provider that exposes one shared MaxAttemptsInterceptor, which checks a user's
 * lock status before each OAuth2 authenticate request and counts attempts. getPlugin returns the
 * same inner plugin every time. useClient hands a client to that interceptor; until it is called,
 * the interceptor falls back to the default client.
 */
package com.ixlefen.idcmforcdn.customization.network;

import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.commons.plugin.VCKPlugin;
import com.fenlenix.cloud.client.network.plugin.AbstractNetworkPlugin;
import com.fenlenix.cloud.client.network.plugin.VCKNetworkPlugin;

import okhttp3.Interceptor;

/**
 * This is network plugin that intercept and block user on max login attempts
 *
 *  OAuth2 block on Max Login Attempts {@link MaxAttemptsInterceptor} with MaxLoginAttemptsSupportPlugin
 */
public class MaxLoginAttemptsSupportPlugin extends AbstractNetworkPlugin.Provider {

    /**
     * Error code the interceptor raises when the user is locked; the error resolver matches it,
     * ignoring case, to map it to an app code.
     */
    public static final String USER_TEMPORARY_LOCKED = "USER_TEMPORARY_LOCKED";
    private static final String PLUGIN_ID = "LoginAttemptsPlugin";
    private static final String PROVIDER_ID = "LoginAttemptsPluginProvider";
    private final PluginImpl plugin = new PluginImpl();

    @Override
    public VCKPlugin getPlugin() {
        return plugin;
    }

    public void useClient(VCKClient client){
        plugin.startWith(client);
    }

    @Override
    public String getId() {
        return PROVIDER_ID;
    }

    private static class PluginImpl implements VCKNetworkPlugin {

        private MaxAttemptsInterceptor interceptor = new MaxAttemptsInterceptor();

        public PluginImpl() {}

        /**
         * Provide plugin {@link okhttp3.Interceptor} implementation
         */
        @Override
        public Interceptor getInterceptor() {
            return interceptor;
        }

        public void startWith(VCKClient client){
            interceptor.setClient(client);
        }
        @Override
        public String getId() {
            return PLUGIN_ID;
        }
    }
}
