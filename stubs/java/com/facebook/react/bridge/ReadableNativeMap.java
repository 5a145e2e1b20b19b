/*
 * Host stand-in for React Native's com.facebook.react.bridge.ReadableNativeMap (react-android 0.73.6):
 * the map JavaScript hands to a native module, read from the plain LinkedHashMap of the stand-in NativeMap
 * instead of from C++. Reads behave as React Native's do: a missing key throws NoSuchKeyException, a value
 * of another type throws UnexpectedNativeTypeException, every number is a Double (getInt truncates it).
 */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReadableNativeMap extends NativeMap implements ReadableMap {

  protected ReadableNativeMap() {
  }

  @Override
  public boolean hasKey(String name) {
    return mLocalMap.containsKey(name);
  }

  @Override
  public boolean isNull(String name) {
    if (!mLocalMap.containsKey(name)) {
      throw new NoSuchKeyException(name);
    }
    return mLocalMap.get(name) == null;
  }

  /** A value that must be there and must not be null. */
  private <T> T getValue(String name, Class<T> type) {
    Object value = mLocalMap.get(name);
    if (value == null) {
      throw new NoSuchKeyException(name);
    }
    return checkInstance(name, value, type);
  }

  /** A value that must be there but may be null. */
  private <T> T getNullableValue(String name, Class<T> type) {
    if (!mLocalMap.containsKey(name)) {
      throw new NoSuchKeyException(name);
    }
    return checkInstance(name, mLocalMap.get(name), type);
  }

  private static <T> T checkInstance(String name, Object value, Class<T> type) {
    if (value != null && !type.isInstance(value)) {
      throw new UnexpectedNativeTypeException("Value for " + name + " cannot be cast from "
          + value.getClass().getSimpleName() + " to " + type.getSimpleName());
    }
    return type.cast(value);
  }

  @Override
  public boolean getBoolean(String name) {
    return getValue(name, Boolean.class);
  }

  @Override
  public double getDouble(String name) {
    return getValue(name, Double.class);
  }

  @Override
  public int getInt(String name) {
    return getValue(name, Double.class).intValue();
  }

  @Override
  public String getString(String name) {
    return getNullableValue(name, String.class);
  }

  @Override
  public ReadableNativeArray getArray(String name) {
    return getNullableValue(name, ReadableNativeArray.class);
  }

  @Override
  public ReadableNativeMap getMap(String name) {
    return getNullableValue(name, ReadableNativeMap.class);
  }

  @Override
  public ReadableType getType(String name) {
    if (!mLocalMap.containsKey(name)) {
      throw new NoSuchKeyException(name);
    }
    return typeOf(mLocalMap.get(name));
  }

  @Override
  public Dynamic getDynamic(String name) {
    return DynamicFromMap.create(this, name);
  }

  @Override
  public Iterator<Map.Entry<String, Object>> getEntryIterator() {
    return mLocalMap.entrySet().iterator();
  }

  @Override
  public ReadableMapKeySetIterator keySetIterator() {
    final Iterator<String> keys = mLocalMap.keySet().iterator();
    return new ReadableMapKeySetIterator() {
      @Override
      public boolean hasNextKey() {
        return keys.hasNext();
      }

      @Override
      public String nextKey() {
        return keys.next();
      }
    };
  }

  @Override
  public int hashCode() {
    return mLocalMap.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ReadableNativeMap && mLocalMap.equals(((ReadableNativeMap) obj).mLocalMap);
  }

  /** Plain Java copy: nested maps become HashMaps, nested arrays ArrayLists, numbers stay Doubles. */
  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> result = new HashMap<>();
    for (Map.Entry<String, Object> entry : mLocalMap.entrySet()) {
      Object value = entry.getValue();
      if (value instanceof ReadableNativeMap) {
        value = ((ReadableNativeMap) value).toHashMap();
      } else if (value instanceof ReadableNativeArray) {
        value = ((ReadableNativeArray) value).toArrayList();
      }
      result.put(entry.getKey(), value);
    }
    return result;
  }
}
