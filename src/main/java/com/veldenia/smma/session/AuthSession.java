package com.veldenia.smma.session;

import android.app.Activity;
import bolts.Task;
import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.result.AuthSessionResult;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import com.veldenia.smma.session.state.Running;
import com.veldenia.smma.session.time.TimeoutProvider;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Authentication session. It runs until the authenticator has a result (Completed), the timeout
 * fires (TimedOut) or it is aborted.
 */
public class AuthSession extends RecognizerSession<MultiAuthenticator, AuthParams, AuthListener, AuthSession> {

    public AuthSession(Activity context,
                       AuthParams params,
                       List<RecognizerDataProvider> dataProviders,
                       TimeoutProvider timeoutProvider,
                       Executor executor,
                       Executor backgroundExecutor) {
        // Authentication has no silence timeout.
        super(context, params, dataProviders, timeoutProvider, null, executor, backgroundExecutor);
        _sessionResult = new AuthSessionResult(params);
    }

    @Override
    protected Task<ExitReason> createRunningState(Task<ExitReason> task, final AuthSession self) {
        return task.onSuccessTask(new Authenticating(self), getExecutor());
    }

    /**
     * Running state that completes as soon as the authenticator reports a result.
     */
    protected static class Authenticating extends Running<MultiAuthenticator, AuthParams, AuthSession> {

        public Authenticating(AuthSession recognitionSession) {
            super(recognitionSession);
        }

        @Override
        protected void onRecognitionDataReceived(int mode) {
            if (_recognitionSession.getRecognizer().hasAuthenticationResult())
                exit(ExitReason.Completed);
        }
    }
}
