/*
 * Concrete encrypted preferences that use one keystore key pair, named by the master key name, for
 * every value. The factory methods get the base store, create the key if needed and turn any setup
 * failure into a SecurityException. Reads fetch the stored ciphertext and decrypt it. Writes go
 * through a nested editor that encrypts each value or set element with the same key, while the
 * keys themselves stay unencrypted.
 */
package com.fenlenix.cloud.client.crypto.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlenix.cloud.client.crypto.storage.EncryptedEditor;
import com.fenlenix.cloud.client.crypto.storage.EncryptedSharedPreferences;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.HashSet;
import java.util.Set;

public class EncryptedSharedPreferencesImpl extends EncryptedSharedPreferences {

    private BasicSingleKeyCrypto cryptoSupport;

    protected EncryptedSharedPreferencesImpl( Context context,
                                              SharedPreferences basePreferences,
                                              String masterKeyName ) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException {
        super( basePreferences );
        getOrCreateMasterKey( context, masterKeyName );
    }

    private void getOrCreateMasterKey( Context context, String masterKeyName ) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException {
        this.cryptoSupport = new BasicSingleKeyCrypto( context, masterKeyName );
    }

    @Override
    protected EncryptedEditor provideEditor() {
        return new BasicEncryptedEditor( basePreferences.edit(), cryptoSupport );
    }

    @Override
    protected String decrypt( String key, String defValue ) {
        // Null is asked for instead of defValue so that a missing key can be told apart from a
        // stored value. The caller's default is returned as it is and is never decrypted.
        String cipherText = basePreferences.getString( key, null );
        if( cipherText == null ){
            return defValue;
        }

        return cryptoSupport.decrypt( cipherText );
    }

    @Override
    protected Set<String> decryptSet( String key, Set<String> defValues ) {
        Set<String> encrypted = basePreferences.getStringSet( key, null );
        if( encrypted == null ){
            return defValues;
        }

        // Each element is decrypted on its own, because the editor encrypted set elements one at a
        // time. The result is a new HashSet, not the set held by the base store.
        HashSet<String> decrypted = new HashSet<String>();
        for( String string : encrypted ){
            decrypted.add( cryptoSupport.decrypt( string ) );
        }
        return decrypted;
    }

    public static EncryptedSharedPreferences of(
            SharedPreferences basePreferences,
            Context context, String masterKeyName ) {
        // Checked keystore exceptions from key creation, and any runtime ones, are wrapped so that
        // callers don't have to handle them.
        try {
            return new EncryptedSharedPreferencesImpl( context, basePreferences, masterKeyName );
        } catch( Exception ex ) {
            throw new SecurityException( ex );
        }
    }

    public static EncryptedSharedPreferences of(
            String basePreferencesName,
            Context context, String masterKeyName ) {
        try {
            // MODE_PRIVATE limits the base preferences file to the calling app.
            SharedPreferences basePreferences = context.getSharedPreferences( basePreferencesName, Context.MODE_PRIVATE );
            return new EncryptedSharedPreferencesImpl( context, basePreferences, masterKeyName );
        } catch( Exception ex ) {
            throw new SecurityException( ex );
        }
    }

    private static class BasicEncryptedEditor extends EncryptedEditor {

        private BasicSingleKeyCrypto cryptoSupport;

        public BasicEncryptedEditor( Editor edit, BasicSingleKeyCrypto cryptoSupport ) {
            super( edit );
            this.cryptoSupport = cryptoSupport;
        }

        @Override
        protected String encrypt( String key, String value ) {
            // The key argument is ignored. Every value is encrypted with the single alias key,
            // whatever preference it belongs to.
            return cryptoSupport.encrypt( value );
        }

        @Override
        protected Set<String> encryptSet( String key, Set<String> values ) {
            HashSet<String> encrypted = new HashSet<String>( values.size() );
            for( String string : values ){
                encrypted.add( cryptoSupport.encrypt( string ) );
            }
            return encrypted;
        }

    }

}
