/*
 * Builds FIDO UAF messages by creating a new RegisterOperation, AuthenticateOperation or
 * DeregisterOperation per call and returning the result's toString(). Each method builds its
 * string before touching the counters, then reads one static counter and writes the other modulo
 * 128. Because both counters are static, every instance shares them, and what one call computes
 * depends on which calls came before it. Only the register and authenticate request and response
 * builders branch on the parity of the sum they compute.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidopayloadadapter;

import android.content.Context;

import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregAaidKey;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.AuthenticateOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.DeregisterOperation;
import com.mirinix.hyprandroidcommon.useragent.fido.uaf.operations.RegisterOperation;

import java.util.List;

public final class HyprFPA implements HyprFPAInterface {
   
    // Shared counters; depending on their parity some calls dereference null and throw a NullPointerException.
    private static int sequence = 1;
    private static int previousSeq = 0;
   
    /**
     * The class is final, so getClass() can only return HyprFPA, and this always evaluates to
     * "HYPR_CM_HyprFPA".
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    @Override
    public String getRegisterRequest(Context context, String username,
                                   String appId, String facetId, boolean isRetry, boolean isHttps,
                                   HyprRemoteDeviceData remoteDevice, HyprSessionData sessionData) throws HyprException {
       // The request is built first, so a HyprException from getInitialRequest leaves both
       // counters unchanged.
       String request = (new RegisterOperation()).getInitialRequest(context, username, appId, facetId, isRetry, isHttps, remoteDevice, sessionData).toString();
       // From the initial state, sequence 1 gives r = 52, so previousSeq becomes 52; 52 is even,
       // so the request is returned directly.
       int r = sequence + 51;
       previousSeq = r % 128;
       boolean match;
       if (r % 2 == 0) {
          match = true;
       } else {
          match = false;
       }

       if (match) {
          return request;
       } else {
          try {
             ((HyprFPA) null).superHashCode();
             return request;
          } catch (Throwable e) {
             throw e;
          }
       }
    }

    @Override
    public String getRegisterResponse(Context context, String username, boolean isRetry, boolean isHttps, String operationResponse) throws HyprException {
       String response = (new RegisterOperation()).getCompRespJson(context, username, isRetry, isHttps, operationResponse).toString();
       // After that first register request, previousSeq 52 gives r = 141, so sequence becomes 13;
       // 141 is odd, so the response is returned directly.
       int r = previousSeq + 89;
       sequence = r % 128;
       boolean match;
       // The test is the reverse of the one in getRegisterRequest: here an odd sum takes the
       // direct return.
       if (r % 2 != 0) {
          match = true;
       } else {
          match = false;
       }

       if (match) {
          return response;
       } else {
          try {
             ((HyprFPA) null).superHashCode();
             return response;
          } catch (Throwable e) {
             throw e;
          }
       }
    }

    @Override
    public String getAuthenticateRequest(Context context, String username,
                                        String appId, String facetId, String keyID,
                                        String serverChallenge, boolean isRetry, boolean isHttps,
                                        HyprRemoteDeviceData remoteDevice, HyprSessionData sessionData) throws HyprException {
       String request = (new AuthenticateOperation()).getInitialRequest(context, username, appId, facetId, keyID, serverChallenge, isRetry, isHttps, remoteDevice, sessionData).toString();
       // Starting from previousSeq 52, r = 85, so sequence becomes 85; 85 is odd, so the request
       // is returned directly.
       int r = previousSeq + 33;
       sequence = r % 128;
       boolean match;
       if (r % 2 != 0) {
          match = true;
       } else {
          match = false;
       }

       if (match) {
          return request;
       } else {
          try {
             int length = ((Object[]) null).length;
             return request;
          } catch (Throwable e) {
             throw e;
          }
       }
    }

    @Override
    public String getAuthenticateResponse(Context context, String userId, boolean isRetry, boolean isHttps, String operationResponse) throws HyprException {
       String response = (new AuthenticateOperation()).getCompRespJson(context, userId, isRetry, isHttps, operationResponse).toString();
       // The response is returned whatever r is; the only other effect is the write to sequence,
       // for example previousSeq 52 gives r = 163 and sequence 35.
       int r = previousSeq + 111;
       sequence = r % 128;
       int parity = r % 2;
       return response;
    }

    @Override
    public String getDeregister(Context context, String userId, List<String> keyIds, List<DeregAaidKey> keyInfo, String appId, String facetId, boolean isRetry, boolean isHttps, HyprRemoteDeviceData remoteDevice) throws HyprException {
       String request = (new DeregisterOperation()).getInitialRequest(context, userId, keyIds, keyInfo, appId, facetId, isRetry, isHttps, remoteDevice).toString();
       // As in getAuthenticateResponse, the counter write is the only effect besides building the
       // request; previousSeq 52 gives r = 95, so sequence becomes 95.
       int r = previousSeq + 43;
       sequence = r % 128;
       int parity = r % 2;
       return request;
    }

    private int superHashCode() {
       return super.hashCode();
    }

}
