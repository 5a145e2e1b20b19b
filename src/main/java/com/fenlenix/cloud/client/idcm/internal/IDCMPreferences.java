/*
 * Wraps one private SharedPreferences file, named by the caller, as a store of string values keyed
 * by string.
 */
package com.fenlenix.cloud.client.idcm.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class IDCMPreferences {

    private final SharedPreferences preferences;

    public IDCMPreferences(Context context, String prefs) {
        preferences = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, whereas
     * delete uses commit, which writes synchronously.
     */
    public void saveValue(String key, String value) {
        preferences.edit()
                .putString(key, value)
                .apply();

    }

    public void saveValues(Map<String, String> valuesMap) {
        SharedPreferences.Editor editor = preferences.edit();
        // All entries go into one editor and are applied together in a single write.
        for (Map.Entry<String, String> entry : valuesMap.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public String getValue(String key) {
        // Returns null when the key has never been saved or was deleted.
        String value = preferences.getString(key, null);
        return value;
    }

    public Map<String, String> getValues(Collection<String> keys) {
        Map<String, String> resultMap = new HashMap<>();
        // Every requested key appears in the result, mapped to null if nothing is stored, so
        // containsKey is true even for keys never saved.
        for (String key : keys) {
            String value = getValue(key);
            resultMap.put(key, value);
        }
        return resultMap;
    }

    public void delete(String key) {
        preferences.edit()
                .remove(key)
                .commit();

    }

    private void clear() {
        preferences.edit()
                .clear()
                .commit();
    }
}
