/*
 * Host stand-in for React Native's com.facebook.react.bridge.NativeMap (react-android 0.73.6).
 * React Native keeps the map in C++ (HybridData, folly::dynamic), so `new WritableNativeMap()` needs
 * react-android's Android-only .so files and fails on the JVM. This pure-Java class, under the same name,
 * keeps the entries in a plain LinkedHashMap instead. It is compiled from stubs/java into the classes
 * directory after the AAR classes are unpacked there, so it replaces react-android's class on the class path.
 * Values are stored as the bridge hands them to Java: null, Boolean, Double (every number), String,
 * ReadableNativeMap and ReadableNativeArray.
 */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class NativeMap {

  final LinkedHashMap<String, Object> mLocalMap = new LinkedHashMap<>();

  public NativeMap() {
  }

  /** The map as JSON text, as React Native's native toString gives it. */
  @Override
  public String toString() {
    return toJson(mLocalMap);
  }

  static String toJson(Object value) {
    StringBuilder out = new StringBuilder();
    appendJson(out, value);
    return out.toString();
  }

  private static void appendJson(StringBuilder out, Object value) {
    if (value instanceof NativeMap) {
      value = ((NativeMap) value).mLocalMap;
    } else if (value instanceof NativeArray) {
      value = ((NativeArray) value).mLocalArray;
    }
    if (value == null) {
      out.append("null");
    } else if (value instanceof Map) {
      out.append('{');
      boolean first = true;
      for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
        if (!first) {
          out.append(',');
        }
        first = false;
        appendString(out, String.valueOf(e.getKey()));
        out.append(':');
        appendJson(out, e.getValue());
      }
      out.append('}');
    } else if (value instanceof List) {
      out.append('[');
      boolean first = true;
      for (Object item : (List<?>) value) {
        if (!first) {
          out.append(',');
        }
        first = false;
        appendJson(out, item);
      }
      out.append(']');
    } else if (value instanceof Double) {
      double d = (Double) value;
      // whole numbers print without a fraction, as folly::toJson prints integers
      if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
        out.append((long) d);
      } else {
        out.append(d);
      }
    } else if (value instanceof Boolean) {
      out.append(value);
    } else {
      appendString(out, value.toString());
    }
  }

  private static void appendString(StringBuilder out, String s) {
    out.append('"');
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '"': out.append("\\\""); break;
        case '\\': out.append("\\\\"); break;
        case '\n': out.append("\\n"); break;
        case '\r': out.append("\\r"); break;
        case '\t': out.append("\\t"); break;
        default:
          if (c < 0x20) {
            out.append(String.format("\\u%04x", (int) c));
          } else {
            out.append(c);
          }
      }
    }
    out.append('"');
  }

  /** The ReadableType of a stored value. */
  static ReadableType typeOf(Object value) {
    if (value == null) {
      return ReadableType.Null;
    } else if (value instanceof Boolean) {
      return ReadableType.Boolean;
    } else if (value instanceof Double) {
      return ReadableType.Number;
    } else if (value instanceof String) {
      return ReadableType.String;
    } else if (value instanceof ReadableNativeMap) {
      return ReadableType.Map;
    } else {
      return ReadableType.Array;
    }
  }
}
