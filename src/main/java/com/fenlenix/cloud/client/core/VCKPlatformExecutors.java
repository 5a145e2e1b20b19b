/*
 * Holds the library's shared executors. MAIN_THREAD_EXECUTOR posts work to the Android main
 * looper. CORE_EXECUTOR is a cached thread pool whose threads are named VCK_T_0, VCK_T_1 and so
 * on, numbered from a static counter.
 */
package com.fenlenix.cloud.client.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Group of executors on different thread working with the library
 *
 */
public class VCKPlatformExecutors {
    /**
     * Shared by every thread the factory creates, so thread names never repeat within the process.
     */
    private final static AtomicLong idGenerator = new AtomicLong();

    public final static Executor MAIN_THREAD_EXECUTOR = new MainThreadExecutor();
    public final static Executor CORE_EXECUTOR = Executors.newCachedThreadPool(new PlatformTreadFactory());

    public static boolean isMainThread(){
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private static class MainThreadExecutor implements Executor {

        /**
         * Bound to the main looper when constructed, so commands run on the main thread even when
         * execute is called from a background thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    private static class PlatformTreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            long threadId = VCKPlatformExecutors.idGenerator.getAndIncrement();
            t.setName("VCK_T_" + threadId);
            return t;
        }
    }
}
