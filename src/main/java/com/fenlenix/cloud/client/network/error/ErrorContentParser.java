/*
 * Turns a failed HTTP response into the code, message and context used to build a VCKNetworkError.
 */
package com.fenlenix.cloud.client.network.error;

import com.fenlenix.cloud.client.network.models.ErrorContent;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

public interface ErrorContentParser {

    ErrorContent parse(ResponseEntity<String> response);
}
