/*
 * Wraps the user's EnrollmentListener and forwards its four callbacks only while the attached
 * activity passes isActivityStateValid. The activity is held through a WeakReference, so a
 * collected activity yields null and is handled by that same check.
 */
package com.fenlenix.cloud.client.idcm.impl.enrollment;

import androidx.fragment.app.FragmentActivity;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.internal.ActivityAwareComponent;
import com.fenlenix.cloud.client.idcm.listeners.EnrollmentListener;

import java.lang.ref.WeakReference;

class InternalEnrollmentListener extends ActivityAwareComponent implements EnrollmentListener {

    private EnrollmentListener listener;
    private final EnrollmentManagerImpl enrollmentManager;

    public InternalEnrollmentListener(EnrollmentManagerImpl enrollmentManager) {
        this.enrollmentManager = enrollmentManager;
    }

    /**
     * Replaces both the activity and the listener; a listener attached earlier receives no further
     * callbacks from this object.
     */
    public void attachTo(FragmentActivity activity, EnrollmentListener userDefinedListener) {
        activityRef = new WeakReference<>(activity);
        this.listener = userDefinedListener;
    }

    @Override
    public void onDeviceActivationPending() {
        if (isActivityStateValid(activityRef.get())) {
            this.listener.onDeviceActivationPending();
        }
    }

    @Override
    public void onDeviceRegistered() {
        if (isActivityStateValid(activityRef.get())) {
            this.listener.onDeviceRegistered();
        }
    }

    @Override
    public void onEnrollmentDone() {
        if (isActivityStateValid(activityRef.get())) {
            this.listener.onEnrollmentDone();
        }
    }

    @Override
    public void onError(VCKError error) {
        if (isActivityStateValid(activityRef.get())) {
            this.listener.onError(error);
        }
    }
}
