package com.fenlenix.cloud.client.rn.kit.error;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.crypto.biometric.VCKBiometricError;
import com.fenlenix.cloud.client.support.error.ErrorResolveResult;
import com.fenlenix.cloud.client.support.error.ErrorResolver;

/**
 * Claims VCKBiometricError instances (prompt and keystore failures). The JS code is the
 * biometric code behind BIOMETRIC_JS_ERROR_PREFIX, e.g. CANCELED becomes BIOMETRIC_CANCELED, so
 * JS can tell a biometric TIMEOUT or LOCKOUT from a network one. The message passes through.
 */
public class VCKBiometricErrorResolver implements ErrorResolver {

    public static final String RESOLVER_ID = "VCKBiometricErrorResolver";

    public static final String BIOMETRIC_JS_ERROR_PREFIX = "BIOMETRIC_";

    @Override
    public ErrorResolveResult resolveError(VCKError error) {
        if (error instanceof VCKBiometricError) {
            String code = error.getCode() != null ? error.getCode() : VCKBiometricError.Code.UNKNOWN_ERROR.getValue();
            return ErrorResolveResult
                    .resolved(RESOLVER_ID)
                    .setCode(BIOMETRIC_JS_ERROR_PREFIX.concat(code))
                    .setMessage(error.getMessage());
        }
        return ErrorResolveResult.notMine();
    }

    @Override
    public String getId() {
        return RESOLVER_ID;
    }
}
