/*
 * Adapts an Android Handler to Executor, so commands run one at a time, in posting order, on the
 * thread of the handler's looper.
 */
package com.veldenia.smma.session.executors;

import android.os.Handler;
import java.util.concurrent.Executor;

/**
 * Executor that posts to a Handler's looper.
 */
public class HandlerExecutor implements Executor {
    protected final Handler _handler;

    public HandlerExecutor(Handler handler) {
        _handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        _handler.post(command);
    }
}
