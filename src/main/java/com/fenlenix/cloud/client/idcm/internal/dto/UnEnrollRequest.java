/*
 * Unenroll request body whose only content is the inherited mcSdkRequest string, which toString
 * prints in quotes.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoRequest;

public class UnEnrollRequest extends SDKDtoRequest {
    @Override
    public String toString() {
        return "UnEnrollRequest{" +
                "mcSdkRequest='" + mcSdkRequest + '\'' +
                '}';
    }
}
