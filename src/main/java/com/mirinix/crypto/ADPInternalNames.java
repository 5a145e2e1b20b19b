package com.mirinix.crypto;

import android.security.keystore.KeyProperties;

/**
 * Maps algorithm names between the JCA and the Android keystore.
 */
final class ADPInternalNames
{
    private ADPInternalNames() {}

    /**
     * The keystore digest name for a MessageDigest name such as "SHA-256" or "SHA256"; null for
     * a digest the keystore does not know.
     */
    static String keyPropertieshashAlgorithmFromHashAlgorithm(String hashAlgorithm)
    {
        switch (hashAlgorithm.replace("-", "").toUpperCase())
        {
            case "SHA1":
                return KeyProperties.DIGEST_SHA1;
            case "SHA224":
                return KeyProperties.DIGEST_SHA224;
            case "SHA256":
                return KeyProperties.DIGEST_SHA256;
            case "SHA384":
                return KeyProperties.DIGEST_SHA384;
            case "SHA512":
                return KeyProperties.DIGEST_SHA512;
            default:
                return null;
        }
    }
}
