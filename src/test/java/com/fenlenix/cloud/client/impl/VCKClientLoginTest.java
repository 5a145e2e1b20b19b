/*
 * Covers the client's OAuth2 login paths against the test server under Robolectric. These are
 * password, PIN and fingerprint credentials, credentials built from a JS map, refresh and expiry,
 * session checks, logout, local reset and token exchange. The server is started once per class,
 * and the tests read its cloud data section directly to check sessions and seeded credentials.
 * Each test gets a freshly reset default client and a new client built from it. The login and
 * checkSession helpers turn listener callbacks into returned values by waiting on an
 * AtomicReference.
 */
package com.fenlenix.cloud.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.biometric.BiometricPrompt;

import com.facebook.react.bridge.JavaOnlyMap;
import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.crypto.biometric.impl.BiometricSupport;
import com.fenlenix.cloud.client.crypto.pin.PinTokenProvider;
import com.fenlenix.cloud.client.listener.CheckSessionListener;
import com.fenlenix.cloud.client.listener.LoginListener;
import com.fenlenix.cloud.client.network.authentication.credentials.Credentials;
import com.fenlenix.cloud.client.network.authentication.credentials.FingerprintCredentials;
import com.fenlenix.cloud.client.network.authentication.credentials.PasswordCredentials;
import com.fenlenix.cloud.client.network.authentication.credentials.PinCredentials;
import com.fenlenix.cloud.client.network.authentication.model.TokenData;
import com.fenlenix.cloud.client.network.authentication.sso.TokenExchangeRequest;
import com.fenlenix.cloud.client.rn.kit.CloudKitInitializer;
import com.fenlenix.cloud.client.rn.kit.utils.CredentialsUtils;
import com.google.gson.JsonObject;
import com.ixlefen.idcmforcdn.AppStandIn;
import com.ixlefen.idcmforcdn.MainApplication;
import com.ixlefen.standin.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicReference;

/** Log in (password, PIN, fingerprint), refresh, session check, log out, reset, token exchange. */
@RunWith(RobolectricTestRunner.class)
public class VCKClientLoginTest {

    /**
     * Shared by all tests of the class. Its data is read directly, and changed only while holding
     * its lock.
     */
    private static StandInServer server;
    private MainApplication app;
    private VCKClient client;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; setUp then builds a new client against it for each test.
        server = AppStandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts from a reset default client and a new client built from the app's
        // configuration.
        AppStandIn.freshDefaultClient();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        client = FenlenixCloudKit.createClient(app, app.getVCKConfiguration());
    }

    /**
     * Reads the credential of the given type seeded for a user on the server. It throws a
     * NullPointerException when the user or type is absent, since Gson returns null for a missing
     * member.
     */
    private static String seeded(String user, String type) {
        return server.data.section("cloud").getAsJsonObject("users").getAsJsonObject(user)
                .getAsJsonObject("credentials").get(type).getAsString();
    }

    /** null when logged in, else the error. */
    private Object login(Credentials credentials) throws InterruptedException {
        // Filled by whichever callback runs, with "done" on success or the VCKError on failure.
        // The await below blocks until it is set.
        AtomicReference<Object> result = new AtomicReference<>();
        client.loginWithCredential(credentials, new LoginListener() {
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
        // Maps success to null, so assertNull reads as logged in and any failure comes back as the
        // error object.
        return "done".equals(r) ? null : r;
    }

    private Object checkSession() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        client.checkLoginSession(new CheckSessionListener() {
            @Override
            public void onCheckDone(boolean isValid) {
                result.set(isValid);
            }

            @Override
            public void onCheckFail(VCKError vckErr) {
                result.set(vckErr);
            }
        }, Runnable::run);
        // Returns a Boolean for a completed check or a VCKError for a failed one, which is why
        // tests compare against true and false.
        return AppStandIn.await(result);
    }

    @Test
    public void passwordLoginRefreshSessionCheckAndLogout() throws Exception {
        assertNull(login(new PasswordCredentials("alice", "alice-Passw0rd")));
        assertTrue(client.isLoggedIn());
        assertEquals("alice", client.getCurrentUserId());
        String firstAccess = client.getOAuth2ApiClient().getTokenData().getAccessToken();

        // exec runs the refresh synchronously, and the new token data must carry a different
        // access token.
        TokenData refreshed = client.getOAuth2ApiClient().refreshToken().exec().getResponseBody();
        assertNotEquals(firstAccess, refreshed.getAccessToken());
        assertEquals(true, checkSession());

        String refreshToken = refreshed.getRefreshToken();
        // Logout drops the server session keyed by the refresh token, so the later session check
        // answers false instead of failing.
        client.getOAuth2ApiClient().logout().exec();
        assertFalse(client.isLoggedIn());
        assertFalse(server.data.section("cloud").getAsJsonObject("sessions").has(refreshToken));
        assertEquals(false, checkSession());
    }

    @Test
    public void pinLoginSendsTheTokenKeptUnderThePin() throws Exception {
        PinTokenProvider pins = CloudKitInitializer.getPinTokenProvider();
        // Keeps the seeded PIN credential under the key alice-pin, protected by PIN 2468.
        pins.store("alice-pin", seeded("alice", "pin"), "2468");

        String token = pins.get("alice-pin", "2468").getValue();
        assertNull(login(new PinCredentials(token, "alice")));
        assertEquals("alice", client.getCurrentUserId());

        // a wrong PIN yields a decoy token, which the server refuses
        client.getOAuth2ApiClient().resetTokenStatus();
        String decoy = pins.get("alice-pin", "1357").getValue();
        assertNotEquals(token, decoy);
        // The result is cast because login hands back the error object, and the server's code for
        // the refused token is invalid_grant.
        assertEquals("invalid_grant", ((VCKError) login(new PinCredentials(decoy, "alice"))).getCode());
    }

    @Test
    public void generatedPinTokensDrawOnEveryCharacter() throws Exception {
        PinTokenProvider pins = CloudKitInitializer.getPinTokenProvider();
        StringBuilder all = new StringBuilder();
        // Each token is stored under its own key with PIN 0000 and must read back unchanged with
        // that PIN.
        for (int i = 0; i < 40; i++) {
            String token = pins.generateAndStore("gen-" + i, "0000").getValue();
            assertEquals(48, token.length());
            assertEquals(token, pins.get("gen-" + i, "0000").getValue());
            all.append(token);
        }
        // the last of the possible characters is drawn too (1920 draws out of 62 characters)
        assertTrue(all.indexOf("9") >= 0);
    }

    @Test
    public void fingerprintLoginSendsTheTokenKeptBehindTheBiometricKey() throws Exception {
        // The fingerprint token is kept behind a key that needs biometric authentication, so the
        // test supplies the authentication results itself.
        BiometricSupport biometrics = CloudKitInitializer.getBiometricSupport();
        // the sensor's part: authentication succeeds and hands back the prompt's crypto object
        biometrics.storeTokenAfterAuthentication("alice-finger", seeded("alice", "fingerprint"),
                authenticated(biometrics.prepareEncryptObject()));
        // Decrypting through a second authenticated crypto object must return the token stored
        // just above.
        String token = biometrics.getTokenAfterAuthentication("alice-finger",
                authenticated(biometrics.prepareDecryptObject("alice-finger"))).getValue();

        assertNull(login(new FingerprintCredentials("alice", token)));
        assertTrue(client.isLoggedIn());
    }

    /**
     * Builds an AuthenticationResult by reflection because its constructor is not public, wrapping
     * the given crypto object as a biometric result.
     */
    private static BiometricPrompt.AuthenticationResult authenticated(BiometricPrompt.CryptoObject crypto) throws Exception {
        Constructor<BiometricPrompt.AuthenticationResult> c = BiometricPrompt.AuthenticationResult.class
                .getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        c.setAccessible(true);
        return c.newInstance(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC);
    }

    @Test
    public void credentialsBuiltFromTheJsMapLogIn() throws Exception {
        // Each row holds a credential type and its value; every row must log in as alice through
        // the map-based factory.
        for (String[] c : new String[][]{{"password", "alice-Passw0rd"}, {"fingerprint", seeded("alice", "fingerprint")},
                {"pin", seeded("alice", "pin")}}) {
            Credentials credentials = CredentialsUtils.fromMap(JavaOnlyMap.of("type", c[0], "value", c[1], "username", "alice"));
            // The type serves as the assertion message, so a failure names which credential
            // failed.
            assertNull(c[0], login(credentials));
            assertEquals("alice", client.getCurrentUserId());
            // Resets the local token so the next credential type logs in from a logged-out state.
            client.getOAuth2ApiClient().resetTokenStatus();
        }
    }

    @Test
    public void credentialTypeHeaderPicksTheCredentialTheServerChecks() throws Exception {
        // the password sent as a PIN is not the PIN
        assertEquals("invalid_grant", ((VCKError) login(new PinCredentials("dave-Passw0rd", "dave"))).getCode());
        // A lambda returning biometric serves as the Credentials, and that login fails with
        // AUTHENTICATION_ERROR.
        assertEquals("AUTHENTICATION_ERROR", ((VCKError) login(() -> "biometric")).getCode());
        assertFalse(client.isLoggedIn());
    }

    @Test
    public void tokenExchangeGivesASessionForTheSubject() throws Exception {
        TokenExchangeRequest request = new TokenExchangeRequest.Builder()
                .setClientId("idcm-cdn-app").setClientSecret("idcm-cdn-app-secret")
                .setSubjectToken("partner-token-alice").build();
        // exec runs the exchange synchronously and leaves the client logged in as the subject of
        // the partner token.
        client.tokenExchange(request).exec();
        assertEquals("alice", client.getCurrentUserId());

        try {
            client.tokenExchange(new TokenExchangeRequest.Builder().setClientId("idcm-cdn-app")
                    .setClientSecret("idcm-cdn-app-secret").setSubjectToken("forged").build()).exec();
            // Reached only if the forged token was accepted; an AssertionError is not a VCKError,
            // so it escapes the catch below.
            throw new AssertionError("forged subject token accepted");
        } catch (VCKError e) {
            assertEquals("invalid_token", e.getCode());
        }
        // The failed exchange leaves the earlier session for alice in place.
        assertEquals("alice", client.getCurrentUserId());
    }

    @Test
    public void expiredAccessTokenIsRenewedOnceAndADeadSessionEndsTheLogin() throws Exception {
        assertNull(login(new PasswordCredentials("alice", "alice-Passw0rd")));
        String refreshToken = client.getOAuth2ApiClient().getTokenData().getRefreshToken();
        JsonObject sessions = server.data.section("cloud").getAsJsonObject("sessions");

        // the access token runs out: the 401 is answered by a refresh and the call retried
        synchronized (server.data) {
            // Setting accessExpiresAt to 0 expires the access token on the server, and the lock
            // keeps the server data from changing under the edit.
            sessions.getAsJsonObject(refreshToken).addProperty("accessExpiresAt", 0);
        }
        assertEquals(true, checkSession());
        // The refresh handed out a new refresh token, which becomes the new session key.
        assertNotEquals(refreshToken, client.getOAuth2ApiClient().getTokenData().getRefreshToken());

        // the session is gone on the server: the refresh fails, the local token is dropped
        synchronized (server.data) {
            // Removes the session under the current refresh token, which after the refresh above
            // is the new one.
            sessions.remove(client.getOAuth2ApiClient().getTokenData().getRefreshToken());
        }
        // When the refresh fails, the check answers false rather than an error, and the client is
        // no longer logged in.
        assertEquals(false, checkSession());
        assertFalse(client.isLoggedIn());
    }

    @Test
    public void resetDropsTheLocalTokenOnly() throws Exception {
        assertNull(login(new PasswordCredentials("alice", "alice-Passw0rd")));
        String refreshToken = client.getOAuth2ApiClient().getTokenData().getRefreshToken();
        // resetTokenStatus clears local state only, so the server session keyed by the refresh
        // token is still there.
        client.getOAuth2ApiClient().resetTokenStatus();
        assertFalse(client.isLoggedIn());
        assertNull(client.getCurrentUserId());
        assertTrue(server.data.section("cloud").getAsJsonObject("sessions").has(refreshToken));
    }
}
