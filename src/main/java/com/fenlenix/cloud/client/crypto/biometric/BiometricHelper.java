package com.fenlenix.cloud.client.crypto.biometric;

import android.security.keystore.KeyPermanentlyInvalidatedException;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlenix.cloud.client.commons.random.RandomDataGenerator;
import com.fenlenix.cloud.client.crypto.biometric.impl.BiometricSupport;

import java.util.concurrent.Executor;

import timber.log.Timber;

/**
 * Deal with the creation of prompt to generate a biometric key or generate the biometric token.
 * {@link AuthenticationPrompt} helps the creation of a biometric prompt.
 *
 */
public class BiometricHelper {

    /**
     * Used to instantiate a biometric prompt.
     * @param fragment the host fragment
     * @param biometricSupport the biometric objects that bind preference and key store
     * @param executor the executor where run biometric authentication flow
     * @return the instance of {@link AuthenticationPrompt} that will handle encryption and decryption of stuff
     */
    public static AuthenticationPrompt preparePrompt(final Fragment fragment, final BiometricSupport biometricSupport, final Executor executor) {
        // BiometricPrompt takes its callback at construction. So one callback, reconfigured before
        // each operation, serves every call made on the returned prompt.
        InternalAuthenticationCallback callback = new InternalAuthenticationCallback(biometricSupport);
        BiometricPrompt biometricPrompt = new BiometricPrompt(fragment, executor, callback);
        return new AuthenticationPromptImpl(biometricPrompt, biometricSupport, callback);
    }

    /**
     * Used to instantiate a biometric prompt.
     * @param fragmentActivity the host activity
     * @param biometricSupport the biometric objects that bind preference and key store
     * @param executor the executor where run biometric authentication flow
     * @return the instance of {@link AuthenticationPrompt} that will handle encryption and decryption of stuff
     */
    public static AuthenticationPrompt preparePrompt(final FragmentActivity fragmentActivity, final BiometricSupport biometricSupport, final Executor executor) {
        final InternalAuthenticationCallback callback = new InternalAuthenticationCallback(biometricSupport);
        final BiometricPrompt biometricPrompt = new BiometricPrompt(fragmentActivity, executor, callback);
        return new AuthenticationPromptImpl(biometricPrompt, biometricSupport, callback);
    }

    /**
     * Check whether the biometric key of the given {@link BiometricSupport} is valid.
     */
    public static boolean isBiometricSupportValid(final BiometricSupport biometricSupport) {
        // Delegates to the support object. Nothing is shown to the user.
        return biometricSupport.isBiometricKeyValid();
    }

    /**
     * Generated tokens are 48 characters drawn from the 62 ASCII letters and digits below.
     */
    public static final int BIOMETRIC_TOKEN_LENGTH = 48;

    public static final char[] POSSIBLE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();


    // ------------------------------------------------------------------------
    //    Private utilities methods
    // ------------------------------------------------------------------------

    /**
     * Common AuthenticationCallback for {@link BiometricPrompt}.
     * The callback can be prepared calling {@link #setCallback(AuthenticationPrompt.Callback)}, {@link #setId(String)}, {@link #setTokenToStore(String)}.
     *
     * Note: the object is tight to a {@link AuthenticationPromptImpl} and Callback to create an bridge between "BiometricPrompt world" and our logic without expose too many
     * impl details.
     *
     */
    private static class InternalAuthenticationCallback extends BiometricPrompt.AuthenticationCallback {

        private final BiometricSupport biometricSupport;
        /**
         * A null value selects the read path on success. A non-null value selects the store path.
         */
        private String tokenToStore;
        private String id;
        /**
         * This is never null once authentication starts, because getToken and storeToken set it
         * before calling authenticate.
         */
        private AuthenticationPrompt.Callback callback;

        public InternalAuthenticationCallback(final BiometricSupport biometricSupport) {
            this.biometricSupport = biometricSupport;
        }

        /**
         * The callback defined from client to manage/notify result of a authentication event.
         */
        public InternalAuthenticationCallback setCallback(AuthenticationPrompt.Callback callback) {
            this.callback = callback;
            return this;
        }

        public InternalAuthenticationCallback setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Only in case of encryption a token is used to safely saved; null means the token is read.
         */
        public InternalAuthenticationCallback setTokenToStore(String tokenToStore) {
            this.tokenToStore = tokenToStore;
            return this;
        }


        /**
         * A single rejected attempt is forwarded as is. The prompt keeps running, so no error is
         * raised.
         */
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            callback.onAuthenticationFailed();
        }

        @Override
        public void onAuthenticationSucceeded(final BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            // The branch depends only on the state set by the last getToken or storeToken call on
            // this prompt.
            if(tokenToStore == null) {
                handleGetResult(result);
            } else {
                handleStoreResult(result);
            }
        }

        private void handleStoreResult(final BiometricPrompt.AuthenticationResult result) {
            try {
                // store the token
                BiometricToken biometricToken = biometricSupport.storeTokenAfterAuthentication(id, tokenToStore, result);
                callback.onSuccess(biometricToken);
            } catch (InvalidTokenDataException e) {
                Timber.e(e, "handleStoreResult fail: %s", e.getMessage());
                // A storage failure is reported with INITIALIZATION_FAIL, which maps to
                // Code.UNKNOWN_ERROR.
                callback.onAuthenticationError(VCKBiometricError.from(VCKBiometricError.INITIALIZATION_FAIL, "store token fail " + e.getMessage()));
            }
        }

        private void handleGetResult(final BiometricPrompt.AuthenticationResult result) {
            try {
                BiometricToken data = biometricSupport.getTokenAfterAuthentication(id, result);
                callback.onSuccess(data);

            } catch(InvalidTokenDataException e) {
                Timber.e(e, "handleGetResult fail: %s", e.getMessage());
                // A read failure is reported the same way as a store failure, with
                // INITIALIZATION_FAIL mapped to UNKNOWN_ERROR.
                callback.onAuthenticationError(VCKBiometricError.from(VCKBiometricError.INITIALIZATION_FAIL, "get token fail " + e.getMessage()));
            }
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);

            // The BiometricPrompt error code is translated by VCKBiometricError.from and kept as
            // the original code.
            callback.onAuthenticationError(VCKBiometricError.from(errorCode, errString.toString()));
        }
    }

    /**
     * Implementation of {@link AuthenticationPrompt} with a concrete instance of {@link InternalAuthenticationCallback}
     * and {@link androidx.biometric.BiometricPrompt}.
     */
    private static class AuthenticationPromptImpl implements AuthenticationPrompt {
        private final BiometricPrompt biometricPrompt;
        private final BiometricSupport biometricSupport;
        private final InternalAuthenticationCallback authenticationCallback;

        /**
         * The callback must be the same object passed to the BiometricPrompt constructor, or the
         * setters here would configure a callback the prompt never calls.
         */
        public AuthenticationPromptImpl(BiometricPrompt biometricPrompt, BiometricSupport biometricSupport, InternalAuthenticationCallback authenticationCallback) {
            this.biometricPrompt = biometricPrompt;
            this.biometricSupport = biometricSupport;
            this.authenticationCallback = authenticationCallback;
        }

        @Override
        public void getToken(final String id, final BiometricPrompt.PromptInfo prompt, final Callback callback) {
            try {
                // The crypto object is prepared first, so a key failure is reported before the
                // shared callback state is touched or the prompt is shown.
                final BiometricPrompt.CryptoObject decryptObject = biometricSupport.prepareDecryptObject(id);
                // The state is set before authenticate, so the result of this call is routed to
                // this client callback and id. Starting another operation before this one finishes
                // replaces that state.
                authenticationCallback
                        .setCallback(callback)
                        .setId(id)
                        .setTokenToStore(null);

                biometricPrompt.authenticate(prompt, decryptObject);
            } catch (KeyPermanentlyInvalidatedException e) {
                Timber.e(e, "getToken fail: %s", e.getMessage());
                // Setup errors reach the callback on the calling thread, not on the prompt
                // executor.
                callback.onAuthenticationError(VCKBiometricError.from(VCKBiometricError.PERMANENTLY_INVALIDATED_KEY, e.getMessage()));
            } catch (Exception e) {
                Timber.e(e, "getToken fail: %s", e.getMessage());
                callback.onAuthenticationError(VCKBiometricError.from(VCKBiometricError.INITIALIZATION_FAIL, e.getMessage()));
            }

        }



        @Override
        public void storeToken(final String id, final String token, final BiometricPrompt.PromptInfo prompt, final Callback callback) {
            try {
                // Encryption needs no id, so the object is prepared before the id is recorded for
                // the success handler.
                final BiometricPrompt.CryptoObject encryptObject = biometricSupport.prepareEncryptObject();
                authenticationCallback
                        .setCallback(callback)
                        .setId(id)
                        .setTokenToStore(token);

                biometricPrompt.authenticate(prompt, encryptObject);
            } catch (KeyPermanentlyInvalidatedException e) {
                Timber.e(e, "storeToken fail: %s", e.getMessage());
                // An invalidated key is reported as PERMANENTLY_INVALIDATED. Any other setup
                // failure is reported as UNKNOWN_ERROR through INITIALIZATION_FAIL.
                callback.onAuthenticationError(VCKBiometricError.from(VCKBiometricError.PERMANENTLY_INVALIDATED_KEY, e.getMessage()));
            } catch (Exception e) {
                Timber.e(e, "storeToken fail: %s", e.getMessage());
                callback.onAuthenticationError(VCKBiometricError.from(VCKBiometricError.INITIALIZATION_FAIL, e.getMessage()));
            }
        }

        @Override
        public void generateAndStoreToken(final String id, final BiometricPrompt.PromptInfo prompt, final Callback callback) {
            // A new random token is created on each call, before the prompt is shown. The caller
            // only gets it through onSuccess.
            String token = RandomDataGenerator.generate(BiometricHelper.BIOMETRIC_TOKEN_LENGTH, BiometricHelper.POSSIBLE_CHARS);
            this.storeToken(id, token, prompt, callback);
        }

        @Override public void cancelAuthentication() {
            // Once cancelled, BiometricPrompt reports the outcome through onAuthenticationError.
            biometricPrompt.cancelAuthentication();
        }
    }
}
