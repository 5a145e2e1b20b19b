package com.fenlenix.cloud.client.impl;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.error.ErrorContentParser;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.util.concurrent.Executor;

/**
 * Support for a pre-task handler that is performed before the target network call.
 * <p>
 * Used by the client to handle the device registration before sending the request.
 * Two types are defined:
 * <ul>
 * <li>
 * The type defined for the target NetworkTask is the response type of the wrapped call
 * </li>
 * <li>
 * The type defined for the continuation is the type of the output object for the pre-task handler
 * </li>
 * </ul>
 */
public abstract class TaskContinuation<T, CR> implements NetworkTask<T> {

    private final NetworkTask<T> target;

    private CR pendingResult;

    public TaskContinuation(NetworkTask<T> target) {
        this.target = target;
    }

    @Override
    public ResponseEntity<T> exec() throws VCKError {
        // The pre-step runs first on the calling thread. If it throws, the target is never
        // executed.
        onBeforeExec();

        return target.exec();
    }

    @Override
    public void enqueue(final ResponseCallback<T> callback) {
        // The target is enqueued only from the pre-step's success callback. A pre-step error
        // reaches the caller's callback on whatever thread the pre-step reported it from.
        onBeforeEnqueue(new ResponseCallback<CR>() {
            @Override
            public void onSuccess(ResponseEntity<CR> successResponse) {
                target.enqueue(callback);
            }

            @Override
            public void onError(VCKError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public void enqueue(final ResponseCallback<T> callback, final Executor executor) {
        onBeforeEnqueue(new ResponseCallback<CR>() {
            @Override
            public void onSuccess(ResponseEntity<CR> successResponse) {
                target.enqueue(callback, executor);
            }

            @Override
            public void onError(final VCKError error) {
                // Pre-step errors are posted to the caller's executor, so failures and target
                // results both reach the callback through that executor.
                notifyErrorOnExecutor(executor, callback, error);
            }
        });
    }

    protected void notifyErrorOnExecutor(Executor executor, final ResponseCallback<T> callback,
                                         final VCKError error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    @Override
    public void setErrorParser(ErrorContentParser errorParser) {
        // The parser is set only on the target, so errors raised by the pre-step do not pass
        // through it.
        target.setErrorParser(errorParser);
    }

    /**
     * Should be invoked before the call invocation to client implementation
     */
    abstract void onBeforeExec() throws VCKError;

    /**
     * Should be invoked before the call invocation to client implementation
     *
     * @param callback for managing pre-task results asynchronously
     */
    abstract void onBeforeEnqueue(ResponseCallback<CR> callback);

    protected CR getPendingResult() {
        return pendingResult;
    }

    protected void setPendingResult(CR pendingResult) {
        this.pendingResult = pendingResult;
    }
}
