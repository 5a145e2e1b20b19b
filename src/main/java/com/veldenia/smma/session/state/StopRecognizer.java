package com.veldenia.smma.session.state;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.RecognizerSession;

/**
 * Stops the recognizer, if one was loaded, and passes on the reason it was given.
 */
public class StopRecognizer<T extends MultiRecognizer,
        P extends SmmaParams<T>,
        C extends RecognizerSession<T,P,?,C>> extends RecognizerSessionState<T, P, C> {

    public StopRecognizer(C recognitionSession) {
        super(recognitionSession);
    }

    @Override
    protected void entered() {
        T recognizer = _recognitionSession.getRecognizer();
        if (recognizer != null && recognizer.isStarted())
            recognizer.stop();
        exit(_lastExitReason);
    }
}
