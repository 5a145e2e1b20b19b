/*
 * Host stand-in for React Native's com.facebook.react.bridge.ReadableNativeArray (react-android 0.73.6):
 * the array JavaScript hands to a native module, read from the plain ArrayList of the stand-in NativeArray
 * instead of from C++. As in React Native, every number is a Double (getInt truncates it) and a value of
 * another type fails its cast.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public class ReadableNativeArray extends NativeArray implements ReadableArray {

  protected ReadableNativeArray() {
  }

  @Override
  public int size() {
    return mLocalArray.size();
  }

  @Override
  public boolean isNull(int index) {
    return mLocalArray.get(index) == null;
  }

  @Override
  public boolean getBoolean(int index) {
    return (Boolean) mLocalArray.get(index);
  }

  @Override
  public double getDouble(int index) {
    return (Double) mLocalArray.get(index);
  }

  @Override
  public int getInt(int index) {
    return ((Double) mLocalArray.get(index)).intValue();
  }

  @Override
  public String getString(int index) {
    return (String) mLocalArray.get(index);
  }

  @Override
  public ReadableNativeArray getArray(int index) {
    return (ReadableNativeArray) mLocalArray.get(index);
  }

  @Override
  public ReadableNativeMap getMap(int index) {
    return (ReadableNativeMap) mLocalArray.get(index);
  }

  @Override
  public ReadableType getType(int index) {
    return NativeMap.typeOf(mLocalArray.get(index));
  }

  @Override
  public Dynamic getDynamic(int index) {
    return DynamicFromArray.create(this, index);
  }

  @Override
  public int hashCode() {
    return mLocalArray.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ReadableNativeArray && mLocalArray.equals(((ReadableNativeArray) obj).mLocalArray);
  }

  /** Plain Java copy: nested maps become HashMaps, nested arrays ArrayLists, numbers stay Doubles. */
  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> result = new ArrayList<>();
    for (Object value : mLocalArray) {
      if (value instanceof ReadableNativeMap) {
        value = ((ReadableNativeMap) value).toHashMap();
      } else if (value instanceof ReadableNativeArray) {
        value = ((ReadableNativeArray) value).toArrayList();
      }
      result.add(value);
    }
    return result;
  }
}
