package com.veldenia.smma.session.state;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.RecognizerSession;

/**
 * First state of a session: tells the listeners that the session was initialized.
 */
public class Inited<T extends MultiRecognizer,
        P extends SmmaParams<T>,
        C extends RecognizerSession<T,P,?,C>> extends RecognizerSessionState<T, P, C> {

    public Inited(C recognitionSession) {
        super(recognitionSession);
    }

    @Override
    protected void entered() {
        _recognitionSession.onInit();
        exit(_lastExitReason);
    }
}
