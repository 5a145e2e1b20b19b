/*
 * Unenroll response body whose only content is the inherited mcSDKResponse string, which toString
 * prints in quotes.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoResponse;

public class UnEnrollResponse extends SDKDtoResponse {

    @Override
    public String toString() {
        return "UnEnrollResponse{" +
                "mcSDKResponse='" + mcSDKResponse + '\'' +
                '}';
    }
}
