/*
 * Static shortcuts that hand a Runnable to the shared core executor or to the main thread
 * executor; the private constructor prevents instances.
 */
package com.fenlenix.cloud.client.idcm.tasks;

import com.fenlenix.cloud.client.core.VCKPlatformExecutors;

public class TaskUtils {

    private TaskUtils(){
    }

    public static void onCoreThread(Runnable runnable) {
        VCKPlatformExecutors.CORE_EXECUTOR.execute(runnable);
    }

    public static void onUIThread(Runnable runnable) {
        VCKPlatformExecutors.MAIN_THREAD_EXECUTOR.execute(runnable);
    }
}
