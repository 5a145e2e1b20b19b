/*
 * Checks that the app's onCreate, run when Robolectric creates the application named in the
 * manifest, wired the default client to the test server. It checks the base URL and the
 * introspection and user manager URLs built from it, the login-attempts plugin and the PIN token
 * provider. It also checks the app's logging tree, the push token holder round trip and the error
 * resolver's mapping. The server must be started in @BeforeClass, because the app takes its
 * address when it is created.
 */
package com.ixlefen.idcmforcdn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.rn.kit.CloudKitInitializer;
import com.fenlenix.cloud.client.support.error.ErrorResolveResult;
import com.fenlenix.cloud.client.support.error.PlatformErrorResolver;
import com.ixlefen.idcmforcdn.customization.error.CustomErrorResolver;
import com.ixlefen.idcmforcdn.customization.logger.BugfenderTree;
import com.ixlefen.idcmforcdn.customization.network.MaxLoginAttemptsSupportPlugin;
import com.ixlefen.idcmforcdn.testIntegration.DefaultPushTokenHolder;
import com.ixlefen.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import timber.log.Timber;

/** Robolectric starts the app as the manifest names it; the wiring of onCreate took effect. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Starting the server here is what makes useServerUrl take effect before the app for the
        // test is built.
        server = AppStandIn.start();
    }

    @Test
    public void appStartWiresCloudKitPushLoggingAndErrors() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

        VCKClient client = FenlenixCloudKit.getDefaultClient();
        assertEquals(server.baseUrl(), client.getConfiguration().getBaseUrl());
        // The expected URLs insert no slash, so each path follows the base URL directly.
        assertEquals(server.baseUrl() + "protocol/openid-connect/token/introspect",
                client.getOAuth2ApiClient().getIntrospectUrl().toString());
        assertEquals(server.baseUrl() + "usermanager", client.getConfiguration().getConfigurationValue("userManagerUrl"));
        assertTrue(client.getConfiguration().getPluginProviders().stream()
                .anyMatch(p -> p instanceof MaxLoginAttemptsSupportPlugin));
        assertTrue(CloudKitInitializer.getPinTokenProvider() != null);
        assertTrue(Timber.forest().stream().anyMatch(t -> t instanceof BugfenderTree));

        // The holder returns the last token set.
        DefaultPushTokenHolder.set("push-token-1");
        assertEquals("push-token-1", DefaultPushTokenHolder.get());

        // The plugin's temporary-lock error is resolved to the app's custom code for
        // authentication locked after too many attempts.
        ErrorResolveResult result = PlatformErrorResolver.get()
                .resolveError(new VCKError(MaxLoginAttemptsSupportPlugin.USER_TEMPORARY_LOCKED, "locked"));
        assertEquals(CustomErrorResolver.AUTHENTICATION_LOCKED_DUE_TO_MAX_ATTEMPTS, result.getCode());
        assertTrue(app.getReactNativeHost() != null);
    }
}
