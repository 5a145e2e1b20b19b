package com.sylatix.biometrics;

/**
 * Validation exception with codes and message for validation of various data objects.
 */
public class ValidationException extends Exception {

    private int validationCode;
    /**
     * This is the only code defined, and SDKValidations uses it for every check.
     */
    static final int DATA_NULL_EMPTY = 1;

    /**
     * With no message, getMessage() returns null.
     */
    ValidationException(int validationCode) {
        this.validationCode = validationCode;
    }

    ValidationException(int validationCode, String message) {
        super(message);
        this.validationCode = validationCode;
    }

    int getValidationCode() {
        return validationCode;
    }
}
