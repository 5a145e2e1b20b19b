package com.fenlenix.cloud.client.commons.plugin;

/**
 * This interface is thought to be implemented by a class that provides a {@link VCKPlugin} for the
 * specified id.
 *
 */
public interface VCKPluginProvider {

    /**
     * Get the identifier of the registered plugin
     */
    String getId();

    /**
     * Get the plugin implementation
     */
    VCKPlugin getPlugin();

    /**
     * Get the plugin type.
     */
    String getPluginType();

}
