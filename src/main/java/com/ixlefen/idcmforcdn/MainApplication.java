/*
 * Wires up the app's native side at start: a React Native host with three packages, Timber
 * logging, the cloud kit, the IDCM service, an extra error resolver and an idle-session check. All
 * server settings come from config.xml resources and are built into one VCKConfiguration on first
 * request, then cached. IDCM startup asks for that configuration during onCreate, so it is fixed
 * from then on. The static server url, when set before that first request, rewrites every address
 * that begins with config_server_url.
 */
package com.ixlefen.idcmforcdn;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.commons.logging.TimberLoggerHelper;
import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.IDCMLibraryInitializer;
import com.fenlenix.cloud.client.network.authentication.OAuth2Configuration;
import com.fenlenix.cloud.client.rn.idcm.RNIdcmModule;
import com.fenlenix.cloud.client.rn.idcm.RNIdcmPackage;
import com.fenlenix.cloud.client.rn.kit.CloudKitInitializer;
import com.fenlenix.cloud.client.rn.kit.RNCloudKitPackage;
import com.fenlenix.cloud.client.rn.kit.integration.VCKReactApplication;
import com.fenlenix.cloud.client.support.error.PlatformErrorResolver;
import com.ixlefen.idcmforcdn.customization.error.CustomErrorResolver;
import com.ixlefen.idcmforcdn.customization.logger.BugfenderTree;
import com.ixlefen.idcmforcdn.customization.network.IdleSessionValidator;
import com.ixlefen.idcmforcdn.customization.network.MaxLoginAttemptsSupportPlugin;
import com.ixlefen.idcmforcdn.testIntegration.DefaultPushTokenHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MainApplication extends Application implements VCKReactApplication {

    /**
     * Where the servers listen when not where res/values/config.xml says (tests start the stand-in
     * servers on a free port); null keeps config.xml as it is.
     */
    private static String serverUrl;

    /**
     * Built lazily under the lock of getVCKConfiguration and never rebuilt.
     */
    private VCKConfiguration configuration;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is off, so no packager connection is made and the bundled
            // JavaScript is loaded.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // A fresh list on each call. MainReactPackage supplies the core React Native modules,
            // and the other two supply the cloud kit and IDCM bridges.
            List<ReactPackage> packages = new ArrayList<>();
            packages.add(new MainReactPackage());
            packages.add(new RNCloudKitPackage());
            packages.add(new RNIdcmPackage());
            return packages;
        }
    };

    /**
     * Points every server address of config.xml at the given url (e.g. "http://localhost:40123/")
     * instead of config_server_url. Call it before the app starts.
     */
    public static void useServerUrl(String url) {
        // Static, so it applies to the whole process. It only takes effect if set before
        // getVCKConfiguration first runs, and onCreate triggers that first run.
        serverUrl = url;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is set up first so the start-up steps after it can already log through Timber.
        TimberLoggerHelper.init(getResources().getBoolean(R.bool.config_debug_logging));
        Timber.plant(new BugfenderTree());
        DefaultPushTokenHolder.initialize(this);
        CloudKitInitializer.initialize(this);
        // The identity-check SDK starts with the app. Its start runs the
        // trusted-application install, which stops at an encoded look-up; the app then goes on
        // without the IDCM service (RNIdcmModule's calls have none to use).
        try {
            // getVCKConfiguration is first called here, so the configuration is built at this
            // point. If initialize throws, setIDCMService is never reached and the error is only
            // logged.
            RNIdcmModule.setIDCMService(new IDCMLibraryInitializer(this)
                    .setConfiguration(IDCMConfiguration.builderFrom(getVCKConfiguration()).build())
                    .initialize());
        } catch (RuntimeException e) {
            Timber.e(e, "IDCM service not started");
        }
        // Put in front so it is asked before the resolvers already registered. A catch-all such as
        // VCKErrorResolver claims every non-null error, so a resolver placed behind it would never
        // be asked.
        PlatformErrorResolver.get().addResolverInFront(new CustomErrorResolver());
        // The idle limit is read in milliseconds from config.xml. The check follows the foreground
        // and background changes of the whole process, not of one activity.
        new IdleSessionValidator(getResources().getInteger(R.integer.config_max_idle_millis))
                .attachTo(ProcessLifecycleOwner.get());
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public synchronized VCKConfiguration getVCKConfiguration() {
        // The synchronized method and this null check give a single build even when several
        // threads ask at once.
        if (configuration == null) {
            configuration = new VCKConfiguration.Builder()
                    .setBaseUrl(address(R.string.config_server_url))
                    .setHttpTimeout(getResources().getInteger(R.integer.config_http_timeout_millis))
                    .setHaltIfProxySet(getResources().getBoolean(R.bool.config_halt_if_proxy_set))
                    .setHaltIfVPNSet(getResources().getBoolean(R.bool.config_halt_if_vpn_set))
                    .setEnableRequestResponseLogging(getResources().getBoolean(R.bool.config_request_response_logging))
                    .addConfigValue(OAuth2Configuration.CLIENT_ID, getString(R.string.config_client_id))
                    .addConfigValue(OAuth2Configuration.CLIENT_SECRET, getString(R.string.config_client_secret))
                    .addConfigValue(OAuth2Configuration.AUTH_URL, address(R.string.config_auth_url))
                    .addConfigValue(OAuth2Configuration.TOKEN_URL, address(R.string.config_token_url))
                    .addConfigValue(OAuth2Configuration.TOKEN_REVOKE_URL, address(R.string.config_token_revoke_url))
                    .addConfigValue(OAuth2Configuration.INTROSPECT_URL, address(R.string.config_introspect_url))
                    .addConfigValue(OAuth2Configuration.INCLUDE_CREDENTIAL_TYPE, (Object) getResources().getBoolean(R.bool.config_include_credential_type))
                    .addConfigValue("userManagerUrl", address(R.string.config_user_manager_url))
                    .addConfigValue("deviceManagementEnabled", (Object) getResources().getBoolean(R.bool.config_device_management_enabled))
                    .addConfigValue("deviceManagerPath", getString(R.string.config_device_manager_path))
                    .addConfigValue("misUrl", address(R.string.config_mis_url))
                    .addConfigValue("tenantCode", getString(R.string.config_tenant_code))
                    .addConfigValue("basePathSegment", getString(R.string.config_base_path_segment))
                    .addConfigValue("awaitAckOnError", (Object) getResources().getBoolean(R.bool.config_await_ack_on_error))
                    .addConfigValue("isNotificationReliabilityEnabled", (Object) getResources().getBoolean(R.bool.config_notification_reliability_enabled))
                    .addConfigValue("notificationReliabilityTimeout", (Integer) getResources().getInteger(R.integer.config_notification_reliability_timeout_millis))
                    .addConfigValue("notificationMessageId", getString(R.string.config_notification_message_id))
                    .registerPluginProvider(new MaxLoginAttemptsSupportPlugin())
                    .build();
        }
        return configuration;
    }

    /**
     * A server address of config.xml, moved to serverUrl when that is set.
     */
    private String address(int resId) {
        // Example: if config_server_url is S and this resource is S followed by auth/token, the
        // result is serverUrl followed by auth/token. A resource that does not start with S is
        // returned unchanged, and so is every resource while serverUrl is null.
        String value = getString(resId);
        String configured = getString(R.string.config_server_url);
        // The remainder after S is appended unchanged, so the slash between host and path comes
        // from whichever of the two strings carries it.
        if (serverUrl != null && value.startsWith(configured)) {
            return serverUrl + value.substring(configured.length());
        }
        return value;
    }
}
