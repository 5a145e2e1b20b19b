/*
 * Ties the keystore helper to a single alias, so callers encrypt and decrypt strings without
 * naming the key. The constructor makes sure the key pair exists before any other call, and
 * creates it only when it is missing.
 */
package com.fenlenix.cloud.client.crypto.storage.impl;

import android.content.Context;

import com.fenlenix.cloud.client.crypto.support.AsymmetricCryptoSupport;

import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class BasicSingleKeyCrypto extends AsymmetricCryptoSupport {

    /**
     * Held weakly and read only while the key is created in the constructor.
     */
    private final WeakReference<Context> contextRef;

    private final String alias;

    public BasicSingleKeyCrypto( Context context, String alias ) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException {
        this.contextRef = new WeakReference<Context>( context );
        this.alias = alias;
        createInternalKey( alias );
    }

    protected void createInternalKey( String masterKeyName ) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException {
        createKey( contextRef.get(), masterKeyName );
    }

    public String encrypt( String data ) {
        return super.encrypt( alias, data );
    }

    public String decrypt( String data ) {
        return super.decrypt( alias, data );
    }

}
