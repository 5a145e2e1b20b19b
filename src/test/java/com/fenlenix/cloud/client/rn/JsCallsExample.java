package com.fenlenix.cloud.client.rn;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JsSideHost;
import com.fenlenix.cloud.client.idcm.ShadowSuProbe;
import com.fenlenix.cloud.client.idcm.ShadowTrustData;
import com.fenlenix.cloud.client.rn.idcm.RNIdcmPackage;
import com.fenlenix.cloud.client.rn.kit.RNCloudKitPackage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlefen.idcmforcdn.MainApplication;
import com.ixlefen.idcmforcdn.AppStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The JavaScript side, one short example: starts the app (MainApplication from the manifest, a
 * FragmentActivity as the current activity) against the stand-in servers, takes the modules of
 * RNCloudKitPackage and RNIdcmPackage from the app's ReactNativeHost, runs the calls of a JSON file
 * ([{"module": "RNCloudKit", "method": "login", "args": [{...}]}, ...]) in order and prints each
 * promise's resolve or reject value and each event sent to JavaScript. A call with
 * "user": "fingerprint" has the user touch the sensor once its biometric prompt shows. The file
 * is -Dcalls=FILE (default examples/calls.json): mvn -B test -Dtest=JsCallsExample -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTrustData.class, ShadowSuProbe.class},
        instrumentedPackages = {"com.mirinix.hyprandroidcommon.authenticator", "com.sylatix.biometrics.root"})
public class JsCallsExample {

  @BeforeClass
  public static void startServers() throws Exception {
    AppStandIn.start();
  }

  @Test
  public void run() throws Exception {
    String file = System.getProperty("calls", "examples/calls.json");
    JsSideHost js = start();
    int eventsSeen = 0;
    for (JsonElement element : JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")).getAsJsonArray()) {
      JsonObject call = element.getAsJsonObject();
      String name = call.get("module").getAsString() + "." + call.get("method").getAsString();
      @SuppressWarnings("unchecked")
      List<Object> args = call.has("args") ? (List<Object>) toJava(call.get("args")) : new ArrayList<>();
      Runnable user = call.has("user") && "fingerprint".equals(call.get("user").getAsString()) ? js.fingerprintUser() : null;
      JsSideHost.Outcome outcome = js.call(call.get("module").getAsString(), call.get("method").getAsString(), args, 20000, user);
      List<String> events = js.getEvents();
      for (; eventsSeen < events.size(); eventsSeen++) {
        System.out.println("event " + events.get(eventsSeen));
      }
      System.out.println(name + " -> " + outcome);
    }
    js.destroy();
  }

  /** Starts the JavaScript side on the running app, with a new FragmentActivity as current activity. */
  public static JsSideHost start() throws ReflectiveOperationException {
    return startOn(Robolectric.buildActivity(FragmentActivity.class).setup().get());
  }

  /** Starts the JavaScript side on the running app, with activity as current activity. */
  public static JsSideHost startOn(FragmentActivity activity) throws ReflectiveOperationException {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    List<ReactPackage> packages = new ArrayList<>();
    for (ReactPackage reactPackage : JsSideHost.packagesOf(app.getReactNativeHost())) {
      if (reactPackage instanceof RNCloudKitPackage || reactPackage instanceof RNIdcmPackage) {
        packages.add(reactPackage);
      }
    }
    return new JsSideHost(app, activity, packages);
  }

  /** A JSON value as the bridge's JSON: Map, List, String, Double, Boolean or null. */
  static Object toJava(JsonElement value) {
    if (value == null || value.isJsonNull()) {
      return null;
    } else if (value.isJsonObject()) {
      Map<String, Object> map = new LinkedHashMap<>();
      for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
        map.put(entry.getKey(), toJava(entry.getValue()));
      }
      return map;
    } else if (value.isJsonArray()) {
      List<Object> list = new ArrayList<>();
      for (JsonElement item : value.getAsJsonArray()) {
        list.add(toJava(item));
      }
      return list;
    } else if (value.getAsJsonPrimitive().isBoolean()) {
      return value.getAsBoolean();
    } else if (value.getAsJsonPrimitive().isNumber()) {
      return value.getAsDouble();
    }
    return value.getAsString();
  }
}
