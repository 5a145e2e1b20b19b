/*
 * Holds the string keys used to read arguments from and write results into the JS maps that cross
 * the React Native bridge, grouped by payload: device registration, platform data, accounts,
 * cards, devices, notifications and transactions. RNIdcmModule reads its incoming ReadableMaps
 * with several of these keys. Each value is a compile-time constant, so Java callers get the
 * literal copied in when they compile and must be rebuilt after a value changes. The JS side must
 * use exactly the same spelling.
 */
package com.fenlenix.cloud.client.rn.idcm;

/**
 * Map entries are matched by string value, not by constant name, so constants in different groups
 * that share a value, such as the many "status" keys, address the same entry and can be swapped at
 * runtime without effect.
 */
public class RNIdcmConstants {

    //key-values for device registration
    public static final String DEVICE_REG_DEVICE_NAME_KEY = "deviceName";
    /**
     * Each key's spelling is case-sensitive, and the value is what appears in the map, not the
     * constant's name.
     */
    public static final String DEVICE_REG_OS_KEY = "os";
    public static final String DEVICE_REG_OS_VERSION_KEY = "osVersion";
    public static final String DEVICE_REG_DEVICE_MODEL_KEY = "deviceModel";
    public static final String DEVICE_REG_PLATFORM_DATA_KEY = "platformData";
    public static final String DEVICE_REG_DEVICE_TYPE_KEY = "deviceType";

    //key-values for platform data on the Android side
    public static final String P_DATA_ANDROID_KEY = "android";

    //key-values for AP data
    public static final String AP_DATA_SERIAL_KEY = "serial";
    public static final String AP_DATA_BUILD_KEY = "build";
    public static final String AP_DATA_MANUFACTURER_KEY = "manufacturer";
    public static final String AP_DATA_BRAND_KEY = "brand";
    public static final String AP_DATA_PRODUCT_KEY = "product";
    public static final String AP_DATA_DEVICE_KEY = "device";
    public static final String AP_DATA_HARDWARE_KEY = "hardware";
    /**
     * The value is all lower case, unlike the camelCase keys around it, so a JS payload must send
     * "apilevel" and not "apiLevel".
     */
    public static final String AP_DATA_API_LEVEL_KEY = "apilevel";
    public static final String AP_DATA_ANDROID_ID_KEY = "androidId";
    public static final String AP_DATA_TYPE_KEY = "type";
    public static final String AP_DATA_NFC_CAPABLE_KEY = "nfcCapable";

    //key-values for platform data on the iOS side
    public static final String P_DATA_IOS_KEY = "ios";
    //key-values for IP data
    public static final String IP_DATA_SYSTEM_VERSION_KEY = "systemVersion";
    public static final String IP_DATA_MODEL_ID_KEY = "modelId";
    public static final String IP_DATA_MODEL_DESCRIPTION_KEY = "modelDescription";
    public static final String IP_DATA_IDENTIFIER_FOR_VENDOR_KEY = "identifierForVendor";
    public static final String IP_DATA_SYSTEM_NAME_KEY = "systemName";
    public static final String IP_DATA_USER_INTERFACE_IDIOM_KEY = "userInterfaceIdiom";
    public static final String IP_DATA_NAME_KEY = "name";

    //key-values for app instance ID
    public static final String APP_INSTANCE_ID_KEY = "appInstanceID";

    //key-values for verification attributes
    public static final String VCH_VERIFICATION_TYPE_KEY = "verificationType";
    /**
     * "transactionId" here has the same value as TRANSACTION_ID_KEY, which is the key RNIdcmModule
     * actually reads when JS passes a transaction id.
     */
    public static final String VCH_TRANSACTION_ID_KEY = "transactionId";
    public static final String VCH_EXPIRY_DATE_KEY = "expiryDate";
    public static final String VCH_REDIRECT_URL_KEY = "redirectUrl";

    //key-values for device info
    public static final String DEVICE_INFO_KEY = "deviceInfo";
    public static final String DEVICE_NICKNAME_KEY = "deviceNickname";
    /**
     * Same value as DEVICE_NICKNAME_KEY, so either constant reads or writes the same map entry.
     */
    public static final String DEVICE_NICKNAME = "deviceNickname";

    //key-values for enrollment status
    public static final String ENROLLMENT_STATUS_KEY = "status";

    //key-values for account ino
    public static final String ACCOUNT_INFO_ACCOUNT_ID_KEY = "accountId";
    public static final String ACCOUNT_INFO_ACCOUNT_TYPE_KEY = "accountType";
    public static final String ACCOUNT_INFO_TENANT_ACCOUNT_ID_KEY = "tenantAccountId";
    public static final String ACCOUNT_INFO_TERMS_AND_CONDITIONS_KEY = "termsAndConditions";
    public static final String ACCOUNT_INFO_CARDS_KEY = "cards";
    public static final String ACCOUNT_INFO_DEVICES_KEY = "devices";

    //key-values for ResourceInfo
    public static final String RESOURCE_INFO_RESOURCE_ID_KEY = "resourceId";
    public static final String RESOURCE_INFO_SCOPE_KEY = "scope";
    public static final String RESOURCE_INFO_DESCRIPTION_KEY = "description";
    public static final String RESOURCE_INFO_VERSION_KEY = "version";

    //key-values for notifications
    public static final String NOTIFICATION_FROM = "from";
    public static final String NOTIFICATION_DATA = "data";
    public static final String NOTIFICATION_RESULT_STATUS = "status";

    //key-values for card
    public static final String CARD_ID_KEY = "cardId";
    public static final String CARD_ALIAS_KEY = "cardAlias";
    public static final String CARD_TYPE_KEY = "cardType";
    public static final String CARD_STATUS_KEY = "status";
    public static final String CARD_MASKED_CARD_NUMBER_KEY = "maskedCardNumber";
    public static final String CARD_DEVICES_KEY = "devices";
    public static final String CARD_LAST_UPDATE_KEY = "lastUpdate";
    public static final String CARD_CREATION_TIMESTAMP_KEY = "creationTimestamp";

    //key-values for enrolled device
    public static final String DEVICE_TENANT_ACCOUNT_ALIAS_KEY = "tenantAccountAlias";
    public static final String DEVICE_CREATION_DATE_KEY = "creationDate";
    public static final String DEVICE_ENROLLMENT_DATE_KEY = "enrollmentDate";
    public static final String DEVICE_LAST_UPDATE_KEY = "creationDate";
    public static final String DEVICE_ACTIVATION_PENDING_KEY = "deviceActivationPending";
    public static final String DEVICE_REGISTERED_KEY = "deviceRegistered";

    //key-values for base device
    public static final String BASE_DEVICE_ID_KEY = "id";
    /**
     * The capital N makes "deviceNickName" a different map key from the "deviceNickname" used by
     * the other nickname constants, so the two spellings never match each other.
     */
    public static final String BASE_DEVICE_NICKNAME_KEY = "deviceNickName";
    public static final String BASE_DEVICE_STATUS_KEY = "status";

    //key-values for card list
    public static final String CARD_LIST_DEVICE_INFO_KEY = "device";
    public static final String CARD_LIST_CARDS_KEY = "cards";

    //key-values for enrolled card
    public static final String ENROLLED_CARDS_KEY = "enrolledCard";
    public static final String ENROLLED_DEVICE_NICKNAME_KEY = "deviceNickname";
    public static final String ENROLLED_DEVICE_ID_KEY = "id";
    public static final String ENROLLED_DEVICE_STATUS_KEY = "status";

    //key-values for transaction status
    public static final String TRANSACTION_STATUS_KEY = "status";
    /**
     * Read by RNIdcmModule from the argument maps of enrollAccount, getTransactionStatus,
     * authorizeTransaction and rejectTransaction. It has the same value as
     * ACCOUNT_INFO_TENANT_ACCOUNT_ID_KEY.
     */
    public static final String TENANT_ACCOUNT_ID_KEY = "tenantAccountId";

    //key-values for idcm transaction
    public static final String IDCM_TRANSACTION_KEY = "transaction";
    /**
     * Inside a transaction payload the id key is "id", while TRANSACTION_ID_KEY below is
     * "transactionId". The two are not interchangeable.
     */
    public static final String IDCM_TRANSACTION_ID_KEY = "id";
    public static final String IDCM_TRANSACTION_CREATED_TIME_KEY = "createdTime";
    public static final String IDCM_TRANSACTION_CREATED_DATE_KEY = "createdDate";
    public static final String IDCM_TRANSACTION_CREATED_DATE_WITH_TIME_KEY = "createdDateWithTime";
    public static final String IDCM_TRANSACTION_CURRENCY_KEY = "currency";
    public static final String IDCM_TRANSACTION_AMOUNT_KEY = "amount";
    public static final String IDCM_TRANSACTION_STATUS_KEY = "status";
    public static final String IDCM_TRANSACTION_AUTH_TYPE_KEY = "transactionAuthType";
    public static final String IDCM_TRANSACTION_AUXILIARY_DATA_KEY = "auxiliaryData";
    public static final String IDCM_TRANSACTION_AMOUNT_WITH_CURRENCY_KEY = "amountWithCurrency";
    public static final String IDCM_TRANSACTION_ASSURANCE_LEVEL_KEY = "assuranceLevel";
    public static final String IDCM_TRANSACTION_DEVICE_NICKNAME_KEY = "deviceNickname";
    public static final String IDCM_TRANSACTION_MERCHANT_NAME_KEY = "merchantName";

    //key-values for transaction info
    public static final String TRANSACTION_ID_KEY = "transactionId";
    public static final String TRANSACTION_CURRENCY_CODE_KEY = "currencyCode";
    public static final String TRANSACTION_AUTH_TYPE_KEY = "transactionAuthType";
    public static final String TRANSACTION_AMOUNT_KEY = "amount";
    public static final String TRANSACTION_DEVICE_NICKNAME_KEY = "deviceNickname";
    public static final String TRANSACTION_DATE_TIME_CREATED_KEY = "dateTimeCreated";
    public static final String TRANSACTION_MERCHANT_NAME_KEY = "merchantName";

    //key-values for transactions page
    public static final String TP_TRANSACTION_KEY = "transactions";
    /**
     * The "page" and "size" values match TRANSACTION_FILTER_PAGE and TRANSACTION_FILTER_PAGE_SIZE,
     * so a page result and a filter request use the same spelling for paging.
     */
    public static final String TP_PAGE_KEY = "page";
    public static final String TP_SIZE_KEY = "size";

    // key-values for transatcion filter params
    public static final String TRANSACTION_FILTER_FROM = "from";
    public static final String TRANSACTION_FILTER_TO = "to";
    public static final String TRANSACTION_FILTER_STATUS = "status";
    public static final String TRANSACTION_FILTER_PAGE = "page";
    public static final String TRANSACTION_FILTER_PAGE_SIZE = "size";

    //transaction auth important values
    public static final String TRANSACTION_AUTH_IS_FRAUD = "isFraud";
    /**
     * Key under which addCard and deleteCard expect the card number as a string in their argument
     * map.
     */
    public static final String PAN = "pan";

    //notification processing error code
    public static final String NOTIFICATION_PROCESS_ERROR = "NOTIFICATION_PROCESS_ERROR";

    /**
     * The private constructor blocks instantiation. The class only carries static constants.
     */
    private RNIdcmConstants() {}
}
