/*
 * Host stand-in for React Native's com.facebook.react.bridge.NativeArray (react-android 0.73.6).
 * React Native keeps the array in C++ (HybridData, folly::dynamic) and needs Android-only .so files; this
 * pure-Java class, under the same name, keeps the items in a plain ArrayList instead (see NativeMap).
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public abstract class NativeArray implements NativeArrayInterface {

  final ArrayList<Object> mLocalArray = new ArrayList<>();

  protected NativeArray() {
  }

  /** The array as JSON text, as React Native's native toString gives it. */
  @Override
  public String toString() {
    return NativeMap.toJson(mLocalArray);
  }
}
