/*
 * Response counterpart holding only the inherited mcSDKResponse; its no-argument constructor lets
 * Gson create it.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoResponse;

public class FidoRegistrationResponse extends SDKDtoResponse {

    public FidoRegistrationResponse() {
    }

    @Override
    public String toString() {
        return "FidoRegistrationResponse{" + "mcSDKResponse='" + mcSDKResponse + '\'' + '}';
    }
}
