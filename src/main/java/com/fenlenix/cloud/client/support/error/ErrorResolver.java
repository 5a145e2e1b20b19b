/*
 * Contract for a resolver: an id used for lookup and deduplication, and a result for an error.
 */
package com.fenlenix.cloud.client.support.error;

import com.fenlenix.cloud.client.commons.VCKError;

public interface ErrorResolver {

    String getId();

    ErrorResolveResult resolveError(VCKError error);

}
