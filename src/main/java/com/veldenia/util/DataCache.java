package com.veldenia.util;

import android.content.Intent;
import android.os.Parcel;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * In-process cache that carries objects which cannot be parcelled across a Parcel or an Intent:
 * only a key is written, and the object is looked up by that key when read back in the same
 * process. An object keeps its key, so writing it again does not grow the cache.
 */
public class DataCache {
    private static final long NULL_KEY = 0;
    private static final Map<Long, Object> objects = new HashMap<>();
    private static final Map<Object, Long> keys = new IdentityHashMap<>();
    private static long nextKey = 1;

    protected static synchronized long put(Object object) {
        if (object == null)
            return NULL_KEY;
        Long key = keys.get(object);
        if (key == null) {
            key = nextKey++;
            keys.put(object, key);
            objects.put(key, object);
        }
        return key;
    }

    protected static synchronized Object get(long key) {
        return objects.get(key);
    }

    public static void putParcelField(Parcel parcel, Object object) {
        parcel.writeLong(put(object));
    }

    public static Object getParcelField(Parcel parcel) {
        return get(parcel.readLong());
    }

    public static void putIntentExtra(Intent intent, String name, Object object) {
        intent.putExtra(name, put(object));
    }
}
