/*
 * Base for transaction tasks that holds the SDK context and the transaction API client given at
 * construction. It keeps the caller's activity through a weak reference, so the task does not keep
 * the activity alive. Subclasses call getActivity when null is acceptable and requireActivity when
 * it is not.
 */
package com.fenlenix.cloud.client.idcm.impl.transaction;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.transaction.TransactionApiClient;
import com.fenlenix.cloud.client.idcm.tasks.impl.ReliabilitySupportTask;

import java.lang.ref.WeakReference;
import java.util.Objects;

public abstract class AbstractTransactionTask extends ReliabilitySupportTask {

    protected final IDCMSdkContext sdkContext;
    protected final TransactionApiClient apiClient;

    /**
     * Null until setActivity is called, and each call replaces the reference.
     */
    private WeakReference<FragmentActivity> activityRef;

    protected AbstractTransactionTask(IDCMSdkContext sdkContext, TransactionApiClient apiClient) {
        this.sdkContext = sdkContext;
        this.apiClient = apiClient;
    }

    protected void setActivity(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    protected Activity getActivity() {
        return (activityRef == null) ? null : activityRef.get();
    }

    /**
     * Throws NullPointerException with a different message for each case: setActivity was never
     * called, or the activity has already been collected.
     */
    protected Activity requireActivity() {
        Objects.requireNonNull(activityRef, "Weak reference not created");
        return Objects.requireNonNull(activityRef.get(), "Activity on weak reference is null");
    }

    @Override
    protected void onReliabilityTaskFail(String msgId, String type, VCKError vckError) {
        //do nothing by default...implemented by sub-classes
    }
}
