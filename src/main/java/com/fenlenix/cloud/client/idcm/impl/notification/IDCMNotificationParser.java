/*
 * Converts raw push data into an IDCMNotification. accountId and deviceNickname are read from the
 * top level; the whole map is copied as the message map, and pushType is taken from that copy and
 * matched to a Type. Any failure, such as a null or empty map or a missing or unrecognised
 * pushType, is logged and yields a notification with type UNKNOWN and no other fields.
 * TO_STRING_MAP provides the reverse mapping from a type to its service string.
 */
package com.fenlenix.cloud.client.idcm.impl.notification;

import com.fenlenix.cloud.client.idcm.model.IDCMNotification;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import timber.log.Timber;

public class IDCMNotificationParser {

    public static final String DEVICE_NICKNAME_KEY = "deviceNickname";
    public static final String ACCOUNT_ID_KEY = "accountId";
    public static final String PUSH_TYPE_KEY = "pushType";

    public static final String VERIFY_DEVICE_VALUE = "VERIFY_DEVICE";
    public static final String MC_SDK_PAYLOAD_VALUE = "MCSDKPayload";
    public static final String _3DS_VALUE = "3DS";

    /**
     * Mirrors the matching in getType; a type that is not listed, such as UNKNOWN, makes
     * getTypeAsServiceString return null.
     */
    private static final EnumMap<IDCMNotification.Type, String> TO_STRING_MAP;

    static {
        TO_STRING_MAP = new EnumMap<IDCMNotification.Type, String>(IDCMNotification.Type.class) {{
            put(IDCMNotification.Type.VERIFY_DEVICE, VERIFY_DEVICE_VALUE);
            put(IDCMNotification.Type.SDK_PAYLOAD, MC_SDK_PAYLOAD_VALUE);
            put(IDCMNotification.Type.VERIFY_3DS, _3DS_VALUE);
        }};
    }

    public static IDCMNotification from(String from, Map<String, String> data) {
        try {
            Timber.d("try to cast push data to IDCMNotification");
            // A null map fails here with an exception, which is caught below and turned into an
            // UNKNOWN notification.
            String accountId = data.get(ACCOUNT_ID_KEY);
            String deviceNickname = data.get(DEVICE_NICKNAME_KEY);

            // copy push data into the message map
            Map<String, String> idcmMessages = getMessages(data);
            Timber.d("accountId: %s; deviceNickname: %s; idcmMessages: %s", accountId, deviceNickname, idcmMessages);

            String type = idcmMessages.get(PUSH_TYPE_KEY);
            Timber.d("type: %s", type);

            IDCMNotification.Type typeValue = getType(type);
            return new IDCMNotification()
                    .setAccount(accountId)
                    .setDeviceNickname(deviceNickname)
                    .setType(typeValue)
                    .setMessages(idcmMessages);
        } catch (Exception e) {
            Timber.e(e, "parsing notification exception");
        }

        return new IDCMNotification().setType(IDCMNotification.Type.UNKNOWN);
    }

    private static IDCMNotification.Type getType(String type) {
        if (type == null) {
            throw new IllegalArgumentException("invalid type string");
        }
        // Matching is exact and case-sensitive, so "verify_device" throws and the whole
        // notification falls back to UNKNOWN.
        switch (type) {
            case IDCMNotificationParser.VERIFY_DEVICE_VALUE:
                return IDCMNotification.Type.VERIFY_DEVICE;
            case IDCMNotificationParser.MC_SDK_PAYLOAD_VALUE:
                return IDCMNotification.Type.SDK_PAYLOAD;
            case IDCMNotificationParser._3DS_VALUE:
                return IDCMNotification.Type.VERIFY_3DS;
            default:
                throw new IllegalArgumentException("invalid type string");
        }
    }

    public static String getTypeAsServiceString(IDCMNotification.Type type) {
        return TO_STRING_MAP.get(type);
    }

    private static Map<String, String> getMessages(Map<String, String> data) throws JSONException {
        // An empty map is rejected the same as null, so a payload with no fields always parses as
        // UNKNOWN.
        if (data == null || data.size() == 0) {
            throw new IllegalArgumentException("messages fields is null");
        }

        // Copying means later changes to the caller's map do not alter the notification's
        // messages.
        Map<String, String> messages = new HashMap<>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            messages.put(entry.getKey(), entry.getValue());
        }
        return messages;
    }
}
