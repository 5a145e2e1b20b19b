/*
 * Exposes the SDK's biometric checks to JavaScript as the "RNBiometric" native module. Each bridge
 * method calls the shared BiometricSupport and resolves its promise with a single-key map, and
 * getConstants publishes the four status strings so JavaScript can compare them with the returned
 * "status" value.
 */
package com.fenlenix.cloud.client.rn.kit;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fenlenix.cloud.client.crypto.biometric.BiometricStatus;
import com.fenlenix.cloud.client.crypto.biometric.impl.BiometricSupport;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class RNBiometricModule extends ReactContextBaseJavaModule {

  private static final String ENROLLED_KEY = "ENROLLED";
  private static final String AVAILABLE_NOT_ENROLLED_KEY = "AVAILABLE_NOT_ENROLLED";
  private static final String NOT_AVAILABLE_KEY = "NOT_AVAILABLE";
  private static final String ERROR_KEY = "ERROR";

  private final BiometricSupport biometricSupport;

  public RNBiometricModule(ReactApplicationContext reactApplicationContext) {
    super(reactApplicationContext);
    // Read once at construction, so CloudKitInitializer.initialize must already have run with a
    // non-null configuration; otherwise this field holds null.
    this.biometricSupport = CloudKitInitializer.getBiometricSupport();
  }

  @ReactMethod
  public void getBiometricStatus(Promise promise) {
    BiometricStatus biometricStatus = biometricSupport.getBiometricStatus();

    WritableMap writableMap = new WritableNativeMap();
    // The status is sent as its string value, which matches one of the constants published by
    // getConstants.
    writableMap.putString("status", biometricStatus.getValue());

    promise.resolve(writableMap);
  }

  @ReactMethod
  public void isBiometricKeyValid(Promise promise) {
    boolean isValid = biometricSupport.isBiometricKeyValid();

    WritableMap writableMap = new WritableNativeMap();
    writableMap.putBoolean("isValid", isValid);

    promise.resolve(writableMap);
  }

  @ReactMethod
  public void isEncryptedDataAvailable(ReadableMap config, Promise promise) {
    // The caller's config must carry a "tokenAlias" string, which selects the stored entry to
    // check.
    String tokenAlias = config.getString("tokenAlias");

    boolean isAvailable = biometricSupport.isEncryptedDataAvailable(tokenAlias);

    WritableMap writableMap = new WritableNativeMap();
    writableMap.putBoolean("isAvailable", isAvailable);

    promise.resolve(writableMap);
  }

  @Nonnull
  @Override
  public String getName() {
    return "RNBiometric";
  }

  @Override
  public Map<String, Object> getConstants() {
    // Keys are fixed names and values come from BiometricStatus, so the JavaScript side sees the
    // same strings getBiometricStatus returns.
    final Map<String, Object> constants = new HashMap<>();
    constants.put(ENROLLED_KEY, BiometricStatus.ENROLLED.getValue());
    constants.put(AVAILABLE_NOT_ENROLLED_KEY, BiometricStatus.AVAILABLE_NOT_ENROLLED.getValue());
    constants.put(NOT_AVAILABLE_KEY, BiometricStatus.NOT_AVAILABLE.getValue());
    constants.put(ERROR_KEY, BiometricStatus.ERROR.getValue());
    return constants;
  }
}
