/*
 * Holds the client library's settings as a snapshot made through the nested Builder. Callers chain
 * setters, addConfigValue and registerPluginProvider calls on a Builder, then build() passes the
 * builder to the constructor, which copies every field. The built object has no setters, so the
 * typed flags, the free-form config map and the plugin provider list can only be read back through
 * getters. Any option a caller never sets keeps the value from the Builder's field initializer.
 */
package com.fenlenix.cloud.client.commons;

import com.fenlenix.cloud.client.commons.plugin.VCKPluginProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds FenlenixCENTRAL client library contextual configuration
 */
public class VCKConfiguration {

    private String baseUrl;
    private int httpTimeout;
    private boolean disableSslCertificate;
    private boolean debugPrintSSLCertificateData;
    private boolean pinningEnabled;
    private PinningCheck pinningCheck;
    private boolean haltIfProxySet;
    private boolean haltIfVPNSet;
    private boolean enableRequestResponseLogging;
    /**
     * Free-form settings keyed by name; each value keeps whatever runtime type the chosen
     * addConfigValue overload stored.
     */
    private Map<String, Object> configMap;
    /**
     * Built from the builder's id-keyed map, so at most one provider per id is present here.
     */
    private List<VCKPluginProvider> pluginProviders;


    /**
     * Public, so new VCKConfiguration(builder) gives the same result as builder.build().
     */
    public VCKConfiguration(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.httpTimeout = builder.httpTimeout;
        this.disableSslCertificate = builder.disableSslCertificate;
        this.debugPrintSSLCertificateData = builder.debugPrintSSLCertificateData;
        this.pinningEnabled = builder.pinningEnabled;
        this.pinningCheck = builder.pinningCheck;
        this.haltIfProxySet = builder.haltIfProxySet;
        this.haltIfVPNSet = builder.haltIfVPNSet;
        this.enableRequestResponseLogging = builder.enableRequestResponseLogging;
        // This is a copy of the builder's map, so values added to the builder after build()
        // do not show up here.
        this.configMap = new HashMap<>(builder.configMap);
        // The list follows the HashMap's iteration order of the values, not the order in which
        // providers were registered.
        this.pluginProviders = new ArrayList<>(builder.pluginProvidersMap.values());
    }


    public String getBaseUrl() {
        return this.baseUrl;
    }

    public int getHttpTimeout() {
        return this.httpTimeout;
    }

    public boolean isDisableSslCertificate() {
        return this.disableSslCertificate;
    }

    public boolean isDebugPrintSSLCertificateData() {
        return this.debugPrintSSLCertificateData;
    }
    
    public boolean isPinningEnabled() {
        return this.pinningEnabled;
    }

    public PinningCheck getPinningCheck() {
        return this.pinningCheck;
    }

    public boolean isHaltIfProxySet() {
        return this.haltIfProxySet;
    }

    public boolean isHaltIfVPNSet() {
        return this.haltIfVPNSet;
    }

    public boolean isEnableRequestResponseLogging() {
        return this.enableRequestResponseLogging;
    }

    /**
     * The cast is unchecked, so a wrong T is not caught here; a ClassCastException surfaces in the
     * caller at the assignment, for example when a Long stored through the Object overload is read
     * into an Integer variable.
     */
    @SuppressWarnings("unchecked")
    public <T> T getConfigurationValue(String name) {
        return (T) this.configMap.get(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfigurationValue(String name, T defaultValue) {
        // A key stored with a null value also yields defaultValue, while isConfigurationAvailable
        // still reports true for that same key.
        return this.configMap.get(name) != null ? (T) this.configMap.get(name) : defaultValue;
    }

    public boolean isConfigurationAvailable(String name) {
        return this.configMap.containsKey(name);
    }
    
    /**
     * Returns the internal list itself, so additions or removals made by one caller are seen by
     * every later caller of this configuration.
     */
    public List<VCKPluginProvider> getPluginProviders() {
        return this.pluginProviders;
    }


    /**
     * Prints the typed settings and the config map but leaves out the plugin provider list.
     */
    @Override
    public String toString() {
        return "VCKConfiguration{" +
                "baseUrl='" + this.baseUrl + '\'' +
                ", httpTimeout=" + this.httpTimeout +
                ", disableSslCertificate=" + this.disableSslCertificate +
                ", debugPrintSSLCertificateData=" + this.debugPrintSSLCertificateData +
                ", pinningEnabled=" + this.pinningEnabled +
                ", pinningCheck=" + this.pinningCheck +
                ", haltIfProxySet=" + this.haltIfProxySet +
                ", haltIfVPNSet=" + this.haltIfVPNSet +
                ", enableRequestResponseLogging=" + this.enableRequestResponseLogging +
                ", configMap=" + this.configMap +
                '}';
    }


    /**
     * Builder for {@link VCKConfiguration}
     */
    public static class Builder {

        private String baseUrl;
        private int httpTimeout = 10000;    // 10 sec timeout is by default
        private boolean disableSslCertificate = false;
        private boolean debugPrintSSLCertificateData = false;
        private boolean pinningEnabled = false;
        private PinningCheck pinningCheck = null;
        /**
         * Both halt flags start as true, so they stay on unless a caller turns them off
         * explicitly.
         */
        private boolean haltIfProxySet = true;
        private boolean haltIfVPNSet = true;
        private boolean enableRequestResponseLogging = false;
        private Map<String, Object> configMap = new HashMap<>();
        private Map<String, VCKPluginProvider> pluginProvidersMap = new HashMap<>();
        
    
        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setHttpTimeout(int httpTimeout) {
            this.httpTimeout = httpTimeout;
            return this;
        }

        public Builder setDisableSslCertificate(boolean disableSslCertificate) {
            this.disableSslCertificate = disableSslCertificate;
            return this;
        }

        public Builder setDebugPrintSSLCertificateData(boolean debugPrintSSLCertificateData) {
            this.debugPrintSSLCertificateData = debugPrintSSLCertificateData;
            return this;
        }

        public Builder setPinningEnabled(boolean pinningEnabled) {
            this.pinningEnabled = pinningEnabled;
            return this;
        }

        public Builder setPinningCheck(PinningCheck pinningCheck) {
            this.pinningCheck = pinningCheck;
            return this;
        }

        public Builder setHaltIfProxySet(boolean haltIfProxySet) {
            this.haltIfProxySet = haltIfProxySet;
            return this;
        }

        public Builder setHaltIfVPNSet(boolean haltIfVPNSet) {
            this.haltIfVPNSet = haltIfVPNSet;
            return this;
        }

        public Builder setEnableRequestResponseLogging(boolean enableRequestResponseLogging) {
            this.enableRequestResponseLogging = enableRequestResponseLogging;
            return this;
        }
        
        /**
         * Every overload writes to the same map, so a later call with the same name replaces the
         * earlier value whatever its type. An int literal resolves to the Integer overload by
         * boxing; a long literal has no Long overload and is stored as a Long through the Object
         * overload.
         */
        public Builder addConfigValue(String name, String value) {
            this.configMap.put(name, value);
            return this;
        }

        public Builder addConfigValue(String name, Integer value) {
            this.configMap.put(name, value);
            return this;
        }

        public Builder addConfigValue(String name, Float value) {
            this.configMap.put(name, value);
            return this;
        }

        public Builder addConfigValue(String name, Double value) {
            this.configMap.put(name, value);
            return this;
        }
        
        public Builder addConfigValue(String name, Object value) {
            this.configMap.put(name, value);
            return this;
        }

        public Builder registerPluginProvider(VCKPluginProvider provider) {
            // A null provider fails here with a NullPointerException carrying this message, before
            // getId() is reached.
            Objects.requireNonNull(provider, "Provider must be not null");
            
            // Registering a second provider whose getId() matches one already present replaces the
            // first one.
            this.pluginProvidersMap.put(provider.getId(), provider);
            return this;
        }

        /**
         * Can be called more than once. Each result gets its own provider list and its own copy of
         * configMap.
         */
        public VCKConfiguration build() {
            return new VCKConfiguration(this);
        }
    }
}
