/*
 * Host stand-in for React Native's com.facebook.react.bridge.WritableNativeMap (react-android 0.73.6):
 * the map a native module builds for JavaScript (promise values, events). React Native's constructor loads
 * Android-only .so files and fails on the JVM; this one writes into the plain LinkedHashMap of the stand-in
 * NativeMap. As in React Native, only native maps and arrays can be nested; a nested map or array is
 * copied at the time it is put.
 */
package com.facebook.react.bridge;

import java.util.Map;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {

  public WritableNativeMap() {
  }

  @Override
  public void putBoolean(String key, boolean value) {
    mLocalMap.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    mLocalMap.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    mLocalMap.put(key, (double) value);
  }

  @Override
  public void putNull(String key) {
    mLocalMap.put(key, null);
  }

  @Override
  public void putString(String key, String value) {
    mLocalMap.put(key, value);
  }

  @Override
  public void putMap(String key, ReadableMap value) {
    if (value != null && !(value instanceof ReadableNativeMap)) {
      throw new AssertionError("Illegal type provided");
    }
    mLocalMap.put(key, value == null ? null : copyOf((ReadableNativeMap) value));
  }

  @Override
  public void putArray(String key, ReadableArray value) {
    if (value != null && !(value instanceof ReadableNativeArray)) {
      throw new AssertionError("Illegal type provided");
    }
    mLocalMap.put(key, value == null ? null : WritableNativeArray.copyOf((ReadableNativeArray) value));
  }

  @Override
  public void merge(ReadableMap source) {
    if (!(source instanceof ReadableNativeMap)) {
      throw new AssertionError("Illegal type provided");
    }
    mLocalMap.putAll(copyOf((ReadableNativeMap) source).mLocalMap);
  }

  @Override
  public WritableMap copy() {
    return copyOf(this);
  }

  static WritableNativeMap copyOf(ReadableNativeMap source) {
    WritableNativeMap target = new WritableNativeMap();
    for (Map.Entry<String, Object> entry : source.mLocalMap.entrySet()) {
      Object value = entry.getValue();
      if (value instanceof ReadableNativeMap) {
        value = copyOf((ReadableNativeMap) value);
      } else if (value instanceof ReadableNativeArray) {
        value = WritableNativeArray.copyOf((ReadableNativeArray) value);
      }
      target.mLocalMap.put(entry.getKey(), value);
    }
    return target;
  }
}
