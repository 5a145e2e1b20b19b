/*
 * Wraps a caller's HyprUserAgentCallback so that each success or failure first calls onDestroy on
 * the relying party of the agent's current operation, when both exist, and then forwards the same
 * arguments to the wrapped callback. The operation is read from the agent when the callback fires,
 * not when the wrapper is built.
 */
package com.mirinix.hyprandroidcommon.useragent;

import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

/**
 * Releases the current operation's relying party before forwarding the result to the wrapped callback.
 */
final class OperationCleanupCallback implements HyprUserAgentCallback {
     private  HyprUafUserAgent agent;
     private  HyprUserAgentCallback callback;

    OperationCleanupCallback(HyprUafUserAgent agent, HyprUserAgentCallback callback) {
        this.agent = agent;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(HyprBaseActivity activity) {
        // Both nested tests reduce to plain not-null checks on currentOperation and on its relying
        // party.
        if (agent.currentOperation ==null != true) {
            if (agent.currentOperation.getRelyingParty() !=null != false) {
                agent.currentOperation.getRelyingParty().onDestroy();
            }
        }
        this.callback.onSuccess(activity);
    }

    @Override
    public final void onSuccess(HyprBaseActivity activity, Object operationData) {
        if (agent.currentOperation !=null == true) {
            if (agent.currentOperation.getRelyingParty() != null) {
                agent.currentOperation.getRelyingParty().onDestroy();
            }
        }
        this.callback.onSuccess(activity, operationData);
    }

    @Override
    public final void onFail(HyprBaseActivity activity, HyprStatusResult hyprStatusResult) {
        if (agent.currentOperation != null && agent.currentOperation.getRelyingParty() != null) {
            agent.currentOperation.getRelyingParty().onDestroy();
        }
        // The failure is forwarded whether or not anything was released.
        this.callback.onFail(activity, hyprStatusResult);
    }
}
