package com.veldenia.smma.session.state;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.RecognizerSession;

/**
 * Last state of a session: reports the final reason to the listeners. It never exits, so it stays
 * the session's current state.
 */
public class Stopped<T extends MultiRecognizer,
        P extends SmmaParams<T>,
        C extends RecognizerSession<T,P,?,C>> extends RecognizerSessionState<T, P, C> {

    public Stopped(C recognitionSession) {
        super(recognitionSession);
    }

    @Override
    protected void entered() {
        _recognitionSession.recognitionFinished(_lastExitReason);
    }
}
