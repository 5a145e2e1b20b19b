package com.veldenia.smma.session.executors;

import java.util.concurrent.Executor;

/**
 * Executor that holds a resource, such as a thread, between initialize and shutDown.
 */
public interface ResourceExecutor extends Executor {
    void initialize();

    void shutDown();
}
