package com.fenlenix.cloud.client.network.plugin;

import com.fenlenix.cloud.client.commons.plugin.VCKPlugin;

import okhttp3.Interceptor;

/**
 * Interface used to implement a network interceptor.<br/>
 * To use it you need to create a new class derived from {@link AbstractNetworkPlugin}.
 */
public interface VCKNetworkPlugin extends VCKPlugin {

    /** Type of the plugin. Matches {@link com.fenlenix.cloud.client.commons.plugin.VCKPluginProvider#getPluginType()}*/
    String PLUGIN_TYPE = "VCK_NETWORK_PLUGIN";

    /**
     * Provides the Interceptor to intercept the network call.
     * @return the Interceptor plugin.
     */
    Interceptor getInterceptor();


}
