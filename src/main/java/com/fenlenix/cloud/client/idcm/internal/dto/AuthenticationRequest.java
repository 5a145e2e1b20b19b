/*
 * Body of the FIDO authentication POST; it adds nothing to SDKDtoRequest.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoRequest;

public class AuthenticationRequest extends SDKDtoRequest {

}
