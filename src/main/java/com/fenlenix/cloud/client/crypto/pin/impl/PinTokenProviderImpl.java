/*
 * Keeps tokens in an encrypted SharedPreferences store. Each token is additionally encrypted with
 * AES-CBC under a key derived from the PIN by PBKDF2-HMAC-SHA1, using a fresh random salt and IV
 * on every store. The stored value joins three Base64 parts with '|': ciphertext, salt and IV. get
 * splits and reverses this; when a wrong PIN makes unpadding fail, it returns a newly generated
 * random token instead of throwing. generateAndStore creates a random 48-character alphanumeric
 * token and saves it through store.
 */
package com.fenlenix.cloud.client.crypto.pin.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fenlenix.cloud.client.commons.random.RandomDataGenerator;
import com.fenlenix.cloud.client.crypto.pin.PinToken;
import com.fenlenix.cloud.client.crypto.pin.PinTokenProvider;
import com.fenlenix.cloud.client.crypto.storage.impl.EncryptedSharedPreferencesImpl;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class PinTokenProviderImpl implements PinTokenProvider {

    /**
     * Generated tokens are 48 characters drawn from the 62 characters below.
     */
    public final static int PIN_TOKEN_LENGTH = 48;
    public static final char[] POSSIBLE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    /**
     * Both settings must be the same for encrypt and decrypt. Changing them makes values stored
     * earlier unreadable with the correct PIN.
     */
    private int iterationCount = 5000;
    private int keyLength = 256;
    private SharedPreferences sharedPreferences;

    public PinTokenProviderImpl(Context context, String prefsName, String masterKey) {

        this.sharedPreferences = EncryptedSharedPreferencesImpl.of(prefsName, context, masterKey);
    }

    /**
     * Salt length in bytes is key bits divided by 8, for example 256 / 8 = 32.
     */
    private int getSaltLength() {
        return this.keyLength / 8;
    }


    private String encrypt(String password, String token) throws Exception {
        int saltLength = getSaltLength();
        byte[] saltBytes;

        // One SecureRandom supplies both the salt and the IV.
        SecureRandom sr = new SecureRandom();

        saltBytes = new byte[saltLength];
        sr.nextBytes(saltBytes);

        SecretKey secretKey = deriveKeyPBKDF2(password, iterationCount, keyLength, saltBytes);
        Cipher cipher = getCipher();
        // The IV length equals the AES block size, 16 bytes.
        byte[] bytes = new byte[cipher.getBlockSize()];
        sr.nextBytes(bytes);
        IvParameterSpec iv = new IvParameterSpec(bytes);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] trBytes = token.getBytes(StandardCharsets.UTF_8);
        byte[] encryptedTrBytes = cipher.doFinal(trBytes);
        // NO_WRAP keeps line breaks out of the parts, and '|' is not a Base64 character, so
        // decrypt can split on it safely.
        String toBase64 = Base64.encodeToString(encryptedTrBytes, Base64.NO_WRAP) + "|"
                + Base64.encodeToString(saltBytes, Base64.NO_WRAP);
        toBase64 += "|" + Base64.encodeToString(bytes, Base64.NO_WRAP);
        return toBase64;
    }

    private Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    private String decrypt(String password, String encryptedTokenAndSalt) throws Exception {
        // A random token is made up front so it can be returned when unpadding fails on a wrong
        // PIN.
        String token = generatePinTokenString();

        // Exactly three parts are expected; fewer make the indexing below throw, and that error
        // propagates to get.
        String[] split = encryptedTokenAndSalt.split("\\|");
        byte[] tokenBytes = Base64.decode(split[0], Base64.NO_WRAP);
        byte[] saltBytes = Base64.decode(split[1], Base64.NO_WRAP);
        byte[] ivBytes = Base64.decode(split[2], Base64.NO_WRAP);
        SecretKey secretKey = deriveKeyPBKDF2(password, iterationCount, keyLength, saltBytes);
        Cipher cipher = getCipher();
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

        try {
            // Only BadPaddingException is caught; every other failure propagates.
            byte[] decryptedBytes = cipher.doFinal(tokenBytes);
            token = new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (BadPaddingException e) {
            //Incorrect password: the random token is returned
        }
        return token;
    }

    private SecretKey deriveKeyPBKDF2(String password, int iterationCount, int keyLenInBits,
                                      byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {

        // The key length is given in bits, so 256 yields a 32-byte AES-256 key.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt,
                iterationCount, keyLenInBits);

        String keyFactoryAlgorithmName = "PBKDF2WithHmacSHA1";
        SecretKeyFactory factory = SecretKeyFactory.getInstance(keyFactoryAlgorithmName);
        byte[] keyBytes = factory.generateSecret(pbeKeySpec).getEncoded();
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");

        return secretKey;
    }

    @Override
    public PinToken get(String id, String pinValue) throws Exception {

        // An id with nothing stored gives null, so no PIN check takes place.
        String encryptedToken = sharedPreferences.getString(id, null);
        if (encryptedToken == null) {
            return null;
        }
        String decryptedToken = decrypt(pinValue, encryptedToken);
        PinToken pinToken = new PinToken(decryptedToken);
        return pinToken;
    }

    @Override
    public void store(String id, String token, String pinValue) throws Exception {
        String encryptedToken = encrypt(pinValue, token);
        // apply writes asynchronously and overwrites any earlier token under id.
        sharedPreferences.edit().putString(id, encryptedToken).apply();
    }

    @Override
    public PinToken generateAndStore(String id, String pinValue) throws Exception {
        // The plaintext token is returned to the caller, while only its encrypted form is stored.
        String token = generatePinTokenString();
        store(id, token, pinValue);

        PinToken  pinToken = new PinToken(token);
        return pinToken;
    }

    @Override
    public void delete(String id) {
        // commit removes the entry synchronously.
        sharedPreferences.edit().remove(id).commit();
    }

    private String generatePinTokenString() {
        return RandomDataGenerator.generate(PIN_TOKEN_LENGTH, POSSIBLE_CHARS);
    }
}
