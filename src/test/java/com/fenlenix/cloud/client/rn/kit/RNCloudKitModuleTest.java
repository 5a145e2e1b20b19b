/*
 * Exercises RNCloudKit through the JavaScript side against the test server's seeded cloud data.
 * The tests cover password, PIN and fingerprint login; generating, reading, storing and deleting
 * tokens; the app instance id and device info; push token registration; and raw requests.
 * Fingerprint calls pass the host's fingerprintUser hook so each biometric prompt is answered.
 * seeded reads a user's credential from the server data, so a stored token is one the server
 * accepts at login.
 */
package com.fenlenix.cloud.client.rn.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JsSideHost;
import com.fenlenix.cloud.client.rn.JsSideTest;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** RNCloudKit, called from the JavaScript side against the stand-in cloud server. */
public class RNCloudKitModuleTest extends JsSideTest {

  private JsSideHost.Outcome kit(String method, Object... args) throws InterruptedException {
    return call("RNCloudKit", method, args);
  }

  /** The user touches the sensor when the biometric prompt shows. */
  private JsSideHost.Outcome kitWithFingerprint(String method, Object... args) throws InterruptedException {
    // The hook touches the sensor once the prompt shows, and the call waits up to 10 seconds.
    return js.call("RNCloudKit", method, Arrays.asList(args), 10000, js.fingerprintUser());
  }

  private static String seeded(String user, String type) {
    // Reads the cloud section at users.<user>.credentials.<type> as a string.
    return server.data.section("cloud").getAsJsonObject("users").getAsJsonObject(user)
        .getAsJsonObject("credentials").get(type).getAsString();
  }

  @Test
  public void passwordLoginSessionResetAndLogout() throws Exception {
    // Logout resolves even when no one is logged in.
    assertResolved(kit("logout"));
    assertResolved(kit("isLoggedIn"), "{\"loggedIn\":false}");
    assertRejected(kit("login", obj("type", "password", "tokenAlias", null, "value", "wrong", "username", "carol")), "invalid_grant");
    assertResolved(kit("login", obj("type", "password", "tokenAlias", null, "value", "carol-Passw0rd", "username", "carol")), "{\"loggedIn\":true}");
    // Each login attempt, failed or successful, emits loginStarted, which is why the two attempts
    // above give two events.
    assertEquals(Arrays.asList("loginStarted null", "loginStarted null"), js.getEvents());
    assertResolved(kit("isLoggedIn"), "{\"loggedIn\":true}");
    assertResolved(kit("checkLoginSession"), "{\"isSessionValid\":true}");

    // Resetting the session token both logs the user out and invalidates the session check.
    assertResolved(kit("resetSessionToken"));
    assertResolved(kit("isLoggedIn"), "{\"loggedIn\":false}");
    assertResolved(kit("checkLoginSession"), "{\"isSessionValid\":false}");

    assertResolved(kit("login", obj("type", "password", "tokenAlias", null, "value", "carol-Passw0rd", "username", "carol")));
    assertResolved(kit("logout"));
    assertResolved(kit("isLoggedIn"), "{\"loggedIn\":false}");
  }

  @Test
  public void loginWithAnUnsupportedTypeIsRejected() throws Exception {
    // The biometric type is refused as a login type, while fingerprint is accepted in a later
    // test.
    assertRejected(kit("login", obj("type", "biometric", "tokenAlias", "f1", "value", null, "username", "alice")), "ILLEGAL_ARGUMENT");
  }

  @Test
  public void pinTokensAndPinLogin() throws Exception {
    JsSideHost.Outcome generated = kit("generateToken", obj("type", "pin", "tokenAlias", "p1", "value", "1234"));
    assertResolved(generated, "\"tokenAlias\":\"p1\"");
    // Reading with the same PIN returns the generated token, so the whole generated JSON appears
    // in the read result.
    assertResolved(kit("getToken", obj("type", "pin", "tokenAlias", "p1", "value", "1234")), generated.value);
    assertRejected(kit("generateToken", obj("type", "face", "tokenAlias", "p1", "value", "1234")), "ILLEGAL_ARGUMENT");
    // Both an unknown type and a missing type are refused before any token is touched.
    assertRejected(kit("getToken", obj("tokenAlias", "p1", "value", "1234")), "ILLEGAL_ARGUMENT");

    String aliceToken = seeded("alice", "pin");
    // The seeded raw token is stored under PIN 2468, and the response echoes the raw value. The
    // same store without rawTokenValue is refused.
    assertResolved(kit("storeToken", obj("type", "pin", "tokenAlias", "alice-pin", "value", "2468", "rawTokenValue", aliceToken)),
        "\"value\":\"" + aliceToken + "\"");
    assertRejected(kit("storeToken", obj("type", "pin", "tokenAlias", "alice-pin", "value", "2468")), "ILLEGAL_ARGUMENT");
    assertResolved(kit("login", obj("type", "pin", "tokenAlias", "alice-pin", "value", "2468", "username", "alice")), "{\"loggedIn\":true}");
    assertResolved(kit("logout"));
    // a wrong PIN reads a decoy token, which the server refuses
    assertRejected(kit("login", obj("type", "pin", "tokenAlias", "alice-pin", "value", "1111", "username", "alice")), "invalid_grant");
    // An alias that was never stored gives TOKEN_NOT_FOUND, while the deleted p1 below gives
    // TOKEN_READ_FAIL.
    assertRejected(kit("login", obj("type", "pin", "tokenAlias", "nothing", "value", "2468", "username", "alice")), "TOKEN_NOT_FOUND");

    assertResolved(kit("deleteToken", obj("type", "pin", "tokenAlias", "p1")));
    assertRejected(kit("getToken", obj("type", "pin", "tokenAlias", "p1", "value", "1234")), "TOKEN_READ_FAIL");
    assertRejected(kit("deleteToken", obj("tokenAlias", "p1")), "ILLEGAL_ARGUMENT");
  }

  @Test
  public void fingerprintTokensAndFingerprintLogin() throws Exception {
    JsSideHost.Outcome generated = kitWithFingerprint("generateToken", obj("type", "fingerprint", "tokenAlias", "f1"));
    assertResolved(generated, "\"tokenAlias\":\"f1\"");
    assertResolved(kitWithFingerprint("getToken", obj("type", "fingerprint", "tokenAlias", "f1")), generated.value);
    // A missing fingerprint alias fails as a biometric error, unlike the PIN case.
    assertRejected(kitWithFingerprint("getToken", obj("type", "fingerprint", "tokenAlias", "nothing")), "BIOMETRIC_UNKNOWN_ERROR");

    String aliceToken = seeded("alice", "fingerprint");
    assertResolved(kitWithFingerprint("storeToken", obj("type", "fingerprint", "tokenAlias", "alice-fp", "rawTokenValue", aliceToken)),
        "\"value\":\"" + aliceToken + "\"");
    // Refused for the missing raw value without any prompt being answered, so no hook is passed.
    assertRejected(kit("storeToken", obj("type", "fingerprint", "tokenAlias", "alice-fp")), "ILLEGAL_ARGUMENT");
    assertResolved(kitWithFingerprint("login", obj("type", "fingerprint", "tokenAlias", "alice-fp", "value", null, "username", "alice")),
        "{\"loggedIn\":true}");

    assertResolved(kit("deleteToken", obj("type", "fingerprint", "tokenAlias", "f1")));
    assertResolved(call("RNBiometric", "isEncryptedDataAvailable", obj("tokenAlias", "f1")), "{\"isAvailable\":false}");
    // Deleting f1 leaves alice-fp in place.
    assertResolved(call("RNBiometric", "isEncryptedDataAvailable", obj("tokenAlias", "alice-fp")), "{\"isAvailable\":true}");
    // With reset true, alice-fp is cleared as well, although the given alias names neither token.
    assertResolved(kit("deleteToken", obj("type", "fingerprint", "tokenAlias", "ignored", "reset", true)));
    assertResolved(call("RNBiometric", "isEncryptedDataAvailable", obj("tokenAlias", "alice-fp")), "{\"isAvailable\":false}");
  }

  @Test
  public void deviceInfoInstanceIdAndPushToken() throws Exception {
    assertResolved(kit("login", obj("type", "password", "tokenAlias", null, "value", "dave-Passw0rd", "username", "dave")));
    String id = kit("getAppInstanceId").value;
    // The instance id is 36 characters of hex digits and dashes inside {"appInstanceId":"..."}.
    assertTrue(id, id.matches("\\{\"appInstanceId\":\"[-0-9a-f]{36}\"\\}"));
    // With the id at 56 characters, the slice from length - 6 to length - 2 yields the instance
    // id's last four characters, which must equal deviceCode.
    assertResolved(kit("getDeviceInfo"), "\"deviceCode\":\"" + id.substring(id.length() - 6, id.length() - 2) + "\"", "\"model\":");

    assertResolved(kit("resetSessionToken"));
    // Push token registration needs a session, so it is tried once without one and once after
    // logging in again.
    assertRejected(kit("registerPushToken", obj("token", "fcm-1", "scope", "push")), "AUTHENTICATION_NOT_AVAILABLE");
    assertResolved(kit("login", obj("type", "password", "tokenAlias", null, "value", "dave-Passw0rd", "username", "dave")));
    assertResolved(kit("registerPushToken", obj("token", "fcm-1", "scope", "push")));
    // 18 is the length of {"appInstanceId":" and the last two characters are "}, so the bare id
    // remains and keys the server's devices data.
    String appInstanceId = id.substring(18, id.length() - 2);
    assertEquals("fcm-1", server.data.section("cloud").getAsJsonObject("devices").getAsJsonObject(appInstanceId)
        .getAsJsonArray("pushTokens").get(0).getAsJsonObject().get("token").getAsString());
  }

  @Test
  public void sendRequest() throws Exception {
    assertResolved(kit("login", obj("type", "password", "tokenAlias", null, "value", "bob-Passw0rd", "username", "bob")));
    String id = kit("getAppInstanceId").value;
    String appInstanceId = id.substring(18, id.length() - 2);
    // The path is relative to the server's base URL, and the result carries both the response
    // headers and the body.
    assertResolved(kit("sendRequest", "devicemanager/devices/" + appInstanceId, obj("method", "GET", "authenticationRequired", true)),
        "\"headers\":{", "\"body\":{", "\"appInstanceId\":\"" + appInstanceId + "\"");
    assertResolved(kit("sendRequest", "usermanager/users/@me/appinstances/" + appInstanceId + "/tokens",
        obj("method", "POST", "authenticationRequired", true, "body", obj("token", "fcm-2", "scope", "push", "status", "active"))));
    // The token posted just before is found by querying with the scope parameter.
    assertResolved(kit("sendRequest", "usermanager/users/@me/appinstances/" + appInstanceId + "/tokens",
        obj("method", "GET", "authenticationRequired", true, "queryParams", Collections.singletonMap("scope", "push"))), "fcm-2");
    // The server's error code is passed through as the reject code, while an unsupported method is
    // refused as an illegal argument.
    assertRejected(kit("sendRequest", "devicemanager/devices/none", obj("method", "GET", "authenticationRequired", true)), "DEVICE_NOT_FOUND");
    assertRejected(kit("sendRequest", "devicemanager/devices/none", obj("method", "FETCH")), "ILLEGAL_ARGUMENT");
  }
}
