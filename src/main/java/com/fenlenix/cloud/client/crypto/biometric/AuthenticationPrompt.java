package com.fenlenix.cloud.client.crypto.biometric;

import androidx.biometric.BiometricPrompt;

/**
 * Wrapper of {@link BiometricPrompt} that includes basic functionality
 * to handle a biometric token. It can be used to store, generate or retrieve a token
 * protected by biometric authentication.
 *
 * A biometric authentication from a client could be executed with {@link AuthenticationPrompt}
 * through a call to methods {@link #getToken(String, BiometricPrompt.PromptInfo, Callback)},
 * {@link #storeToken(String, String, BiometricPrompt.PromptInfo, Callback)} or {@link #generateAndStoreToken(String, BiometricPrompt.PromptInfo, Callback)}.
 *
 * In case of {@link #getToken(String, BiometricPrompt.PromptInfo, Callback)} the token will be decrypted
 * after the authentication.
 * In case of {@link #storeToken(String, String, BiometricPrompt.PromptInfo, Callback)} the token will be encrypted
 * and stored after the authentication.
 *
 * @see androidx.biometric.BiometricPrompt.CryptoObject
 *
 */
public interface AuthenticationPrompt {

    /**
     * Cancel the authentication prompt represented by this interface.
     */
    public void cancelAuthentication();

    /**
     * Start biometric prompt and try to obtain the previous encrypted token stored
     * from {@link #storeToken(String, String, BiometricPrompt.PromptInfo, Callback)}
     *
     * @see VCKBiometricError
     * @see #storeToken(String, String, BiometricPrompt.PromptInfo, Callback)
     * @param id the token id
     * @param prompt the prompt shown to user
     */
    public void getToken(final String id, final BiometricPrompt.PromptInfo prompt, final Callback callback);

    /**
     * Generate a new random token of fixed length and store it
     * with {@link #storeToken(String, String, BiometricPrompt.PromptInfo, Callback)}.
     *
     * @see VCKBiometricError
     * @see #getToken(String, BiometricPrompt.PromptInfo, Callback)
     * @param id the token id
     * @param prompt the prompt shown to user
     */
    public void generateAndStoreToken(final String id, final BiometricPrompt.PromptInfo prompt, final Callback callback);

    /**
     * Start biometric prompt and store a token encrypted with biometric support
     *
     * @see VCKBiometricError
     * @see #getToken(String, BiometricPrompt.PromptInfo, Callback)
     * @param id the token id
     * @param token a plain token to be stored
     * @param prompt the prompt shown to user
     */
    public void storeToken(final String id, final String token, final BiometricPrompt.PromptInfo prompt, final Callback callback);

    /**
     * Callback notified with the result of the authentication prompt operations.
     */
    abstract class Callback {

        /**
         * The methods have empty defaults, so a client overrides only the events it needs. For a
         * read, the token is the one obtained after authentication. For a store, it is the one
         * just stored.
         */
        public void onSuccess(final BiometricToken token) {
            // can be implemented by clients
        }

        /**
         * Reported for each rejected biometric attempt while the prompt stays open. This is not a
         * final result, and onSuccess or onAuthenticationError can still follow.
         */
        public void onAuthenticationFailed() {
            // can be implemented by clients if needed
        }

        /**
         * Called when the authentication or the token handling fails.
         * @param error the vck biometric error
         */
        public void onAuthenticationError(final VCKBiometricError error) {
            // can be implemented by clients
        }
    }
}
