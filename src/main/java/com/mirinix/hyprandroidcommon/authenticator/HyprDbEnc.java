/*
 * Keeps one string per session prefix encrypted under an RSA key pair in the Android KeyStore,
 * with the ciphertext held in HyprPrefs. storeEncData derives a KeyStore alias by MD5-hashing the
 * prefix plus a fixed suffix, generates a key pair under that alias, encrypts with the public key
 * and saves both the ciphertext and the SDK level it ran on. retrieveEncData reads that saved
 * level back, so rsaDecrypt and getRsaCipher choose the same padding that encryption used, then
 * decrypts with the private key. resetEncData removes both prefs entries and the key entry. Every
 * failure is wrapped by buildHyprException, so callers only see HyprException.
 */
package com.mirinix.hyprandroidcommon.authenticator;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.security.auth.x500.X500Principal;

/***********************************************************************************************************************
 * Type Declaration
 **********************************************************************************************************************/
public final class HyprDbEnc {

    /*******************************************************************************************************************
     * Constants
     ******************************************************************************************************************/
    private static final String LOG_TAG = "HYPR_CM_HyprDbEnc";

    /**
     * Provider name for the platform key store, used both to load entries and, on pre-23 devices,
     * to generate keys.
     */
    private static final String KEY_STORE_TYPE              = "AndroidKeyStore";
    /**
     * Suffix appended to the session prefix; the result is MD5-hashed by getKeyStoreKeyHash to
     * form the actual alias.
     */
    private static final String KEY_STORE_KEYPAIR_KEY       = "KEY_STORE_KEYPAIR_KEY";

    /**
     * Both prefs suffixes are appended to the caller's session prefix, so each prefix owns its own
     * ciphertext and SDK-level entries.
     */
    private static final String PREFS_DATA_ENCRYPT      = "PREFS_DATA_ENCRYPT";
    private static final String PREFS_DATA_OS_REG_VER   = "PREFS_DATA_OS_REG_VER";

    /**
     * Used when the stored SDK level is below 23; the OAEP transformation is used from 23 on.
     */
    private static final String RSA_CIPHER_TRANSFORMATION       = "RSA/ECB/PKCS1Padding";
    private static final String RSA_CIPHER_OAEP_TRANSFORMATION  = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    /**
     * Same charset on both sides, so the bytes encrypted in rsaEncrypt decode back to the original
     * string in retrieveEncData.
     */
    private static final String ENC_STRING_CHARSET  = "UTF-8";

    /**
     * Resets any existing encrypted local HYPR Db data
     *
     * @param appCtx Calling application context
     * @param dbKeySession Prefix for the locally stored data and the keystore alias
     *
     * @throws HyprException
     */
    public static void resetEncData(final Context appCtx, final String dbKeySession) throws HyprException {
        // Delete configuration params
        HyprPrefs.deleteSettingsParam(appCtx, dbKeySession + PREFS_DATA_ENCRYPT);
        // The prefs are removed before the KeyStore is touched, so a KeyStore failure below still
        // leaves the prefs already deleted.
        HyprPrefs.deleteSettingsParam(appCtx, dbKeySession + PREFS_DATA_OS_REG_VER);

        // Delete keys from KeyStore
        final String keyStoreKeyHash = dbKeySession + KEY_STORE_KEYPAIR_KEY;
        try {
            // Initialise Keystore
            final KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
            // An AndroidKeyStore instance must be loaded, with a null parameter, before entries
            // can be read or deleted.
            keyStore.load(null);

            // Generate a hash from the keystore key name used to store the RSA private/public keys
            final String aliasHash = getKeyStoreKeyHash(appCtx, keyStoreKeyHash);

            // Delete private/public key pair with alias
            keyStore.deleteEntry(aliasHash);
        }
        catch (final Exception except) {
            throw buildHyprException(appCtx, except);
        }
    }

    /**
     * Stores inputData encrypted for this session prefix; a later retrieveEncData with the same
     * prefix decrypts it.
     */
    public static void storeEncData(final Context appCtx, final String inputData, final String dbKeySession) throws HyprException {

        // Generate a hash from the keystore key name used to store the RSA private/public keys
        final String keyStoreKeyHash = dbKeySession + KEY_STORE_KEYPAIR_KEY;
        final String aliasHash = getKeyStoreKeyHash(appCtx, keyStoreKeyHash);

        try {
            // Generate the RSA keys
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final AlgorithmParameterSpec keySpec;
                // Only PURPOSE_DECRYPT is requested because the private key is used only for
                // decryption; rsaEncrypt encrypts with the public key taken from the entry's
                // certificate. SHA-256 must be among the digests, or the OAEP-SHA-256 cipher init
                // in rsaDecrypt would be rejected.
                final KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                keySpec = new KeyGenParameterSpec.Builder(
                        aliasHash,
                        KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                        .build();
                kpg.initialize(keySpec);
                kpg.generateKeyPair();
                App.isShowDebug(appCtx, -1L);
            }
            else {
                App.isShowDebug(appCtx, -1L);
                final KeyPairGenerator kpg;
                kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE_TYPE);
                final Calendar start = Calendar.getInstance();
                // The validity window runs from 26 hours before now to ten years ahead; for
                // example, a key made at noon today is valid from 10:00 yesterday.
                start.add(Calendar.HOUR, -26);
                final Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 10);

                kpg.initialize(new KeyPairGeneratorSpec.Builder(appCtx)
                        .setAlias(aliasHash)
                        .setSubject(new X500Principal("CN=HYPR Data, O=Android Authority"))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build());

                kpg.generateKeyPair();
            }
        }
        catch (final Exception except) {
            throw buildHyprException(appCtx, except);
        }

        // Generate the RSA encrypted data
        final byte[] rsaCipherData = rsaEncrypt(appCtx, aliasHash, inputData, Build.VERSION.SDK_INT);
        if (App.isShowDebug(appCtx, -1L)) {
            BasicTlvUtils.byteArrayToHexString(rsaCipherData);
        }

        // Store the cipher data and the OS version it was created with
        HyprPrefs.setSettingsParam(appCtx, dbKeySession + PREFS_DATA_ENCRYPT, rsaCipherData);
        // Saving the level keeps decryption consistent across OS upgrades: data stored on API 22
        // still reads back as 22 after an upgrade to 23, so PKCS1 is used to match the key made
        // without OAEP settings.
        HyprPrefs.setSettingsParam(appCtx, dbKeySession + PREFS_DATA_OS_REG_VER, Build.VERSION.SDK_INT);
    }

    public static String retrieveEncData(final Context appCtx, final String dbKeySession) throws HyprException {

        // Obtain the OS version the data was stored with
        final int osRegVer = HyprPrefs.getSettingsParam(appCtx, dbKeySession + PREFS_DATA_OS_REG_VER, 0);

        App.isShowDebug(appCtx, -1L);

        // Decrypt the RSA encrypted data
        final byte[] rsaPlainData = rsaDecrypt(
                appCtx,
                dbKeySession + KEY_STORE_KEYPAIR_KEY,
                dbKeySession + PREFS_DATA_ENCRYPT,
                osRegVer);

        final String outputData;

        // Convert the obtained byte array to a string
        try {
            // Decodes with the UTF-8 charset used when encrypting.
            outputData = new String(rsaPlainData, ENC_STRING_CHARSET);

            App.isShowDebug(appCtx, -1L);
        }
        catch (final Exception except) {
            throw buildHyprException(appCtx, except);
        }

        return outputData;
    }

    /**
     * Receives the already hashed alias, unlike rsaDecrypt, which receives the plain key name and
     * hashes it itself.
     */
    private static byte[] rsaEncrypt(
            final Context appCtx,
            final String aliasHash,
            final String inputData,
            final int builtUsingApiLevel) throws HyprException {
        try {
            PublicKey publicKey = null;
            final KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
            keyStore.load(null);            // the KeyStore needs to be loaded after initialisation

            // Get Public Key
            publicKey = keyStore.getCertificate(aliasHash).getPublicKey();

            // Obtain the RSA cipher matching the given API level
            final Cipher input = getRsaCipher(appCtx, builtUsingApiLevel);

            try {
                if (builtUsingApiLevel < Build.VERSION_CODES.M) {
                    input.init(Cipher.ENCRYPT_MODE, publicKey);
                }
                else {
                    // OAEP digest is SHA-256 with MGF1 over SHA-1; this spec must stay identical
                    // to the one in rsaDecrypt, or decryption will not recover the data.
                    final OAEPParameterSpec oaepSpec = new OAEPParameterSpec(
                            "SHA-256",
                            "MGF1",
                            new MGF1ParameterSpec("SHA-1"),
                            PSource.PSpecified.DEFAULT);
                    input.init(Cipher.ENCRYPT_MODE, publicKey, oaepSpec);
                }
            }
            catch (final Exception except) {
                throw buildHyprException(appCtx, except);
            }

            // One doFinal call with no chunking, so the UTF-8 bytes of inputData must fit in a
            // single RSA block for the key and padding used.
            return input.doFinal(inputData.getBytes(ENC_STRING_CHARSET));
        }
        catch (final Exception except) {
            throw buildHyprException(appCtx, except);
        }
    }

    /**
     * dataKey is the unhashed name; it is hashed with getKeyStoreKeyHash before the lookup, giving
     * the same alias that storeEncData generated.
     */
    private static byte[] rsaDecrypt(
            final Context appCtx,
            final String dataKey,
            final String prefsKey,
            final int builtUsingApiLevel) throws HyprException {
        try {
            final KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
            keyStore.load(null);            // the KeyStore needs to be loaded after initialisation

            // Get private key
            final PrivateKey privateKey = (PrivateKey) keyStore.getKey(getKeyStoreKeyHash(appCtx, dataKey), null);

            // Obtain the RSA cipher matching the given API level
            final Cipher output = getRsaCipher(appCtx, builtUsingApiLevel);

            try {
                if (builtUsingApiLevel < Build.VERSION_CODES.M) {
                    output.init(Cipher.DECRYPT_MODE, privateKey);
                }
                else {
                    final OAEPParameterSpec oaepSpec = new OAEPParameterSpec(
                            "SHA-256",
                            "MGF1",
                            new MGF1ParameterSpec("SHA-1"),
                            PSource.PSpecified.DEFAULT);
                    output.init(Cipher.DECRYPT_MODE, privateKey, oaepSpec);
                }
            }
            catch (final Exception except) {
                throw buildHyprException(appCtx, except);
            }

            // Obtain the cipher data
            final byte[] cipherData = HyprPrefs.getSettingsParam(appCtx, prefsKey, new byte[0]);

            if (App.isShowDebug(appCtx, -1L)) {
                BasicTlvUtils.byteArrayToHexString(cipherData);
            }

            // Decrypt the RSA encrypted data
            return output.doFinal(cipherData);
        }
        catch (final Exception except) {
            throw buildHyprException(appCtx, except);
        }
    }

    /**
     * Chooses the padding from the level passed in, which on decryption is the stored level, not
     * the running one.
     */
    private static Cipher getRsaCipher(final Context appCtx, final int builtUsingApiLevel) throws HyprException {
        Cipher outputCipher;

        App.isShowDebug(appCtx, -1L);

        try {
            // OAEP padding from API 23 on, PKCS1 padding before
            if (builtUsingApiLevel >= Build.VERSION_CODES.M) {
                App.isShowDebug(appCtx, -1L);
                outputCipher = Cipher.getInstance(RSA_CIPHER_OAEP_TRANSFORMATION);
            }
            else {
                App.isShowDebug(appCtx, -1L);
                outputCipher = Cipher.getInstance(RSA_CIPHER_TRANSFORMATION);
            }
        }
        catch (final Exception except) {
            throw buildHyprException(appCtx, except);
        }

        return outputCipher;
    }

    /**
     * Maps a key name of any length to a fixed 32-character lowercase hex alias, the 16 MD5 bytes
     * at two characters each.
     */
    private static String getKeyStoreKeyHash(final Context appCtx, final String alias) {
        try {
            // Generate MD5 hash of secret storage prefs key (arbitrary length) to a fixed length HEX value
            final MessageDigest mdTemp = MessageDigest.getInstance("md5");
            // getBytes uses the platform default charset, so the alias depends on it for names
            // with non-ASCII characters.
            mdTemp.update(alias.getBytes());
            final byte[] md = mdTemp.digest();
            final StringBuilder sb = new StringBuilder();

            for (final byte m : md) {
                // %02X prints a Byte as unsigned two-digit hex: 10 becomes "0A" and -1 becomes
                // "FF", then lowercased below to "0a" and "ff".
                sb.append(String.format("%02X", m));
            }

            return sb.toString().toLowerCase();
        }
        catch (final Exception ex) {
            // On failure the method logs only in debug mode and returns an empty string rather
            // than throwing.
            if (App.isShowDebug(appCtx, -1L)) {
                Log.e(LOG_TAG, "getKeyStoreKeyHash exception", ex);
            }
        }

        // Default return empty string on exception
        return "";
    }

    /**
     * Wraps any exception as a HYPR_DB status whose message carries the exception's toString, a
     * user-facing text from resources and a contact-support action; the stack trace is logged only
     * in debug mode.
     */
    private static HyprException buildHyprException(final Context appCtx, final Exception exception) {
        if (App.isShowDebug(appCtx, -1L)) {
            Log.e(LOG_TAG, "getHyprException", exception);
        }

        return new HyprException(new HyprStatusResult(
                HyprStatusResult.StatusType.HYPR_DB,
                1,
                "Exception: " + exception.toString(),
                4010,
                appCtx.getString(R.string.hypr_error_display_operation_failed),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }
}
