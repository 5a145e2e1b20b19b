/*
 * Step of a session's state chain that creates the recognizer. entered either passes on an earlier
 * exit reason or queues load on the background executor. load stores the recognizer on the session
 * and then switches to the session executor to call onLoaded and exit.
 */
package com.veldenia.smma.session.state;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;

/**
 * Background state that makes and loads the recognizer on the session's background executor.
 * A recognizer that finds no enrolled users ends the session with NoEnrollments.
 */
public class LoadRecognizer<T extends MultiRecognizer,
        P extends SmmaParams<T>,
        C extends RecognizerSession<T,P,?,C>> extends RecognizerSessionState<T, P, C> {

    /**
     * Compared for exact equality with the exception message from makeRecognizer; any other
     * message ends through exit(e) instead.
     */
    static final String NO_USERS_ENROLLED = "no users enrolled";

    public LoadRecognizer(C recognitionSession) {
        super(recognitionSession);
    }

    @Override
    public boolean isForeground() {
        return false;
    }

    @Override
    protected void entered() {
        // An earlier failure or abort skips loading and is passed on unchanged.
        if (_lastExitReason != ExitReason.None) {
            exit(_lastExitReason);
            return;
        }
        _recognitionSession.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    protected void load() {
        try {
            _recognitionSession.setRecognizer(_recognitionSession.getParams().makeRecognizer());
        } catch (Exception e) {
            // Exceptions are told apart only by their message text, not by their type.
            if (NO_USERS_ENROLLED.equals(e.getMessage()))
                exit(ExitReason.NoEnrollments);
            else
                exit(e);
            return;
        }
        // onLoaded and the exit run on the session executor, not on the background thread that
        // made the recognizer.
        _recognitionSession.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                _recognitionSession.onLoaded();
                exit(_lastExitReason);
            }
        });
    }
}
