/*
 * Body that rejectTransaction posts, holding only the inherited mcSdkRequest.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoRequest;

public class RejectTransactionRequest extends SDKDtoRequest {

    public RejectTransactionRequest() {
        super();
    }

}
