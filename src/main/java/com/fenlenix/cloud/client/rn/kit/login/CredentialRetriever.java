/*
 * Turns credential input from JavaScript into a Credentials object and hands it to a Callback.
 * Callers set the type, value, username, token alias, providers and localization through the
 * fluent setters, then call readCredentials. Password credentials are built at once. PIN
 * credentials come from the PIN token provider. Fingerprint credentials come from a biometric
 * prompt run on the main thread, so that result arrives later. Every path ends in exactly one
 * onSuccess or onFail on the stored callback, unless the switch or the prompt setup throws first.
 */
package com.fenlenix.cloud.client.rn.kit.login;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReadableMap;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.core.VCKPlatformExecutors;
import com.fenlenix.cloud.client.crypto.biometric.AuthenticationPrompt;
import com.fenlenix.cloud.client.crypto.biometric.BiometricHelper;
import com.fenlenix.cloud.client.crypto.biometric.BiometricToken;
import com.fenlenix.cloud.client.crypto.biometric.VCKBiometricError;
import com.fenlenix.cloud.client.crypto.biometric.impl.BiometricSupport;
import com.fenlenix.cloud.client.crypto.pin.PinToken;
import com.fenlenix.cloud.client.crypto.pin.PinTokenProvider;
import com.fenlenix.cloud.client.network.authentication.credentials.Credentials;
import com.fenlenix.cloud.client.network.authentication.credentials.FingerprintCredentials;
import com.fenlenix.cloud.client.network.authentication.credentials.PasswordCredentials;
import com.fenlenix.cloud.client.network.authentication.credentials.PinCredentials;
import com.fenlenix.cloud.client.rn.kit.integration.Constants;
import com.fenlenix.cloud.client.rn.kit.utils.CredentialsUtils;

/**
 * Based on 'type' prop, start reading credentials.
 * <p>
 * Supported types are: password, pin and fingerprint.
 */
public class CredentialRetriever {

    /**
     * Request state used by readCredentials. For "password", value is the password. For "pin",
     * value goes with tokenAlias to the PIN token provider. For "fingerprint", tokenAlias selects
     * the biometric token.
     */
    private String type;
    private String value;
    private String username;
    private String tokenAlias;
    /**
     * Only the pin path uses pinTokenProvider. If it was never set, the call inside
     * readPinCredentials throws NullPointerException, which the catch there turns into a
     * TOKEN_READ_FAIL error. Only the fingerprint path uses biometricSupport.
     */
    private PinTokenProvider pinTokenProvider;
    private BiometricSupport biometricSupport;
    /**
     * Overwritten on each readCredentials call, and read later by the asynchronous biometric
     * callbacks.
     */
    private Callback callback;
    private ReadableMap localizationParams;

    public CredentialRetriever setPinTokenProvider(PinTokenProvider pinTokenProvider) {
        this.pinTokenProvider = pinTokenProvider;
        return this;
    }

    public CredentialRetriever setBiometricSupport(BiometricSupport biometricSupport) {
        this.biometricSupport = biometricSupport;
        return this;
    }

    public String getType() {
        return type;
    }

    public CredentialRetriever setType(String type) {
        this.type = type;
        return this;
    }

    public String getTokenAlias() {
        return tokenAlias;
    }

    public CredentialRetriever setTokenAlias(String tokenAlias) {
        this.tokenAlias = tokenAlias;
        return this;
    }

    public String getValue() {
        return value;
    }

    public CredentialRetriever setValue(String value) {
        this.value = value;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public CredentialRetriever setUsername(String username) {
        this.username = username;
        return this;
    }

    /**
     * Store localization params for BIOMETRIC type login call. <br/>
     * If not defined, will be using 'hardcoded' English texts.
     */
    public CredentialRetriever setLocalizationParams(ReadableMap localizationParams) {
        this.localizationParams = localizationParams;
        return this;
    }

    public ReadableMap getLocalizationParams() {
        return localizationParams;
    }

    /**
     * The callback lives in a field, so one instance serves one read at a time. A later call
     * replaces the callback of a biometric prompt still pending. A null type throws
     * NullPointerException from the switch. Any other type, including "biometric", fails through
     * the callback.
     */
    public void readCredentials(Callback callback, FragmentActivity activity) {
        // Stored before the switch because the private readers report through the field, not
        // through the parameter.
        this.callback = callback;
        switch (type) {
            case "pin":
                readPinCredentials();
                break;
            case "password":
                readPasswordCredentials();
                break;
            case "fingerprint":
                // Passes the field itself. A null map makes getPromptInfo use its English
                // defaults.
                readBiometricCredentials(activity, localizationParams);
                break;
            default:
                callback.onFail(new VCKError(Constants.ERR_ILLEGAL_ARGUMENT, "illegal parameter type " + type));
        }
    }

    private void readPasswordCredentials() {
        PasswordCredentials c = new PasswordCredentials(username, value);
        callback.onSuccess(c);
    }

    private void readBiometricCredentials(FragmentActivity activity, ReadableMap localizationParams) {
        // The prompt is prepared on the calling thread and given the main-thread executor for its
        // own callbacks. Showing the prompt is then posted to the main thread, so readCredentials
        // returns before any result.
        AuthenticationPrompt authenticationPrompt = BiometricHelper.preparePrompt(activity, biometricSupport, VCKPlatformExecutors.MAIN_THREAD_EXECUTOR);
        VCKPlatformExecutors.MAIN_THREAD_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                authenticationPrompt.getToken(tokenAlias, CredentialsUtils.getPromptInfo(localizationParams), new AuthenticationPrompt.Callback() {
                    @Override
                    public void onSuccess(BiometricToken token) {
                        // The super calls are kept before forwarding so the base
                        // AuthenticationPrompt.Callback behaviour still runs.
                        super.onSuccess(token);
                        FingerprintCredentials cs = new FingerprintCredentials(username, token.getValue());
                        callback.onSuccess(cs);
                    }

                    @Override
                    public void onAuthenticationError(VCKBiometricError e) {
                        super.onAuthenticationError(e);
                        callback.onFail(e);
                    }
                });
            }
        });
    }

    private void readPinCredentials() {
        try {
            // Any exception here, including one from token.getValue or from the callback, is
            // reported by the catch below as TOKEN_READ_FAIL with the exception's message.
            PinToken token = pinTokenProvider.get(tokenAlias, value);
            if (token == null) {
                callback.onFail(new VCKError(Constants.ERR_TOKEN_NOT_FOUND, "token not found for this alias: " + tokenAlias));
            } else {
                // PinCredentials takes the token value first and the username second, which is the
                // reverse of PasswordCredentials.
                PinCredentials c = new PinCredentials(token.getValue(), username);
                callback.onSuccess(c);
            }

        } catch (Exception ex) {
            VCKError error = fromEx(ex);
            callback.onFail(error);
        }
    }

    private static VCKError fromEx(Exception ex) {
        // ex.getMessage() may be null, and the error then carries a null message.
        return new VCKError(Constants.ERR_TOKEN_READ_FAIL, ex.getMessage());
    }

    public interface Callback {
        void onSuccess(Credentials credentials);

        void onFail(VCKError e);
    }
}
