/*
 * Exposes the IDCM client to JavaScript as a React Native native module named "RNIdcm". Each
 * bridge method reads its arguments from a ReadableMap using keys from RNIdcmConstants, calls the
 * enrollment, card, device, transaction or notification manager of a shared IDCMService, and
 * settles the JS Promise from the listener callback. Results are converted to JS maps by
 * MapHelper, and failures go through PromiseHelper.sendError. The service lives in a static field
 * that the host app must set through setIDCMService before any bridge call. Each method
 * dereferences it without a check, so an earlier call throws NullPointerException. getConstants
 * publishes the transaction status values so JS can compare against the strings these methods
 * return.
 */
package com.fenlenix.cloud.client.rn.idcm;

import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.DEVICE_NICKNAME_KEY;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.IDCM_TRANSACTION_KEY;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.NOTIFICATION_DATA;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.NOTIFICATION_FROM;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.NOTIFICATION_PROCESS_ERROR;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.NOTIFICATION_RESULT_STATUS;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.PAN;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.TENANT_ACCOUNT_ID_KEY;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.TRANSACTION_AUTH_IS_FRAUD;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.TRANSACTION_AUTH_TYPE_KEY;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.TRANSACTION_FILTER_FROM;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.TRANSACTION_FILTER_PAGE;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.TRANSACTION_FILTER_PAGE_SIZE;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.TRANSACTION_FILTER_STATUS;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.TRANSACTION_FILTER_TO;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.TRANSACTION_ID_KEY;
import static com.fenlenix.cloud.client.rn.idcm.RNIdcmConstants.TRANSACTION_STATUS_KEY;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.IDCMService;
import com.fenlenix.cloud.client.idcm.listeners.ApiListener;
import com.fenlenix.cloud.client.idcm.listeners.AuthorizationListener;
import com.fenlenix.cloud.client.idcm.model.AccountInfo;
import com.fenlenix.cloud.client.idcm.model.EnrolledCard;
import com.fenlenix.cloud.client.idcm.model.EnrolledDevice;
import com.fenlenix.cloud.client.idcm.model.EnrollmentRequest;
import com.fenlenix.cloud.client.idcm.model.EnrollmentStatus;
import com.fenlenix.cloud.client.idcm.model.IDCMTransaction;
import com.fenlenix.cloud.client.idcm.model.NotificationProcessResult;
import com.fenlenix.cloud.client.idcm.model.ProvisionedCardList;
import com.fenlenix.cloud.client.idcm.model.TransactionFilterParams;
import com.fenlenix.cloud.client.idcm.model.TransactionInfo;
import com.fenlenix.cloud.client.idcm.model.TransactionsPage;
import com.fenlenix.cloud.client.rn.idcm.enrollment.RNEnrollmentListener;
import com.fenlenix.cloud.client.rn.idcm.utils.MapHelper;
import com.fenlenix.cloud.client.rn.idcm.utils.PromiseHelper;

import java.util.HashMap;
import java.util.Map;

public class RNIdcmModule extends ReactContextBaseJavaModule implements RNIdcmApi {

    private final ReactApplicationContext reactContext;

    /**
     * The field is static, so it is shared by every module instance and by the static
     * processNotification overload. It stays null until setIDCMService runs.
     */
    private static IDCMService idcmClient;

    /**
     * These names become the JS-visible keys inside the constants map built by getConstants. The
     * values come from IDCMTransaction.Status, not from these strings.
     */
    private static final String TRANSACTION_STATUS = "TRANSACTION_STATUS";
    private static final String VERIFICATION_PENDING_KEY = "VERIFICATION_PENDING";
    private static final String VERIFICATION_SUCCESSFUL_KEY = "VERIFICATION_SUCCESSFUL";
    private static final String VERIFICATION_FAILED_KEY = "VERIFICATION_FAILED";
    private static final String DECLINED_KEY = "DECLINED";
    private static final String FRAUD_KEY = "FRAUD";
    private static final String EXPIRED_WITH_VERIFICATION_PENDING_KEY = "EXPIRED_WITH_VERIFICATION_PENDING";
    private static final String VALIDATION_ERROR_KEY = "VALIDATION_ERROR";
    private static final String NOT_ENROLLED_KEY = "NOT_ENROLLED";
    private static final String ABANDONED_KEY = "ABANDONED";
    private static final String SYSTEM_ERROR_KEY = "SYSTEM_ERROR";

    /**
     * The context is kept because enrollAccount needs it later to fetch the device event emitter.
     */
    public RNIdcmModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * The host app calls this before JS uses the module. Replacing the client affects all
     * instances at once, because the field is static.
     */
    public static void setIDCMService(IDCMService client) {
        idcmClient = client;
    }

    public static IDCMService getIDCMClient() {
        return idcmClient;
    }

    /**
     * Builds a nested map of ten entries. For example, in JS, TRANSACTION_STATUS.FRAUD holds
     * IDCMTransaction.Status.FRAUD.getValue(). Status values that are not listed here are not
     * exposed to JS.
     */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();

        WritableMap statusConstants = new WritableNativeMap();
        statusConstants.putString(VERIFICATION_PENDING_KEY, IDCMTransaction.Status.VERIFICATION_PENDING.getValue());
        statusConstants.putString(VERIFICATION_SUCCESSFUL_KEY, IDCMTransaction.Status.VERIFICATION_SUCCESSFUL.getValue());
        statusConstants.putString(VERIFICATION_FAILED_KEY, IDCMTransaction.Status.VERIFICATION_FAILED.getValue());
        statusConstants.putString(DECLINED_KEY, IDCMTransaction.Status.DECLINED.getValue());
        statusConstants.putString(FRAUD_KEY, IDCMTransaction.Status.FRAUD.getValue());
        statusConstants.putString(EXPIRED_WITH_VERIFICATION_PENDING_KEY, IDCMTransaction.Status.EXPIRED_WITH_VERIFICATION_PENDING.getValue());
        statusConstants.putString(VALIDATION_ERROR_KEY, IDCMTransaction.Status.VALIDATION_ERROR.getValue());
        statusConstants.putString(NOT_ENROLLED_KEY, IDCMTransaction.Status.NOT_ENROLLED.getValue());
        statusConstants.putString(ABANDONED_KEY, IDCMTransaction.Status.ABANDONED.getValue());
        statusConstants.putString(SYSTEM_ERROR_KEY, IDCMTransaction.Status.SYSTEM_ERROR.getValue());

        constants.put(TRANSACTION_STATUS, statusConstants);

        return constants;
    }

    @ReactMethod
    public void getAccountStatus(Promise promise) {
        // Reads the current enrollment state from the manager synchronously and resolves at once,
        // without a listener. The literal keys "status", "deviceNickname" and "tenantAccountId"
        // carry the same values as the matching constants. tenantAccountId is filled from
        // getAccountId.
        EnrollmentStatus status = idcmClient.getEnrollmentManager().getCurrentStatus();

        //TODO: Add constants for values.
        WritableMap resultMap = new WritableNativeMap();
        resultMap.putString("status", status.getStatus().getValue());
        resultMap.putString("deviceNickname", status.getDeviceNickname());
        resultMap.putString("tenantAccountId", status.getAccountId());

        promise.resolve(resultMap);
    }

    @ReactMethod
    public void getAccountInfo(Promise promise) {
        // Asynchronous: the promise is settled from whichever callback the manager invokes. The
        // AccountInfo is converted whole by MapHelper.
        idcmClient.getEnrollmentManager().getAccountInfo(new ApiListener<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo result) {
                WritableMap resultMap = MapHelper.asWritableMap(result);

                promise.resolve(resultMap);
            }

            @Override
            public void onFail(VCKError error) {
                PromiseHelper.sendError(promise, error);
            }
        });
    }


    @ReactMethod
    public void enrollAccount(ReadableMap settings, Promise promise) {
        // The request is built first from tenantAccountId and deviceNickname. The listener then
        // receives both the promise and the device event emitter, so it can both send events to JS
        // and settle the call.
        EnrollmentRequest enrollmentRequest = readEnrollmentRequest(settings);
        RNEnrollmentListener listener = createListenerWithEventsSupport(reactContext, promise);

        idcmClient.getEnrollmentManager().startRegistration(enrollmentRequest, listener);
    }

    //helper method
    private EnrollmentRequest readEnrollmentRequest(ReadableMap settings) {
        // The FragmentActivity cast needs the current host activity to be a FragmentActivity, or
        // it throws ClassCastException. A null activity passes the cast as null.
        String accountId = settings.getString(TENANT_ACCOUNT_ID_KEY);
        String deviceNickname = settings.getString(DEVICE_NICKNAME_KEY);

        return (new EnrollmentRequest(accountId)).setDeviceNickname(deviceNickname)
                .setActivity((FragmentActivity) getCurrentActivity());
    }

    private RNEnrollmentListener createListenerWithEventsSupport(ReactApplicationContext context, Promise promise) {
        // The emitter is looked up from the stored React context each time, so each enrollment
        // gets a fresh reference.
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        return new RNEnrollmentListener(promise, emitter);
    }

    @ReactMethod
    public void processNotification(ReadableMap resultMap, Promise promise) {
        // Expects a map shaped like {from: string, data: map}. The nested data map is flattened to
        // Map<String, String> by MapHelper.asDataMap before it is handed to the static overload
        // below.
        String from = resultMap.getString(NOTIFICATION_FROM);
        Map<String, String> data = MapHelper.asDataMap(resultMap.getMap(NOTIFICATION_DATA));

        NotificationProcessResult result = processNotification(from, data);
        // Only an ERROR status rejects, with code NOTIFICATION_PROCESS_ERROR wrapping the result's
        // exception. Any other status resolves as {status: value}.
        if (result.getStatus() == NotificationProcessResult.Status.ERROR) {
            PromiseHelper.sendError(promise, new VCKError(NOTIFICATION_PROCESS_ERROR, result.getException()));
        } else {
            WritableMap notificationMap = new WritableNativeMap();
            notificationMap.putString(NOTIFICATION_RESULT_STATUS, result.getStatus().getValue());

            promise.resolve(notificationMap);
        }
    }

    @ReactMethod
    public void unregister(Promise promise) {

        idcmClient.getEnrollmentManager().unregister(new ApiListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Resolving with null gives the JS promise a null value.
                promise.resolve(null); //void
            }

            @Override
            public void onFail(VCKError error) {
                PromiseHelper.sendError(promise, error);
            }
        });
    }

    @ReactMethod
    public void unenroll(Promise promise) {

        // Needs the current activity, with the same FragmentActivity cast rule as enrollment.
        idcmClient.getEnrollmentManager().unEnrollAuthenticators((FragmentActivity) getCurrentActivity(), new ApiListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                promise.resolve(null); //void
            }

            @Override
            public void onFail(VCKError error) {
                PromiseHelper.sendError(promise, error);
            }
        });
    }

    @ReactMethod
    public void hardResetAccountData(Promise promise) {
        // The reset call is synchronous and takes no listener, so the promise resolves as soon as
        // it returns.
        idcmClient.getEnrollmentManager().hardReset();

        promise.resolve(null); //void
    }

    @ReactMethod
    public void getCards(Promise promise) {
        idcmClient.getCardManager().getProvisionedCards(new ApiListener<ProvisionedCardList>() {
            @Override
            public void onSuccess(ProvisionedCardList result) {
                WritableMap resultMap = MapHelper.asWritableMap(result);

                promise.resolve(resultMap);
            }

            @Override
            public void onFail(VCKError error) {
                PromiseHelper.sendError(promise, error);
            }
        });
    }

    @ReactMethod
    public void addCard(ReadableMap resultMap, Promise promise) {
        // The card number is sent as a string under "pan". On success, the enrolled card is
        // converted to a map and returned.
        String pan = resultMap.getString(PAN);

        idcmClient.getCardManager().addCard(pan, new ApiListener<EnrolledCard>() {
            @Override
            public void onSuccess(EnrolledCard result) {
                WritableMap resultMap = MapHelper.asWritableMap(result);

                promise.resolve(resultMap);
            }

            @Override
            public void onFail(VCKError error) {
                PromiseHelper.sendError(promise, error);
            }
        });
    }

    @ReactMethod
    public void deleteCard(ReadableMap resultMap, Promise promise) {
        String pan = resultMap.getString(PAN);

        idcmClient.getCardManager().deleteCard(pan, new ApiListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                promise.resolve(null); //void
            }

            @Override
            public void onFail(VCKError error) {
                PromiseHelper.sendError(promise, error);
            }
        });
    }

    /**
     * Static, so native code outside the bridge can route a notification through the same shared
     * client. Like every other method, it needs setIDCMService to have run first.
     */
    public static NotificationProcessResult processNotification(String from, Map<String, String> data) {
        return idcmClient.getNotificationManager().processNotification(from, data);
    }

    @ReactMethod
    public void getDevice(Promise promise) {
        idcmClient.getDeviceManager().getDevice(new ApiListener<EnrolledDevice>() {
            @Override
            public void onSuccess(EnrolledDevice result) {
                WritableMap returnMap = MapHelper.asWritableMap(result);
                promise.resolve(returnMap);
            }

            @Override
            public void onFail(VCKError error) {
                PromiseHelper.sendError(promise, error);
            }
        });
    }

    @ReactMethod
    public void unregisterDevice(ReadableMap resultMap, Promise promise) {
        String deviceNickname = resultMap.getString(DEVICE_NICKNAME_KEY);

        // The promise resolves with the manager's Boolean as is.
        idcmClient.getDeviceManager().unregisterDevice(deviceNickname, new ApiListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                promise.resolve(result);
            }

            @Override
            public void onFail(VCKError error) {
                PromiseHelper.sendError(promise, error);
            }
        });
    }

    @ReactMethod
    public void getTransaction(ReadableMap resultMap, Promise promise) {
        String transactionId = resultMap.getString(TRANSACTION_ID_KEY);

        idcmClient.getTransactionManager().getTransaction(transactionId, new ApiListener<TransactionInfo>() {
            @Override
            public void onSuccess(TransactionInfo result) {
                WritableMap returnMap = MapHelper.asWritableMap(result);
                promise.resolve(returnMap);
            }

            @Override
            public void onFail(VCKError error) {
                PromiseHelper.sendError(promise, error);
            }
        });
    }

    @ReactMethod
    public void getTransactionStatus(ReadableMap resultMap, Promise promise) {
        String tenantAccountId = resultMap.getString(TENANT_ACCOUNT_ID_KEY);
        String transactionId = resultMap.getString(TRANSACTION_ID_KEY);

        // The status may arrive null, and it is then sent as a null "status". The transactionId is
        // echoed back from the arguments, so JS can tell which request a result belongs to when
        // several are pending.
        idcmClient.getTransactionManager().getTransactionStatus(
                tenantAccountId,
                transactionId,
                new ApiListener<IDCMTransaction.Status>() {
                    @Override
                    public void onSuccess(IDCMTransaction.Status result) {
                        WritableMap returnMap = new WritableNativeMap();
                        returnMap.putString(TRANSACTION_STATUS_KEY, result != null ? result.getValue() : null);
                        returnMap.putString(TRANSACTION_ID_KEY, transactionId);
                        promise.resolve(returnMap);
                    }

                    @Override
                    public void onFail(VCKError error) {
                        PromiseHelper.sendError(promise, error);
                    }
                });
    }

    @ReactMethod
    public void getTransactions(ReadableMap resultMap, Promise promise) {
        // Only keys present in the argument map are copied in, and absent ones keep whatever
        // TransactionFilterParams starts with. For example, {page: 2, size: 20} sets page and
        // pageSize and leaves from, to and status unset. page and size are read as ints.
        TransactionFilterParams params = new TransactionFilterParams();

        if (resultMap.hasKey(TRANSACTION_FILTER_FROM)) {
            params.setFrom(resultMap.getString(TRANSACTION_FILTER_FROM));
        }
        if (resultMap.hasKey(TRANSACTION_FILTER_TO)) {
            params.setTo(resultMap.getString(TRANSACTION_FILTER_TO));
        }
        if (resultMap.hasKey(TRANSACTION_FILTER_STATUS)) {
            params.setStatus(resultMap.getString(TRANSACTION_FILTER_STATUS));
        }
        if (resultMap.hasKey(TRANSACTION_FILTER_PAGE)) {
            params.setPage(resultMap.getInt(TRANSACTION_FILTER_PAGE));
        }
        if (resultMap.hasKey(TRANSACTION_FILTER_PAGE_SIZE)) {
            params.setPageSize(resultMap.getInt(TRANSACTION_FILTER_PAGE_SIZE));
        }

        idcmClient.getTransactionManager().getTransactions(params, new ApiListener<TransactionsPage>() {
            @Override
            public void onSuccess(TransactionsPage result) {
                WritableMap returnMap = MapHelper.asWritableMap(result);
                promise.resolve(returnMap);
            }

            @Override
            public void onFail(VCKError error) {
                PromiseHelper.sendError(promise, error);
            }
        });
    }

    @ReactMethod
    public void authorizeTransaction(ReadableMap resultMap, Promise promise) {
        // The transaction arrives as a nested map under "transaction" and is rebuilt into an
        // IDCMTransaction by MapHelper. Authorization also needs the current FragmentActivity.
        ReadableMap transactionMap = resultMap.getMap(IDCM_TRANSACTION_KEY);
        String tenantAccountId = resultMap.getString(TENANT_ACCOUNT_ID_KEY);

        final IDCMTransaction transaction = MapHelper.buildIDCMTransaction(transactionMap);
        idcmClient.getTransactionManager().authorizeTransaction(transaction, tenantAccountId, (FragmentActivity) getCurrentActivity(), new AuthorizationListener() {
            @Override
            public void onAuthorizationDone() {
                promise.resolve(null); //void
            }

            @Override
            public void onError(VCKError error) {
                PromiseHelper.sendError(promise, error);
            }
        });
    }

    @ReactMethod
    public void rejectTransaction(ReadableMap resultMap, Promise promise) {
        String transactionId = resultMap.getString(TRANSACTION_ID_KEY);
        String transactionAuthType = resultMap.getString(TRANSACTION_AUTH_TYPE_KEY);
        String tenantAccountId = resultMap.getString(TENANT_ACCOUNT_ID_KEY);
        // All four keys are read without hasKey checks, so JS must send each of them.
        boolean isFraud = resultMap.getBoolean(TRANSACTION_AUTH_IS_FRAUD);

        idcmClient.getTransactionManager().rejectTransaction(transactionId, transactionAuthType, tenantAccountId, isFraud, new ApiListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                promise.resolve(null);
            }

            @Override
            public void onFail(VCKError error) {
                PromiseHelper.sendError(promise, error);
            }
        });
    }


    /**
     * "RNIdcm" is the name JS uses to find this module among the native modules. Renaming it
     * breaks every JS lookup.
     */
    @Override
    public String getName() {
        return "RNIdcm";
    }
}
