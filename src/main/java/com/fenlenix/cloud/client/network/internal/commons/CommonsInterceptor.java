/*
 * Gatekeeps each request before it is sent. It fails fast with NoDataConnectionException when no
 * data network is available. Then, if configured, it refuses to send while a VPN is active or
 * while a proxy applies to the request URL. The halt flags start from the configuration, and the
 * setters change them for requests intercepted afterwards.
 */
package com.fenlenix.cloud.client.network.internal.commons;

import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.commons.services.ConnectivityService;
import com.fenlenix.cloud.client.network.error.InternalSecurityException;
import com.fenlenix.cloud.client.network.error.NoDataConnectionException;

import java.io.IOException;
import java.net.URI;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class CommonsInterceptor implements Interceptor {

    private boolean haltIfProxySet;
    private boolean haltIfVpnSet;

    public CommonsInterceptor(VCKConfiguration configuration) {
        haltIfProxySet = configuration.isHaltIfProxySet();
        haltIfVpnSet = configuration.isHaltIfVPNSet();

        Timber.d("CommonsInterceptor haltIfProxySet: %b ; haltIfVpnSet: %b", haltIfProxySet, haltIfVpnSet);
    }

    public void setHaltIfProxySet(boolean haltIfProxySet) {
        this.haltIfProxySet = haltIfProxySet;
    }

    public void setHaltIfVpnSet(boolean haltIfVpnSet) {
        this.haltIfVpnSet = haltIfVpnSet;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The data network check runs regardless of both halt flags.
        ConnectivityService connectivityService = ConnectivityService.getInstance();
        if (!connectivityService.isDataNetworkAvailable()) {
            throw new NoDataConnectionException();
        }
        Request request = chain.request();

        // check VPN:
        if (haltIfVpnSet) {
            boolean vpnSet = connectivityService.isVpnSet();
            if(vpnSet) {
                // The two flags tell the catcher which check failed: (true, false) for the VPN
                // here and (false, true) for the proxy below.
                throw new InternalSecurityException(true, false);
            }
        }

        // check Proxy for the request URL
        URI baseURI = request.url().uri();

        if (haltIfProxySet) {
            // Uses the request's own URI, so the outcome can differ between requests to different
            // URLs.
            boolean proxySet = connectivityService.isProxySet(baseURI);

            // If a proxy is set the request is not sent.
            if (proxySet) {
                throw new InternalSecurityException(false, true);
            }
        }

        return chain.proceed(request);
    }
}
