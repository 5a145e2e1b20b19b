/*
 * EnrollmentListener that only logs each of the four events through Timber, with the given tag as
 * prefix. The three progress events are logged at debug level.
 */
package com.fenlenix.cloud.client.idcm.listeners;

import com.fenlenix.cloud.client.commons.VCKError;

import timber.log.Timber;

public class LogEnrollmentListener implements EnrollmentListener {
    private final String logTag;

    public LogEnrollmentListener(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public void onDeviceActivationPending() {
        Timber.d("%s : onDeviceActivationPending", logTag);
    }

    @Override
    public void onDeviceRegistered() {
        Timber.d("%s : onDeviceRegistered", logTag);
    }

    @Override
    public void onEnrollmentDone() {
        Timber.d("%s : onEnrollmentDone", logTag);
    }

    @Override
    public void onError(VCKError error) {
        // Unlike LogAuthorizationListener, this logs enrollment errors at info level, with the
        // error's stack trace attached.
        Timber.i(error, "%s : onError", logTag);
    }
}
