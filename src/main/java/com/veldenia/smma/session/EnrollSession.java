/*
 * Builds the running part of an enrollment session's task chain, with an optional Paused state
 * before the Enrolling state, both continued on the session executor. Enrolling reacts to every
 * data callback but acts only once. It first runs the listeners on the session executor, then
 * moves the save to the background executor. The save's outcome decides the exit reason, and a
 * failure is first stored on the session with setLastException.
 */
package com.veldenia.smma.session;

import android.app.Activity;
import bolts.Task;
import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.result.EnrollSessionResult;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import com.veldenia.smma.session.state.Paused;
import com.veldenia.smma.session.state.Running;
import com.veldenia.smma.session.time.TimeoutProvider;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Enrollment session. When the enroller reports that the enrollment is done, the listeners are
 * told through onSavingEnrollment, the enrollment is saved on the background executor, and the
 * session completes (DiskSpace if saving failed).
 */
public class EnrollSession extends RecognizerSession<MultiEnroller, EnrollParams, EnrollListener, EnrollSession> {

    /**
     * Read only in createRunningState, so a change after the running chain has been built does not
     * affect that chain.
     */
    protected boolean _pauseBeforeRecognition;

    public EnrollSession(Activity context,
                         EnrollParams params,
                         List<RecognizerDataProvider> dataProviders,
                         TimeoutProvider timeoutProvider,
                         TimeoutProvider silenceTimeoutProvider,
                         Executor executor,
                         Executor backgroundExecutor) {
        super(context, params, dataProviders, timeoutProvider, silenceTimeoutProvider, executor, backgroundExecutor);
        _sessionResult = new EnrollSessionResult(params);
    }

    /**
     * With true, the session waits in a Paused state after the recognizer has started, until
     * unPause is called.
     */
    public void setPauseBeforeRecognition(boolean pauseBeforeRecognition) {
        _pauseBeforeRecognition = pauseBeforeRecognition;
    }

    /**
     * Calls every registered listener in turn on the calling thread; Enrolling calls it from the
     * session executor just before it queues the save.
     */
    public void onSavingEnrollment() {
        for (EnrollListener listener : _listeners) {
            listener.onSavingEnrollment(this);
        }
    }

    @Override
    protected Task<ExitReason> createRunningState(Task<ExitReason> task, final EnrollSession self) {
        // With Bolts onSuccessTask, neither Paused nor Enrolling runs if the task before it
        // faulted or was cancelled.
        if (_pauseBeforeRecognition)
            task = task.onSuccessTask(new Paused<MultiEnroller, EnrollParams, EnrollSession>(self, false), getExecutor());
        return task.onSuccessTask(new Enrolling(self), getExecutor());
    }

    /**
     * Running state that saves the enrollment once the enroller is done.
     */
    protected static class Enrolling extends Running<MultiEnroller, EnrollParams, EnrollSession> {
        /**
         * Set on the first completed check so that later data callbacks cannot queue a second
         * save.
         */
        protected boolean _saving;

        public Enrolling(EnrollSession recognitionSession) {
            super(recognitionSession);
        }

        @Override
        protected void onRecognitionDataReceived(int mode) {
            // Returns at once until the enroller is done, and after the save has already been
            // scheduled.
            if (_saving || !_recognitionSession.getRecognizer().isEnrollmentDone())
                return;
            _saving = true;
            // The listener call and the save are chained, so listeners always run before
            // saveEnrollment starts.
            _recognitionSession.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    _recognitionSession.onSavingEnrollment();
                    _recognitionSession.getBackgroundExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            save();
                        }
                    });
                }
            });
        }

        protected void save() {
            try {
                _recognitionSession.getParams().saveEnrollment(_recognitionSession.getContext(), _recognitionSession.getRecognizer());
            } catch (Exception e) {
                _logger.error("saving the enrollment failed", e);
                // Any exception from saveEnrollment, not only a full disk, ends the state with
                // DiskSpace, and the exception is kept on the session first.
                _recognitionSession.setLastException(e);
                exit(ExitReason.DiskSpace);
                return;
            }
            exit(ExitReason.Completed);
        }
    }
}
