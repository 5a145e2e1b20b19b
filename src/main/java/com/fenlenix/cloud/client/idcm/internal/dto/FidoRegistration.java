/*
 * Request body with no fields of its own beyond the inherited mcSdkRequest, which its toString
 * prints.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoRequest;

public class FidoRegistration extends SDKDtoRequest {

    public FidoRegistration() {
    }

    @Override
    public String toString() {
        return "FidoRegistration{" + "mcSdkRequest='" + mcSdkRequest + '\'' + '}';
    }
}
