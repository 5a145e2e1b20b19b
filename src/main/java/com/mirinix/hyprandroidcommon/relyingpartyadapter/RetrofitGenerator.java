/*
 * Builds and caches one Retrofit endpoint set for relying-party and license-server calls, keeping
 * all configuration in static fields shared by every caller. Each factory method first writes the
 * SSL pinning fields, then either constructs the instance or decides whether the current client
 * must be rebuilt by comparing base URL, send headers, read timeout and an SSL settings string
 * with what was last built. initRetrofit records the base URL, replaces the header interceptor and
 * builds an OkHttp client whose timeouts, interceptors, API 19 TLS setup and certificate pins are
 * read from those fields. Because buildHttpClient reads the statics directly, they must be set
 * before any build, and getRetrofitEndpoints returns whatever the latest build produced.
 */
package com.mirinix.hyprandroidcommon.relyingpartyadapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;

import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The instance holds only the log tag; it serves as the receiver for initRetrofit and
 * buildHttpClient, while all shared state lives in statics.
 */
public final class RetrofitGenerator implements Serializable {

    private static final long serialVersionUID = 42L;

    /**
     * Replaced on every rebuild; a caller that kept an earlier reference keeps using the previous
     * client.
     */
    private static RetrofitEndpoints endpoints;

    /**
     * Last base URL a client was built for, compared by both getInstance overloads to decide
     * whether to rebuild.
     */
    private static String baseDomainUrl;

    private final String logTag = "SDK_CM_" + this.getClass().getSimpleName();
    /**
     * One interceptor per built client; when no rebuild is needed only its context is swapped.
     */
    private static HeaderInterceptor headerInterceptor;

    /**
     * Written by each factory before checkSslCredentials and buildHttpClient read them; pins carry
     * the "sha256/" prefix that OkHttp's CertificatePinner expects.
     */
    private static boolean sslEnabled;
    private static String sslPattern;
    private static List<String> sslPinHashes;
    /** The SSL settings the current client was built with. */
    private static String builtSslSettings;

    /**
     * Headers and timeout of the last build, kept only for change detection.
     */
    private static Map<String, String> rpSendHeaders;

    private static int readTimeoutSec;

    private static RetrofitGenerator instance;

    /**
     * Stores timeout and headers before building so the next getInstance call compares against the
     * values this client was built with.
     */
    private RetrofitGenerator(Context context, String baseDomainUrl,
                             Map<String, String> rpSendHeaders, int readTimeoutSec) {
        RetrofitGenerator.readTimeoutSec = readTimeoutSec;
        RetrofitGenerator.rpSendHeaders = rpSendHeaders;
        initRetrofit(context, baseDomainUrl, rpSendHeaders, readTimeoutSec);
    }

    /**
     * With SSL off this never throws; with SSL on, an empty URL, empty host pattern or null/empty
     * pin list raises a HyprException carrying codes 1018 and 4070 and a contact-support action.
     */
    private static void checkSslCredentials(Context context, String baseDomainUrl) throws HyprException {
        if (App.isShowDebug(context, -1L) && (sslPinHashes != null)) {
            sslPinHashes.size();
        }
        if (sslEnabled &&
                (TextUtils.isEmpty(baseDomainUrl) || TextUtils.isEmpty(sslPattern) ||
                        sslPinHashes == null || sslPinHashes.size() == 0)) {
            HyprStatusResult result = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT,
                    1018,
                    context.getString(R.string.hypr_error_display_invalid_ssl_credentials),
                    4070,
                    context.getString(R.string.hypr_error_display_invalid_ssl_credentials),
                    HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
            throw new HyprException(result);
        }
    }

    /**
     * Unless checkSslCredentials throws, this always builds a new instance, replacing the shared
     * endpoints even when one already exists.
     */
    public static RetrofitGenerator getInstanceLicense(Context context, HyprUafFidoData data) throws HyprException {
        if (App.isShowDebug(context, -1L)) data.getLicenseDomainUrl(context);
        // The default license server (or no configured one) is pinned when SSL is on
        if (data.isSslOn(context)
                && (data.getLicenseDomainUrl(context).equals("https://licensing.vendor.example")
                || TextUtils.isEmpty(data.getLicenseDomainUrl(context)))) {
            sslEnabled = true;
            baseDomainUrl = "https://licensing.vendor.example";
            sslPattern = "licensing.vendor.example";
            sslPinHashes = new ArrayList<>();
            sslPinHashes.add("sha256/dF9hP3SndbQA+P2WilYxj2lpU5H5t1G0WJdhxX8VTk4=");
            sslPinHashes.add("sha256/HQV0P8Q4ERKl8kPZvK6440pc451clTnrSLOuvwWpxKg=");
        } else {
            sslEnabled = false;
            baseDomainUrl = data.getLicenseDomainUrl(context);
            sslPattern = "";
            sslPinHashes = new ArrayList<>();
        }
        checkSslCredentials(context, baseDomainUrl);
        // Timeout and headers come from the relying-party header settings, not from the license
        // data itself.
        int readTimeoutSec = data.getRpHeaders().getReadTimeoutSec();
        Map<String, String> rpSendHeaders = data.getRpHeaders().getRpSendHeaders();

        instance = new RetrofitGenerator(context, baseDomainUrl, rpSendHeaders, readTimeoutSec);
        return instance;
    }

    /**
     * The SSL fields are set before the rebuild decision, which looks at base URL, headers,
     * timeout and SSL settings, so new pins always reach the client.
     */
    public static RetrofitGenerator getInstance(Context context, HyprUafFidoData data) throws HyprException {
        // Null or empty pin lists leave sslPinHashes empty, which makes checkSslCredentials throw
        // whenever SSL is on.
        sslEnabled = data.isSslOn(context);
        sslPattern = data.getSslPattern();
        sslPinHashes = new ArrayList<>();
        if (data.getSslPins() != null && data.getSslPins().size() > 0) {
            for (String pin : data.getSslPins()) {
                sslPinHashes.add("sha256/" + pin);
            }
        }
        int readTimeoutSec = data.getRpHeaders().getReadTimeoutSec();
        Map<String, String> rpSendHeaders = data.getRpHeaders().getRpSendHeaders();

        // Checked before any client is built, so invalid pinning settings never replace the
        // endpoints in use.
        checkSslCredentials(context, data.getBaseDomainUrl());
        // On the first call the constructor already builds, and the comparison below then finds
        // URL, the same header map, timeout and SSL string equal, so only the interceptor context
        // is set.
        if (instance == null) {
            instance = new RetrofitGenerator(context, data.getBaseDomainUrl(), rpSendHeaders, readTimeoutSec);
        }

        boolean equalBaseDomainUrl = false;
        String baseDomainUrl = data.getBaseDomainUrl();
        // An empty stored URL never counts as equal, so it always forces a rebuild.
        if (!TextUtils.isEmpty(RetrofitGenerator.baseDomainUrl)
                && RetrofitGenerator.baseDomainUrl.equals(baseDomainUrl))
            equalBaseDomainUrl = true;

        boolean needsRebuild = true;
        if (equalBaseDomainUrl
                && !checkHeadersChanged(context, rpSendHeaders)
                && RetrofitGenerator.readTimeoutSec == readTimeoutSec
                && sslSettings().equals(builtSslSettings)) {
            needsRebuild = false;
        }
        // Fields are updated before the build so the next call compares against this
        // configuration.
        if (needsRebuild) {
            RetrofitGenerator.readTimeoutSec = readTimeoutSec;
            RetrofitGenerator.rpSendHeaders = rpSendHeaders;
            instance.initRetrofit(context, data.getBaseDomainUrl(), rpSendHeaders, readTimeoutSec);
        } else {
            headerInterceptor.setContext(context);
        }
        return instance;
    }

    /**
     * Always runs unpinned; after a pinned client, sslSettings() changes from something like "true
     * host [sha256/...]" to "false  []", forcing a rebuild.
     */
    public static RetrofitGenerator getInstance(Context context, String baseDomainUrl) {
        sslEnabled = false;
        sslPattern = "";
        sslPinHashes = new ArrayList<>();
        int readTimeoutSec = 60;
        Map<String, String> rpSendHeaders = new HashMap<>();

        // Timeout and headers come from the UI adapter only when one is set and the data model has
        // at least one app profile; otherwise they stay 60 seconds and an empty map.
        try {
            if (HyprSetup.getHyprUiAdapter() != null &&
                    !(HyprSetup.getDataModel().getAppProfiles().getSize() <= 0)) {
                readTimeoutSec = HyprSetup.getHyprUiAdapter().getReadTimeoutSec();
                rpSendHeaders = HyprSetup.getHyprUiAdapter().getRpSendHeaders();
            }
        } catch (HyprException | NullPointerException hyprException) {
            // If either lookup throws, rpSendHeaders is still the empty map, since the throwing
            // assignment never completes, and the timeout returns to 60.
            readTimeoutSec = 60;
            if (App.isShowDebug(context, -1L)) {
                Log.e("SDK_CM_RetrofitGenerator",
                        "getInstance hyprException", hyprException);
            }
        }

        if (instance == null) {
            instance = new RetrofitGenerator(context, baseDomainUrl, rpSendHeaders, readTimeoutSec);
        }

        boolean equalBaseDomainUrl = false;
        if (!TextUtils.isEmpty(RetrofitGenerator.baseDomainUrl)
                && RetrofitGenerator.baseDomainUrl.equals(baseDomainUrl)) equalBaseDomainUrl = true;

        boolean needsRebuild = true;
        if (equalBaseDomainUrl
                && !checkHeadersChanged(context, rpSendHeaders)
                && RetrofitGenerator.readTimeoutSec == readTimeoutSec
                && sslSettings().equals(builtSslSettings)) {
            needsRebuild = false;
        }
        if (needsRebuild) {
            RetrofitGenerator.readTimeoutSec = readTimeoutSec;
            RetrofitGenerator.rpSendHeaders = rpSendHeaders;
            instance.initRetrofit(context, baseDomainUrl, rpSendHeaders, readTimeoutSec);
        } else {
            headerInterceptor.setContext(context);
        }
        return instance;
    }

    /**
     * Compares by map equality: both null means unchanged, exactly one null means changed, so an
     * empty map against null counts as a change.
     */
    private static boolean checkHeadersChanged(Context context, Map<String, String> rpSendHeaders) {
        if (RetrofitGenerator.rpSendHeaders != null && rpSendHeaders != null) {
            if (App.isShowDebug(context, -1L)) {
                RetrofitGenerator.rpSendHeaders.equals(rpSendHeaders);
            }
            return !RetrofitGenerator.rpSendHeaders.equals(rpSendHeaders);
        }

        if (RetrofitGenerator.rpSendHeaders == null && rpSendHeaders != null) {
            return true;
        }

        if (RetrofitGenerator.rpSendHeaders != null && rpSendHeaders == null) {
            return true;
        }
        return false;
    }

    /**
     * For SSL off with no pattern this yields "false  []", using the list's standard toString.
     */
    private static String sslSettings() {
        return sslEnabled + " " + sslPattern + " " + sslPinHashes;
    }

    /**
     * Reads the static field, so every instance returns the endpoints of the most recent build.
     */
    public final RetrofitEndpoints getRetrofitEndpoints() {
        return endpoints;
    }

    /**
     * The base URL and interceptor must be set first because buildHttpClient adds the current
     * headerInterceptor; Retrofit rejects a base URL that is not a valid HTTP URL or whose path
     * does not end in "/".
     */
    private void initRetrofit(Context context, String baseDomainUrl, Map<String, String> rpSendHeaders, int readTimeoutSec) {
        RetrofitGenerator.baseDomainUrl = baseDomainUrl;
        initHeaderInterceptor(context, rpSendHeaders);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseDomainUrl)
                .client(buildHttpClient(context, readTimeoutSec))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        endpoints = retrofit.create(RetrofitEndpoints.class);
    }

    /**
     * The previous interceptor's context is reset and a fresh one created, so a rebuilt client
     * never shares an interceptor with the client it replaces.
     */
    private static void initHeaderInterceptor(Context context, Map<String, String> rpSendHeaders) {
        if (headerInterceptor != null) {
            headerInterceptor.resetContext();
            headerInterceptor = null;
        }

        headerInterceptor = new HeaderInterceptor();
        headerInterceptor.setContext(context);
        headerInterceptor.setRpSendHeaders(rpSendHeaders);
    }

    private OkHttpClient buildHttpClient(Context context, int readTimeoutSec) {
        // The same value bounds both connecting and reading, so a 60 second setting allows up to
        // 60 seconds for each.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(readTimeoutSec, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSec, TimeUnit.SECONDS);
        // Body-level logging is added only in debug and sits ahead of the header interceptor in
        // the network chain.
        if (App.isShowDebug(context, -1L)) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClientBuilder.networkInterceptors().add(loggingInterceptor);
        }
        okHttpClientBuilder.networkInterceptors().add(headerInterceptor);
        // API 19 does not enable TLS 1.2 by default
        if (Build.VERSION.SDK_INT == 19) {
            // Takes the first X509TrustManager from the default factory; break stops after one
            // succeeds, and a failed TLSv1.2 context leaves the default socket factory and moves
            // to the next trust manager.
            try {
                TrustManagerFactory trustManagerFactory;
                TrustManager[] trustManagers;
                trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system default trust store.
                trustManagerFactory.init((KeyStore) null);
                trustManagers = trustManagerFactory.getTrustManagers();

                for (int i = 0; i < trustManagers.length; i++) {
                    TrustManager trustManager = trustManagers[i];
                    App.isShowDebug(context, -1L);
                    if (trustManager instanceof X509TrustManager) {
                        X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                        try {
                            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                            // Null arguments select the default key managers, trust managers and
                            // random source.
                            sslContext.init(null, null, null);
                            okHttpClientBuilder.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()), x509TrustManager);
                            // Connections try TLS 1.2 with modern ciphers first, then the
                            // compatible TLS spec, then cleartext.
                            ConnectionSpec connectionSpec = new ConnectionSpec
                                    .Builder(ConnectionSpec.MODERN_TLS)
                                    .tlsVersions(TlsVersion.TLS_1_2)
                                    .build();
                            List<ConnectionSpec> connectionSpecs = new ArrayList<>();
                            connectionSpecs.add(connectionSpec);
                            connectionSpecs.add(ConnectionSpec.COMPATIBLE_TLS);
                            connectionSpecs.add(ConnectionSpec.CLEARTEXT);
                            okHttpClientBuilder.connectionSpecs(connectionSpecs);
                            break;
                        } catch (NoSuchAlgorithmException | KeyManagementException e) {
                            if (App.isShowDebug(context, -1L)) {
                                Log.e(logTag, "getRestClient intercept headers ssl exception", e);
                            }
                            if (App.isShowDebug(context, -1L)) {
                                x509TrustManager.getAcceptedIssuers();
                            }
                        }
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                if (App.isShowDebug(context, -1L)) {
                    Log.e(logTag, "getRestClient intercept headers exception", e);
                }
            }
        }
        App.isShowDebug(context, -1L);
        // Recorded at build time from the current fields, so getInstance can detect a later change
        // in SSL settings.
        builtSslSettings = sslSettings();
        // Every pin is added for the single host pattern; the factories' call to
        // checkSslCredentials rules out an empty pin list here when SSL is on.
        if (sslEnabled) {
            CertificatePinner.Builder certificatePinnerBuilder = new CertificatePinner.Builder();
            if (sslPinHashes != null && sslPinHashes.size() > 0) {
                for (String sslPinHash : sslPinHashes) {
                    App.isShowDebug(context, -1L);
                    certificatePinnerBuilder.add(sslPattern, sslPinHash);
                }
            }
            okHttpClientBuilder.certificatePinner(certificatePinnerBuilder.build());
        }
        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        return okHttpClient;
    }

    /**
     * Only clears the interceptor's context; instance and endpoints stay, so a later getInstance
     * reuses them and restores the context when no rebuild is needed.
     */
    public static void destroy() {
        if (headerInterceptor != null) {
            headerInterceptor.resetContext();
        }
    }
}
