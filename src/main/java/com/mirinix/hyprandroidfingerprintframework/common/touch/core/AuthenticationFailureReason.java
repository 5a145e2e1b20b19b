package com.mirinix.hyprandroidfingerprintframework.common.touch.core;

/**
 * Why a fingerprint scan did not succeed, as reported to an AuthenticationListener.
 */
public enum AuthenticationFailureReason {
    NO_HARDWARE,
    NO_FINGERPRINTS_REGISTERED,
    HARDWARE_UNAVAILABLE,
    LOCKED_OUT,
    LOCKED_OUT_PERMANENT,
    TIMEOUT,
    SENSOR_FAILED,
    AUTHENTICATION_FAILED,
    UNKNOWN
}
