/*
 * Host stand-in for React Native's com.facebook.react.bridge.WritableNativeArray (react-android 0.73.6):
 * the array a native module builds for JavaScript (also the argument list of callbacks and events).
 * React Native's constructor loads Android-only .so files and fails on the JVM; this one appends to the
 * plain ArrayList of the stand-in NativeArray. Only native maps and arrays can be nested; they are copied
 * at the time they are pushed.
 */
package com.facebook.react.bridge;

public class WritableNativeArray extends ReadableNativeArray implements WritableArray {

  public WritableNativeArray() {
  }

  @Override
  public void pushNull() {
    mLocalArray.add(null);
  }

  @Override
  public void pushBoolean(boolean value) {
    mLocalArray.add(value);
  }

  @Override
  public void pushDouble(double value) {
    mLocalArray.add(value);
  }

  @Override
  public void pushInt(int value) {
    mLocalArray.add((double) value);
  }

  @Override
  public void pushString(String value) {
    mLocalArray.add(value);
  }

  @Override
  public void pushArray(ReadableArray array) {
    if (array != null && !(array instanceof ReadableNativeArray)) {
      throw new AssertionError("Illegal type provided");
    }
    mLocalArray.add(array == null ? null : copyOf((ReadableNativeArray) array));
  }

  @Override
  public void pushMap(ReadableMap map) {
    if (map != null && !(map instanceof ReadableNativeMap)) {
      throw new AssertionError("Illegal type provided");
    }
    mLocalArray.add(map == null ? null : WritableNativeMap.copyOf((ReadableNativeMap) map));
  }

  static WritableNativeArray copyOf(ReadableNativeArray source) {
    WritableNativeArray target = new WritableNativeArray();
    for (Object value : source.mLocalArray) {
      if (value instanceof ReadableNativeMap) {
        value = WritableNativeMap.copyOf((ReadableNativeMap) value);
      } else if (value instanceof ReadableNativeArray) {
        value = copyOf((ReadableNativeArray) value);
      }
      target.mLocalArray.add(value);
    }
    return target;
  }
}
