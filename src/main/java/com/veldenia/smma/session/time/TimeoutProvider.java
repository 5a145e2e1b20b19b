package com.veldenia.smma.session.time;

import java.util.ArrayList;
import java.util.List;

/**
 * A restartable timeout that tells its listeners when it expires.
 */
public abstract class TimeoutProvider {

    public interface TimeoutListener {
        void onTimeout(TimeoutProvider provider);
    }

    protected final List<TimeoutListener> _listeners = new ArrayList<>();

    public void addListener(TimeoutListener listener) {
        synchronized (_listeners) {
            if (!_listeners.contains(listener))
                _listeners.add(listener);
        }
    }

    public void removeListener(TimeoutListener listener) {
        synchronized (_listeners) {
            _listeners.remove(listener);
        }
    }

    /** (Re)starts the timeout with its default duration. */
    public abstract void start();

    /** (Re)starts the timeout so that it expires after timeoutMS. */
    public abstract void start(long timeoutMS);

    public abstract void stop();

    /** Time left before expiry, or 0 when the timeout is not running. */
    public abstract long getRemainingTimeMS();

    protected void notifyTimeout() {
        List<TimeoutListener> listeners;
        synchronized (_listeners) {
            listeners = new ArrayList<>(_listeners);
        }
        for (TimeoutListener listener : listeners) {
            listener.onTimeout(this);
        }
    }
}
