package com.fenlenix.cloud.client.device;

import com.fenlenix.cloud.client.commons.VCKError;

/**
 * Simple interface that reports online device register check
 */
public interface DeviceCheckListener {

    /**
     * Device updated or registered successfully
     */
    void onCheckDone();

    /**
     * Device update or registration failed
     * @param error failure cause
     */
    void onCheckFail(VCKError error);
}
