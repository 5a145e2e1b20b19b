package com.veldenia.smma.session.state;

import com.veldenia.smma.DataContainer;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.smma.session.time.TimeoutProvider;

import java.util.concurrent.Executor;

/**
 * Main functionality of state logic and processing of enrollment and recognition
 */
public class Running<T extends MultiRecognizer,
        P extends SmmaParams<T>,
        C extends RecognizerSession<T,P,?,C>>  extends RecognizerSessionState<T, P, C>{

    /**
     * Starting at 0 means the first non-zero endpoint count restarts the silence timer.
     */
    protected long _lastNumEndpoints = 0;
    protected boolean _startedTimeout;
    VoiceRecognizerState _voiceRecognizerState;
    FaceRecognizerState _faceRecognizerState;

    //Time in milliseconds to fake expiration if we think we got a spoof
    final long SPOOF_TIMEOUT_MS = 5000;

    Runnable _faceStateUpdatedRunnable;
    Runnable _voiceStatusUpdatedRunnable;
    TimeoutProvider _silenceTimeoutProvider;
    Executor _executor;


    public Running(C recognitionSession) {
        super(recognitionSession);

        _startedTimeout = false;
    }


    @Override
    protected void entered() {
        // A reason left by an earlier state skips recognition and both timers.
        if (_lastExitReason != ExitReason.None) {
            exit(_lastExitReason); //skip execution if we already have an exit
        } else {
            _recognitionSession.onRunning();
            // Set before the timers start so exited() only stops timers this entry started.
            _startedTimeout = true;
            _silenceTimeoutProvider = _recognitionSession.getSilenceTimeoutProvider();
            startTimer(_recognitionSession.getTimeoutProvider());
            startTimer(_silenceTimeoutProvider);
        }
    }

    @Override
    protected void exited() {
        if (_startedTimeout) {
            stopTimer(_recognitionSession.getTimeoutProvider());
            stopTimer(_silenceTimeoutProvider);
        }
    }

    @Override
    public final void onRecognitionData(int mode, DataContainer dataContainer) {
        // Runs on the provider's thread, the audio read thread or the camera callback, while the
        // provider holds its listener lock.
        _recognitionSession.getRecognizer().processData(mode, dataContainer);

        stateUpdated(mode);
        onRecognitionDataReceived(mode);
    }

    @Override
    public void abortAuthentication(ExitReason abortedExitReason){
        _logger.debug("Aborted {}", abortedExitReason);
        exit(abortedExitReason);
    }

    /**
     * Used to setup face recognition events
     */
    protected void setupFaceRecognizerState(MultiRecognizer recognizer) {
        _faceRecognizerState = recognizer.getFaceRecognizerState();

        //Pre-build the runnables so that we're not doing the work every step.  Should influence the GC less
        _faceStateUpdatedRunnable = new Runnable() {
            @Override
            public void run() {
                _recognitionSession.onFaceStateUpdated(_faceRecognizerState);
            }
        };
    }

    /**
     * Used to setup voice recognition events
     */
    protected void setupVoiceRecognizerState(MultiRecognizer recognizer) {
        _voiceRecognizerState = recognizer.getVoiceRecognizerState();

        //Pre-build the runnables so that we're not doing the work every step.  Should influence the GC less
        _voiceStatusUpdatedRunnable = new Runnable() {
            @Override
            public void run() {
                _recognitionSession.onVoiceStateUpdated(_voiceRecognizerState);
            }
        };
    }

    /**
     * Registers the session as a listener of the given timer and starts it
     */
    protected void startTimer(TimeoutProvider timeoutProvider) {
        if (timeoutProvider == null)
            return;

        timeoutProvider.addListener(_recognitionSession);
        timeoutProvider.start();
    }

    /**
     * Unregisters the session from the given timer and stops it
     */
    protected void stopTimer(TimeoutProvider timeoutProvider) {
        if (timeoutProvider == null)
            return;

        timeoutProvider.removeListener(_recognitionSession);
        timeoutProvider.stop();
    }

    //Hook for subclasses, called after each piece of recognition data was processed
    protected void onRecognitionDataReceived(int mode) {}

    protected void manageSilenceTimer(long numEndpoints) {
        // Once voice is done the silence timer is stopped and dropped, and stateUpdated stops
        // managing it.
        if (_voiceRecognizerState.isDone()) {
            stopTimer(_silenceTimeoutProvider);
            _silenceTimeoutProvider = null;
        } else if (numEndpoints != _lastNumEndpoints) {
            _lastNumEndpoints = numEndpoints;
            _silenceTimeoutProvider.stop();
            _silenceTimeoutProvider.start();
        }
    }

    /**
     * Called when a data event is received
     */
    protected void stateUpdated(int mode) {
        if (_executor == null)
            _executor = _recognitionSession.getExecutor();
        //Notify the ui of any state that we may need it to update for
        if (mode == 2) {
            // The state object and update runnable are built on the first data of each mode.
            if (_faceStateUpdatedRunnable == null)
                setupFaceRecognizerState(_recognitionSession.getRecognizer());

            TimeoutProvider timeoutProvider = _recognitionSession.getTimeoutProvider();

            //If we got a spoof, then shorten the remaining timeout so that we fail fast
            if (_faceRecognizerState.getLivenessType() == 1 &&
                    _faceRecognizerState.getSessionLivenessResult() == 0 &&
                    timeoutProvider.getRemainingTimeMS() > SPOOF_TIMEOUT_MS) {

                _logger.debug("got liveness spoof");
                timeoutProvider.start(SPOOF_TIMEOUT_MS);
            }
            
            // The runnable reads the shared state object when it runs, so the UI may see a later
            // state than this frame.
            _executor.execute(_faceStateUpdatedRunnable);
        } else if (mode == 1) {

            if (_voiceStatusUpdatedRunnable == null)
                setupVoiceRecognizerState(_recognitionSession.getRecognizer());

            //Check the state to see if we need to take action
            //Manage our silence timer
            if(_silenceTimeoutProvider != null)
                manageSilenceTimer(_voiceRecognizerState.getNumEndpoints());

            _executor.execute(_voiceStatusUpdatedRunnable);
        }
    }
}
