/*
 * Contract for building request data from a type and plain text, parsing response data, each with
 * a session key, and receiving push payloads.
 */
package com.sylatix.biometrics.listeners;

import com.sylatix.biometrics.IdCheckData;

public interface ICryptoHelper {
    IdCheckData prepareRequestData(String type, String plainText, String secureSessionKey);
    IdCheckData parseResponseData(String data, String secureSessionKey);
    void onSecureChannelPushReceived(String pushPayload, String pushIdentifier);
}
