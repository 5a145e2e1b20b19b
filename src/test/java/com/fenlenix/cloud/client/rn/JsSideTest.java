/*
 * Base class for module tests that drive the app's React Native modules through a JsSideHost. The
 * test server is started once per class, before Robolectric creates the app. Each test then resets
 * the default client and starts a fresh host, and destroys it after the test. The helpers turn
 * varargs into JavaScript arguments and check an outcome by its kind and its serialized value.
 */
package com.fenlenix.cloud.client.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JsSideHost;
import com.ixlefen.idcmforcdn.AppStandIn;
import com.ixlefen.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the module tests: the app started by Robolectric against the stand-in servers, the
 * modules created by their packages and called from the JavaScript side (see JsCallsExample).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JsSideTest {

  /**
   * Shared by all tests of the class; subclasses read its seeded data sections to build arguments
   * and check results.
   */
  protected static StandInServer server;
  protected JsSideHost js;

  @BeforeClass
  public static void startServers() throws Exception {
    server = AppStandIn.start();
  }

  @Before
  public void startJsSide() throws Exception {
    // Must run before the host starts, so the default client and connectivity service are rebuilt
    // on this test's app rather than the previous test's.
    AppStandIn.freshDefaultClient();
    js = JsCallsExample.start();
  }

  @After
  public void stopJsSide() {
    js.destroy();
  }

  protected JsSideHost.Outcome call(String module, String method, Object... args) throws InterruptedException {
    // The varargs become the JavaScript argument list in order, and each call waits at most 10
    // seconds.
    return js.call(module, method, Arrays.asList(args), 10000);
  }

  /** A JS object from key, value pairs. */
  public static Map<String, Object> obj(Object... keysAndValues) {
    Map<String, Object> map = new LinkedHashMap<>();
    // Keys sit at even indexes and values follow them, so an even count is required. For example,
    // obj("a", 1, "b", null) gives {a=1, b=null}, in insertion order.
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  public static void assertResolved(JsSideHost.Outcome outcome, String... fragments) {
    // The whole outcome is the failure message, so a wrong kind shows what actually came back.
    assertEquals(outcome.toString(), "resolve", outcome.kind);
    for (String fragment : fragments) {
      assertTrue(outcome + " lacks " + fragment, outcome.value.contains(fragment));
    }
  }

  public static void assertRejected(JsSideHost.Outcome outcome, String code) {
    assertEquals(outcome.toString(), "reject", outcome.kind);
    // The check is on a prefix, so the code has to be the first key. For example, code
    // invalid_grant needs a value starting {"code":"invalid_grant".
    assertTrue(outcome + " is not " + code, outcome.value.startsWith("{\"code\":\"" + code + "\""));
  }
}
