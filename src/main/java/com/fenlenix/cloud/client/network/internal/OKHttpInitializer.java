/*
 * Builds OkHttp clients from one VCKConfiguration. A base builder gets timeouts, a connection
 * pool, a new accept-all cookie jar and an SSL socket factory chosen by the configuration. When
 * the caller marks the client as serving the base URL, a configured chain of application
 * interceptors is appended, and initializeWithOAuth may append an OAuth2 interceptor after that
 * chain. Each builder call starts from a new Builder, so separately built clients share no cookie
 * store or connection pool. Interceptors run in the order they are added, so the order of
 * additions decides which check stops a request first and which interceptor sees which headers.
 */
package com.fenlenix.cloud.client.network.internal;

import com.fenlenix.cloud.client.commons.PinningCheck;
import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.network.authentication.OAuth2ApiClient;
import com.fenlenix.cloud.client.network.authentication.OAuth2Interceptor;
import com.fenlenix.cloud.client.network.internal.commons.AppInstanceInterceptor;
import com.fenlenix.cloud.client.network.internal.commons.CommonsInterceptor;
import com.fenlenix.cloud.client.network.internal.commons.LoggingInterceptor;
import com.fenlenix.cloud.client.network.internal.helpers.NetworkPluginsHelper;
import com.fenlenix.cloud.client.network.plugin.VCKNetworkPlugin;
import com.fenlenix.cloud.client.network.ssl.PinningSocketFactory;
import com.fenlenix.cloud.client.network.ssl.SimpleSSLSocketFactory;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.OkHttpClient.Builder;

import timber.log.Timber;

/**
 * A class that initializes OkHttp according to given configuration
 */
public class OKHttpInitializer {
    /**
     * Read afresh on every builder call; nothing derived from it is cached in this class.
     */
    private final VCKConfiguration configuration;

    public OKHttpInitializer(VCKConfiguration configuration) {
        this.configuration = configuration;
    }

    public VCKConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * The OAuth2 interceptor is added after the configuration-driven ones, so it runs after the
     * connectivity, VPN and proxy checks. A logging interceptor from the configuration therefore
     * logs the request before OAuth2Interceptor handles it. With a null client the result matches
     * initialize.
     */
    public OkHttpClient initializeWithOAuth(boolean isBaseUrl, OAuth2ApiClient oAuth2ApiClient) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        Builder builder = getDefaultClientBuilder(isBaseUrl);

        if (oAuth2ApiClient != null) {
            OAuth2Interceptor oauthInterceptor = new OAuth2Interceptor(oAuth2ApiClient);
            builder.addInterceptor(oauthInterceptor);
        }

        return builder.build();
    }

    /**
     * Equivalent to initializeWithOAuth with a null OAuth client.
     */
    public OkHttpClient initialize(boolean isBaseUrl) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        Builder builder = getDefaultClientBuilder(isBaseUrl);
        return builder.build();
    }

    /**
     * When isBaseUrl is false the client keeps only timeouts, cookies and SSL settings. It gets no
     * connectivity or security checks, device headers, plugins or logging.
     */
    public Builder getDefaultClientBuilder(boolean isBaseUrl) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        Builder builder = getDefaultClientBuilder();

        if (isBaseUrl) {
            List<Interceptor> interceptors = createInterceptorsByConfig(configuration, builder);
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder;
    }

    /**
     * SSL setup has a fixed precedence: disabling certificate checks wins over pinning, and
     * pinning applies only when checks stay enabled. With neither flag set, OkHttp's platform
     * default is kept.
     */
    public Builder getDefaultClientBuilder() throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        CookieJar cookieJar = getDefaultCookieJar();
        int httpTimeout = getHttpTimeout(configuration);

        Builder builder = getBaseClient(cookieJar, httpTimeout);

        if (isDisableSslCertificate(configuration)) {
            Timber.d("isDisableSslCertificate: init simpleSSLSocketFactory");
            SimpleSSLSocketFactory simpleSSLSocketFactory = new SimpleSSLSocketFactory(httpTimeout, true, 8192);
            // OkHttp's two-argument sslSocketFactory needs the matching trust manager, so both
            // come from the same factory object.
            builder.sslSocketFactory(simpleSSLSocketFactory, simpleSSLSocketFactory.getTrustManager());
        } else if (isPinningEnabled(configuration)) {
            Timber.d("isPinningEnabled: init simpleSSLSocketFactory");
            PinningCheck pinningCheck = getPinningCheck(configuration);
            boolean debugPrintData = isDebugPrintSSLCertificateData(configuration);
            // Gets the same millisecond timeout as the client builder.
            PinningSocketFactory factory = new PinningSocketFactory(pinningCheck, debugPrintData, httpTimeout, true, 8192);
            builder.sslSocketFactory(factory, factory.getTrustManager());
        } else {
            Timber.d("No specific ssl settings: use default");
        }

        return builder;
    }

    private boolean isDebugPrintSSLCertificateData(VCKConfiguration configuration) {
        return configuration.isDebugPrintSSLCertificateData();
    }

    private PinningCheck getPinningCheck(VCKConfiguration configuration) {
        return configuration.getPinningCheck();
    }

    /**
     * Creates the interceptors according to given configuration
     */
    protected List<Interceptor> createInterceptorsByConfig(VCKConfiguration configuration, Builder builder) {
        // Order matters. The connectivity, VPN and proxy checks come first, so a halted request
        // never reaches device headers, plugins or logging. Logging comes last, so it records the
        // headers added by the earlier interceptors and plugins.
        List<Interceptor> interceptors = new ArrayList<>();

        // Add common interceptor:
        CommonsInterceptor commonsInterceptor = new CommonsInterceptor(configuration);
        interceptors.add(commonsInterceptor);

        if (isEnableDeviceManagement(configuration)) {
            AppInstanceInterceptor appInstanceInterceptor = new AppInstanceInterceptor();
            interceptors.add(appInstanceInterceptor);
        }

        // Each plugin contributes one interceptor, added in the order the helper returns the
        // plugins.
        List<VCKNetworkPlugin> networkPlugins = loadNetworkPlugins(configuration);
        for (VCKNetworkPlugin plugin : networkPlugins) {
            Interceptor pluginInterceptor = plugin.getInterceptor();
            interceptors.add(pluginInterceptor);
        }

        if (isEnableRequestResponseLogging(configuration)) {
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
            interceptors.add(loggingInterceptor);
        }
        return interceptors;
    }

    /**
     * Protected so a subclass can supply plugins without going through NetworkPluginsHelper.
     */
    protected List<VCKNetworkPlugin> loadNetworkPlugins(VCKConfiguration configuration) {
        return new NetworkPluginsHelper(configuration).loadPlugins();
    }

    private static boolean isEnableDeviceManagement(VCKConfiguration configuration) {
        // Falls back to true when the key is absent, so device headers are added unless the
        // configuration explicitly sets false.
        return configuration.getConfigurationValue("deviceManagementEnabled", Boolean.valueOf(true)).booleanValue();
    }

    private static boolean isEnableRequestResponseLogging(VCKConfiguration configuration) {
        return configuration.isEnableRequestResponseLogging();
    }

    private Builder getBaseClient(CookieJar cookieJar, int httpTimeout) {
        // The single httpTimeout, in milliseconds, limits connect, read and write separately. It
        // also sets the idle keep-alive of a pool that holds up to 10 idle connections. For
        // example, 30000 gives 30 s per phase and drops idle connections after 30 s.
        return new Builder()
                .connectTimeout(httpTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(httpTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(httpTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, httpTimeout, TimeUnit.MILLISECONDS))
                .cookieJar(cookieJar);
    }

    /**
     * Each call creates its own in-memory CookieManager, so cookies live only within the client
     * built from this jar. ACCEPT_ALL stores cookies from any host.
     */
    private CookieJar getDefaultCookieJar() {
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        return new JavaNetCookieJar(cookieManager);
    }

    private boolean isPinningEnabled(VCKConfiguration configuration) {
        return configuration.isPinningEnabled();
    }

    private boolean isDisableSslCertificate(VCKConfiguration configuration) {
        return configuration.isDisableSslCertificate();
    }

    private int getHttpTimeout(VCKConfiguration configuration) {
        return configuration.getHttpTimeout();
    }

}
