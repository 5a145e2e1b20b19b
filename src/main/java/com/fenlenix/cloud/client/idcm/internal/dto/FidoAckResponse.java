/*
 * Reply type that fidoAck asks the client to produce, carrying only the inherited mcSDKResponse
 * shown by toString.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoResponse;

public class FidoAckResponse extends SDKDtoResponse {

    public FidoAckResponse() {
        super();
    }

    @Override
    public String toString() {
        return "FidoAckResponse{" + "mcSDKResponse='" + mcSDKResponse + '\'' + '}';
    }
}
