/*
 * Sets up the SDK once from a React application's configuration and keeps two process-wide
 * helpers, a PIN token provider and biometric support, in static fields for later lookup through
 * the getters. The application object must both supply the configuration and be an Android
 * Application, since it is cast to one at each use.
 */
package com.fenlenix.cloud.client.rn.kit;

import android.app.Application;

import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.crypto.biometric.impl.BiometricSupport;
import com.fenlenix.cloud.client.crypto.pin.PinTokenProvider;
import com.fenlenix.cloud.client.crypto.pin.impl.PinTokenProviderImpl;
import com.fenlenix.cloud.client.rn.kit.integration.VCKReactApplication;

/**
 * Cloud Kit initialization. This class initialize the Fenlenix Cloud Kit SDK VCKClient using the
 * VCKConfiguration
 */
public class CloudKitInitializer {

  public static final String APP_PREF = "appPref";
  public static final String PIN_MASTER_KEY = "pinMK";

  private static PinTokenProvider pinTokenProvider = null;
  private static BiometricSupport biometricSupport = null;

  public static void initialize(VCKReactApplication reactApplication) {
    VCKConfiguration configuration = reactApplication.getVCKConfiguration();
    // A null configuration returns before anything is set, so the SDK is not initialised and both
    // getters keep returning null.
    if (configuration == null) {
      return;
    }

    FenlenixCloudKit.initialize((Application) reactApplication, configuration);

    pinTokenProvider =
        new PinTokenProviderImpl((Application) reactApplication, APP_PREF, PIN_MASTER_KEY);

    biometricSupport = BiometricSupport.of((Application) reactApplication);
  }

  public static PinTokenProvider getPinTokenProvider() {
    return pinTokenProvider;
  }

  public static BiometricSupport getBiometricSupport() {
    return biometricSupport;
  }
}
