/*
 * Walks each structure recursively, building new containers at every level, so the nesting stays
 * as it is. Numbers cross in both directions as doubles, and each null is written as an explicit
 * null entry rather than dropped. convertMapToJson and convertArrayToJson call each other for
 * nested values, as do convertJsonToMap and convertJsonToArray; convertToMap is flat and only
 * handles string-to-string maps such as headers.
 */
package com.fenlenix.cloud.client.rn.kit;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between the React Native bridge types and JSON: request bodies from JS become
 * org.json values, Gson response bodies and response headers become maps and arrays for JS.
 */
class RNTypeHelper {

  /**
   * Only static helpers, so no instance is made.
   */
  private RNTypeHelper() {
  }

  /**
   * JS numbers arrive as doubles and are written as such; JS null becomes JSONObject.NULL.
   */
  static JSONObject convertMapToJson(ReadableMap map) throws JSONException {
    JSONObject json = new JSONObject();
    ReadableMapKeySetIterator iterator = map.keySetIterator();
    while (iterator.hasNextKey()) {
      String key = iterator.nextKey();
      // The six cases match the bridge value types one to one; a nested map or array recurses into
      // a new JSON value.
      switch (map.getType(key)) {
        case Null:
          json.put(key, JSONObject.NULL);
          break;
        case Boolean:
          json.put(key, map.getBoolean(key));
          break;
        case Number:
          json.put(key, map.getDouble(key));
          break;
        case String:
          json.put(key, map.getString(key));
          break;
        case Map:
          json.put(key, convertMapToJson(map.getMap(key)));
          break;
        case Array:
          json.put(key, convertArrayToJson(map.getArray(key)));
          break;
      }
    }
    return json;
  }

  /**
   * Called by convertMapToJson for array values and by itself for nested arrays.
   */
  static JSONArray convertArrayToJson(ReadableArray array) throws JSONException {
    JSONArray json = new JSONArray();
    // Index order is kept, so element i of the bridge array becomes element i of the JSON array.
    for (int i = 0; i < array.size(); i++) {
      switch (array.getType(i)) {
        case Null:
          json.put(JSONObject.NULL);
          break;
        case Boolean:
          json.put(array.getBoolean(i));
          break;
        case Number:
          json.put(array.getDouble(i));
          break;
        case String:
          json.put(array.getString(i));
          break;
        case Map:
          json.put(convertMapToJson(array.getMap(i)));
          break;
        case Array:
          json.put(convertArrayToJson(array.getArray(i)));
          break;
      }
    }
    return json;
  }

  /**
   * A null map gives an empty map.
   */
  static WritableMap convertToMap(Map<String, String> values) {
    WritableMap map = new WritableNativeMap();
    if (values != null) {
      for (Map.Entry<String, String> entry : values.entrySet()) {
        map.putString(entry.getKey(), entry.getValue());
      }
    }
    return map;
  }

  static WritableMap convertJsonToMap(JsonObject json) {
    WritableMap map = new WritableNativeMap();
    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
      String key = entry.getKey();
      JsonElement value = entry.getValue();
      // Gson stores JSON null as JsonNull, and the map gets an explicit null under the key, so JS
      // sees the key with a null value.
      if (value == null || value.isJsonNull()) {
        map.putNull(key);
      } else if (value.isJsonObject()) {
        map.putMap(key, convertJsonToMap(value.getAsJsonObject()));
      } else if (value.isJsonArray()) {
        map.putArray(key, convertJsonToArray(value.getAsJsonArray()));
      } else {
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
          map.putBoolean(key, primitive.getAsBoolean());
        } else if (primitive.isNumber()) {
          // Every JSON number becomes a double: 42 reaches JS as the number 42, and integers
          // larger than 2^53 lose their exact value.
          map.putDouble(key, primitive.getAsDouble());
        } else {
          // Only string primitives remain at this point, so getAsString returns the text as it is.
          map.putString(key, primitive.getAsString());
        }
      }
    }
    return map;
  }

  static WritableArray convertJsonToArray(JsonArray json) {
    WritableArray array = new WritableNativeArray();
    // Same dispatch as convertJsonToMap, element by element, with push calls in place of keyed
    // puts.
    for (JsonElement value : json) {
      if (value == null || value.isJsonNull()) {
        array.pushNull();
      } else if (value.isJsonObject()) {
        array.pushMap(convertJsonToMap(value.getAsJsonObject()));
      } else if (value.isJsonArray()) {
        array.pushArray(convertJsonToArray(value.getAsJsonArray()));
      } else {
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
          array.pushBoolean(primitive.getAsBoolean());
        } else if (primitive.isNumber()) {
          array.pushDouble(primitive.getAsDouble());
        } else {
          array.pushString(primitive.getAsString());
        }
      }
    }
    return array;
  }
}
