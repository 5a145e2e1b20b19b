/*
 * Converts between React Native bridge maps and the SDK's model objects. asDataMap and
 * buildIDCMTransaction read JS-side ReadableMaps into Java values, while the asWritableMap
 * overloads turn account, card, device, platform and transaction models into WritableNativeMap
 * trees for the JS side. The overloads nest by calling one another, picked by the static type of
 * the argument: an AccountInfo map embeds card maps and device maps, and each device map embeds
 * platform data with "android" and "ios" sub-maps. Most overloads return an empty map for null
 * input, but the ProvisionedCard overload and buildIDCMTransaction need a non-null argument.
 */
package com.fenlenix.cloud.client.rn.idcm.utils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.fenlenix.cloud.client.device.models.AndroidPlatformData;
import com.fenlenix.cloud.client.device.models.PlatformData;
import com.fenlenix.cloud.client.device.models.iOSPlatformData;
import com.fenlenix.cloud.client.idcm.internal.dto.BaseCard;
import com.fenlenix.cloud.client.idcm.internal.dto.BaseDeviceInfo;
import com.fenlenix.cloud.client.idcm.internal.dto.DeviceData;
import com.fenlenix.cloud.client.idcm.internal.dto.RelativeDeviceData;
import com.fenlenix.cloud.client.idcm.model.AccountInfo;
import com.fenlenix.cloud.client.idcm.model.EnrolledCard;
import com.fenlenix.cloud.client.idcm.model.EnrolledDevice;
import com.fenlenix.cloud.client.idcm.model.IDCMTransaction;
import com.fenlenix.cloud.client.idcm.model.ProvisionedCard;
import com.fenlenix.cloud.client.idcm.model.ProvisionedCardList;
import com.fenlenix.cloud.client.idcm.model.ResourceInfo;
import com.fenlenix.cloud.client.idcm.model.TransactionInfo;
import com.fenlenix.cloud.client.idcm.model.TransactionsPage;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MapHelper {

    /**
     * Flattens a JS map into string pairs by calling toHashMap and then toString on each value. A
     * null input gives an empty map. React Native hands JS numbers back as Double, so a JS value 5
     * becomes "5.0", and a nested object becomes its Map toString form.
     */
    public static Map<String, String> asDataMap(final ReadableMap input) {
        Map<String, String> result = new HashMap<>();

        if (input == null) {
            return result;
        }

        Map<String, Object> values = input.toHashMap();

        Set<Map.Entry<String, Object>> entries = values.entrySet();
        // The entry type is raw, so the key has to be cast back to String.
        for (Map.Entry currentEntry : entries) {
            String key = (String) currentEntry.getKey();
            Object value = currentEntry.getValue();
            // Null values are dropped, so the key is absent from the result rather than mapped to
            // null.
            if (value != null) {
                result.put(key, value instanceof String ? (String) value : value.toString());
            }
        }

        return result;
    }

    /**
     * Writes the same seven keys as the BaseCard overload, so JS sees one card shape from either
     * type.
     */
    public static WritableMap asWritableMap(final EnrolledCard card) {
        WritableMap result = new WritableNativeMap();
        if (card != null) {
            result.putString("cardId", card.getCardId());
            result.putString("cardAlias", card.getCardAlias());
            result.putString("cardType", card.getCardType());
            result.putString("creationTimestamp", card.getCreationTimestamp());
            result.putString("lastUpdate", card.getLastUpdate());
            result.putString("maskedCardNumber", card.getMaskedCardNumber());
            result.putString("status", card.getStatus());
        }
        return result;
    }

    /**
     * Writes the nickname under "deviceNickName", while the DeviceData and EnrolledDevice
     * overloads use "deviceNickname". JS readers must use the spelling that matches the source
     * type.
     */
    public static WritableMap asWritableMap(final BaseDeviceInfo baseDeviceInfo) {
        WritableMap result = new WritableNativeMap();
        if (baseDeviceInfo != null) {
            result.putString("deviceNickName", baseDeviceInfo.getDeviceNickName());
            result.putString("id", baseDeviceInfo.getId());
            result.putString("status", baseDeviceInfo.getStatus());
        }
        return result;
    }

    public static WritableMap asWritableMap(final BaseCard baseCard) {
        WritableMap result = new WritableNativeMap();
        if (baseCard != null) {
            result.putString("cardId", baseCard.getCardId());
            result.putString("cardAlias", baseCard.getCardAlias());
            result.putString("cardType", baseCard.getCardType());
            result.putString("creationTimestamp", baseCard.getCreationTimestamp());
            result.putString("lastUpdate", baseCard.getLastUpdate());
            result.putString("maskedCardNumber", baseCard.getMaskedCardNumber());
            result.putString("status", baseCard.getStatus());
        }
        return result;
    }

    /**
     * For a non-null list, "cards" is always present and is an empty array when getCards is null.
     * A null list gives an empty map with no "cards" key.
     */
    public static WritableMap asWritableMap(final ProvisionedCardList cardList) {
        WritableMap result = new WritableNativeMap();
        if (cardList != null) {
            WritableArray cards = new WritableNativeArray();
            if (cardList.getCards() != null) {
                for (ProvisionedCard card : cardList.getCards()) {
                    cards.pushMap(asWritableMap(card));
                }
            }
            result.putArray("cards", cards);
        }
        return result;
    }

    /**
     * Starts from the enrolled card's map, which is empty when getEnrolledCard returns null, and
     * adds a "devices" array that is always present. The argument itself must not be null, since
     * its getters are called without a check.
     */
    public static WritableMap asWritableMap(final ProvisionedCard provisionedCard) {
        WritableMap result = asWritableMap(provisionedCard.getEnrolledCard());
        WritableArray devices = new WritableNativeArray();
        if (provisionedCard.getDevices() != null) {
            for (RelativeDeviceData deviceData : provisionedCard.getDevices()) {
                devices.pushMap(asWritableMap(deviceData));
            }
        }
        result.putArray("devices", devices);
        return result;
    }

    /**
     * The cast makes overload resolution pick the DeviceData version, which writes the shared
     * device fields. Passing the uncast argument would pick this same method again. A null
     * argument yields the empty map from that call and skips the extra key.
     */
    public static WritableMap asWritableMap(final RelativeDeviceData relativeDeviceData) {
        WritableMap result = asWritableMap((DeviceData) relativeDeviceData);

        if (relativeDeviceData != null) {
            // The "tenantAccountAlias" key carries the value returned by getTenantAccountHash.
            result.putString("tenantAccountAlias", relativeDeviceData.getTenantAccountHash());
        }

        return result;
    }

    /**
     * "platformData" is always put for non-null input and is an empty map when the device has no
     * platform data.
     */
    public static WritableMap asWritableMap(final DeviceData deviceData) {
        WritableMap result = new WritableNativeMap();
        if (deviceData != null) {
            result.putString("os", deviceData.getOs());
            result.putString("osVersion", deviceData.getOsVersion());
            result.putString("deviceType", deviceData.getDeviceType());
            result.putString("deviceModel", deviceData.getDeviceModel());
            result.putString("deviceName", deviceData.getDeviceName());
            result.putMap("platformData", asWritableMap(deviceData.getPlatformData()));
            result.putString("creationDate", deviceData.getCreationDate());
            result.putString("lastUpdate", deviceData.getLastUpdate());
            result.putString("deviceNickname", deviceData.getDeviceNickName());
            result.putString("appInstanceID", deviceData.getAppInstanceId());
            result.putString("enrollmentDate", deviceData.getEnrollmentDate());
        }
        return result;
    }

    /**
     * Both "android" and "ios" keys are present for any non-null input. Each is an empty map when
     * that platform's data is null, so JS can read either without checking for presence.
     */
    public static WritableMap asWritableMap(final PlatformData platformData) {
        WritableMap result = new WritableNativeMap();
        if (platformData != null) {
            result.putMap("android", asWritableMap(platformData.getAndroidPlatformData()));
            result.putMap("ios", asWritableMap(platformData.getiOSPlatformData()));
        }
        return result;
    }

    /**
     * The API level is written as a string under the lowercase key "apilevel". "nfcCapable" is the
     * only boolean field in this map.
     */
    public static WritableMap asWritableMap(final AndroidPlatformData platformData) {
        WritableMap result = new WritableNativeMap();
        if (platformData != null) {
            result.putString("build", platformData.getBuild());
            result.putString("manufacturer", platformData.getManufacturer());
            result.putString("apilevel", platformData.getApiLevel());
            result.putString("device", platformData.getDevice());
            result.putString("serial", platformData.getSerial());
            result.putString("brand", platformData.getBrand());
            result.putString("androidId", platformData.getAndroidId());
            result.putString("product", platformData.getProduct());
            result.putString("hardware", platformData.getHardware());
            result.putString("type", platformData.getType());
            result.putBoolean("nfcCapable", platformData.isNfcCapable());
        }
        return result;
    }

    public static WritableMap asWritableMap(final iOSPlatformData platformData) {
        WritableMap result = new WritableNativeMap();
        if (platformData != null) {
            result.putString("systemName", platformData.getSystemName());
            result.putString("systemVersion", platformData.getSystemVersion());
            result.putString("modelId", platformData.getModelId());
            result.putString("modelDescription", platformData.getModelDescription());
            result.putString("userInterfaceIdiom", platformData.getUserInterfaceIdiom());
            result.putString("identifierForVendor", platformData.getIdentifierForVendor());
            result.putString("name", platformData.getName());
        }
        return result;
    }

    public static WritableMap asWritableMap(final EnrolledDevice enrolledDevice) {
        WritableMap result = new WritableNativeMap();
        if (enrolledDevice != null) {
            result.putString("deviceNickname", enrolledDevice.getDeviceNickname());
            result.putString("status", enrolledDevice.getStatus());
            result.putString("id", enrolledDevice.getId());
        }
        return result;
    }

    /**
     * "page" and "size" come from the page index and page size as ints. "transactions" is always
     * an array, empty when the page holds a null list.
     */
    public static WritableMap asWritableMap(final TransactionsPage transactionsPage) {
        WritableMap result = new WritableNativeMap();
        if (transactionsPage != null) {
            result.putInt("page", transactionsPage.getPageIndex());
            result.putInt("size", transactionsPage.getPageSize());

            WritableArray transactions = new WritableNativeArray();

            if (transactionsPage.getTransactions() != null) {
                for (TransactionInfo transactionInfo : transactionsPage.getTransactions()) {
                    transactions.pushMap(asWritableMap(transactionInfo));
                }
            }
            result.putArray("transactions", transactions);
        }
        return result;
    }

    public static WritableMap asWritableMap(final TransactionInfo transactionInfo) {
        WritableMap result = new WritableNativeMap();
        if (transactionInfo != null) {
            result.putString("transactionId", transactionInfo.getTransactionId());
            result.putString("amount", transactionInfo.getAmount());
            result.putString("currencyCode", transactionInfo.getCurrencyCode());
            result.putString("dateTimeCreated", transactionInfo.getDateTimeCreated());
            result.putString("deviceNickname", transactionInfo.getDeviceNickname());
            result.putString("merchantName", transactionInfo.getMerchantName());
            result.putString("status", transactionInfo.getStatus());
            result.putString("transactionAuthType", transactionInfo.getTransactionAuthType());
        }
        return result;
    }

    /**
     * Builds the account map with "cards" and "devices" arrays that are always present, even when
     * the source lists are null. Devices go through the DeviceData overload, so each device entry
     * carries its nested platformData map.
     */
    public static WritableMap asWritableMap(final AccountInfo accountInfo) {
        WritableMap result = new WritableNativeMap();
        if (accountInfo != null) {
            result.putString("accountId", accountInfo.getAccountId());
            result.putString("tenantAccountId", accountInfo.getTenantAccountId());
            result.putString("accountType", accountInfo.getAccountType());

            WritableArray cards = new WritableNativeArray();
            if (accountInfo.getCards() != null) {
                for (EnrolledCard enrolledCard : accountInfo.getCards()) {
                    cards.pushMap(asWritableMap(enrolledCard));
                }
            }
            result.putArray("cards", cards);

            WritableArray devices = new WritableNativeArray();
            if (accountInfo.getDevices() != null) {
                for (DeviceData deviceData : accountInfo.getDevices()) {
                    devices.pushMap(asWritableMap(deviceData));
                }
            }
            result.putArray("devices", devices);

            result.putMap("termsAndConditions", asWritableMap(accountInfo.getTermsAndConditions()));
        }
        return result;
    }

    public static WritableMap asWritableMap(ResourceInfo resourceInfo) {
        WritableMap result = new WritableNativeMap();
        if (resourceInfo != null) {
            result.putString("resourceId", resourceInfo.getResourceId());
            result.putString("description", resourceInfo.getDescription());
            result.putString("scope", resourceInfo.getScope());
            result.putString("version", resourceInfo.getVersion());
        }
        return result;
    }

    /**
     * Builds a transaction from a JS map. "transactionId" is read with getString and no hasKey
     * check, so the map must be non-null and should carry that key. The other fields are optional
     * and are read through optString.
     */
    public static IDCMTransaction buildIDCMTransaction(ReadableMap transactionsMap) {
        String transactionId = transactionsMap.getString("transactionId");

        // If transactionAuthType or assuranceLevel is missing or null, it falls back to "3DS" or
        // "LOW"; the remaining optional fields become null.
        String transactionAuthType = optString(transactionsMap, "transactionAuthType", "3DS");
        String assuranceLevel = optString(transactionsMap, "assuranceLevel", "LOW");
        String auxiliaryData = optString(transactionsMap, "auxiliaryData");
        String merchantName = optString(transactionsMap, "merchantName");
        String amount = optString(transactionsMap, "amount");
        String currency = optString(transactionsMap, "currency");
        String createdDateWithTime = optString(transactionsMap, "createdDateWithTime");
        String status = optString(transactionsMap, "status");
        String deviceNickname = optString(transactionsMap, "deviceNickname");

        // The assurance level is upper-cased with Locale.ROOT, so "medium" becomes "MEDIUM"
        // whatever the device locale. A default-locale conversion could change letters such as "i"
        // under some locales.
        IDCMTransaction idcmTransaction = new IDCMTransaction(transactionId, transactionAuthType, assuranceLevel.toUpperCase(Locale.ROOT));
        idcmTransaction.setMerchantName(merchantName);
        idcmTransaction.setAmount(amount);
        idcmTransaction.setCurrency(currency);
        idcmTransaction.setCreatedDateWithTime(createdDateWithTime);
        // status is passed to Status.from even when it is null because the key was absent.
        idcmTransaction.setStatus(IDCMTransaction.Status.from(status));
        idcmTransaction.setDeviceNickname(deviceNickname);
        idcmTransaction.setAuxiliaryData(auxiliaryData);

        return idcmTransaction;
    }

    public static String optString(ReadableMap map, String key) {
        return optString(map, key, null);
    }

    /**
     * Returns defaultValue both when the key is missing and when it is present but holds null. For
     * example, a map with "amount" set to null, read with default "0", returns "0".
     */
    public static String optString(ReadableMap map, String key, String defaultValue) {
        if (map.hasKey(key)) {
            String s = map.getString(key);
            return s == null ? defaultValue : s;
        } else {
            return defaultValue;
        }
    }
}
