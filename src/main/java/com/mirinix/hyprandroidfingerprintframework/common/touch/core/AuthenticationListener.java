package com.mirinix.hyprandroidfingerprintframework.common.touch.core;

public interface AuthenticationListener {

    void onSuccess(int interfaceId);

    /**
     * dismissing is true for errors and for help hints that stop the scan; other help hints and
     * rejected fingers pass false.
     */
    void onFailure(AuthenticationFailureReason reason, boolean dismissing, CharSequence message, int interfaceId, int errorCode);

}
