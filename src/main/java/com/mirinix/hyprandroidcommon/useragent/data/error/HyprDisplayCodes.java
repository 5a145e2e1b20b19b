/*
 * Integer display codes for outcomes shown to the user. 0 means success, -1 not set and 100
 * cancelled. The 4010–4090 codes cover general failures such as permissions, server, SSL, network
 * and a backgrounded app, and 5010 and 1010 each cover one case. Five-digit codes are grouped by
 * modality: 10xxx PIN, 11xxx fingerprint, 12xxx face and 13xxx voice. The face and voice series
 * use matching endings, 010 through 070, for the same kinds of failure.
 */
package com.mirinix.hyprandroidcommon.useragent.data.error;

/**
 * Every member is a static final int, so Java compiles the values into callers. Changing one here
 * means the callers must be rebuilt. No two constants share a value, and a new code should keep
 * that so codes stay distinguishable.
 */
public final class HyprDisplayCodes {
    public static final int HYPR_DISPLAY_CODE_SUCCESS = 0;
    public static final int HYPR_DISPLAY_CODE_CANCELLED = 100;
    public static final int HYPR_DISPLAY_CODE_PERMISSION_DENIED = 4050;
    public static final int HYPR_DISPLAY_CODE_HARDWARE_NOT_SUPPORTED = 4020;
    /**
     * HyprDisplayResult.reset writes this value, and isValid rejects it.
     */
    public static final int HYPR_DISPLAY_CODE_NOT_SET = -1;
    public static final int HYPR_DISPLAY_CODE_OPERATION_FAILED = 4010;
    public static final int HYPR_DISPLAY_CODE_NOT_REGISTERED = 4030;
    public static final int HYPR_DISPLAY_CODE_TRANSACTION_INVALID = 4040;
    public static final int HYPR_DISPLAY_CODE_SERVER_ERROR = 4060;
    public static final int HYPR_DISPLAY_CODE_INVALID_SSL = 4070;
    public static final int HYPR_DISPLAY_CODE_NO_NETWORK = 4080;
    public static final int HYPR_DISPLAY_CODE_APP_BACKGROUNDED = 4090;
    public static final int HYPR_DISPLAY_CODE_CANCEL_ALREADY_UNLOCKED = 5010;
    public static final int HYPR_DISPLAY_CODE_REG_ATT_TYPE_INVALID = 1010;
    public static final int HYPR_DISPLAY_CODE_AUTH_PIN_INCORRECT = 10010;
    public static final int HYPR_DISPLAY_CODE_REG_PIN_HEADLESS_NULL = 10020;
    public static final int HYPR_DISPLAY_CODE_AUTH_PIN_HEADLESS_NULL = 10030;
    public static final int HYPR_DISPLAY_CODE_REG_PIN_HEADLESS_INVALID = 10040;
    public static final int HYPR_DISPLAY_CODE_AUTH_PIN_HEADLESS_INVALID = 10050;
    public static final int HYPR_DISPLAY_CODE_FINGERPRINT_FAILED = 11010;
    public static final int HYPR_DISPLAY_CODE_FINGERPRINT_NOT_REGISTERED = 11020;
    public static final int HYPR_DISPLAY_CODE_FINGERPRINT_LOCKED_OUT = 11030;
    public static final int HYPR_DISPLAY_CODE_FINGERPRINT_LOCKED_OUT_PERMANENT = 11040;
    public static final int HYPR_DISPLAY_CODE_FACE_FAILED = 12010;
    public static final int HYPR_DISPLAY_CODE_FACE_TIMOUT = 12020;
    public static final int HYPR_DISPLAY_CODE_FACE_EXT_AUTH = 12030;
    public static final int HYPR_DISPLAY_CODE_FACE_PERMISSIONS = 12040;
    public static final int HYPR_DISPLAY_CODE_FACE_NO_ENROLLMENTS = 12050;
    public static final int HYPR_DISPLAY_CODE_FACE_MEDIA_UNAVAILABLE = 12060;
    public static final int HYPR_DISPLAY_CODE_FACE_DISK_SPACE = 12070;
    public static final int HYPR_DISPLAY_CODE_VOICE_FAILED = 13010;
    public static final int HYPR_DISPLAY_CODE_VOICE_TIMOUT = 13020;
    public static final int HYPR_DISPLAY_CODE_VOICE_EXT_AUTH = 13030;
    public static final int HYPR_DISPLAY_CODE_VOICE_PERMISSIONS = 13040;
    public static final int HYPR_DISPLAY_CODE_VOICE_NO_ENROLLMENTS = 13050;
    public static final int HYPR_DISPLAY_CODE_VOICE_MEDIA_UNAVAILABLE = 13060;
    public static final int HYPR_DISPLAY_CODE_VOICE_DISK_SPACE = 13070;
}
