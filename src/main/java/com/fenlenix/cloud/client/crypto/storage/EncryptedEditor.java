/*
 * Wraps an existing SharedPreferences editor so that every value written goes through encryption
 * supplied by a subclass first. Removing, clearing and saving go straight to the wrapped editor.
 * Numbers and booleans are turned into text and stored as encrypted strings, so the underlying
 * store holds only strings and string sets.
 */
package com.fenlenix.cloud.client.crypto.storage;

import android.content.SharedPreferences;

import java.util.Set;

public abstract class EncryptedEditor implements SharedPreferences.Editor {

    private final SharedPreferences.Editor edit;

    public EncryptedEditor( SharedPreferences.Editor edit ) {
        this.edit = edit;
    }

    /**
     * Gets the preference key as well as the plaintext, so a subclass may use either one. Whatever
     * it returns is what the wrapped editor stores.
     */
    protected abstract String encrypt( String key, String value );

    protected abstract Set<String> encryptSet( String key, Set<String> value );

    @Override
    public SharedPreferences.Editor putString( String key, String value ) {
        edit.putString( key, encrypt( key, value ) );
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet( String key, Set<String> values ) {
        // A null set is stored as null without being encrypted, so encryptSet never receives null.
        if( values == null ){
            edit.putStringSet( key, null );
        }else{
            edit.putStringSet( key, encryptSet( key, values ) );
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt( String key, int value ) {
        // An int such as 42 is stored as the encrypted text "42", so the reader has to parse it
        // back rather than call getInt on the base store.
        edit.putString( key, encrypt( key, String.valueOf( value ) ) );
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong( String key, long value ) {
        edit.putString( key, encrypt( key, String.valueOf( value ) ) );
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat( String key, float value ) {
        edit.putString( key, encrypt( key, String.valueOf( value ) ) );
        return this;
    }

    @Override
    public SharedPreferences.Editor putBoolean( String key, boolean value ) {
        edit.putString( key, encrypt( key, String.valueOf( value ) ) );
        return this;
    }

    @Override
    public SharedPreferences.Editor remove( String key ) {
        edit.remove( key );
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        edit.clear();
        return this;
    }

    @Override
    public boolean commit() {
        return edit.commit();
    }

    @Override
    public void apply() {
        edit.apply();
    }
}
