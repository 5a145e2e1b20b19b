package com.veldenia.smma.session.state;

import com.veldenia.smma.DataContainer;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;

/**
 * The Class state responsible for calculating the exit reasons for auto
 * advance, aborted, and any other reasons set for the current authentication
 * session.
 */
public class Paused<T extends MultiRecognizer,
        P extends SmmaParams<T>,
        C extends RecognizerSession<T,P,?,C>>  extends RecognizerSessionState<T, P, C> {
    protected boolean _autoAdvance;

    //Simple constructor that leverages the recognition session constructor
    public Paused(C recognitionSession, boolean autoAdvance) {
        super(recognitionSession);

        _autoAdvance = autoAdvance;
    }

    @Override
    public void entered() {
        // Aborted and Perms always pass straight through, whatever _autoAdvance is.
        if (_lastExitReason == ExitReason.Aborted || _lastExitReason == ExitReason.Perms) {
            exit(_lastExitReason);
        } else {

            // A timeout always waits for unPause, even with auto advance on.
            if (_autoAdvance && _lastExitReason != ExitReason.TimedOut) {
                exit(_lastExitReason);
            } else {
                _recognitionSession.onPaused();
            }
        }
    }

    @Override
    public void abortAuthentication(ExitReason abortedExitReason) {
        _logger.debug("Aborted {}", abortedExitReason);
        exit(abortedExitReason);
    }

    @Override
    public void unPause() {
        // Resumes with the reason left by the state before the pause.
        exit(_lastExitReason);//just keep doing what we were doing
    }

    @Override
    public void onRecognitionData(int mode, DataContainer dataContainer) {
        //No-op
    }
}
