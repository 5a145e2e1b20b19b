/*
 * Executor that owns a HandlerThread. initialize creates the thread and its handler, execute posts
 * commands to it in order, and shutDown quits it. All three methods lock the instance, so none of
 * them sees the fields half-set by another.
 */
package com.veldenia.smma.session.executors;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs commands on its own HandlerThread, started by initialize and quit by shutDown.
 */
public class HandlerThreadResourceExecutor implements ResourceExecutor {
    protected final String _name;
    protected HandlerThread _thread;
    protected Handler _handler;

    public HandlerThreadResourceExecutor(String name) {
        _name = name;
    }

    @Override
    public synchronized void initialize() {
        // Repeated initialize calls are no-ops while the thread exists.
        if (_thread != null)
            return;
        _thread = new HandlerThread(_name);
        _thread.start();
        _handler = new Handler(_thread.getLooper());
    }

    @Override
    public synchronized void execute(Runnable command) {
        // Calling execute before initialize or after shutDown throws instead of dropping the
        // command.
        if (_handler == null)
            throw new IllegalStateException(_name + " is not initialized");
        _handler.post(command);
    }

    @Override
    public synchronized void shutDown() {
        if (_thread == null)
            return;
        // Commands already posted still run.
        _thread.quitSafely();
        // Clearing both fields lets a later initialize start a fresh thread with the same name.
        _thread = null;
        _handler = null;
    }
}
