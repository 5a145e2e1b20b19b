package com.fenlenix.cloud.client.commons.plugin;

/**
 * This interface acts as a marker type to indicate that a component or class is a plugin.
 */
public interface VCKPlugin {

    /**
     * Get the unique identifier of this plugin.
     *
     * @return the id of this plugin
     */
    String getId();

}
