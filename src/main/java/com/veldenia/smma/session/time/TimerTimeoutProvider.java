/*
 * Timeout driven by posting this object to a main-looper Handler at an uptime deadline. start
 * replaces any pending post, stop removes it, and run clears the running flag before notifying
 * listeners.
 */
package com.veldenia.smma.session.time;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Timeout timed on the main looper; listeners are called on the main thread.
 */
public class TimerTimeoutProvider extends TimeoutProvider implements Runnable {

    protected final int _timeoutMS;
    protected final Handler _handler = new Handler(Looper.getMainLooper());
    protected long _deadline;
    protected boolean _running;

    public TimerTimeoutProvider(int timeoutMS) {
        _timeoutMS = timeoutMS;
    }

    @Override
    public void start() {
        start(_timeoutMS);
    }

    @Override
    public synchronized void start(long timeoutMS) {
        _handler.removeCallbacks(this);
        // uptimeMillis is the clock postAtTime uses, so the deadline and the post agree; for
        // example, start(5000) at uptime 1000 posts for 6000.
        _deadline = SystemClock.uptimeMillis() + timeoutMS;
        _running = true;
        _handler.postAtTime(this, _deadline);
    }

    @Override
    public synchronized void stop() {
        _handler.removeCallbacks(this);
        _running = false;
    }

    @Override
    public synchronized long getRemainingTimeMS() {
        // Clamped at 0 for the moment after the deadline and before run has cleared the flag.
        return _running ? Math.max(0, _deadline - SystemClock.uptimeMillis()) : 0;
    }

    @Override
    public void run() {
        synchronized (this) {
            // Cleared before notifying, so a listener that calls start again leaves the timeout
            // running.
            _running = false;
        }
        notifyTimeout();
    }
}
