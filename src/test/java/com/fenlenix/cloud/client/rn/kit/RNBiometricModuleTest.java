/*
 * Checks RNBiometric's answers through the JavaScript side. The status follows Robolectric's
 * shadowed BiometricManager, and key validity and stored-data presence are checked while nothing
 * is stored.
 */
package com.fenlenix.cloud.client.rn.kit;

import android.hardware.biometrics.BiometricManager;

import com.facebook.react.bridge.JsSideHost;
import com.fenlenix.cloud.client.rn.JsSideTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/** RNBiometric, called from the JavaScript side. */
public class RNBiometricModuleTest extends JsSideTest {

  private JsSideHost.Outcome bio(String method, Object... args) throws InterruptedException {
    return call("RNBiometric", method, args);
  }

  @Test
  public void statusFollowsTheBiometricHardware() throws Exception {
    assertResolved(bio("getBiometricStatus"), "{\"status\":\"ENROLLED\"}");
    // By default the shadow reports ENROLLED; after setCanAuthenticate(false) the module reports
    // NOT_AVAILABLE.
    ShadowBiometricManager biometricManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
    biometricManager.setCanAuthenticate(false);
    assertResolved(bio("getBiometricStatus"), "{\"status\":\"NOT_AVAILABLE\"}");
  }

  @Test
  public void keyAndEncryptedData() throws Exception {
    assertResolved(bio("isBiometricKeyValid"), "{\"isValid\":true}");
    // An alias that was never written reports no encrypted data.
    assertResolved(bio("isEncryptedDataAvailable", obj("tokenAlias", "nothing-stored")), "{\"isAvailable\":false}");
  }
}
