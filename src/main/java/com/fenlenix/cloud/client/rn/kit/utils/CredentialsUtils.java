/*
 * Helpers for credentials, token data and biometric prompts shared by the kit. fromMap turns a
 * JavaScript credential map into a Credentials object. generateTokenData makes random token
 * strings. getPromptInfo builds the biometric prompt texts, using values from JavaScript where
 * they are given.
 */
package com.fenlenix.cloud.client.rn.kit.utils;

import static com.fenlenix.cloud.client.rn.kit.integration.Constants.BIOMETRIC_LOCALIZED_MESSAGE;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.BIOMETRIC_LOCALIZED_NEGATIVE;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.BIOMETRIC_LOCALIZED_TITLE;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.KEY_CREDENTIAL_TYPE;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.KEY_TOKEN_VALUE;
import static com.fenlenix.cloud.client.rn.kit.integration.Constants.KEY_USERNAME;

import androidx.biometric.BiometricPrompt;

import com.facebook.react.bridge.ReadableMap;
import com.fenlenix.cloud.client.commons.random.RandomDataGenerator;
import com.fenlenix.cloud.client.network.authentication.credentials.Credentials;
import com.fenlenix.cloud.client.network.authentication.credentials.FingerprintCredentials;
import com.fenlenix.cloud.client.network.authentication.credentials.PasswordCredentials;
import com.fenlenix.cloud.client.network.authentication.credentials.PinCredentials;

public class CredentialsUtils {

    public static final String BIOMETRIC_TYPE = "biometric";
    public static final int TOKEN_LENGTH = 48;
    /**
     * The alphabet has 62 characters: upper-case letters, lower-case letters and digits.
     * generateTokenData draws TOKEN_LENGTH (48) of them.
     */
    public static final char[] POSSIBLE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    /**
     * Reads the type, value and username keys and delegates to createCredential, so an unknown
     * type gives null, not an exception.
     */
    public static Credentials fromMap(ReadableMap m) {
        String type = m.getString(KEY_CREDENTIAL_TYPE);
        String value = m.getString(KEY_TOKEN_VALUE);
        String username = m.getString(KEY_USERNAME);
        return createCredential(username, type, value);
    }

    /**
     * A null or unrecognised type returns null, so callers must check the result. Both "biometric"
     * and "fingerprint" produce FingerprintCredentials. For example, {type: "biometric", value:
     * "x", username: "u"} gives FingerprintCredentials("u", "x").
     */
    private static Credentials createCredential(String username, String type, String value) {
        if (type == null) {
            return null;
        }
        Credentials res;
        switch (type) {
            case "pin":
                res = new PinCredentials(value, username);
                break;
            case "password":
                res = new PasswordCredentials(username, value);
                break;
            case BIOMETRIC_TYPE:
            case "fingerprint":
                res = new FingerprintCredentials(username, value);
                break;
            default:
                res = null;
        }
        return res;
    }

    public static String generateTokenData() {
        return RandomDataGenerator.generate(TOKEN_LENGTH, POSSIBLE_CHARS);
    }

    /**
     * Starts from the English title, subtitle and cancel text and replaces each one only when its
     * key is present. For example, a map with only localizedTitle keeps the default subtitle and
     * cancel text. Confirmation is turned off, so the prompt does not wait for an extra confirm
     * tap after a passive biometric match.
     */
    public static BiometricPrompt.PromptInfo getPromptInfo(ReadableMap reactPromptInfo) {
        String title = "Authentication";
        String subtitle = "Use your biometry to authenticate yourself";
        String negative = "cancel";
        if (reactPromptInfo != null) {
            if (reactPromptInfo.hasKey(BIOMETRIC_LOCALIZED_TITLE)) {
                title = reactPromptInfo.getString(BIOMETRIC_LOCALIZED_TITLE);
            }
            if (reactPromptInfo.hasKey(BIOMETRIC_LOCALIZED_MESSAGE)) {
                subtitle = reactPromptInfo.getString(BIOMETRIC_LOCALIZED_MESSAGE);
            }
            if (reactPromptInfo.hasKey(BIOMETRIC_LOCALIZED_NEGATIVE)) {
                negative = reactPromptInfo.getString(BIOMETRIC_LOCALIZED_NEGATIVE);
            }
        }
        return new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setNegativeButtonText(negative)
                .setConfirmationRequired(false)
                .build();
    }
}
