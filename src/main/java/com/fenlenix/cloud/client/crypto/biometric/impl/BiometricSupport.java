/*
 * Stores string values encrypted with a single Android keystore AES key that needs biometric
 * authentication for every use, keeping the Base64 ciphertext and its IV under the same entry key
 * in two private SharedPreferences files. Callers first get a CryptoObject from
 * prepareEncryptObject or prepareDecryptObject(key) and run it through a BiometricPrompt. They
 * then pass the resulting AuthenticationResult to encrypt/decrypt or to the token wrappers, which
 * take the authorized cipher back out of it. On API 23 and above, construction creates the key if
 * it is absent. Otherwise it tests the existing key and, if a new biometric enrollment invalidated
 * it, wipes both stores and generates a new key.
 */
package com.fenlenix.cloud.client.crypto.biometric.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Base64;

import androidx.annotation.RequiresApi;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.fenlenix.cloud.client.crypto.biometric.BiometricStatus;
import com.fenlenix.cloud.client.crypto.biometric.BiometricToken;
import com.fenlenix.cloud.client.crypto.biometric.InvalidTokenDataException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import timber.log.Timber;

/**
 * local encrypted data storing, based on biometric prompt.
 * <p>
 * Allows authenticated encryption/decryption
 */
public class BiometricSupport extends AuthenticatedEncryptionManager {

    /**
     * Used only to map canAuthenticate results onto BiometricStatus.
     */
    private final BiometricManager biometricManager;
    /**
     * Holds Base64 ciphertexts and shares its entry keys with ivCache; both are written, removed
     * and cleared together.
     */
    private final SharedPreferences dataStorage;
    /**
     * Holds the Base64 IV for each entry; without it the matching ciphertext in dataStorage cannot
     * be decrypted.
     */
    private final SharedPreferences ivCache;
    /**
     * Alias of the one keystore key that protects every entry.
     */
    private static final String KEY_ALIAS = "fgpk";

    //region initialization

    public BiometricSupport(Context context) {
        this.biometricManager = BiometricManager.from(context.getApplicationContext());
        this.dataStorage = context.getSharedPreferences("dataStg", Context.MODE_PRIVATE);
        this.ivCache = context.getSharedPreferences("ivCache", Context.MODE_PRIVATE);
        // Key setup runs during construction, so the key already exists (or has been reset) before
        // any prepare call.
        initialize();
    }

    public static BiometricSupport of(Context context) {
        return new BiometricSupport(context);
    }

    /**
     * Errors are logged and swallowed, so construction never fails because of the keystore. Below
     * API 23 no key is set up, since KeyGenParameterSpec needs that level.
     */
    protected void initialize() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initializeSecurity();
            }
        } catch (Exception e) {
            Timber.e(e, "initializeSecurity fail: %s", e.getMessage());
        }
    }
    //endregion

    //region authenticated encryption/decryption
    public BiometricStatus getBiometricStatus() {
        // Both HW_UNAVAILABLE and NO_HARDWARE map to NOT_AVAILABLE, while any code not listed maps
        // to ERROR.
        switch (this.biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS: {
                return BiometricStatus.ENROLLED;
            }
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE: {
                return BiometricStatus.NOT_AVAILABLE;
            }
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED: {
                return BiometricStatus.AVAILABLE_NOT_ENROLLED;
            }
            default: {
                return BiometricStatus.ERROR;
            }
        }
    }

    /**
     * check internal key is valid
     * @return check return false if error occurs
     */
    public boolean isBiometricKeyValid() {
        // The key counts as valid only if an encryption cipher can be initialized with it. Any
        // exception, including invalidation, or an API level below 23 yields false without
        // resetting anything.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.warmUp();
                return true;
            }
        }
        catch (Exception ex) {
        }
        return false;
    }

    public boolean isEncryptedDataAvailable(String key) {
        // Requires both parts, since a ciphertext without its IV, or an IV alone, cannot be
        // decrypted.
        boolean available = this.dataStorage.contains(key) && this.ivCache.contains(key);
        return available;
    }

    /**
     * Encrypts {@code value} with self managed key
     * @param value     the value to encrypt
     * @return encrypted value
     */
    public byte[] encrypt(String key, String value, BiometricPrompt.AuthenticationResult authenticationResult) {
        // The cipher must be the one authorized through prepareEncryptObject. Its IV is read after
        // doFinal and stored with the ciphertext under key, replacing any earlier entry. Any
        // failure is logged and gives null.
        Timber.d("Encrypt value for %s", key);

        try {
            Cipher cipher = getCipherFromResult(authenticationResult);
            // getBytes uses the platform default charset, matching new String(bytes) in
            // getTokenAfterAuthentication.
            byte[] encryptedData = cipher.doFinal(value.getBytes());
            storeDataAndIV(key, encryptedData, cipher.getIV());
            return encryptedData;


        } catch (Exception e) {
            Timber.e(e, "encrypt fail: %s", e.getMessage());
        }
        return null;
    }

    /**
     * The IV was already bound into the cipher by prepareDecryptObject(key), so only the
     * ciphertext is read here. If nothing is stored, decode64String throws on null; that is caught
     * and null is returned.
     */
    public byte[] decrypt(String key, BiometricPrompt.AuthenticationResult authenticationResult) {
        Timber.d("Decrypt value for %s", key);
        try {
            String storedData = getStoredData(key);
            byte[] cipherText = decode64String(storedData);
            Cipher cipher = getCipherFromResult(authenticationResult);
            byte[] value = cipher.doFinal(cipherText);
            return value;

        } catch (Exception e) {
            Timber.e(e, "decrypt fail: %s", e.getMessage());
        }
        return null;
    }

    private String getStoredData(String key) {
        return this.dataStorage.getString(key, null);
    }

    private void storeData(String key, String value) {
        // apply writes asynchronously, unlike the synchronous commit used for the IV.
        this.dataStorage.edit().putString(key, value).apply();
    }

    /**
     * Returns null when no IV, or an empty one, is stored, and that null is passed straight to
     * getCipherForDecrypt.
     */
    private IvParameterSpec getIvParameterSpecForKey(String key) {
        Timber.d("getIvParameterSpecForKey called for key '%s'", key);
        String s = this.ivCache.getString(key, null);
        if (s != null && !s.isEmpty()) {
            byte[] iv = decode64String(s);
            if (iv != null) {

                Timber.d("getIvParameterSpec IvSpec for key '" + key + "' available");
                return new IvParameterSpec(iv);
            } else {
                Timber.d("getIvParameterSpec IvSpec for key '" + key + "' available");
            }
        } else {
            Timber.d("getIvParameterSpec for key '%s' : IvSpec not available", key);
        }
        return null;
    }

    /**
     * commit writes synchronously, so the IV is on disk before storeDataAndIV writes the
     * ciphertext.
     */
    private void storeIvParameterSpecForKey(String key, byte[] iv) {
        Timber.d("storeIvParameterSpecForKey for key '%s'", key);
        String s = encode64Bytes(iv);
        SharedPreferences.Editor e = this.ivCache.edit();
        e.putString(key, s);
        e.commit();

        Timber.d("storeIvParameterSpec done for key '" + key + "'");
    }

    /**
     * delete all stored data for the given key
     */
    public boolean deleteAllDataByKey(String key) {
        // Only the data store's commit result is returned; the result of removing the IV is
        // ignored.
        this.ivCache.edit().remove(key).commit();
        return this.dataStorage.edit().remove(key).commit();
    }

    public static String encode64Bytes(byte[] bytes) {
        // DEFAULT inserts line breaks, which decode64String with DEFAULT accepts.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] decode64String(String s) {
        return Base64.decode(s.getBytes(), Base64.DEFAULT);
    }
    //endregion

    private void initializeSecurity() throws Exception {
        Timber.d("initializeSecurity called");

        // A key created just now needs no check. An existing key is tested and may be reset.
        if (!createKeyIfNeeded(KEY_ALIAS)) {
            validateInternalKey();
        }

        Timber.d("initializeSecurity done.");
    }

    /**
     * warmUp throws KeyPermanentlyInvalidatedException after a biometric enrollment invalidates
     * the key. All stored entries are then wiped, because the old key can no longer decrypt them,
     * the key is regenerated, and false is returned. Other errors are only logged.
     * initializeSecurity ignores the result.
     */
    private boolean validateInternalKey() throws Exception {
        boolean valid = false;

        try {
            this.warmUp();
            valid = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            resetAndReInit();
        } catch (Exception e) {
            Timber.e(e, "validateInternalKey exception: %s", e.getMessage());
        }
        return valid;
    }


    /**
     * Clears both stores synchronously; resetAndReInit relies on this before it replaces the key.
     */
    private void wipeAllData() {
        this.ivCache.edit().clear().commit();
        this.dataStorage.edit().clear().commit();
    }

    /**
     * Generates a new cipher object for the internal key and wraps it into a biometric prompt
     * for encryption operations
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public BiometricPrompt.CryptoObject prepareEncryptObject() throws Exception {
        // A fresh cipher is made on each call. No IV is supplied here; encrypt reads the IV chosen
        // at init back from the cipher.
        Cipher cipher = this.getCipherForEncryption(KEY_ALIAS);
        BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(cipher);
        return cryptoObject;
    }

    /**
     * Generates a new cipher object for the internal key for the specified data id and wraps it into a biometric prompt
     * for decryption operation
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public BiometricPrompt.CryptoObject prepareDecryptObject(String key) throws Exception {
        // The IV stored under key must come from an earlier encrypt with the current key, so
        // decryption works only with the matching pair.
        Cipher cipher = this.getCipherForDecrypt(getIvParameterSpecForKey(key), KEY_ALIAS);
        BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(cipher);
        return cryptoObject;
    }

    private void storeDataAndIV(String key, byte[] encryptedData, byte[] iv) {
        // The IV is committed first and the ciphertext applied second.
        storeIvParameterSpecForKey(key, iv);
        storeData(key, encode64Bytes(encryptedData));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private Cipher getCipherFromResult(BiometricPrompt.AuthenticationResult authenticationResult) {
        // The result must come from a prompt started with a CryptoObject. Otherwise this throws
        // RuntimeException, which encrypt and decrypt turn into null.
        BiometricPrompt.CryptoObject cryptoObject = authenticationResult.getCryptoObject();
        if (cryptoObject == null) {
            throw new RuntimeException("cryptoObject is null");
        }
        Cipher cipher = cryptoObject.getCipher();
        if (cipher == null) {
            throw new RuntimeException("cipher is null");
        }
        return cipher;
    }

    /**
     * Any failure inside decrypt arrives here as null and is turned into
     * InvalidTokenDataException.
     */
    public BiometricToken getTokenAfterAuthentication(String tokenId, BiometricPrompt.AuthenticationResult authenticationResult) throws InvalidTokenDataException {
        byte[] bytes = decrypt(tokenId, authenticationResult);
        if (bytes == null) {
            throw new InvalidTokenDataException("Unable to retrieve token with key " + tokenId);
        }
        String tokenValue = new String(bytes);
        return new BiometricToken().setId(tokenId).setValue(tokenValue);
    }

    /**
     * The returned token holds the plaintext value, not the ciphertext that was stored.
     */
    public BiometricToken storeTokenAfterAuthentication(String tokenId, String tokenValue, BiometricPrompt.AuthenticationResult authenticationResult) throws InvalidTokenDataException {
        byte[] bytes = encrypt(tokenId, tokenValue, authenticationResult);
        if (bytes == null) {
            throw new InvalidTokenDataException("Unable to store token with key " + tokenId);
        }
        String encodedValue = encode64Bytes(bytes);
        return new BiometricToken().setId(tokenId).setValue(tokenValue);
    }

    private void cleanupForKey(String dataKey) {
        this.dataStorage.edit().remove(dataKey).commit();
        this.ivCache.edit().remove(dataKey).commit();
    }

    /**
     * Order matters: the stored ciphertexts belong to the old key, so they are wiped first. The
     * alias is then deleted and reused for the new key. Errors from createKey propagate.
     */
    public void resetAndReInit() throws Exception {
        wipeAllData();
        deleteKey(KEY_ALIAS);
        createKey(KEY_ALIAS);
    }

    /**
     * Building an encryption cipher makes the keystore check that the key is usable; the cipher
     * itself is discarded.
     */
    private void warmUp() throws Exception {
        this.getCipherForEncryption(KEY_ALIAS);
    }
}
