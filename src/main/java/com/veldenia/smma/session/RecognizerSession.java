package com.veldenia.smma.session;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import bolts.Continuation;
import bolts.Task;

import com.veldenia.smma.DataContainer;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.result.RecognizerSessionResult;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import com.veldenia.smma.session.executors.HandlerExecutor;
import com.veldenia.smma.session.state.GetPermissions;
import com.veldenia.smma.session.state.Inited;
import com.veldenia.smma.session.state.LoadRecognizer;
import com.veldenia.smma.session.state.Paused;
import com.veldenia.smma.session.state.RecognizerSessionState;
import com.veldenia.smma.session.state.Running;
import com.veldenia.smma.session.state.StartDataProviders;
import com.veldenia.smma.session.state.StartRecognizer;
import com.veldenia.smma.session.state.StopDataProviders;
import com.veldenia.smma.session.state.StopRecognizer;
import com.veldenia.smma.session.state.Stopped;
import com.veldenia.smma.session.time.TimeoutProvider;
import com.veldenia.util.BoltsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An asynchronous class that accepts audio, video, parameters, sends them to a device specific recognizer and passes the results back asynchronously.
 *
 * <p>
 * The session runs in a series of well defined states:
 * </p>
 * <ul>
 *     <li>Inited - session inited and started</li>
 *     <li>GetPermissions - acquire data provider permissions</li>
 *     <li>StartDataProviders - configure providers and start them</li>
 *     <li>LoadRecognizer - load the recognizer</li>
 *     <li>StartRecognizer - start the recognizer</li>
 *     <li>Running - session started</li>
 *     <li>StopDataProviders - stop/release the data providers</li>
 *     <li>StopRecognizer - recognizer stopped</li>
 *     <li>Stopped - session stopped</li>
 *     <li>Paused - session paused</li>
 * </ul>
 *
 * The session does not return results directly - rather it calls back to {@link RecognitionSessionListener}.
 */
@SuppressWarnings("unchecked")
public class RecognizerSession<T extends MultiRecognizer, P extends SmmaParams<T>, U extends RecognizerSession.RecognitionSessionListener<T,P>, C extends RecognizerSession<T,P,U,C>>
      implements RecognizerDataProvider.RecognitionDataListener, TimeoutProvider.TimeoutListener {
    public static final String FIELD_NAME = "session";

    //
    // Instance Variables
    //
    protected Logger _logger = LoggerFactory.getLogger(getClass());
    protected P _params;
    protected Activity _context;
    protected List<U> _listeners;
    protected List<RecognitionStateListener> _stateListeners;
    protected RecognizerSessionResult<T,P> _sessionResult;
    protected T _recognizer;
    protected List<RecognizerDataProvider> _dataProviders;

    protected RecognizerDataProvider.DataProviderError _errorCode;
    protected Executor _executor;
    protected Executor _backgroundExecutor;
    protected RecognizerSessionState<T,P,C> _state;
    protected RecognizerSessionState<T,P,C> _backgroundState;

    protected TimeoutProvider _timeoutProvider;
    protected TimeoutProvider _silenceTimeoutProvider;
    protected File _sessionLogDir;

    protected Exception _lastException;

    //
    // Methods
    //

    /**
     * Construct the session with the activity, parameters, data providers, timeout providers, and executors.
     *
     * <p>
     *     If no executor is given, a {@link HandlerExecutor} on the main looper is used; if no background executor
     *     is given, the Bolts background executor is used.
     * </p>
     *
     * @param context                 the activity running the session.
     * @param params                  the session parameters.
     * @param dataProviders           the data providers the session uses to get image and audio.
     * @param timeoutProvider         the provider that times out the session.
     * @param silenceTimeoutProvider  the provider that times out the session on silence.
     * @param executor                the executor the session will use.
     * @param backgroundExecutor      the background executor the session will use.
     */
    public RecognizerSession(Activity context,
                             P params,
                             List<RecognizerDataProvider> dataProviders,
                             TimeoutProvider timeoutProvider,
                             TimeoutProvider silenceTimeoutProvider,
                             Executor executor,
                             Executor backgroundExecutor) {
        this._context = context;
        this._params = params;
        // The list is copied, so later adds or removes on the caller's list do not change the
        // session's providers. A null list throws here.
        this._dataProviders = new ArrayList<>();
        this._dataProviders.addAll(dataProviders);
        // Without a given executor, state steps and error reports are posted to the main looper.
        this._executor = (executor == null) ? new HandlerExecutor(new Handler(Looper.getMainLooper())) : executor;
        this._backgroundExecutor = (backgroundExecutor == null) ? Task.BACKGROUND_EXECUTOR : backgroundExecutor;
        this._listeners = new ArrayList<>();
        this._stateListeners = new ArrayList<>();
        this._timeoutProvider = timeoutProvider;
        this._silenceTimeoutProvider = silenceTimeoutProvider;
        this._state = null;
    }

    /**
     * Get the authentication session result.
     *
     * @return              the session result.
     */
    public RecognizerSessionResult getSessionResult() {
        return this._sessionResult;
    }

    /**
     * Get the activity running the authentication.
     *
     * @return              the activity.
     */
    public Activity getContext() {
        return _context;
    }

    /**
     * Get the data providers
     *
     * @return              the data providers
     */
    public List<RecognizerDataProvider> getDataProviders() {
        return this._dataProviders;
    }

    //
    // External API
    //

    /**
     * Start the session.
     *
     * <p>Starts the session state machine.</p>
     */
    public void start() {
        // The task is not completed until the end of start(), so the whole chain is wired before
        // any state runs.
        Task.TaskCompletionSource tcs = Task.create();

        //start sequential states
        Task<ExitReason> task = tcs.getTask();

        //
        //Create seq. states and compose
        //
        // The state machine is constructed by chaining together states.  The steps are:
        //
        // 1.  Init - the initial task
        // 2.  GetPermissions, then StartDataProviders - in parallel with LoadRecognizer
        // 3.  StartRecognizer - start the recognizer
        // 4.  Running - session started
        // 5.  StopDataProviders - stop the data providers
        // 6.  StopRecognizer - stop the recognizer
        // 7.  Stopped - session stopped
        //
        RecognizerSessionState<T, P, C> getPermissions = createGetPermissionsState();
        // These three are created up front because they are passed as arrays to the parallel step,
        // not chained through a task.
        RecognizerSessionState<T, P, C> startDataProviders = createStartDataProvidersState();
        RecognizerSessionState<T, P, C> loadRecognizer = createLoadRecognizerState();

        //Build chain state using bolts to compose it all together, starting with the initial tcs task.
        createStoppedState(
                createRunningState(
                        createStartRecognizerState(
                                createParallelStates(createInitState(task, getRecognitionSession()),
                                                   new RecognizerSessionState[]{ getPermissions, startDataProviders},
                                                   new RecognizerSessionState[]{loadRecognizer})
                                , getRecognitionSession()),
                        getRecognitionSession())
            .continueWithTask(createStopDataProvidersState(), getExecutor())
            .continueWithTask(createStopRecognizerState(), getExecutor()), getRecognitionSession());

        // Completing the source starts Inited. States chained with onSuccessTask are skipped once
        // an earlier step faults or is cancelled. The two stop steps and Stopped use
        // continueWithTask, so they run on every outcome.
        tcs.setResult(ExitReason.None);
    }

    /**
     * Tear down the session, release listeners.
     *
     */
    public void teardown() {
        // After this, the data, timeout, unPause and abort callbacks return early because _state
        // is null. setRecognizer and recognitionFinished throw, because _sessionResult is null.
        _listeners.clear();
        _stateListeners.clear();
        _context = null;
        _recognizer = null;

        _dataProviders = null;
        _timeoutProvider = null;
        _silenceTimeoutProvider = null;

        _sessionResult = null;

        _state = null;
        _backgroundState = null;
    }

    /**
     * Add a SessionListener.
     *
     * @param listener      the listener to be notified
     */
    public void addListener(U listener) {
        // Null listeners are dropped, so the notification loops need no null check.
        if (listener != null) {
            _listeners.add(listener);
        }
    }

    /**
     * Remove the session listener.
     *
     * @param listener      the listener to remove.
     */
    public void removeListener(U listener) {
        _listeners.remove(listener);
    }

    public void addStateListener(RecognitionStateListener listener) {
        _stateListeners.add(listener);
    }

    public void removeStateListener(RecognitionStateListener listener) {
        _stateListeners.remove(listener);
    }

    /**
     * Get the error code.
     *
     * @return      the error code
     */
    public RecognizerDataProvider.DataProviderError getErrorCode() {
        return _errorCode;
    }

    /**
     * Regenerate using enrollment parameters built from the session parameters.
     *
     * @return                the regenerated data.
     */
    public byte[] regenerate() {
        try {
            // The session params are copied into EnrollParams by a JSON round trip. A
            // JSONException is rethrown unchecked.
            EnrollParams enrollParams = new EnrollParams(getContext());
            enrollParams.fromJSON(getParams().toJSON());
            return enrollParams.regenerate();

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    //
    //Data provider callbacks - passing along messages to the current state
    //
    @Override
    public void onRecognitionData(int edge, DataContainer data) {
        // _state is read once, so the null check and the call use the same state even if _state
        // changes meanwhile. Any exception is turned into an exit of the current state on the
        // session executor.
        RecognizerSessionState<T, P, C> state = _state;
        if (state == null) return;

        try {
            state.onRecognitionData(edge, data);
        } catch (Exception e) {
            reportErrorOnMainThread(e);
        }
    }

    @Override
    public void onDataProviderReady(RecognizerDataProvider dataProvider) {
        RecognizerSessionState<T, P, C> state = _state;
        if (state == null) return;

        try {
            state.onDataProviderReady(dataProvider);
        } catch (Exception e) {
            reportErrorOnMainThread(e);
        }
    }

    @Override
    public void onDataProviderReleased(RecognizerDataProvider dataProvider) {
        RecognizerSessionState<T, P, C> state = _state;
        if (state == null) return;

        try {
            state.onDataProviderReleased(dataProvider);
        } catch (Exception e) {
            reportErrorOnMainThread(e);
        }
    }

    @Override
    public void onDataProviderErrored(RecognizerDataProvider dataProvider, RecognizerDataProvider.DataProviderError error) {
        RecognizerSessionState<T, P, C> state = _state;
        if (state == null) return;

        try {
            state.onDataProviderErrored(dataProvider, error);
        } catch (Exception e) {
            reportErrorOnMainThread(e);
        }
    }

    /**
     * Timeout callback, notify the current state that the timeout has expired.
     *
     */
    public void onTimeout() {
        onTimeout(null);
    }

    @Override
    public void onTimeout(TimeoutProvider provider) {
        // The no-argument onTimeout passes null here, which always yields TimedOut.
        if (_state == null)
            return;

        try {
            ExitReason exitReason;
            // The provider is compared by identity. Only the exact silence provider instance
            // yields SilenceTimedOut; any other provider, or null, yields TimedOut.
            if (provider != null && provider == _silenceTimeoutProvider)
                exitReason = ExitReason.SilenceTimedOut;
            else
                exitReason = ExitReason.TimedOut;

            _logger.debug("onTimeout {}", exitReason);
            _state.exit(exitReason);
        } catch (Exception e) {
            reportErrorOnMainThread(e);
        }
    }

    /**
     * Abort the session.
     *
     */
    public void abort() {
        abort(ExitReason.Aborted);
    }

    /**
     * Abort the session.
     *
     */
    public void abort(ExitReason exitReason) {
        _logger.debug("abort: {}", exitReason);

        //When aborting get the permissions, the user didn't grant permission so make the exit reason Perms.
        if (_sessionResult != null) {
            // Only the stored result is changed. For example, abort(Aborted) while GetPermissions
            // is current stores Perms, but the states below still receive Aborted.
            ExitReason transformedExitReason = (_state instanceof GetPermissions) ? ExitReason.Perms : exitReason;
            _sessionResult.setExitReason(transformedExitReason);
        }

        // The result is updated even when no state has been entered yet. In that case nothing else
        // happens.
        RecognizerSessionState<T, P, C> state = _state;
        if (state == null) return;
        try {
            state.abortAuthentication(exitReason);
            // The background state, if one has entered and not yet exited, is aborted with the
            // same reason as the foreground one.
            if (_backgroundState != null) _backgroundState.abortAuthentication(exitReason);
        } catch (Exception e) {
            reportErrorOnMainThread(e);
        }
    }

    /**
     * Is the session paused.
     */
    public boolean isPaused() {
        // This is true only while the current foreground state is a Paused instance. Background
        // states never count.
        return (_state instanceof Paused);
    }

    /**
     * Unpause the session.
     */
    public void unPause() {
        RecognizerSessionState<T, P, C> state = _state;
        if (state == null) return;

        try {
            state.unPause();
        } catch (Exception e) {
            reportErrorOnMainThread(e);
        }
    }

    /**
     * Get the last exception recorded by the session.
     *
     */
    public Exception getLastException() {
        return this._lastException;
    }

    public Logger getLogger() {
        return _logger;
    }

    public P getParams() {
        return _params;
    }

    public T getRecognizer() {
        return _recognizer;
    }

    public void setRecognizer(T _recognizer) {
        this._recognizer = _recognizer;
        // This requires a session result. With _sessionResult null, for example after teardown, it
        // throws NullPointerException.
        this._sessionResult.setRecognizer(_recognizer);
    }

    public Executor getExecutor() {
        return _executor;
    }

    public Executor getBackgroundExecutor() {
        return _backgroundExecutor;
    }

    public RecognizerSessionState<T,P,C> getCurrentState() {
        return _state;
    }

    public TimeoutProvider getTimeoutProvider() { return this._timeoutProvider; }

    public TimeoutProvider getSilenceTimeoutProvider() { return this._silenceTimeoutProvider; }

    /**
     * Called when the session enters a state.
     *
     * @param state             the state entered.
     */
    public void enter(RecognizerSessionState<T, P, C> state) {
        //Only foreground states become current.
        if (state.isForeground())
            this._state = state;
        else
            this._backgroundState = state;
    }

    /**
     * Called when the session leaves a state.
     *
     * @param state             the state exited
     */
    public void exit(RecognizerSessionState<T, P, C> state) {
        //Only the background state is cleared here; the current foreground state is kept.
        if (!state.isForeground())
            this._backgroundState = null;
    }

    public void setErrorCode(RecognizerDataProvider.DataProviderError errorCode) {
        this._errorCode = errorCode;
    }

    public void setLastException(Exception lastException) {
        this._lastException = (Exception) lastException;
    }

    public void recognitionFinished(ExitReason exitReason) {
        _logger.debug("recognitionFinished: {}", exitReason);
        // This overwrites any reason stored earlier by abort, including the Perms mapping.
        // Listeners receive the value read back from the result.
        _sessionResult.setExitReason(exitReason);
        // The listener lists are iterated directly. Adding or removing a listener from inside a
        // callback makes the ArrayList iterator throw ConcurrentModificationException.
        for (U listener: _listeners) {
            listener.onRecognitionSessionFinished(_sessionResult.getExitReason(), _recognizer);
        }
    }

    //
    //State callbacks to listeners
    //
    public void onRunning() {
        for (U listener: _listeners) {
            listener.onRecognitionSessionStarted(_params, _recognizer);
        }
    }

    public void onInit() {
        for (U listener: _listeners) {
            listener.onRecognitionSessionInit(_params);
        }
    }

    public void onLoaded() {
        for (U listener: _listeners) {
            listener.onRecognitionSessionLoaded(_params, _recognizer);
        }
    }

    public void onPaused() {
        for (U listener: _listeners) {
            listener.onRecognitionSessionPaused();
        }
    }

    public void onRegeneration() {
        for (U listener : _listeners) {
            listener.onRegeneration();
        }
    }

    public void onFaceStateUpdated(FaceRecognizerState state) {
        for (RecognitionStateListener listener : _stateListeners) {
            listener.onFaceStateUpdated(state);
        }
    }

    public void onVoiceStateUpdated(VoiceRecognizerState state) {
        for (RecognitionStateListener listener : _stateListeners) {
            listener.onVoiceStateUpdated(state);
        }
    }

    public void onFaceUnavailable() {
        for (RecognitionStateListener listener : _stateListeners) {
            listener.onFaceUnavailable();
        }
    }

    public void onVoiceUnavailable() {
        for (RecognitionStateListener listener : _stateListeners) {
            listener.onVoiceUnavailable();
        }
    }

    /**
     * Listener interface to handle session callbacks and other events.
     * <p>
     * These event handlers should not perform anything tedious.  Use the background thread executor for
     * any long-running tasks.
     * </p>
     */
    public interface RecognitionSessionListener<T extends MultiRecognizer, P extends SmmaParams<T>> {
        /**
         * Recognition session initialized.
         *
         * @param params            the recognition parameters.
         *
         */
        void onRecognitionSessionInit(P params);

        /**
         *
         * Recognition session loaded.
         *
         * @param params            the recognition parameters.
         * @param recognizer        the recognizer
         */
        void onRecognitionSessionLoaded(P params, T recognizer);

        /**
         *
         * Recognition session started.
         *
         * @param params            the recognition parameters.
         * @param recognizer        the recognizer
         */
        void onRecognitionSessionStarted(P params, T recognizer);

        /**
         * Recognition session finished.
         *
         * @param exitReason           the exit reason for the session
         * @param recognizer           the recognizer
         */
        void onRecognitionSessionFinished(ExitReason exitReason, T recognizer);

        /**
         * Recognition session paused.
         */
        void onRecognitionSessionPaused();


        /**
         * Called when the session enters regeneration.
         */
        void onRegeneration();
    }

    /**
     * Current recognition state listener.
     */
    public interface RecognitionStateListener {
        void onFaceStateUpdated(FaceRecognizerState state);
        void onVoiceStateUpdated(VoiceRecognizerState state);
        void onFaceUnavailable();
        void onVoiceUnavailable();
    }

    //
    //Internal methods
    //

    /**
     * Exit the current state with the exception, on the session executor.
     *
     * @param e             the exception
     */
    protected void reportErrorOnMainThread(final Exception e) {
        // _state is read when the runnable runs, not when the error happened. The error therefore
        // exits whichever state is current at that time.
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RecognizerSessionState<T, P, C> state = _state;
                if (state == null) return;
                state.exit(e);
            }
        });
    }

    /**
     * Create the initial state.
     *
     * @param task                  the tcs task
     * @return                      the next task
     */
    protected Task<ExitReason> createInitState(Task<ExitReason> task, final C self) {
        // onSuccessTask skips Inited if the source task faulted or was cancelled.
        return task.onSuccessTask(new Inited<T,P,C>(self), getExecutor());
    }

    /**
     * Create the running state.
     *
     * @param task                  the ongoing task
     * @return                      the next task
     */
    protected Task<ExitReason> createRunningState(Task<ExitReason> task, final C self) {
        // Running is reached only when start-recognizer succeeded. Otherwise the chain falls
        // through to the stop steps.
        return task.onSuccessTask(new Running<T,P,C>(self), getExecutor());
    }


    /**
     * Create the parallel set of tasks.
     *
     * @param task                 the task each chain starts from
     * @param childTasks           the states chained in one parallel branch
     * @param parentTasks          the states chained in the other parallel branch
     * @return                     the next state, with the highest exit reason of both branches
     */
    protected Task<ExitReason> createParallelStates(Task<ExitReason> task, Continuation[] childTasks, Continuation[] parentTasks) {
        List<Task<ExitReason>> parallelTasks = new ArrayList<>();
        // Both branches start from the same task and run on the UI thread executor, not the
        // session executor. Within a branch the states run one after another.
        parallelTasks.add(BoltsUtils.onSuccessChain(task, Arrays.asList(parentTasks), Task.UI_THREAD_EXECUTOR));
        parallelTasks.add(BoltsUtils.onSuccessChain(task, Arrays.asList(childTasks), Task.UI_THREAD_EXECUTOR));

        // The combined task continues only after both branches have finished.
        return BoltsUtils.whenAll(parallelTasks, new BoltsUtils.ResultAggregator<ExitReason>() {
            @Override
            public ExitReason getResult(List<ExitReason> taskResults) {
                // The results are sorted in place, highest first in ExitReason's natural order.
                // The branch result that sorts highest becomes the reason passed on, whichever
                // branch produced it.
                Collections.sort(taskResults, Collections.<ExitReason>reverseOrder());
                return taskResults.get(0);
            }
        });
    }

    /**
     * Create the get permissions state.
     *
     * @return                      the get permissions state
     */
    protected RecognizerSessionState<T,P,C> createGetPermissionsState() {
        // GetPermissions, StartDataProviders and StopDataProviders share this one list instance,
        // so they all act on the same providers.
        return new GetPermissions<>(getRecognitionSession(), this._dataProviders);
    }

    /**
     * Create the start data providers state.
     *
     * @return                      the start data providers state
     */
    protected RecognizerSessionState<T,P,C> createStartDataProvidersState() {
        return new StartDataProviders<T,P,C>(getRecognitionSession(), this._dataProviders);
    }

    /**
     * Create the load recognizer state.
     *
     * @return                      load recognizer state
     */
    protected RecognizerSessionState<T,P,C> createLoadRecognizerState() {
        return new LoadRecognizer(getRecognitionSession());
    }

    /**
     * Create the start recognizer state.
     *
     * @param task                  the task to start the recognizer from
     * @return                      the next task
     */
    protected Task<ExitReason> createStartRecognizerState(Task<ExitReason> task, final C self) {
        // getRecognitionSession() returns the same object as self, so either could be passed here.
        return task.onSuccessTask(new StartRecognizer<T,P,C>(getRecognitionSession()), getExecutor());
    }

    /**
     * Create the stop recognizer state.
     *
     * @return                     signal the recognizer to stop
     */
    protected RecognizerSessionState<T,P,C> createStopRecognizerState() {
        return new StopRecognizer(getRecognitionSession());
    }

    /**
     * Create the stop data providers state.
     *
     * @return                     stop/release data providers
     */
    protected RecognizerSessionState<T,P,C> createStopDataProvidersState() {
        return new StopDataProviders<T,P,C>(getRecognitionSession(), this._dataProviders);
    }

    /**
     * Create the stopped state.
     *
     * @param task                  the ongoing task
     * @return                      the next task
     */
    protected Task<ExitReason> createStoppedState(Task<ExitReason> task, final C self) {
        // continueWithTask makes Stopped run on success, fault and cancellation alike, so it
        // always ends the chain.
        return task.continueWithTask(new Stopped<T,P,C>(self), getExecutor());
    }

    /**
     * Get the recognition session.
     *
     * @return                  the recognition session
     * @noinspection UnnecessaryLocalVariable
     */
    protected C getRecognitionSession() {
        // The unchecked cast holds only when a subclass declares C as its own type. Otherwise the
        // ClassCastException surfaces where the result is used as C.
        C recognitionSession = (C)this;
        return recognitionSession;
    }
}
