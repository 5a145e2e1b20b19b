package com.veldenia.smma.session.dataprovider;

import com.veldenia.smma.DataContainer;

import java.util.HashSet;

/**
 * This is the Abstract Data Provider that provides audio and image data streams
 * to be used by the MultiRecognizer
 */
public abstract class RecognizerDataProvider {
    /**
     * Every access is synchronized on this set; adding a listener twice has no effect, so each
     * listener gets each event once.
     */
    protected final HashSet<RecognitionDataListener> _listeners = new HashSet<>();
    protected boolean _available = true;

    /**
     * This method specifies the mode of the data Provider
     * @return returns the integer value representing if its a voice or image data stream
     */
    public abstract int getMode();

    /**
     * The implementations shown report failures through notifyErrored instead of throwing.
     */
    public abstract void start();

    public abstract void stop();

    public boolean isAvailable() { return _available; }

    /**
     * Adds a listener that listens to all data stream events
     */
    public void addDataListener(RecognitionDataListener listener) {
        synchronized (_listeners) {
            _listeners.add(listener);
        }
    }

    /**
     * Removes a specific listener from listening to data stream events
     */
    public void removeDataListener(RecognitionDataListener listener) {
        synchronized (_listeners) {
            _listeners.remove(listener);
        }
    }

    /**
     * Errors that a data provider can report to its listeners.
     */
    public enum DataProviderError {
        /**
         * In the shown providers FAILED comes from a camera error at runtime, while start failures
         * report UNAVAILABLE.
         */
        FAILED,
        UNAVAILABLE,
        OTHER
    }

    /**
     * Used on a data provider to notify listener of data and its current state.
     */
    public interface RecognitionDataListener {

        /**
         * This method provides the given data provider and its data that was provided.
         * @param mode specifies which type of data stream being provided
         * @param dataContainer Provides the DataContainer for the current data stream
         */
        void onRecognitionData(int mode, DataContainer dataContainer);

        /**
         * Listener for when a given data provider becomes ready to emit data
         */
        void onDataProviderReady(RecognizerDataProvider dataProvider);

        /**
         * Listener for when a given provider becomes released and/or been shutdown
         */
        void onDataProviderReleased(RecognizerDataProvider dataProvider);

        /**
         * Listener for when a given data provider encounters an error of some sort
         */
        void onDataProviderErrored(RecognizerDataProvider dataProvider, DataProviderError errorCode);
    }

    /**
     * Notifies listening RecognitionDataListeners that the data provider is
     * ready to emit data
     */
    protected void notifyReady() {
        synchronized (_listeners) {
            // A copy is iterated so a listener may add or remove listeners from its callback
            // without a ConcurrentModificationException. The lock is held during callbacks, so
            // they should not block on another thread that needs it.
            for (RecognitionDataListener listener : new HashSet<RecognitionDataListener>(_listeners)) {
                listener.onDataProviderReady(this);
            }
        }
    }

    /**
     * Notifies RecognitionDataListener subscribers that this data provider was released
     */
    protected void notifyReleased() {
        synchronized (_listeners) {
            for (RecognitionDataListener listener : new HashSet<RecognitionDataListener>(_listeners)) {
                listener.onDataProviderReleased(this);
            }
        }
    }

    /**
     * Notifies RecognitionDataListener subscribers that this data provider
     * errored by means of the given errorCode.
     */
    protected void notifyErrored(DataProviderError errorCode) {
        synchronized (_listeners) {
            for (RecognitionDataListener listener : new HashSet<RecognitionDataListener>(_listeners)) {
                listener.onDataProviderErrored(this, errorCode);
            }
        }
    }

    /**
     * Notifies RecognitionDataListener subscribers of data input streams
     * @param mode Provides value of data stream mode
     * @param dataContainer Provides specific data stream from the data provider
     */
    protected void notifyListeners(int mode, DataContainer dataContainer) {
        synchronized (_listeners) {
            for (RecognitionDataListener listener : new HashSet<RecognitionDataListener>(_listeners)) {
                listener.onRecognitionData(mode, dataContainer);
            }
        }
    }
}
