package com.mirinix.crypto;

import android.security.keystore.KeyProtection;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;

import javax.crypto.KeyAgreement;
import javax.crypto.spec.SecretKeySpec;

/**
 * Derives the session encryption key and the HMAC key from an ECDH
 * shared secret and stores both in the Android Keystore so they can
 * be used by the encryption and decryption functions.
 */
final class SessionKeyDeriver
{
    // Private attributes
    private KeyAgreement keyAgreement = null;
    /**
     * Shared by both derivations and reset before each one.
     */
    private MessageDigest digest = null;
    /**
     * Used both as the MessageDigest name and, without its dash, as the suffix of the HMAC key
     * algorithm ("SHA-256" gives "HmacSHA256").
     */
    private String hashAlgorithm = null;
    // The prefix can be null if not used
    byte[] prefixSecret = null;
    // The suffix can be null if not used
    byte[] suffixSecret = null;

    /**
     * Instantiate the class.
     *
     * @param privateKey (java.security.PrivateKey)
     * @param publicKey (java.security.PublicKey)
     * @param hashAlgorithm (String)
     * throws InvalidKeyException
     * throws NoSuchAlgorithmException
     */
    public SessionKeyDeriver(PrivateKey privateKey, PublicKey publicKey, String hashAlgorithm)
            throws InvalidKeyException, NoSuchAlgorithmException
    {
        // Initialize the class

        if (privateKey == null) throw new IllegalArgumentException(this.getClass().getSimpleName() + " privateKey parameter was null or zero length");
        if (publicKey == null) throw new IllegalArgumentException(this.getClass().getSimpleName() + " publicKey parameter was null or zero length");
        // Only null is rejected here; an unknown or empty name fails in MessageDigest.getInstance
        // below.
        if (hashAlgorithm == null) throw new IllegalArgumentException(this.getClass().getSimpleName() + " hashAlgorithm parameter was null or zero length");

        this.keyAgreement = KeyAgreement.getInstance("ECDH");
        this.keyAgreement.init(privateKey);
        // The agreement is completed here with lastPhase true, so deriveAndStore only has to call
        // generateSecret. generateSecret returns the agreement to its post-init state, so a second
        // deriveAndStore would need doPhase to run again.
        this.keyAgreement.doPhase(publicKey, true);

        this.digest = MessageDigest.getInstance(hashAlgorithm);
        this.hashAlgorithm = hashAlgorithm;
    }

    /**
     * This derives both the encryption and the hmac key and stores them in the keystore.
     * @param encKeyAlias
     * @param hmacKeyAlias
     * @throws CertificateException
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    public final void deriveAndStore(String encKeyAlias, String hmacKeyAlias) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        if (encKeyAlias == null || encKeyAlias.length() == 0) throw new IllegalArgumentException(this.getClass().getSimpleName() + " encKeyAlias parameter was null or zero length");
        if (hmacKeyAlias == null || hmacKeyAlias.length() == 0) throw new IllegalArgumentException(this.getClass().getSimpleName() + " hmacKeyAlias parameter was null or zero length");

        // Generate the shared secret
        byte[] secret = this.keyAgreement.generateSecret();

        if (secret == null || secret.length == 0) throw new IllegalArgumentException(this.getClass().getSimpleName() + " rawSecret parameter was null or zero length");

        int secretLength = secret.length;

        if (this.prefixSecret != null) secretLength += this.prefixSecret.length;

        if (this.suffixSecret != null) secretLength += this.suffixSecret.length;

        // rawSecret is prefix, then secret, then suffix. For example, a 4-byte prefix, 32-byte
        // secret and no suffix give 36 bytes, with the secret at offset 4.
        byte[] rawSecret = new byte[secretLength];

        int offset = 0;

        // Inject prefix if given
        if (this.prefixSecret != null) {
            System.arraycopy(this.prefixSecret, 0, rawSecret, offset, this.prefixSecret.length);

            offset += this.prefixSecret.length;
        }

        // Store the actual secret
        System.arraycopy(secret, 0, rawSecret, offset, secret.length);

        offset += secret.length;

        // Inject suffix if given
        if (this.suffixSecret != null) {
            System.arraycopy(this.suffixSecret, 0, rawSecret, offset, this.suffixSecret.length);
        }

        // Derive the session key from the secret
        this.digest.reset();
        // Encryption key = hash(rawSecret). The HMAC key below = hash(encryption key), so both
        // depend on the prefix and suffix. Key length equals digest length, for example 32 bytes
        // (AES-256) with SHA-256.
        byte[] encryptionKey = this.digest.digest(rawSecret);

        new StringBuilder("Derived Secret: ").append(Utilities.bytesToHexString(encryptionKey));

        // Derive the HMAC key from the key
        this.digest.reset();
        byte[] hmacKey = this.digest.digest(encryptionKey);

        new StringBuilder("Derived HMAC key: ").append(Utilities.bytesToHexString(hmacKey));

        // Store the AES key (purposes: encrypt | decrypt)
        SecretKeySpec encryptionKeySpec = new SecretKeySpec(encryptionKey, "AES");

        if (encKeyAlias == null || encKeyAlias.length() == 0) throw new IllegalArgumentException(this.getClass().getSimpleName() + " keyAlias parameter was null or zero length");

        KeyStore encKeyStore = KeyStore.getInstance("AndroidKeyStore");
        encKeyStore.load(null);
        // Purpose 3 is ENCRYPT | DECRYPT. CBC with PKCS7 padding; randomized encryption is turned
        // off so callers can pass their own IV. Setting an existing alias replaces its entry.
        encKeyStore.setEntry(encKeyAlias, new KeyStore.SecretKeyEntry(encryptionKeySpec),
                new KeyProtection.Builder(3)
                        .setBlockModes("CBC")
                        .setEncryptionPaddings("PKCS7Padding")
                        .setRandomizedEncryptionRequired(false)
                        .build());

        // Store the HMAC key (purpose: sign)
        SecretKeySpec hmacKeySpec = new SecretKeySpec(hmacKey, "Hmac" + this.hashAlgorithm.replace("-", ""));
        // Mapped to the keystore digest name. A null or empty result is rejected below, after the
        // AES key has already been stored.
        String keyDigest = ADPInternalNames.keyPropertieshashAlgorithmFromHashAlgorithm(this.hashAlgorithm);

        if (hmacKeyAlias == null || hmacKeyAlias.length() == 0) throw new IllegalArgumentException(this.getClass().getSimpleName() + " keyAlias parameter was null or zero length");
        if (keyDigest == null || keyDigest.length() == 0) throw new IllegalArgumentException(this.getClass().getSimpleName() + " hashAlgorithm parameter was null or zero length");

        KeyStore hmacKeyStore = KeyStore.getInstance("AndroidKeyStore");
        hmacKeyStore.load(null);
        // Purpose 4 is SIGN, which keystore HMAC keys use for computing MACs.
        hmacKeyStore.setEntry(hmacKeyAlias, new KeyStore.SecretKeyEntry(hmacKeySpec),
                new KeyProtection.Builder(4).setDigests(keyDigest).build());
    }

}
