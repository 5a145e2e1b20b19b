/*
 * Resets the default client's OAuth2 token status when the app resumes after being paused for at
 * least the configured idle time, which forces a new authentication. Pause records a timestamp and
 * resume compares against it, so attachTo must register this observer with a lifecycle owner
 * before events arrive.
 */
package com.ixlefen.idcmforcdn.customization.network;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.fenlenix.cloud.client.FenlenixCloudKit;

import timber.log.Timber;

/**
 * Invalidate session in case app was in idle for too long time
 */
public class IdleSessionValidator implements LifecycleObserver {

    private long maxIdleTimeMillis;
    private long startTimeStamp;

    public IdleSessionValidator(long maxIdleTimeMillis){
        this.maxIdleTimeMillis = maxIdleTimeMillis;
    }

    /**
     * Attach with {@link androidx.lifecycle.LifecycleOwner}
     */
    public void attachTo(LifecycleOwner lifecycleObserver){
        lifecycleObserver.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
        Timber.i("IdleSessionValidator.onPause");
        startTimeStamp = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        Timber.i("IdleSessionValidator.onResume");
        long endTimeStamp = System.currentTimeMillis();
        // Reaching the limit exactly counts as idle: with a 300000 ms limit, pausing at 1000 and
        // resuming at 301000 gives 300000, so the token is reset.
        if ((endTimeStamp - startTimeStamp)>= maxIdleTimeMillis){
            //reset OAuth2 token status -> force authentication
            FenlenixCloudKit.getDefaultClient().getOAuth2ApiClient().resetTokenStatus();
        }
    }
}
