/*
 * Manages RSA key pairs in the Android keystore by alias and uses them to encrypt and decrypt
 * short strings. createKey generates a 2048-bit pair only when the alias is absent, choosing the
 * spec builder by platform level. encrypt uses the certificate's public key and decrypt uses the
 * private key, both with RSA and PKCS#1 padding, and ciphertext travels as unwrapped Base64. Each
 * call opens a fresh keystore handle, so instances share nothing but the keystore itself.
 */
package com.fenlenix.cloud.client.crypto.support;

import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

public abstract class AsymmetricCryptoSupport {

    /**
     * getCipher joins these into "RSA/None/PKCS1Padding". Changing them changes how existing
     * ciphertext is read.
     */
    private static String BLOCKING_MODE = "None";

    private static String PADDING_TYPE = "PKCS1Padding";

    private static String KEYSTORE_PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore";

    private static String TYPE_RSA = "RSA";

    /**
     * The Android keystore must be loaded with null before use, since it takes no stream or
     * password. Any failure becomes an unchecked RuntimeException.
     */
    private static KeyStore getKeyStoreInstance() {
        try {
            KeyStore keyStore = KeyStore.getInstance( KEYSTORE_PROVIDER_ANDROID_KEYSTORE );
            keyStore.load( null );
            return keyStore;
        } catch( Exception e ) {
            throw new RuntimeException( e.getMessage(), e );
        }
    }


    protected void createKey( Context context, String alias ) throws NoSuchProviderException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // An existing key is kept, so the same alias can still decrypt values written in earlier
        // runs.
        if( !isKeyPresent( alias ) ){
            // From API level M onward KeyGenParameterSpec is used. Older devices use
            // KeyPairGeneratorSpec, which needs a Context and a certificate subject, serial number
            // and validity window.
            if( VERSION.SDK_INT >= VERSION_CODES.M ){
                createKeysM( alias );
            }else{
                createKeysJBMR2( context, alias );
            }
        }
    }

    protected boolean isKeyPresent( String alias ) {
        try {
            KeyStore keyStore = getKeyStoreInstance();
            return keyStore.containsAlias( alias );
        } catch( Exception e ) {
            return false;
        }
    }

    /**
     * Returns true only when an entry existed and was removed. Errors are swallowed and reported
     * as false.
     */
    protected boolean deleteKey( String alias ) {
        try {
            KeyStore keyStore = getKeyStoreInstance();
            if( keyStore.containsAlias( alias ) ){
                keyStore.deleteEntry( alias );
                return true;
            }
        } catch( Exception e ) {

        }
        return false;
    }

    private void createKeysJBMR2( Context context, String alias ) throws NoSuchProviderException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();

        end.add( Calendar.YEAR, 30 );

        // The subject is CN= followed by the alias, and the serial is the absolute hash code of
        // the alias; for example, alias "a", whose hash is 97, gets serial 97.
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder( context )
                .setAlias( alias )
                .setKeySize( 2048 )
                .setSubject( new X500Principal( "CN=" + alias ) )
                .setSerialNumber( BigInteger.valueOf( Math.abs( alias.hashCode() ) ) )
                .setStartDate( start.getTime() )
                .setEndDate( end.getTime() )
                .build();

        KeyPairGenerator gen = KeyPairGenerator.getInstance( TYPE_RSA, KEYSTORE_PROVIDER_ANDROID_KEYSTORE );
        gen.initialize( spec );
        gen.generateKeyPair();
    }

    private void createKeysM( String alias ) {
        try {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance( "RSA", KEYSTORE_PROVIDER_ANDROID_KEYSTORE );
            // The key is limited to encrypting and decrypting with the padding that getCipher
            // uses, so the two must agree.
            keyGen.initialize(
                    new KeyGenParameterSpec.Builder( alias,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT ).setAlgorithmParameterSpec(
                            new RSAKeyGenParameterSpec( 2048, RSAKeyGenParameterSpec.F4 ) ).setBlockModes( "CBC" )
                            .setEncryptionPaddings( PADDING_TYPE )
                            .setDigests( KeyProperties.DIGEST_SHA256,
                                    KeyProperties.DIGEST_SHA384,
                                    KeyProperties.DIGEST_SHA512 )
                            .build()
            );
            keyGen.generateKeyPair();
        } catch( NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e ) {
            throw new RuntimeException( e );
        }
    }

    private PrivateKey getPrivateKey( String alias ) {
        try {
            KeyStore keyStore = getKeyStoreInstance();
            // A missing entry, an entry that is not a private key, or any exception gives null.
            // decrypt then fails in cipher.init and reports a SecurityException.
            Key key = keyStore.getKey( alias, null );
            if( key == null ){
                return null;
            }
            if( !( key instanceof PrivateKey ) ){
                return null;
            }
            return (PrivateKey) key;
        } catch( Exception e ) {
            return null;
        }
    }

    private PublicKey getPublicKey( String alias ) {
        try {
            KeyStore keyStore = getKeyStoreInstance();
            // A missing alias has no certificate, so this chain throws and the catch returns null.
            PublicKey publicKey = keyStore.getCertificate( alias ).getPublicKey();
            if( publicKey == null ){
                return null;
            }
            return publicKey;
        } catch( Exception e ) {
            return null;
        }
    }

    private Cipher getCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance( String.format( "%s/%s/%s", TYPE_RSA, BLOCKING_MODE, PADDING_TYPE ) );
    }

    protected String encrypt( String alias, String data ) {
        try {
            PublicKey publicKey = getPublicKey( alias );
            Cipher cipher = getCipher();
            cipher.init( Cipher.ENCRYPT_MODE, publicKey );
            // getBytes uses the platform default charset, matching the new String in decrypt. With
            // a 2048-bit key and PKCS#1 padding, at most 245 bytes fit, and longer data makes
            // doFinal throw, which surfaces as a SecurityException.
            return Base64.encodeToString( cipher.doFinal( data.getBytes() ), Base64.NO_WRAP );
        } catch( Exception e ) {
            throw new SecurityException( e );
        }
    }

    protected String decrypt( String alias, String data ) {
        try {
            PrivateKey privateKey = getPrivateKey( alias );
            Cipher cipher = getCipher();
            cipher.init( Cipher.DECRYPT_MODE, privateKey );
            // NO_WRAP matches the flag used in encrypt, so the single-line text decodes back to
            // the exact ciphertext bytes.
            return new String( cipher.doFinal( Base64.decode( data, Base64.NO_WRAP ) ) );
        } catch( Exception e ) {
            throw new SecurityException( e );
        }
    }

}
