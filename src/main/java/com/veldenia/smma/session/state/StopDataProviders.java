/*
 * Step of a session's state chain that stops data providers. entered fills the pending set with
 * every provider before stopping any. That way a release that arrives during the loop cannot empty
 * the set early. Each release removes its provider and detaches the session as listener, and the
 * one that empties the set triggers the exit.
 */
package com.veldenia.smma.session.state;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stops the data providers and exits, with the reason it was given, once every provider has
 * reported its release.
 */
public class StopDataProviders<T extends MultiRecognizer,
        P extends SmmaParams<T>,
        C extends RecognizerSession<T,P,?,C>> extends RecognizerSessionState<T, P, C> {

    /**
     * Providers whose release is still awaited; guarded by locking on itself.
     */
    protected final Set<RecognizerDataProvider> _pendingProviders = new HashSet<>();

    public StopDataProviders(C recognitionSession, List<RecognizerDataProvider> dataProviders) {
        super(recognitionSession, dataProviders);
    }

    @Override
    protected void entered() {
        // No providers means nothing to wait for, so the reason is passed on at once.
        if (_dataProviders.isEmpty()) {
            exit(_lastExitReason);
            return;
        }
        synchronized (_pendingProviders) {
            _pendingProviders.addAll(_dataProviders);
        }
        for (RecognizerDataProvider dataProvider : _dataProviders) {
            // Providers that were never started still report their release to this listener.
            dataProvider.addDataListener(_recognitionSession);
            dataProvider.stop();
        }
    }

    @Override
    public void onDataProviderReleased(RecognizerDataProvider dataProvider) {
        boolean allReleased;
        synchronized (_pendingProviders) {
            // Removing a provider that is not pending leaves the set as it was.
            _pendingProviders.remove(dataProvider);
            allReleased = _pendingProviders.isEmpty();
        }
        dataProvider.removeDataListener(_recognitionSession);
        if (allReleased)
            exit(_lastExitReason);
    }

    @Override
    public void onDataProviderErrored(RecognizerDataProvider dataProvider, RecognizerDataProvider.DataProviderError errorCode) {
        // Errors while stopping are only logged; the state still waits for every release.
        _logger.debug("Ignoring {} while stopping", errorCode);
    }
}
