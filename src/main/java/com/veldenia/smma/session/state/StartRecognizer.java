package com.veldenia.smma.session.state;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;

/**
 * Starts the recognition
 */
public class StartRecognizer<T extends MultiRecognizer,
        P extends SmmaParams<T>,
        C extends RecognizerSession<T,P,?,C>> extends RecognizerSessionState<T, P, C> {


    /**
     * Simple constructor utilizes the Multi recognizer session constructor
     */
    public StartRecognizer(C recognitionSession) {
        super(recognitionSession);
    }

    @Override
    public void entered() {
        //Only start the recognizer if no exit reason is pending
        if (_lastExitReason == ExitReason.None) {
            _recognitionSession.getRecognizer().start();
        }
        exit(_lastExitReason);
    }
}
