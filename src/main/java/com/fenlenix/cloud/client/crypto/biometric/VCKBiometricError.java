/*
 * Turns an integer error code into a VCKError that carries one Code value. Two negative library
 * codes and a table of BiometricPrompt codes are mapped directly, and a fallback handles any other
 * code. from is the entry point BiometricHelper uses. It keeps the incoming integer as
 * originalCode, so callers can still see the exact platform value behind a shared Code.
 */
package com.fenlenix.cloud.client.crypto.biometric;

import com.fenlenix.cloud.client.commons.VCKError;

import java.util.HashMap;
import java.util.Map;

public class VCKBiometricError extends VCKError {

    /**
     * Negative, so these codes cannot collide with the positive BiometricPrompt codes in the table
     * below.
     */
    public static final int PERMANENTLY_INVALIDATED_KEY = -10000;
    public static final int INITIALIZATION_FAIL = -10001;

    private static final Map<Integer, Code> INT_TO_CODE_MAP;
    static {
        // Double-brace initialization creates an anonymous HashMap subclass. Several platform
        // codes share one Code, and codes absent from the table, such as 0 or 6, fall through to
        // the fallback in from.
        INT_TO_CODE_MAP = new HashMap<Integer, Code>() {{
            put(PERMANENTLY_INVALIDATED_KEY, Code.PERMANENTLY_INVALIDATED);
            put(INITIALIZATION_FAIL, Code.UNKNOWN_ERROR);

            // below follow BiometricPrompt error codes
            put(1, Code.NOT_AVAILABLE);
            put(2, Code.TEMPORARY_NOT_AVAILABLE);
            put(3, Code.TIMEOUT);
            put(4, Code.NOT_AVAILABLE);
            put(5, Code.SYSTEM_CANCELED);
            put(7, Code.LOCKOUT);
            put(8, Code.VENDOR_ERROR);
            put(9, Code.LOCKOUT);
            put(10, Code.USER_CANCELED);
            put(11, Code.NOT_AVAILABLE);
            put(12, Code.NOT_AVAILABLE);
            put(13, Code.NEGATIVE_BUTTON);
            put(14, Code.NOT_AVAILABLE);
        }};
    }

    public enum Code {
        NOT_AVAILABLE("NOT_AVAILABLE"), //0
        TIMEOUT("TIMEOUT"),//1
        TEMPORARY_NOT_AVAILABLE("TEMPORARY_NOT_AVAILABLE"),//2
        SYSTEM_CANCELED("SYSTEM_CANCELED"),//3
        LOCKOUT("LOCKOUT"),//4
        /**
         * The string value differs from the constant name, so getValue returns CANCELED here.
         */
        USER_CANCELED("CANCELED"),//5
        NEGATIVE_BUTTON("NEGATIVE_BUTTON"),//6
        VENDOR_ERROR("VENDOR_ERROR"),//7
        PERMANENTLY_INVALIDATED("PERMANENTLY_INVALIDATED"),//8
        UNKNOWN_ERROR("UNKNOWN_ERROR");

        private final String value;

        Code(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Stays -1 for errors built directly with the constructor; from always overwrites it with the
     * incoming code.
     */
    private int originalCode = -1;

    public VCKBiometricError(Code code, String message) {
        super(code.getValue(), message);
    }

    public int getOriginalCode() {
        return originalCode;
    }

    public VCKBiometricError setOriginalCode(final int originalCode) {
        this.originalCode = originalCode;
        return this;
    }

    public static VCKBiometricError from(int errorCode, final String errorMessage) {
        Code code = INT_TO_CODE_MAP.get(errorCode);
        // Unmapped codes: for example, 1002 becomes VENDOR_ERROR, while 6 or -5 become
        // UNKNOWN_ERROR.
        if(code == null) {
            // unmapped codes from 1000 up are treated as vendor errors
            if(errorCode >= 1000) {
                code = Code.VENDOR_ERROR;
            }
            // any "non handled from client" errors
            else {
                code = Code.UNKNOWN_ERROR;
            }
        }
        return new VCKBiometricError(code, errorMessage)
                .setOriginalCode(errorCode);
    }
}
