package com.fenlenix.cloud.client.rn.kit.error;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.rn.kit.integration.Constants;
import com.fenlenix.cloud.client.support.error.ErrorResolveResult;
import com.fenlenix.cloud.client.support.error.ErrorResolver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Claims the errors the RNCloudKit module raises itself: bad arguments, token store failures and
 * response bodies that cannot be converted. Their codes are already the codes JS knows, so code
 * and message pass through unchanged. Every other error gets notMine.
 */
public class VCKModuleErrorResolver implements ErrorResolver {

    public static final String RESOLVER_ID = "VCKModuleErrorResolver";

    /** Raised by sendRequest when a request or response body is not valid JSON. */
    public static final String JSON_PARSING_EXCEPTION = "JSON_PARSING_EXCEPTION";

    public static final Set<String> MODULE_CODES = new HashSet<>(Arrays.asList(
            Constants.ERR_ILLEGAL_ARGUMENT,
            Constants.ERR_TOKEN_CREATE_FAIL,
            Constants.ERR_TOKEN_DELETE_FAIL,
            Constants.ERR_TOKEN_READ_FAIL,
            Constants.ERR_TOKEN_NOT_FOUND,
            Constants.ERR_NOT_IMPLEMENTED,
            JSON_PARSING_EXCEPTION));

    @Override
    public ErrorResolveResult resolveError(VCKError error) {
        if (error != null && MODULE_CODES.contains(error.getCode())) {
            return ErrorResolveResult
                    .resolved(RESOLVER_ID)
                    .setCode(error.getCode())
                    .setMessage(error.getMessage());
        }
        return ErrorResolveResult.notMine();
    }

    @Override
    public String getId() {
        return RESOLVER_ID;
    }
}
