package com.mirinix.hyprandroidcommon.useragent.data.constants;

/**
 * The look an authenticator screen is drawn in. The PIN, fingerprint and face/voice activities
 * report the default one.
 */
public enum HyprUiType {
    Default
}
