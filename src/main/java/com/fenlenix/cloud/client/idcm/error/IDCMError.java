package com.fenlenix.cloud.client.idcm.error;

import com.sylatix.biometrics.IdCheckError;
import com.fenlenix.cloud.client.commons.VCKError;

/**
 * This class represents an error originating from IDCM client SDK
 */

public class IDCMError extends VCKError {

    public static final String IDC_PREFIX = "IDC_";

    /**
     * Default constructor
     *
     * @param identifier error code
     * @param message    error message
     */
    public IDCMError(String identifier, String message) {
        super(identifier, message);
    }

    /**
     * Constructor for instantiating of the IDCMError from an exception object
     *
     * @param code error code
     * @param e    exception
     */
    public IDCMError(String code, Exception e) {
        super(code, e);
    }

    /**
     * Constructor for instantiating of the IDCMError from an exception object
     *
     * @param code    error code
     * @param message error message
     * @param e       exception
     */
    public IDCMError(String code, String message, Throwable e) {
        super(code, message, e);
    }

    public IDCMError(IdCheckError error) {
        // A null error throws NullPointerException before the super call. The int code is
        // prefixed, so an IdCheckError with code 4403 matches ErrorCodes.DECRYPTION_FAILED.
        super(buildIDCMErrorCode(error.getErrorCode()), error.getErrorMessage());
    }

    /**
     * Get raw error code without IDC_ prefix
     * @return error code
     */
    public String getUnprefixedCode() {
        String code = getCode();
        // A null code yields null. replace strips every "IDC_" in the code, not only a leading
        // one.
        return code != null ? code.replace(IDC_PREFIX, "") : null;
    }

    /**
     * There is no range check, so -1 gives "IDC_-1". Being protected, the method is reachable from
     * ErrorCodes through the shared package.
     */
    protected static String buildIDCMErrorCode(int code) {
        return IDC_PREFIX + code;
    }
}
