/*
 * AuthorizationListener that only writes each event to Timber, tagged with the prefix given at
 * construction, and does nothing else.
 */
package com.fenlenix.cloud.client.idcm.listeners;

import com.fenlenix.cloud.client.commons.VCKError;

import timber.log.Timber;

public class LogAuthorizationListener implements AuthorizationListener {
    private final String logTag;

    public LogAuthorizationListener(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public void onAuthorizationDone() {
        Timber.d("%s : onAuthorizationDone", logTag);
    }

    @Override
    public void onError(VCKError error) {
        // The error is passed as the throwable argument, so Timber logs its stack trace at error
        // level.
        Timber.e(error, "%s : onError", logTag);
    }
}
