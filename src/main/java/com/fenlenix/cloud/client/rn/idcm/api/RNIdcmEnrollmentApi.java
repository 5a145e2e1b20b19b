package com.fenlenix.cloud.client.rn.idcm.api;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * Enrollment, account and push notification calls exposed to JavaScript. Each method has no return
 * value, so its outcome reaches the caller only when the implementation settles the promise.
 */
public interface RNIdcmEnrollmentApi {

    /**
     * Retrieves the account status from the IDCM client
     * */
    void getAccountStatus(Promise promise);

    /**
     * Retrieves the enrolled account information from the IDCM client
     * */
    void getAccountInfo(Promise promise);

    /**
     * Enrolls an account to the IDCM client
     * */
    void enrollAccount(ReadableMap enrollParamsJSON, Promise promise);

    /**
     * Unregisters an account from the IDCM client
     * */
    void unregister(Promise promise);

    /**
     * Unenrolls an account from the IDCM client
     * */
    void unenroll(Promise promise);

    /**
     * Processes a push notification
     * */
    void processNotification(ReadableMap payloadJSON, Promise promise);

    /**
     * Hard resets the account data from the IDCM client
     * */
    void hardResetAccountData(Promise promise);
}
