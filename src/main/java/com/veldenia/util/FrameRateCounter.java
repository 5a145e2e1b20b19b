/*
 * Counts frames between periodic reports. The caller calls onFrame once per frame, and start
 * schedules a repeating task on the calling thread's looper that hands the counter to the listener
 * every _reportRateMS and then resets it. Because of this, getFps inside the callback covers only
 * the last interval.
 */
package com.veldenia.util;

import android.os.Handler;

public class FrameRateCounter {
    long _startTimeMS, _currTimeMS;
    long _frameCount;

    onFrameRateEventListener _listener;
    long _reportRateMS; // in milliseconds
    Handler _handler;

    public interface onFrameRateEventListener {
        void onFrameRate(FrameRateCounter frameRateCounter);
    }

    public FrameRateCounter(long reportRateMS) {
        _reportRateMS = reportRateMS;
    }

    public void reset() {
        _startTimeMS = _currTimeMS = System.currentTimeMillis();
        _frameCount = 0;
    }

    public void start() {
        reset();
        _handler = new Handler();
        // The listener must be set before the first report fires, because run calls it without
        // checking for null.
        _handler.postDelayed(new Runnable() {
            public void run() {
                // invoke on frame rate listener
                _listener.onFrameRate(FrameRateCounter.this);
                reset();
                // schedule next report
                _handler.postDelayed(this, _reportRateMS);
            }
        }, _reportRateMS);
    }

    public void stop() {
        if (_handler != null)
            _handler.removeCallbacksAndMessages(null);
    }

    public void onFrame() {
        _frameCount++;
        _currTimeMS = System.currentTimeMillis();
    }

    // return frames-per-second
    public float getFps() {
        // Measures from the reset to the latest onFrame, not to the present moment. For example,
        // 30 frames with the last one 1500 ms after reset gives 30 / 1.5 = 20 fps.
        float deltaTime = (_currTimeMS - _startTimeMS) / 1000.f;
        return _frameCount / deltaTime;
    }

    public void setOnFrameRateEventListener(onFrameRateEventListener listener) {
        _listener = listener;
    }
}
