package com.fenlenix.cloud.client.network.authentication.impl;

import com.fenlenix.cloud.client.commons.VCKError;

/**
 * The AuthenticationChallengeResult is used as the result of the one that
 * solves an authentication challenge.
 * */
public class AuthenticationChallengeResult {

    /**
     * Timestamp generated when the {@link AuthenticationChallengeResult}
     * is instantiated. The value is equivalent to a generic timestamp
     * {@link System#currentTimeMillis()}.
     * */
    private final long generatedTimestamp;

    /**
     * status of the authentication challenge result
     */
    private Status status;

    /**
     * the original error that generated the instance,
     * if the instance is not setted the field is {@code null}
     * */
    private VCKError originalError;

    /**
     * Constructor without any parameter
     */
    AuthenticationChallengeResult() {
        // Every constructor chains here, so each result is stamped with its creation time in epoch
        // milliseconds. Status stays null if only this constructor runs.
        generatedTimestamp = System.currentTimeMillis();
    }

    public AuthenticationChallengeResult(Status status) {
        this();
        this.status = status;
    }

    /**
     * originalError is set only through this constructor. success() and noTokenData() leave it
     * null.
     */
    public AuthenticationChallengeResult(Status status, VCKError originalError) {
        this(status);
        this.originalError = originalError;
    }

    /**
     * Returns the status
     * @return status
     */
    public Status getStatus() {
        return status;
    }

    public long getGeneratedTimestamp() {
        return generatedTimestamp;
    }

    public VCKError getOriginalError() {
        return originalError;
    }

    @Override
    public String toString() {
        return "AuthenticationChallengeResult{" +
                "generatedTimestamp=" + generatedTimestamp +
                ", status=" + status +
                ", originalError=" + originalError +
                '}';
    }

    /**
     * The enum Status is used to express the outcome of the resolution
     * of authentication challenge
     * */
    public enum Status {
        /**
         * token data renewed
         * */
        TOKEN_DATA_RENEWED,

        /**
         * token data renew failed (transient error or technical error)
         * */
        TOKEN_DATA_RENEW_FAILED,

        /**
         * token data expired
         * */
        TOKEN_DATA_EXPIRED,

        /**
         * no token data
         * */
        TOKEN_DATA_NOT_FOUND,
    }

    /**
     * Factories map each outcome to a Status. Only expired() and failed() carry the error that
     * caused them.
     */
    public static AuthenticationChallengeResult success() {
        return new AuthenticationChallengeResult(Status.TOKEN_DATA_RENEWED);
    }

    public static AuthenticationChallengeResult expired(VCKError vckError) {
        return new AuthenticationChallengeResult(Status.TOKEN_DATA_EXPIRED, vckError);
    }

    public static AuthenticationChallengeResult failed(VCKError vckError) {
        return new AuthenticationChallengeResult(Status.TOKEN_DATA_RENEW_FAILED, vckError);
    }

    public static AuthenticationChallengeResult noTokenData() {
        return new AuthenticationChallengeResult(Status.TOKEN_DATA_NOT_FOUND);
    }

    /**
     * Based on the given parameter builds the proper instance of {@link AuthenticationChallengeResult}
     * @param vckError vck error
     * @return the instance based on the given error
     */
    public static AuthenticationChallengeResult fromVCKError(VCKError vckError) {
        // Only invalid_grant and unsupported_grant_type count as expired token data; every other
        // code, including unknown ones, becomes TOKEN_DATA_RENEW_FAILED. A null error, or a null
        // code, throws NullPointerException because switching on a null String fails.
        switch (vckError.getCode()) {
            case "invalid_grant":
            case "unsupported_grant_type":
                return expired(vckError);
        }

        return failed(vckError);
    }
}
