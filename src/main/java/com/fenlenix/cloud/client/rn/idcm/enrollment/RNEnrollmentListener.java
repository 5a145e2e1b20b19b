/*
 * Bridges one enrollment run to React Native: the two progress callbacks are forwarded to
 * JavaScript as named events with no payload, while completion resolves the promise with null and
 * any error is handed to PromiseHelper.sendError with the same promise.
 */
package com.fenlenix.cloud.client.rn.idcm.enrollment;

import com.facebook.react.bridge.Promise;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.listeners.EnrollmentListener;
import com.fenlenix.cloud.client.rn.idcm.utils.PromiseHelper;

public class RNEnrollmentListener implements EnrollmentListener {
    private final Promise promise;
    private final DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter;

    public RNEnrollmentListener(Promise promise, DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter) {
        this.promise = promise;
        this.eventEmitter = eventEmitter;
    }

    @Override
    public void onDeviceActivationPending() {
        //send event
        eventEmitter.emit("deviceActivationPending", null);
    }

    @Override
    public void onDeviceRegistered() {
        //send event
        eventEmitter.emit("deviceRegistered", null);
    }

    @Override
    public void onEnrollmentDone() {
        // Resolves with null, so the JavaScript side receives no value, only the signal that
        // enrollment finished.
        promise.resolve(null);
    }

    @Override
    public void onError(VCKError error) {
        PromiseHelper.sendError(promise, error);
    }
}
