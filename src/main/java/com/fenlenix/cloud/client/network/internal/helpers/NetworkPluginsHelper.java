/*
 * Collects network plugins from the configuration's plugin providers. The constructor keeps the
 * provider list, and loadPlugins walks it in order, keeping only providers whose type is
 * "VCK_NETWORK_PLUGIN" and whose plugin is non-null. Each call asks the providers again and
 * returns a new list.
 */
package com.fenlenix.cloud.client.network.internal.helpers;

import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.commons.plugin.VCKPluginProvider;
import com.fenlenix.cloud.client.network.plugin.VCKNetworkPlugin;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NetworkPluginsHelper {

    private final List<VCKPluginProvider> providers;

    public NetworkPluginsHelper(VCKConfiguration vckConfiguration) {
        this.providers = vckConfiguration.getPluginProviders();
    }

    public List<VCKNetworkPlugin> loadPlugins() {
        List<VCKNetworkPlugin> plugins = new ArrayList<>();
        // For each provider of type NETWORK
        for (VCKPluginProvider provider : providers) {
            if (!"VCK_NETWORK_PLUGIN".equals(provider.getPluginType())) {
                continue;
            }
            // A plugin of the wrong class fails the cast here; the error is logged and that
            // provider is skipped so the rest still load.
            try {
                VCKNetworkPlugin plugin = (VCKNetworkPlugin) provider.getPlugin();
                if (plugin != null) {
                    plugins.add(plugin);
                } else {
                    Timber.e("Plugin from provider %s is null", provider.getId());
                }
            } catch (Exception e) {
                Timber.e(e, "Load plugin fail");
            }
        }
        return plugins;
    }
}
