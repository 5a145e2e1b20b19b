package com.fenlenix.cloud.client.commons.services.internal;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Detect if a proxy is set up to handle network calls.
 * Delegate the calculation to the platform default proxy selector.{@link java.net.ProxySelector#getDefault()}
 *
 */
public class ProxyDetector {

    /**
     * Calculate the current proxy configuration for the target URI.
     *
     * @param targetUri the target URIs
     *
     * @return the proxy configuration
     */
    public Proxy getCurrentProxyConfiguration(URI targetUri) {
        // The result is never null. With no proxy from the selector it is Proxy.NO_PROXY, which
        // counts as not set.
        Proxy finalProxy = this.getProxySelectorConfiguration(targetUri);
        return finalProxy == null? Proxy.NO_PROXY : finalProxy;
    }

    /**
     * Detect proxy for the given target URI using the current proxySelector.
     *
     * @param targetUri the target URI
     * @return the detected proxy or null
     */
    private Proxy getProxySelectorConfiguration(URI targetUri) {
        List<Proxy> proxies = ProxySelector.getDefault().select(targetUri);
        // Only the first proxy the selector returns is considered. An empty list means a direct
        // connection.
        return proxies.size() > 0 ? proxies.get(0) : null;
    }

    public boolean isProxySet(String url) {
        try {
            return isProxySet(new URI(url));
        } catch (URISyntaxException e) {
            // A URL that cannot be parsed is reported as going through a proxy.
            return true;
        }
    }

    public boolean isProxySet(URI url) {
        // Any non-direct type, HTTP or SOCKS, counts as a proxy.
        return getCurrentProxyConfiguration(url).type() != Proxy.Type.DIRECT;
    }
}
