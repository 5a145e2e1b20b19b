package com.mirinix.hyprandroidfingerprintframework.common.touch.core;

public interface AuthenticationListener {

    void onSuccess(int interfaceId);

    /**
     * dismissing is true only for errors; help hints and rejected fingers pass false.
     */
    void onFailure(AuthenticationFailureReason reason, boolean dismissing, CharSequence message, int interfaceId, int errorCode);

}
