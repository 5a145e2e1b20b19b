package com.fenlenix.cloud.client.rn.kit.error;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.support.error.ErrorResolveResult;
import com.fenlenix.cloud.client.support.error.ErrorResolver;

/**
 * The last resolver of the kit: claims every VCKError the resolvers before it left, network and
 * authentication errors included, and passes its code and message through. An error without a
 * code gets VCKError.GENERIC_ERROR. A null error gets notMine.
 */
public class VCKErrorResolver implements ErrorResolver {

    public static final String RESOLVER_ID = "VCKErrorResolver";

    @Override
    public ErrorResolveResult resolveError(VCKError error) {
        if (error == null) {
            return ErrorResolveResult.notMine();
        }
        return ErrorResolveResult
                .resolved(RESOLVER_ID)
                .setCode(error.getCode() != null ? error.getCode() : VCKError.GENERIC_ERROR)
                .setMessage(error.getMessage());
    }

    @Override
    public String getId() {
        return RESOLVER_ID;
    }
}
