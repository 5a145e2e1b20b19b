/*
 * Maps the temporary-lock error raised by the network plugin to an app-level authentication-locked
 * code, keeping the original message, and declines every other error.
 */
package com.ixlefen.idcmforcdn.customization.error;

import com.ixlefen.idcmforcdn.customization.network.MaxLoginAttemptsSupportPlugin;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.support.error.ErrorResolveResult;
import com.fenlenix.cloud.client.support.error.ErrorResolver;

/**
 * Error resolver
 */
public class CustomErrorResolver implements ErrorResolver {

    /**
     * Used both as this resolver's id and as the source tag on the results it produces.
     */
    public static final String CUSTOM_APP_ERROR_RESOLVER = "CustomAppErrorResolver";
    /**
     * Code used when user is locked due to max login attempts
     */
    public static final String AUTHENTICATION_LOCKED_DUE_TO_MAX_ATTEMPTS = "AUTHENTICATION_LOCKED_DUE_TO_MAX_ATTEMPTS";

    @Override
    public ErrorResolveResult resolveError(VCKError error) {
        // A null error, or any code other than the lock code (compared ignoring case), falls
        // through to notMine so other resolvers can handle it.
        if (error != null && MaxLoginAttemptsSupportPlugin.USER_TEMPORARY_LOCKED.equalsIgnoreCase(error.getCode())) {
            return ErrorResolveResult.resolved(CUSTOM_APP_ERROR_RESOLVER)
                    .setCode(AUTHENTICATION_LOCKED_DUE_TO_MAX_ATTEMPTS)
                    .setMessage(error.getMessage());
        }
        return ErrorResolveResult.notMine();
    }

    @Override
    public String getId() {
        return CUSTOM_APP_ERROR_RESOLVER;
    }
}
