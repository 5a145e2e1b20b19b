/*
 * Pairs a request body taken from JavaScript with its ReadableType, so that later code can check
 * getType before calling getBodyAsMap or getBodyAsArray. Calling the getter that does not match
 * the stored object throws ClassCastException.
 */
package com.fenlenix.cloud.client.rn.kit.model;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

public class BodyWrapper {

    private ReadableType type;
    /**
     * Holds either {@link ReadableMap} or {@link ReadableArray}
     */
    private Object body;

    public BodyWrapper(ReadableType type, Object body) {
        this.type = type;
        this.body = body;
    }

    public ReadableMap getBodyAsMap() {
        return (ReadableMap) body;
    }

    public ReadableArray getBodyAsArray() {
        return (ReadableArray) body;
    }

    public ReadableType getType() {
        return type;
    }

    /**
     * True only when the stored object is null. Whether the body has no entries is not checked.
     */
    public boolean isEmpty() {
        return body == null;
    }

}
