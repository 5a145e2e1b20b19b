/*
 * Body that TransactionApiClientImpl.fidoAck posts to the authentication/ack path, carrying only
 * the inherited mcSdkRequest.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoRequest;

public class FidoAckRequest extends SDKDtoRequest {

    public FidoAckRequest() {
        super();
    }

    @Override
    public String toString() {
        return "FidoAckRequest{" + "mcSdkRequest='" + mcSdkRequest + '\'' + '}';
    }
}
