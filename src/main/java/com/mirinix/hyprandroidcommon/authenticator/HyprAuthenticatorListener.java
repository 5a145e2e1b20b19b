package com.mirinix.hyprandroidcommon.authenticator;

import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

/**
 * Receives the TLV response an authenticator activity returned.
 */
public interface HyprAuthenticatorListener {
    void onSuccess(byte[] tlvResponse, HyprStatusResult statusResult);
}
