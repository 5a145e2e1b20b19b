/*
 * Translates errors raised by the IDCM client into the error codes handed to JavaScript.
 * resolveError first singles out any VCKError whose code is NOTIFICATION_PROCESS_ERROR and returns
 * that code unchanged; any other IDCMError goes to resolveIDCMError, which looks its code up in
 * IDCM_TO_JS_MAP and falls back to IDCM_GENERIC_ERROR; every other error is answered with notMine.
 * Each resolved result carries RESOLVER_ID and the original error's message, so only the code is
 * rewritten. The static map is the only shared state and is filled once when the class is
 * initialised.
 */
package com.fenlenix.cloud.client.rn.idcm.error;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.error.ErrorCodes;
import com.fenlenix.cloud.client.idcm.error.IDCMError;
import com.fenlenix.cloud.client.support.error.ErrorResolveResult;
import com.fenlenix.cloud.client.support.error.ErrorResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; every answer depends only on the error passed in and the static map.
 */
public class IDCMErrorResolver implements ErrorResolver {
    /**
     * Returned by getId and stamped on every result this class resolves, so both identify the same
     * resolver.
     */
    public static final String RESOLVER_ID = "IDCMErrorResolver";
    /**
     * Keys are SDK error code strings and values are JSErrors codes; many keys share one value,
     * e.g. the two PIN null and two PIN invalid codes all become IDCM_PIN_INCORRECT. Filled by the
     * instance initializer of an anonymous HashMap subclass; if two ErrorCodes constants hold the
     * same string, the later put replaces the earlier value. Keys are matched exactly against
     * IDCMError.getCode(), so case and spelling must agree.
     */
    public static final Map<String, String> IDCM_TO_JS_MAP = new HashMap<String, String>(){{
        //map to IDCM_GENERIC_ERROR
        put("INVALID_ACTIVITY_CONTEXT", JSErrors.IDCM_GENERIC_ERROR);
        // These first four keys are plain literals rather than ErrorCodes constants; mapping them
        // to IDCM_GENERIC_ERROR gives the same result as leaving them out, since unmapped codes
        // fall back to that value too.
        put("INVALID_IDC_SDK_DATA", JSErrors.IDCM_GENERIC_ERROR);
        put("INVALID_JSON", JSErrors.IDCM_GENERIC_ERROR);
        put("ILLEGAL_PARAMETER_ERROR", JSErrors.IDCM_GENERIC_ERROR);

        //map to IDCM_AUTHENTICATION_ERROR
        put(ErrorCodes.FACE_AUTHENTICATOR_TIME_OUT, JSErrors.IDCM_AUTHENTICATION_ERROR);
        // Face and voice authenticator timeouts report a general authentication error, unlike
        // AUTH_TIMED_OUT further down, which maps to IDCM_AUTHENTICATION_TIMEOUT.
        put(ErrorCodes.VOICE_AUTHENTICATOR_TIME_OUT, JSErrors.IDCM_AUTHENTICATION_ERROR);

        put(ErrorCodes.OPERATION_CANCLED, JSErrors.IDCM_OPERATION_CANCELED);
        put(ErrorCodes.INVALID_CODE, JSErrors.IDCM_ILLEGAL_ARGUMENT);
        put(ErrorCodes.INVALID_DATA_ERROR, JSErrors.IDCM_ILLEGAL_ARGUMENT);
        // Network and server availability codes are grouped under one connection error, while
        // NO_INTERNET_CONNECTION below keeps its own IDCM_NO_INTERNET_CONNECTION code.
        put(ErrorCodes.NO_INTERNET_ERROR_CODE, JSErrors.IDCM_CONNECTION_ERROR);
        put(ErrorCodes.SERVER_UNAVAILABLE, JSErrors.IDCM_CONNECTION_ERROR);
        put(ErrorCodes.NO_OFFLINE_TRANSACTION, JSErrors.IDCM_CONNECTION_ERROR);
        put(ErrorCodes.OFFLINE_TEMPLATES_NOT_AVAILABLE, JSErrors.IDCM_CONNECTION_ERROR);
        put(ErrorCodes.CHANNEL_CLOSED, JSErrors.IDCM_CONNECTION_ERROR);

        put(ErrorCodes.ROOT_DETECTED, JSErrors.IDCM_SECURITY_EXCEPTION);
        put(ErrorCodes.DECRYPTION_FAILED_ON_MIS, JSErrors.IDCM_SECURITY_EXCEPTION);
        put(ErrorCodes.UNSUPPORTED_APP_VERSION_LOCAL, JSErrors.IDCM_UNSUPPORTED_APP_VERSION_LOCAL);
        put(ErrorCodes.FINGERPRINT_CHANGED, JSErrors.IDCM_FINGERPRINT_CHANGED);
        put(ErrorCodes.AUTHENTICATOR_ACCESS_DENIED, JSErrors.IDCM_AUTHENTICATOR_ACCESS_DENIED);
        put(ErrorCodes.DEVICE_DISABLED, JSErrors.IDCM_DEVICE_DISABLED);
        put(ErrorCodes.TRANSACTION_EXPIRED, JSErrors.IDCM_TRANSACTION_EXPIRED);
        put(ErrorCodes.OPERATION_CANCELED_BY_SYSTEM, JSErrors.IDCM_OPERATION_CANCELED_BY_SYSTEM);
        put(ErrorCodes.WRONG_PIN, JSErrors.IDCM_WRONG_PIN);
        put(ErrorCodes.FINGERPRINT_NOT_RECOGNIZER, JSErrors.IDCM_FINGERPRINT_NOT_RECOGNIZER);
        put(ErrorCodes.NO_FINGERPRINT_AVAILABLE, JSErrors.IDCM_NO_FINGERPRINT_AVAILABLE);
        put(ErrorCodes.CAMERA_PERMISSION_REQUIRED, JSErrors.IDCM_CAMERA_PERMISSION_REQUIRED);
        put(ErrorCodes.TRANSACTION_VERIFIED, JSErrors.IDCM_TRANSACTION_VERIFIED);
        put(ErrorCodes.TRANSACTION_DECLINED, JSErrors.IDCM_TRANSACTION_DECLINED);
        put(ErrorCodes.TRANSACTION_FRAUD, JSErrors.IDCM_TRANSACTION_FRAUD);
        put(ErrorCodes.TRANSACTION_NOT_FOUND, JSErrors.IDCM_TRANSACTION_NOT_FOUND);
        put(ErrorCodes.CHOOSE_NICKNAME, JSErrors.IDCM_CHOOSE_NICKNAME);
        put(ErrorCodes.CHOOSE_BIOMETRICS, JSErrors.IDCM_CHOOSE_BIOMETRICS);
        // Many server-side validation codes, such as push token, device fingerprint and capability
        // failures, collapse into IDCM_CONTACT_ISSUER, so JavaScript can tell them apart only by
        // the passed-through message.
        put(ErrorCodes.PUSH_TOKEN_UPDATE_FAILED, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.ACTIVATION_CODE_INVALID, JSErrors.IDCM_INVALID_CODE);
        put(ErrorCodes.DEVICE_FINGERPRINT_INVALID, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.DEVICE_CAPABILITY_INVALID, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.PUSH_TOKEN_INVALID, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.DEVICE_NOT_SUPPORTED, JSErrors.IDCM_DEVICE_NOT_SUPPORTED);
        put(ErrorCodes.DEVICE_NICKNAME_INVALID, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.DEVICE_VERIFICATION_CODE_INVALID, JSErrors.IDCM_INVALID_VERIFICATION_CODE);
        put(ErrorCodes.INVALID_AAD_DATA, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.INVALID_DEVICE_INFO, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.DEVICE_REGISTERED_PREVIOUSLY, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.EXCEEDED_MAX_ACTIVATION_ATTEMPTS, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.HARDWARE_NOT_SUPPORTED, JSErrors.IDCM_DEVICE_NOT_SUPPORTED);
        // DEVICE_NOT_FOUND is reported the same way as DEVICE_DISABLED.
        put(ErrorCodes.DEVICE_NOT_FOUND, JSErrors.IDCM_DEVICE_DISABLED);
        put(ErrorCodes.INVALID_DEVICE_NICKNAME, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.DEVICE_PREVIOUSLY_DISABLED, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.DEVICE_ALREADY_VERIFIED, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.INVALID_SECURE_RANDOM_DATA, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.INVALID_TENANT_ACCOUNT_ID, JSErrors.IDCM_INVALID_TENANT_ACCOUNT_ID);
        put(ErrorCodes.TENANT_NOT_FOUND, JSErrors.IDCM_TENANT_NOT_FOUND);
        put(ErrorCodes.UNSUPPORTED_MODALITY, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.INVALID_VERIFICATION_STATUS, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.ASSURANCE_LEVEL_NOT_AVAILABLE, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.FIDO_CHALLENGE_NOT_FOUND, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.FIDO_CHALLENGE_EXPIRED, JSErrors.IDCM_OPERATION_TIMED_OUT);
        put(ErrorCodes.MISSING_SDK_INFO, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.INVALID_SDK_VERSION, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.MISSING_SDK_VERSION, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.MISSING_OS_VERSION, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.INVALID_OS_VERSION, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.INVALID_APP_VERSION, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.INVALID_APP_INFO, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.MISSING_APP_VERSION, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.MISSING_APP_INFO, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.MISSING_PHONE_TYPE, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.MISSING_MODEL_TYPE, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.INVALID_MODEL_INFO, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.MODEL_NOT_SUPPORTED, JSErrors.IDCM_DEVICE_NOT_SUPPORTED);
        put(ErrorCodes.OLD_OS_VERSION, JSErrors.IDCM_OS_TOO_OLD);
        put(ErrorCodes.OLD_SDK_VERSION, JSErrors.IDCM_NEW_VERSION_AVAILABLE);
        put(ErrorCodes.OLD_APP_VERSION, JSErrors.IDCM_NEW_VERSION_AVAILABLE);
        put(ErrorCodes.APP_INFO_INVALID, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.MISSING_DEVICE_SCREEN_WIDTH, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.MISSING_DEVICE_SCREEN_HEIGHT, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.INVALID_LANGUAGE_INDICATOR, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.INVALID_SDK_INFO, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.DEVICE_CANNOT_BE_DISABLED, JSErrors.IDCM_DEVICE_CANNOT_BE_DISABLED);
        put(ErrorCodes.DEVICE_LIMIT_REACHED, JSErrors.IDCM_DEVICE_LIMIT_REACHED);
        // Both a reused and an expired activation code surface as IDCM_CODE_EXPIRED, whereas
        // ACTIVATION_CODE_INVALID maps to IDCM_INVALID_CODE.
        put(ErrorCodes.ACTIVATION_CODE_ALREADY_USED, JSErrors.IDCM_CODE_EXPIRED);
        put(ErrorCodes.ACTIVATION_CODE_IS_EXPIRED, JSErrors.IDCM_CODE_EXPIRED);
        put(ErrorCodes.DEVICE_NOT_ENROLLED, JSErrors.IDCM_DEVICE_NOT_ENROLLED);
        put(ErrorCodes.CANNOT_ACTIVATE_ACCOUNT, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.CANNOT_REGISTER_ACCOUNT, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.CANNOT_RE_REGISTER_ACCOUNT, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.ACCOUNT_NOT_ENROLLED, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.SERVER_AUTH_ERROR, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.SERVER_ENROLL_BIOMETRICS_ERROR, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.BIOMETRY_NOT_RECOGNIZED, JSErrors.IDCM_BIOMETRY_NOT_RECOGNIZED);
        put(ErrorCodes.TRANSACTION_EXPIRED_PENDING_VERIFICATION, JSErrors.IDCM_TRANSACTION_EXPIRED_PENDING_VERIFICATION);
        // An abandoned transaction is reported as IDCM_TRANSACTION_EXPIRED, the same code as
        // TRANSACTION_EXPIRED.
        put(ErrorCodes.TRANSACTION_ABANDONED, JSErrors.IDCM_TRANSACTION_EXPIRED);
        put(ErrorCodes.DECRYPTION_FAILED, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.JSON_FORMAT_CONVERSION, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.TRANSACTION_SYSTEM_ERROR, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.UNKNOWN_OPERATION, JSErrors.IDCM_CONTACT_ISSUER);
        put(ErrorCodes.NO_INTERNET_CONNECTION, JSErrors.IDCM_NO_INTERNET_CONNECTION);
        put(ErrorCodes.REGISTRATION_PIN_NULL, JSErrors.IDCM_PIN_INCORRECT);
        put(ErrorCodes.AUTHENTICATION_PIN_NULL, JSErrors.IDCM_PIN_INCORRECT);
        put(ErrorCodes.REGISTRATION_PIN_INVALID, JSErrors.IDCM_PIN_INCORRECT);
        put(ErrorCodes.AUTHENTICATION_PIN_INVALID, JSErrors.IDCM_PIN_INCORRECT);
        put(ErrorCodes.FINGERPRINT_LOCKED_OUT, JSErrors.IDCM_LOCKED_OUT);
        // Temporary and permanent fingerprint lockout stay distinct, as IDCM_LOCKED_OUT and
        // IDCM_LOCKED_OUT_PERM.
        put(ErrorCodes.FINGERPRINT_LOCKED_OUT_PERM, JSErrors.IDCM_LOCKED_OUT_PERM);
        put(ErrorCodes.GENERIC_AUTH_ERROR, JSErrors.IDCM_GENERIC_AUTH_ERROR);
        put(ErrorCodes.AUTH_TIMED_OUT, JSErrors.IDCM_AUTHENTICATION_TIMEOUT);
        put(ErrorCodes.EXTERNAL_AUTH_FAIL, JSErrors.IDCM_GENERIC_AUTH_ERROR);
        put(ErrorCodes.FACE_NOT_ENROLLED, JSErrors.IDCM_FACE_NOT_ENROLLED);
        put(ErrorCodes.CAMERA_NOT_AVAILABLE, JSErrors.IDCM_CAMERA_NOT_AVAILABLE);
        put(ErrorCodes.NOT_ENOUGH_STORAGE, JSErrors.IDCM_NOT_ENOUGH_STORAGE);
    }};

    @Override
    public ErrorResolveResult resolveError(VCKError error) {
        // Checked first and for any VCKError, not only IDCMError, so this code passes through
        // unchanged and is never looked up in the map. A null error fails this test and the
        // instanceof test below, ending in notMine.
        if (error != null && "NOTIFICATION_PROCESS_ERROR".equals(error.getCode())){
            return ErrorResolveResult
                    .resolved(RESOLVER_ID)
                    .setCode("NOTIFICATION_PROCESS_ERROR")
                    .setMessage(error.getMessage());
        }
        // For example, an IDCMError with code ErrorCodes.WRONG_PIN resolves to IDCM_WRONG_PIN.
        if (error instanceof IDCMError) {
            return resolveIDCMError((IDCMError) error);
        } else {
            // Any other VCKError type, or null, is reported as not handled by this resolver.
            return ErrorResolveResult.notMine();
        }
    }

    private ErrorResolveResult resolveIDCMError(IDCMError error) {
        // The raw SDK code is the map key; a code with no entry, including null unless a null key
        // was stored, makes get return null.
        String code = error.getCode();
        String jsError = IDCM_TO_JS_MAP.get(code);
        // Unmapped codes still resolve rather than falling through, so every IDCMError gets a
        // JavaScript code; e.g. an unknown code becomes IDCM_GENERIC_ERROR with its message kept.
        if (jsError == null){
            jsError = JSErrors.IDCM_GENERIC_ERROR;
        }
        // Only the code is replaced; the message is copied from the IDCM error so details survive
        // the many-to-one mapping.
        return ErrorResolveResult
                .resolved(RESOLVER_ID)
                .setCode(jsError)
                .setMessage(error.getMessage());
    }

    @Override
    public String getId() {
        // Same value as the resolver id set on results in resolveError and resolveIDCMError.
        return RESOLVER_ID;
    }
}
