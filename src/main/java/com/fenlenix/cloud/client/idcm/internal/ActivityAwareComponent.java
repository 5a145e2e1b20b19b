/*
 * Base for components that keep a weak reference to a FragmentActivity and check that an activity
 * is non-null, not destroyed and not finishing.
 */
package com.fenlenix.cloud.client.idcm.internal;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public abstract class ActivityAwareComponent {

    protected WeakReference<FragmentActivity> activityRef;

    protected boolean isActivityStateValid(Activity activity) {
        return activity != null
                && !activity.isDestroyed()
                && !activity.isFinishing();
    }
}
