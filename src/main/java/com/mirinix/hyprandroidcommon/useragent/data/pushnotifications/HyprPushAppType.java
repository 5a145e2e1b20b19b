package com.mirinix.hyprandroidcommon.useragent.data.pushnotifications;

/**
 * The push service an app profile receives its notifications through.
 */
public enum HyprPushAppType {
    None,
    Firebase
}
