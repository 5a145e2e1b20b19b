/*
 * Runs password logins through the default client against the server that AppStandIn.start()
 * returns, and checks the login attempt limit. Repeated wrong passwords lock a user so that even
 * the right password is refused before any token request. A success before the limit starts the
 * count again, and a failing user status lookup ends the login. The login helper turns the
 * listener callbacks into a return value, and the server field lets tests read the stored user
 * records. The server is started once for the class, while each test gets a fresh default client.
 */
package com.ixlefen.idcmforcdn.customization.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.listener.LoginListener;
import com.fenlenix.cloud.client.network.authentication.credentials.PasswordCredentials;
import com.fenlenix.cloud.client.support.error.ErrorResolveResult;
import com.fenlenix.cloud.client.support.error.PlatformErrorResolver;
import com.google.gson.JsonObject;
import com.ixlefen.idcmforcdn.AppStandIn;
import com.ixlefen.idcmforcdn.customization.error.CustomErrorResolver;
import com.ixlefen.standin.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The app's MaxLoginAttemptsSupportPlugin refuses a locked user before the token request. */
@RunWith(RobolectricTestRunner.class)
public class MaxLoginAttemptsTest {

    /**
     * Set once in startServer; user() reads the server-side user records through it, such as the
     * failed login counter.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStandIn.start();
    }

    @Before
    public void freshClient() throws Exception {
        AppStandIn.freshDefaultClient();
    }

    /**
     * Blocks in AppStandIn.await until a listener callback fills the reference. It returns null on
     * success and the VCKError on failure; the marker string "done" keeps a success apart from an
     * error object.
     */
    private static VCKError login(String user, String password) throws InterruptedException {
        VCKClient client = FenlenixCloudKit.getDefaultClient();
        AtomicReference<Object> result = new AtomicReference<>();
        client.loginWithCredential(new PasswordCredentials(user, password), new LoginListener() {
            @Override
            public void onLoginDone() {
                result.set("done");
            }

            @Override
            public void onLoginFail(VCKError vckErr) {
                result.set(vckErr);
            }
        });
        Object r = AppStandIn.await(result);
        return "done".equals(r) ? null : (VCKError) r;
    }

    private static JsonObject user(String name) {
        return server.data.section("cloud").getAsJsonObject("users").getAsJsonObject(name);
    }

    @Test
    public void lockedUserIsRefusedAndTheErrorBecomesTheAppCode() throws Exception {
        // Each of the three wrong passwords comes back as invalid_grant, which brings the user's
        // stored failure count to the limit.
        for (int i = 0; i < 3; i++) {
            assertEquals("invalid_grant", login("trudy", "guess-" + i).getCode());
        }
        // the right password now: the user status says locked, no token request is sent
        VCKError locked = login("trudy", "trudy-Passw0rd");
        assertEquals(MaxLoginAttemptsSupportPlugin.USER_TEMPORARY_LOCKED, locked.getCode());
        // The count is still 3 after the refused fourth attempt, because the lock stopped the
        // login before any password check could add to it.
        assertEquals(3, user("trudy").get("failedLogins").getAsInt());
        assertFalse(FenlenixCloudKit.getDefaultClient().isLoggedIn());

        // The platform resolver turns the plugin's lock code into the app's own code and message,
        // which is what the UI would receive.
        ErrorResolveResult resolved = PlatformErrorResolver.get().resolveError(locked);
        assertEquals(CustomErrorResolver.AUTHENTICATION_LOCKED_DUE_TO_MAX_ATTEMPTS, resolved.getCode());
        assertEquals("User temporary locked", resolved.getMessage());
    }

    @Test
    public void successBeforeTheLimitStartsTheCountAgain() throws Exception {
        assertEquals("invalid_grant", login("carol", "wrong").getCode());
        assertEquals("invalid_grant", login("carol", "wrong").getCode());
        assertNull(login("carol", "carol-Passw0rd"));
        FenlenixCloudKit.getDefaultClient().getOAuth2ApiClient().resetTokenStatus();
        // Worked count: there were two failures, then a success, and now one more failure. Had the
        // success not cleared the count, this failure would be the third and the last login would
        // be refused.
        assertEquals("invalid_grant", login("carol", "wrong").getCode());
        assertNull(login("carol", "carol-Passw0rd"));
    }

    @Test
    public void userStatusFailureStopsTheLogin() throws Exception {
        // an unknown user has no status: the login ends there with the server's error
        assertEquals("USER_NOT_FOUND", login("mallory", "x").getCode());
    }
}
