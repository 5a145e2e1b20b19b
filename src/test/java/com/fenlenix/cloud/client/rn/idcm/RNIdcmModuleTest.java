/*
 * Tests the RNIdcm module through a JsSideHost started on the inherited test's activity, with
 * IDCM, cloud and MIS behaviour served by the test server. Before each test the module gets that
 * test's IDCM service, and the host is destroyed after it. Every call goes through a helper that,
 * while waiting for the promise, feeds the module the queued pushes addressed to this device's
 * nickname. Operations that continue into the FIDO client are checked only up to that hand-off:
 * their promise must still be pending.
 */
package com.fenlenix.cloud.client.rn.idcm;

import static com.fenlenix.cloud.client.rn.JsSideTest.assertRejected;
import static com.fenlenix.cloud.client.rn.JsSideTest.assertResolved;
import static com.fenlenix.cloud.client.rn.JsSideTest.obj;
import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.JsSideHost;
import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.idcm.IdcmStandInTest;
import com.fenlenix.cloud.client.rn.JsCallsExample;
import com.ixlefen.standin.IdcmRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * RNIdcm, called from the JavaScript side against the stand-in cloud, IDCM and MIS servers, with
 * alice logged in. Each test hands the module a new IDCM service (RNIdcmModule.setIDCMService, a
 * step of the app's start), since the SDK's singletons are reset between tests.
 */
public class RNIdcmModuleTest extends IdcmStandInTest {

  private JsSideHost js;

  @Before
  public void startJsSide() throws Exception {
    // Set before the host starts, so the module's calls in this test use this test's service and
    // not one from an earlier test.
    RNIdcmModule.setIDCMService(service);
    js = JsCallsExample.startOn(activity);
  }

  @After
  public void stopJsSide() {
    js.destroy();
  }

  private JsSideHost.Outcome idcm(String method, Object... args) throws InterruptedException {
    // Eight seconds is the default wait for calls expected to settle.
    return idcm(8000, method, args);
  }

  /**
   * Calls a method that goes on to the FIDO client, which cannot run here (it needs the encoded
   * look-ups of the FIDO client and authenticators): its promise stays open once the app has
   * handed the operation to the FIDO client.
   */
  private void idcmUntilFidoClient(String method, Object... args) throws InterruptedException {
    // The short wait is enough because this promise is expected never to settle. The pending kind
    // is checked only after awaitFidoClient confirms the hand-off.
    JsSideHost.Outcome outcome = idcm(1000, method, args);
    awaitFidoClient();
    assertEquals("pending", outcome.kind);
  }

  /** Calls RNIdcm while the push service brings the stand-in's pushes for this device to the app. */
  private JsSideHost.Outcome idcm(long timeoutMillis, String method, Object... args) throws InterruptedException {
    // The lambda is the host's hook that runs while the call waits. poll removes each push, so
    // each push is handled at most once, and pushes for other nicknames are dropped without being
    // processed.
    return js.call("RNIdcm", method, Arrays.asList(args), timeoutMillis, () -> {
      for (Map<String, String> push; (push = pushes.poll()) != null; ) {
        if (nickname.equals(push.get("deviceNickname"))) {
          RNIdcmModule.processNotification("stand-in", push);
        }
      }
    });
  }

  @Test
  public void accountStatusInfoAndLocalReset() throws Exception {
    // Before registration the status is UNKNOWN, while the account info already comes from the
    // seeded tenant account.
    assertResolved(idcm("getAccountStatus"), "\"status\":\"UNKNOWN\"");
    assertResolved(idcm("getAccountInfo"), "\"tenantAccountId\":\"TA-ALICE-01\"", "\"maskedCardNumber\":\"555555******4444\"");
    registerDevice();
    assertResolved(idcm("getAccountStatus"), "\"status\":\"VERIFIED\"", "\"deviceNickname\":\"" + nickname + "\"");
    // A hard reset brings the local status back to UNKNOWN, as if the device had never registered.
    assertResolved(idcm("hardResetAccountData"));
    assertResolved(idcm("getAccountStatus"), "\"status\":\"UNKNOWN\"");

    // Dropping the token status leaves no session, so the next call that needs authentication
    // rejects with AUTHENTICATION_NOT_AVAILABLE.
    FenlenixCloudKit.getDefaultClient().getOAuth2ApiClient().resetTokenStatus();
    assertRejected(idcm("getAccountInfo"), "AUTHENTICATION_NOT_AVAILABLE");
  }

  @Test
  public void enrollmentRegistersTheDeviceAndHandsFidoToTheClient() throws Exception {
    FenlenixCloudKit.getDefaultClient().getOAuth2ApiClient().resetTokenStatus();
    // Without a session, enrolment fails before any registration happens.
    assertRejected(idcm("enrollAccount", obj("tenantAccountId", "TA-ALICE-01", "deviceNickname", nickname)), "AUTHENTICATION_NOT_AVAILABLE");
    login("alice", "alice-Passw0rd");
    idcmUntilFidoClient("enrollAccount", obj("tenantAccountId", "TA-ALICE-01", "deviceNickname", nickname));
    // Enrolment emits the activation-pending event and then the registered event, both with null
    // payloads, before handing off to the FIDO client.
    assertEquals(Arrays.asList("deviceActivationPending null", "deviceRegistered null"), js.getEvents());
    // The device already counts as VERIFIED even though the FIDO step never completes here.
    assertResolved(idcm("getAccountStatus"), "\"status\":\"VERIFIED\"");
  }

  @Test
  public void cardsAndDevices() throws Exception {
    registerDevice();
    assertResolved(idcm("addCard", obj("pan", "4111111111111111")), "\"maskedCardNumber\":\"411111******1111\"");
    // The same number with only its last digit changed is refused as an invalid card.
    assertRejected(idcm("addCard", obj("pan", "4111111111111112")), "INVALID_CARD_NUMBER");
    assertResolved(idcm("getCards"), "411111******1111", "\"devices\":[");
    assertResolved(idcm("deleteCard", obj("pan", "4111111111111111")));
    // Deleting an already deleted card rejects with CARD_NOT_FOUND.
    assertRejected(idcm("deleteCard", obj("pan", "4111111111111111")), "CARD_NOT_FOUND");

    assertResolved(idcm("getDevice"), "\"deviceNickname\":\"" + nickname + "\"");
    // An unknown nickname gives the generic error, while this device's nickname resolves to a bare
    // true.
    assertRejected(idcm("unregisterDevice", obj("deviceNickname", "nobody")), "IDCM_GENERIC_ERROR");
    assertEquals("resolve true", idcm("unregisterDevice", obj("deviceNickname", nickname)).toString());
    assertResolved(idcm("getAccountStatus"), "\"status\":\"UNKNOWN\"");
  }

  @Test
  public void unenrollHandsDeregistrationToTheFidoClient() throws Exception {
    registerDevice();
    // The account is marked as enrolled on the server so that unenroll gets as far as the FIDO
    // client.
    enrolledOnServer();
    idcmUntilFidoClient("unenroll");
  }

  @Test
  public void unregister() throws Exception {
    login("dave", "dave-Passw0rd");
    // This user has no registered device yet, so unregister rejects.
    assertRejected(idcm("unregister"), "IDCM_GENERIC_ERROR");
    registerDevice();
    assertResolved(idcm("unregister"));
    assertResolved(idcm("getAccountStatus"), "\"status\":\"UNKNOWN\"");
  }

  @Test
  public void transactionsAndNotifications() throws Exception {
    registerDevice();
    String declined = pendingTransaction("low");
    assertResolved(idcm("getTransaction", obj("transactionId", declined)), "\"transactionId\":\"" + declined + "\"");
    assertRejected(idcm("getTransaction", obj("transactionId", "TX-NONE")), "TRANSACTION_NOT_FOUND");
    assertResolved(idcm("rejectTransaction", obj("transactionId", declined, "transactionAuthType", "3DS", "tenantAccountId", "TA-ALICE-01", "isFraud", false)));
    // After the first rejection succeeds, a second rejection of the same transaction, flagged as
    // fraud, is refused, and the status then reads DECLINED.
    assertRejected(idcm("rejectTransaction", obj("transactionId", declined, "transactionAuthType", "3DS", "tenantAccountId", "TA-ALICE-01", "isFraud", true)), "IDCM_GENERIC_ERROR");
    assertResolved(idcm("getTransactionStatus", obj("tenantAccountId", "TA-ALICE-01", "transactionId", declined)),
        "\"status\":\"DECLINED\"", "\"transactionId\":\"" + declined + "\"");
    assertResolved(idcm("getTransactions", obj("page", 0, "size", 2)), "\"page\":0", "\"size\":2");

    // a push JavaScript got from the push service: a 3DS request waits for the user, other types are left alone
    String pushed = pendingTransaction("low");
    // The pushed transaction arrives in the pushes queue; the matching push is copied as the
    // JavaScript data object.
    IdcmRoutes.of(server).pushTransaction(pushed);
    Map<String, Object> threeDs = null;
    for (Map<String, String> push : pushes) {
      if (pushed.equals(push.get("transactionId"))) {
        threeDs = new HashMap<>(push);
      }
    }
    // Cleared so the call helper does not also process this push on its own.
    pushes.clear();
    // A 3DS push waits for the user, while an unknown pushType is reported as NOT_HANDLED.
    assertResolved(idcm("processNotification", obj("from", "fcm", "data", threeDs)), "{\"status\":\"USER_ACTION_REQUIRED\"}");
    assertResolved(idcm("processNotification", obj("from", "fcm", "data", obj("pushType", "SOMETHING_ELSE"))), "{\"status\":\"NOT_HANDLED\"}");

    enrolledOnServer();
    // A medium-assurance authorization on an enrolled account is handed to the FIDO client and
    // stays pending.
    String authorized = pendingTransaction("medium");
    idcmUntilFidoClient("authorizeTransaction",
        obj("transaction", obj("transactionId", authorized, "assuranceLevel", "medium"), "tenantAccountId", "TA-ALICE-01"));
  }
}
