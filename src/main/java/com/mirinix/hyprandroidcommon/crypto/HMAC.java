package com.mirinix.hyprandroidcommon.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 keyed with a seed string (its UTF-8 bytes). The remote device's server gets the key
 * as getHmacKeyEncoded(seed) and computes the same hashes.
 */
public final class HMAC {
    private static final String ALGORITHM = "HmacSHA256";

    private HMAC() {
    }

    /**
     * Lower-case hex of HMAC-SHA256(key, message).
     */
    public static String getHash(String key, String message) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] hash = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HMAC not available", e);
        }
    }

    /**
     * The key made from a seed, Base64 encoded for sending to the server.
     */
    public static String getHmacKeyEncoded(String seed) {
        return Base64.encodeToString(seed.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
