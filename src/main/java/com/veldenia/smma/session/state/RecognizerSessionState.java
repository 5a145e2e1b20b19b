package com.veldenia.smma.session.state;

import bolts.Continuation;
import bolts.Task;

import com.veldenia.smma.DataContainer;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * Responsible for encapsulating mode specific logic and allowing for easier execution of state based transitions
 */
public abstract class RecognizerSessionState<T extends MultiRecognizer,
        P extends SmmaParams<T>,
        C extends RecognizerSession<T,P,?,C>>
        implements RecognizerDataProvider.RecognitionDataListener, Continuation<ExitReason,Task<ExitReason>> {
    protected Logger _logger;
    protected C _recognitionSession;
    protected Task<ExitReason>.TaskCompletionSource _taskCompletionSource;
    protected Task<ExitReason> _task;
    protected List<RecognizerDataProvider> _dataProviders;
    protected ExitReason _lastExitReason;
    protected Exception _lastError;

    /**
     * Simple constructor that only sets the recognizer session for the state's use.
     * The list of data providers starts out empty.
     */
    public RecognizerSessionState( C recognitionSession) {
        _recognitionSession = recognitionSession;
        _logger = _recognitionSession.getLogger();
        _dataProviders = new ArrayList<>();
    }

    /**
     * Constructor that allows a list of data providers to be set.  States may need to use
     * certain data providers to complete tasks like enrollment and recognition etc.
     */
    public RecognizerSessionState(C recognitionSession, List<RecognizerDataProvider> dataProviders) {

        this(recognitionSession);
        _dataProviders.addAll(dataProviders);
    }

    /**
     * Using bolts task, this allows the execution of states to follow a proper
     * processing flow and also allows interruptions with specific states (Pause, Abort, etc)
     */
    @Override
    public Task<ExitReason> then(Task<ExitReason> task) throws Exception {
        // A new completion source is made on each then(), so exit() only ever completes the task
        // of the current entry.
        _taskCompletionSource = Task.create();
        _task = _taskCompletionSource.getTask();

        // Faulted and cancelled both become Error, but only a fault carries an exception.
        // exit(ExitReason.Error) completes by cancelling, which the next state reads back as Error
        // here.
        if (task.isFaulted()) {
            _lastExitReason = ExitReason.Error;
            _lastError = task.getError();

            if (_lastError != null)
                _recognitionSession.setLastException(_lastError);
        } else if (task.isCancelled()) {
            _lastExitReason = ExitReason.Error;
        } else {
            _lastExitReason = task.getResult();
        }

        if (_lastExitReason == ExitReason.Error && _lastError != null)
            _logger.error("Error", _lastError);

        if (shouldLogExecution()) {
            _logger.debug("Entered {} ({})", this.getClass().getSimpleName(), Thread.currentThread().getName());
        }

        // The session learns of this state before entered() runs, since entered() may call exit()
        // right away.
        _recognitionSession.enter(this);
        entered();
        return _task;
    }


    protected void entered() {}

    protected void exited() {}

    /**
     * Specifies if the state is running on the foreground thread or not
     * @return true by default
     */
    public boolean isForeground() { return true; }

    /**
     * this allows child states to be able to skip the debug logging of when the state has
     * been entered
     * @return true by default
     */
    protected boolean shouldLogExecution() { return true; }



    /**
     * Method will kick off the next state based on the provided exit reason, however
     * if the task has already been completed, then nothing will happen.
     * Also prevents double exits mainly error followed by a timeout exit reason
     */
    public synchronized final void exit(ExitReason exitReason) {
        // Only the first exit completes the task; later ones, such as a timeout after an error,
        // are dropped.
        if (_task.isCancelled() || _task.isCompleted() || _task.isFaulted())
            return;

        _recognitionSession.exit(this);
        exited();

        ExitReason currentExitReason = _recognitionSession.getSessionResult().getExitReason();
        // None does not replace a reason already recorded in the session result; for example
        // exit(None) with TimedOut recorded finishes with TimedOut.
        ExitReason finalExitReason = (exitReason == ExitReason.None && currentExitReason != ExitReason.None) ? currentExitReason : exitReason;
        _logger.debug("Exit {} ({}) {}", this.getClass().getSimpleName(), Thread.currentThread().getName(), finalExitReason); //Logging here instead of above to be able to capture updated SessionResult

        if (finalExitReason != ExitReason.Error) {
            _taskCompletionSource.setResult(finalExitReason);
        } else {
            _taskCompletionSource.setCancelled();
        }
    }

    /**
     * Method will kick off the next state based on the provided exception.  This provides the ability of skipping
     * certain states and allows error handling to be dealt with outside of state handling.
     */
    public synchronized final void exit(Exception e) {
        if (_task.isCancelled() || _task.isCompleted() || _task.isFaulted())
            return;

        // Failures during cleanup are logged so the original error still reaches the task.
        try {
            _recognitionSession.exit(this);
            exited();
        } catch (Exception ex) {
            _logger.error("Additional exception encountered while exiting due to error", ex);
        }
        _logger.debug("Exit with error " + this.getClass().getSimpleName());
        // The next state's then() sees a faulted task and stores this exception on the session.
        _taskCompletionSource.setError(e);
    }

    @Override
    public void onRecognitionData(int mode, DataContainer dataContainer) {
        _logger.debug("Unexpected onRecognitionData {} ({}) {}", this.getClass().getSimpleName(), Thread.currentThread().getName(), mode == 1 ? "VOICE" : "FACE" );
    }

    @Override
    public void onDataProviderReady(RecognizerDataProvider dataProvider) {
        _logger.debug("Unexpected onDataProviderReady {} ({})", this.getClass().getSimpleName(), Thread.currentThread().getName());
    }

    @Override
    public void onDataProviderReleased(RecognizerDataProvider dataProvider) {
        _logger.debug("Unexpected onDataProviderReleased {} ({})", this.getClass().getSimpleName(), Thread.currentThread().getName());
    }

    @Override
    public void onDataProviderErrored(RecognizerDataProvider dataProvider, final RecognizerDataProvider.DataProviderError errorCode) {
        // Provider errors arrive on provider threads, so the exit is moved onto the session
        // executor.
        _recognitionSession.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                _recognitionSession.setErrorCode(errorCode);
                exit(ExitReason.Error);
            }
        });
    }

    /**
     * By default abort and unPause are only logged; a state must override them to react.
     */
    public void abortAuthentication(ExitReason abortedExitReason){ _logger.warn("Unexpected abortAuthentication()"); }

    public void unPause() { _logger.warn("Unexpected unPause()"); }
}
