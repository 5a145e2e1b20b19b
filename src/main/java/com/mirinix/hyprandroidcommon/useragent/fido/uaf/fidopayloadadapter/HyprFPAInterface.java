/*
 * Declares five calls that turn user, application and device parameters into FIDO UAF message
 * strings. Registration and authentication each get a call for the initial request and a call for
 * the completion response. A fifth call builds a deregistration request.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidopayloadadapter;

import android.content.Context;

import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregAaidKey;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;

import java.util.List;

public interface HyprFPAInterface {
    /**
     * In HyprFPA, the returned string is RegisterOperation's initial request rendered with
     * toString().
     */
    String getRegisterRequest(Context context, String username, String appId, String facetId,
                              boolean isRetry, boolean isHttps, HyprRemoteDeviceData remoteDevice,
                              HyprSessionData sessionData) throws HyprException;

    /**
     * operationResponse is the text handed to the completion step; in HyprFPA it goes to
     * RegisterOperation.getCompRespJson.
     */
    String getRegisterResponse(Context context, String userId, boolean isRetry, boolean isHttps,
                               String operationResponse) throws HyprException;

    /**
     * This is the only request builder that also takes a keyID and a serverChallenge.
     */
    String getAuthenticateRequest(Context context, String username, String appId, String facetId,
                                  String keyID, String serverChallenge, boolean isRetry,
                                  boolean isHttps, HyprRemoteDeviceData remoteDevice,
                                  HyprSessionData sessionData) throws HyprException;

    String getAuthenticateResponse(Context context, String userId, boolean isRetry,
                                   boolean isHttps, String operationResponse) throws HyprException;

    /**
     * Unlike the register and authenticate requests, this takes no HyprSessionData, and it takes
     * the keys as two lists: keyIds and DeregAaidKey entries.
     */
    String getDeregister(Context context, String userId, List<String> keyIds,
                         List<DeregAaidKey> keyInfo, String appId, String facetId, boolean isRetry,
                         boolean isHttps, HyprRemoteDeviceData remoteDevice) throws HyprException;
}
