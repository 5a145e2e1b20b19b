/*
 * Declares the bridge operations for login sessions, tokens, app and device info, push
 * registration and generic requests. Every method returns void and reports its outcome through the
 * Promise argument, and those taking a ReadableMap read their inputs from it.
 */
package com.fenlenix.cloud.client.rn.kit;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * Cloud Kit RN Native Module public API
 */
public interface RNCloudKitApi {
  void login(ReadableMap jsonObject, Promise promise);

  void logout(Promise promise);

  void isLoggedIn(Promise promise);

  void checkLoginSession(Promise promise);

  void resetSessionToken(Promise promise);

  void storeToken(ReadableMap jsonObject, Promise promise);

  void deleteToken(ReadableMap jsonObject, Promise promise);

  void generateToken(ReadableMap jsonObject, Promise promise);

  void getToken(ReadableMap jsonObject, Promise promise);

  void getAppInstanceId(Promise promise);

  void registerPushToken(ReadableMap jsonObject, Promise promise);

  void sendRequest(String taskKey, ReadableMap jsonObject, Promise promise);

  void getDeviceInfo(Promise promise);
}
