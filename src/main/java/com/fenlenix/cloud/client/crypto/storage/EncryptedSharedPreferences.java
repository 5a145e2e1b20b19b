/*
 * Presents a SharedPreferences view over a base store whose values are encrypted. Reads go to the
 * subclass's decrypt methods, and writes go through the EncryptedEditor that provideEditor
 * returns. The typed getters fetch a decrypted string and parse it, which matches the editor
 * storing numbers and booleans as text. Key checks and change listeners go directly to the base
 * store, because keys are stored in plain form.
 */
package com.fenlenix.cloud.client.crypto.storage;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public abstract class EncryptedSharedPreferences implements SharedPreferences {

    protected SharedPreferences basePreferences;

    protected EncryptedSharedPreferences( SharedPreferences basePreferences ) {
        this.basePreferences = basePreferences;
    }

    /**
     * Called again on each edit(), so each editor wraps its own fresh base editor.
     */
    protected abstract EncryptedEditor provideEditor();

    @Override
    public SharedPreferences.Editor edit() {
        return provideEditor();
    }

    @Override
    public Map<String, ?> getAll() {
        throw new UnsupportedOperationException( "Not implemented yet" );
    }

    protected abstract String decrypt( String key, String defValue );

    protected abstract Set<String> decryptSet( String key, Set<String> defValue );

    @Override
    public String getString( String key, String defValue ) {
        return decrypt( key, defValue );
    }

    @Override
    public Set<String> getStringSet( String key, Set<String> defValues ) {
        return decryptSet( key, defValues );
    }

    @Override
    public int getInt( String key, int defValue ) {
        // The default is passed in as text, so an absent key can come back as "7" for a default of
        // 7, which parses to the same value. A stored value that is not a valid int makes
        // Integer.valueOf throw NumberFormatException.
        String s = decrypt( key, String.valueOf( defValue ) );
        if( s == null ){
            return defValue;
        }
        return Integer.valueOf( s );
    }

    @Override
    public long getLong( String key, long defValue ) {
        String s = decrypt( key, String.valueOf( defValue ) );
        if( s == null ){
            return defValue;
        }
        return Long.valueOf( s );
    }

    @Override
    public float getFloat( String key, float defValue ) {
        String s = decrypt( key, String.valueOf( defValue ) );
        if( s == null ){
            return defValue;
        }
        return Float.valueOf( s );
    }

    @Override
    public boolean getBoolean( String key, boolean defValue ) {
        String s = decrypt( key, String.valueOf( defValue ) );
        if( s == null ){
            return defValue;
        }
        // Boolean.valueOf gives true only for "true", ignoring case, so any other decrypted text
        // reads as false rather than failing.
        return Boolean.valueOf( s );
    }

    @Override
    public boolean contains( String key ) {
        return basePreferences.contains( key );
    }

    /**
     * Listeners are attached to the base store, so the preferences object passed to them is the
     * base one, and values read through it are still encrypted.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener( OnSharedPreferenceChangeListener listener ) {
        basePreferences.registerOnSharedPreferenceChangeListener( listener );
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener( OnSharedPreferenceChangeListener listener ) {
        basePreferences.unregisterOnSharedPreferenceChangeListener( listener );
    }
}
