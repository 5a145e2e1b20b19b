/*
 * Reply type of rejectTransaction, carrying only the inherited mcSDKResponse.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoResponse;

public class RejectTransactionResponse extends SDKDtoResponse {

    public RejectTransactionResponse() {
        super();
    }

}
