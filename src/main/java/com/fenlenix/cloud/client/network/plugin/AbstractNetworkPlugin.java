package com.fenlenix.cloud.client.network.plugin;

import com.fenlenix.cloud.client.commons.plugin.VCKPluginProvider;

/**
 * Base class for network interceptor. Need to be override.
 */
public abstract class AbstractNetworkPlugin implements VCKNetworkPlugin {
    
    public static abstract class Provider implements VCKPluginProvider {
        /**
         * Every network provider reports the shared network plugin type, so subclasses never need
         * to override it.
         */
        @Override
        public String getPluginType() {
            return PLUGIN_TYPE;
        }
    }
    
}
