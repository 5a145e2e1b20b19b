/*
 * Step of a session's state chain that starts data providers. entered registers the session as
 * each provider's data listener and starts it. Ready callbacks collect providers in a set, and the
 * state exits once that set covers the whole list. Provider errors are recorded on the session and
 * reported from the session executor; abortAuthentication can end the state at any time with its
 * own reason.
 */
package com.veldenia.smma.session.state;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts the data providers, with the session as their listener, and exits once every provider
 * is ready. A provider that fails to start is reported to the state listeners as unavailable
 * face or voice; the session then waits for an abort.
 */
public class StartDataProviders<T extends MultiRecognizer,
        P extends SmmaParams<T>,
        C extends RecognizerSession<T,P,?,C>> extends RecognizerSessionState<T, P, C> {

    /**
     * A set, so a provider that reports ready more than once is counted once; guarded by locking
     * on itself.
     */
    protected final Set<RecognizerDataProvider> _readyProviders = new HashSet<>();

    public StartDataProviders(C recognitionSession, List<RecognizerDataProvider> dataProviders) {
        super(recognitionSession, dataProviders);
    }

    @Override
    protected void entered() {
        // An earlier exit reason skips starting, and an empty list has nothing to wait for; both
        // pass on _lastExitReason.
        if (_lastExitReason != ExitReason.None || _dataProviders.isEmpty()) {
            exit(_lastExitReason);
            return;
        }
        for (RecognizerDataProvider dataProvider : _dataProviders) {
            // The listener is added before start, so callbacks fired during start still reach the
            // session.
            dataProvider.addDataListener(_recognitionSession);
            dataProvider.start();
        }
    }

    @Override
    public void onDataProviderReady(RecognizerDataProvider dataProvider) {
        boolean allReady;
        synchronized (_readyProviders) {
            _readyProviders.add(dataProvider);
            // containsAll against the list rather than a count: with providers A and B, ready(A)
            // twice leaves allReady false until ready(B) arrives.
            allReady = _readyProviders.containsAll(_dataProviders);
        }
        if (allReady)
            exit(_lastExitReason);
    }

    @Override
    public void onDataProviderErrored(final RecognizerDataProvider dataProvider, final RecognizerDataProvider.DataProviderError errorCode) {
        _recognitionSession.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                _recognitionSession.setErrorCode(errorCode);
                // Mode 2 is reported as face unavailable; every other mode is reported as voice
                // unavailable.
                if (dataProvider.getMode() == 2)
                    _recognitionSession.onFaceUnavailable();
                else
                    _recognitionSession.onVoiceUnavailable();
            }
        });
    }

    @Override
    public void abortAuthentication(ExitReason abortedExitReason) {
        // Ends the state with the given reason even while providers are still starting.
        _logger.debug("Aborted {}", abortedExitReason);
        exit(abortedExitReason);
    }
}
