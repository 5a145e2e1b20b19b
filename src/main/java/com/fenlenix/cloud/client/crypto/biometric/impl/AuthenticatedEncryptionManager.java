package com.fenlenix.cloud.client.crypto.biometric.impl;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import timber.log.Timber;

/**
 * Base for AES keys kept in the Android Keystore that need user authentication for every use.
 * Subclasses choose the alias.
 */
public abstract class AuthenticatedEncryptionManager {

    private static final String KEYSTORE_NAME = "AndroidKeyStore";

    /**
     * Creates a fresh key in the keystore
     */
    protected void createKey(String keyAlias) throws Exception {
        try {
            KeyStore keyStore = getKeyStore();
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_NAME);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder object.
            final KeyGenParameterSpec keySpec =
                    getKeyParamsBuilder(keyAlias).build();

            // The alias comes from the spec, so generateKey stores the key in the Keystore under
            // it. The returned key object is not needed.
            keyGenerator.init(keySpec);
            keyGenerator.generateKey();

        } catch (Exception e) {
            Timber.e(e, "createKey fail: %s", e.getMessage());
            throw e;
        }
    }

    private KeyGenParameterSpec.Builder getKeyParamsBuilder(String keyAlias) {
        // Keys are AES/CBC with PKCS7 padding, so every cipher opened on them must use that
        // transformation. Because randomized encryption is not required, the Keystore also accepts
        // a caller-supplied IV.
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias,
                KeyProperties.PURPOSE_ENCRYPT |
                        KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                // Require the user to authenticate to authorize
                // every use of the key
                .setUserAuthenticationRequired(true)
                .setRandomizedEncryptionRequired(false);

        // if Android Nougat is available, configure it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Invalidate the keys if the user has registered a new fingerprint.
            // So the user will need to re-authenticate and create a new key.
            builder.setInvalidatedByBiometricEnrollment(true);
        }
        return builder;
    }

    /**
     * checks if the named key is available into Android Key Store
     */
    protected boolean isSecretKeyAvailable(String keyAlias) throws Exception {
        // A missing alias makes getKey return null, which gives false here. Keystore failures
        // propagate as exceptions instead.
        return getSecretKey(keyAlias) != null;
    }

    /**
     * gets key instance for the provided key alias
     */
    protected SecretKey getSecretKey(String keyAlias) throws Exception {
        try {
            KeyStore keyStore = getKeyStore();
            // Android Keystore entries take no password, hence null. The cast throws if the alias
            // holds a non-secret key.
            return (SecretKey) keyStore.getKey(keyAlias, null);
        } catch (Exception e) {
            Timber.e(e, "getSecretKey");
            throw e;
        }
    }

    /**
     * deletes a key if exists in Android Key Store
     */
    protected void deleteKey(String keyAlias) {
        try {
            KeyStore keyStore = getKeyStore();
            // Failures are only logged, so resetAndReInit goes on to createKey even if this did
            // not delete.
            keyStore.deleteEntry(keyAlias);
        } catch (Exception e) {
            Timber.e(e, "deleteKey");
        }
    }

    protected KeyStore getKeyStore() throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException {
        // load(null) must run before use, because an unloaded KeyStore throws KeyStoreException.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return keyStore;
    }

    /**
     * initialize the encryption cipher with the key for the provided name
     * @return the initialized cipher
     */
    protected Cipher getCipherForEncryption(String keyAlias) throws Exception {
        Timber.d("getCipherForEncryption called");

        SecretKey secretKey = getSecretKey(keyAlias);

        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // With no IV given, the cipher creates one, and the caller must read getIV() to decrypt
        // later. init throws KeyPermanentlyInvalidatedException once the key has been invalidated,
        // which BiometricSupport relies on.
        c.init(Cipher.ENCRYPT_MODE, secretKey);

        Timber.d("getCipherForEncryption done.");
        return c;
    }

    /**
     * initialize the decryption cipher with the key for the provided name
     * @return the initialized cipher
     */
    protected Cipher getCipherForDecrypt(IvParameterSpec ivParams, String keyAlias) throws Exception {
        Timber.d("getCipherForDecrypt called");
        try {
            SecretKey secretKey = getSecretKey(keyAlias);

            Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // CBC decryption needs the IV recorded at encryption. Without it, init fails.
            c.init(Cipher.DECRYPT_MODE, secretKey, ivParams);

            Timber.d("getCipherForDecrypt done.");
            return c;
        } catch (Exception e) {
            Timber.e(e, "getCipherForDecrypt error: %s", e.getMessage());
            throw e;
        }
    }

    /**
     * create keys in Android Key Store if no key pairs are found from previous executions
     * @return true if there were created keys from this call
     */
    protected boolean createKeyIfNeeded(String keyAlias) throws Exception {
        boolean created = false;
        // Returns true only when this call generated the key. An existing key is left as it is.
        if (!isSecretKeyAvailable(keyAlias)) {
            // Create the keys if necessary
            createKey(keyAlias);
            created = true;
        }
        return created;
    }
}
