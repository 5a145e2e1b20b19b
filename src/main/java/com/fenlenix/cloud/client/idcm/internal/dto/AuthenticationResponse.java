/*
 * Reply type of that authentication POST, carrying only what SDKDtoResponse defines.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.fenlenix.cloud.client.idcm.internal.dto.commons.SDKDtoResponse;

public class AuthenticationResponse extends SDKDtoResponse {
}
