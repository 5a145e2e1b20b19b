/*
 * Callback delivering the IdCheckData produced when a task completes.
 */
package com.sylatix.biometrics.listeners;

import com.sylatix.biometrics.IdCheckData;

public interface TaskCompletionListener {
    void onTaskCompleted(IdCheckData requisitionData);
}
